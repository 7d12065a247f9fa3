/*
 * Shows the bank's splash background and, in parallel, runs an app-upgrade check and a
 * splash-image check while a 2-second timer keeps the screen up at least that long. Worker tasks
 * report outcome strings to processFeedback, which records them in flags plus the latest upgrade
 * message and package model. When the timer fires, completeSplashWaiting hands off to
 * displayAppUpgradeResult. That method polls once a second until the upgrade outcome is known,
 * then completes, offers retry or exit, offers an update by market link or in-app download, or
 * offers to install a package already downloaded. Outcomes reach the host activity as string keys
 * through mFragmentCommunicationListener.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.utils.FileUtils;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandler;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.fragments.BaseFragment;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.froadsqbk.base.libs.widgets.ProgressDialogFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.http.SQConstant;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.solvetec.froadsqbk.libs.views.TaskFeedBack;
import com.solvetec.froadsqbk.libs.workers.AppFileDownloadTask;
import com.solvetec.froadsqbk.libs.workers.CheckSqAppUpgradeTask;
import com.solvetec.froadsqbk.libs.workers.CheckSqSplashTask;
import com.solvetec.froadsqbk.libs.workers.FileDownloadTask;
import com.solvetec.froadsqbk.libs.workers.Progressable;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Implements TaskFeedBack so that every task built here with this as its first argument reports
 * back through processFeedback.
 */
public class SplashFragment extends BaseFragment implements TaskFeedBack {
	private static final String TAG = "SplashFragment";

	/**
	 * Keys passed as the first argument of processCommunication: the config button sends the
	 * switch key, and completeAllAsyncTask sends the complete key.
	 */
	public static final String FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT = "com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT";
	public static final String FRAGMENT_MESSAGE_FRAGMENT_COMPLETE = "com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE";
	public static final String FRAGMENT_MESSAGE_FRAGMENT_CLOSE = "com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_CLOSE";

	/**
	 * Replaced only when an upgrade callback carries a non-null param, so a message without a
	 * model keeps the previous value, which may still be null. The update dialog,
	 * terminateAppDownload and the install step all read it.
	 */
	private ApkPackageModel mApkPackageModel;
	private SocialBank mCurrentSocialBank;
	private UIHandler mUIhandler;
	private Button mServerConfigBtn;

	/**
	 * Set by the 2-second timer; after that, a freshly downloaded splash image is no longer
	 * swapped in.
	 */
	private boolean isSplashWaitingComplete = false;
	/**
	 * True once the splash task has reported any of its outcomes, success or failure.
	 */
	private boolean isSplashReady = false;
	/**
	 * True only when a new image was shown before the timer fired; the result display then waits
	 * an extra 100 ms.
	 */
	private boolean showNewSplash = false;
	/**
	 * Set together with mAppVersionCheckMessage on any upgrade outcome; displayAppUpgradeResult
	 * keeps polling while it is false.
	 */
	private boolean isAppVersionChecked = false;
	/**
	 * Once the user picks retry, upgrade callbacks show their result at once, because by then the
	 * timer has fired and the polling loop has ended.
	 */
	private boolean retryAppVersionCheck = false;
	private String mAppVersionCheckMessage;

	private RelativeLayout splash_bg;

	/**
	 * Arguments are an empty Bundle; the fragment reads nothing from them.
	 */
	public static SplashFragment getSplashFragment() {
		SplashFragment splashFragment = new SplashFragment();
		Bundle args = new Bundle();
		splashFragment.setArguments(args);
		return splashFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		SQLog.d(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.splash, container, false);

		mCurrentSocialBank = SQApplication.getApp().getSocialBank();
		// The host must be a BaseActivity, or this cast throws. All delayed steps below are posted
		// to this activity's handler.
		mUIhandler = ((BaseActivity) mContext).getUIhandler();
		initView();
		SQLog.d(TAG, "onCreateView");

		// Runs on every view creation, so a recreated view starts fresh checks and a fresh timer.
		startAsyncTask();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SQLog.d(TAG, "onActivityCreated");
	}

	protected void initView() {
		splash_bg = (RelativeLayout) this.findViewById(R.id.splash_bg);
		splash_bg.setBackgroundResource(ResourceUtil.getSplashBgId(mContext));

		mServerConfigBtn = (Button) this.findViewById(R.id.splash_config);
		// The environment switch button appears only when the current bank allows choosing an
		// environment.
		if (mCurrentSocialBank.isCanConfigEnvironment()) {
			mServerConfigBtn.setVisibility(View.VISIBLE);
			mServerConfigBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFragmentCommunicationListener.processCommunication(FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT, null);
				}
			});
		} else {
			mServerConfigBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 启动任务
	 */
	private void startAsyncTask() {
		// 启动版本检测任务
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, plain execute() runs AsyncTasks one after another, so the thread
			// pool executor lets the upgrade and splash checks run at the same time.
			new CheckSqAppUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new CheckSqSplashTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new CheckSqAppUpgradeTask(this).execute();
			new CheckSqSplashTask(this).execute();
		}

		// 倒计时 ，闪屏时间不少于2秒！
		mUIhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag is set before the call so that a splash download finishing later leaves
				// the background alone.
				isSplashWaitingComplete = true;
				completeSplashWaiting();
			}
		}, 2000);
	}

	/**
	 * 升级检测重试
	 */
	private void retryAppVersionCheckTask() {
		SQLog.d(TAG, "retryAppVersionCheckTask");
		retryAppVersionCheck = true;
		// Cleared so that polling cannot act on the previous failure; processFeedback sets them
		// again when the new check reports.
		isAppVersionChecked = false;
		mAppVersionCheckMessage = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new CheckSqAppUpgradeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new CheckSqAppUpgradeTask(this).execute();
		}
	}

	/**
	 * 判断是否闪屏动画完成以及升级是否检测完毕
	 */
	private void completeSplashWaiting() {
		SQLog.d(TAG, "completeSplashWaiting : splash-" + isSplashReady + ";app version checked: " + isAppVersionChecked);
		// The timer can fire after the fragment is removed, and getString or getFragmentManager
		// would then fail.
		if (!isAdded()) {
			SQLog.d(TAG, "Current fragment isDetached. Ignore the process : completeSplashWaiting()");
			return;
		}
		// 闪屏等待完成，但需要展示新闪屏时
		if (isSplashReady && showNewSplash) {
			mUIhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					displayAppUpgradeResult();
				}
			}, 100);
		} else {
			// 直接展示更新结果
			displayAppUpgradeResult();
		}
	}

	/**
	 * 展示升级结果 支持：1. 无网络访问不可用 2. 当前版本不用更新 3. 跳转第三方应用市场 4. 查询到故有的App安装包 5. 点击更新进行下载
	 */
	private void displayAppUpgradeResult() {
		if (!isAdded()) {
			SQLog.d(TAG, "Current fragment isDetached. Ignore the process : completeSplashWaiting()");
			return;
		}
		// Until the check reports, this re-posts itself every 1000 ms with no limit. Example: the
		// timer fires at 2 s and the check reports at 3.4 s, so the dialog shows on the 4 s poll.
		if (isAppVersionChecked) {
			BaseDialogFragment baseDialogFragment = null;
			if (CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATENOUPDATE.equals(mAppVersionCheckMessage)) {
				completeAllAsyncTask();
			} else if (CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATENONET.equals(mAppVersionCheckMessage)
					|| CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION.equals(mAppVersionCheckMessage)) {
				// No network or an exception: cancel quits the app, and retry runs the upgrade
				// check again.
				baseDialogFragment = BaseDialogFragment.newCommonFragmentDialog(null,
						getString(R.string.welcome_nonet_message),
						getString(R.string.button_cancel), getString(R.string.button_retry));
				baseDialogFragment.setLeftButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SQApplication.getApp().exitApp();
					}
				});
				baseDialogFragment.setRightButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						retryAppVersionCheckTask();
					}
				});
				baseDialogFragment.showAllowStateLoss(getFragmentManager(), FRAGMENT_TAG_DIALOG);
			} else if (CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE.equals(mAppVersionCheckMessage)) {
				String currentVerstion = SQApplication.getApp().getAppVersionName();
				String newVersion = mApkPackageModel.getNewVersion();
				String describle = mApkPackageModel.getDescribe();
				// Worked example: an apkSize of 5242880 gives 5242880 / 1024 / 1024 = 5, formatted
				// as "5.00MB".
				DecimalFormat df = new DecimalFormat("0.00");
				String appSize = getString(R.string.sq_app_update_size,
						df.format(mApkPackageModel.getApkSize() / 1024.0 / 1024.0) + "MB");
				String appName = getString(ResourceUtil.getAppNameId(mContext));
				String updeatAppDetail = getString(R.string.sq_app_update_detail, appName, currentVerstion, newVersion,
						describle, appSize);
				baseDialogFragment = BaseDialogFragment.newCommonFragmentDialog(null, updeatAppDetail,
						getString(R.string.button_cancel),
						getString(R.string.button_ok));
				// Cancel exits the app when the update is mandatory and otherwise ends the splash.
				baseDialogFragment.setLeftButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						terminateAppDownload();
					}
				});
				baseDialogFragment.setRightButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳市场
						if (!StringUtil.isEmpty(mApkPackageModel.getMarket())) {
							turnBrowser(mApkPackageModel.getMarket());
							terminateAppDownload();
						} else {// 自己下载
							final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment
									.newFragmentDialog(null, getString(R.string.button_cancel));
							final String apklocalPath = mApkPackageModel.getApkCachePath();
							progressDialogFragment.showAllowStateLoss(getFragmentManager(), FRAGMENT_TAG_DIALOG);
							Progressable progressable = new Progressable() {
								@Override
								public void onProgress(int progress) {
									SQLog.d(TAG, "download onProgress:" + progress);
									ProgressBar progressBar = progressDialogFragment.getProgressBar();
									if (progressBar != null) {
										progressBar.setProgress(progress);
									}
								}
							};

							// The task gets both the model's cache path and the static cache path
							// computed from the running version name, along with the URL, expected
							// size and progress callback.
							final AppFileDownloadTask appDownLoadTask = new AppFileDownloadTask(SplashFragment.this,
									apklocalPath, mApkPackageModel.getDownloadUrl(), mApkPackageModel.getApkSize(),
									progressable, ApkPackageModel.getApkCachePath(SQApplication.getApp().getAppVersionName()));
							progressDialogFragment.setRightButtonClick(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// This only flags the task. The dialog is dismissed later,
									// when processFeedback receives a cancel or fail message.
									appDownLoadTask.setCancelled(true);
								}
							});

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								appDownLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								appDownLoadTask.execute();
							}
						}
					}
				});
				baseDialogFragment.showAllowStateLoss(getFragmentManager(), FRAGMENT_TAG_DIALOG);
			} else if (CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED.equals(mAppVersionCheckMessage)) {
				showAppInstallDialog();
			}
		} else {
			mUIhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					displayAppUpgradeResult();
				}
			}, 1000);
		}
	}

	/**
	 * 展示安装对话框
	 */
	private void showAppInstallDialog() {
		// The progress dialog shares FRAGMENT_TAG_DIALOG, so it is closed first to leave the
		// install dialog as the only one under that tag.
		dimissCurrentDialog();
		BaseDialogFragment baseDialogFragment;
		baseDialogFragment = BaseDialogFragment.newCommonFragmentDialog(null,
				getString(R.string.appDownFinish),
				getString(R.string.button_cancel),
				getString(R.string.button_ok));
		baseDialogFragment.setLeftButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				terminateAppDownload();
			}
		});
		baseDialogFragment.setRightButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoInstallLatestVersion();
			}
		});
		baseDialogFragment.showAllowStateLoss(getFragmentManager(), FRAGMENT_TAG_DIALOG);
	}

	/**
	 * 跳转第三方浏览器下载
	 */
	private void turnBrowser(String url) {
		Intent intent = new Intent();
		// This action string is the same value as Intent.ACTION_VIEW.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * 所有等待执行结束<br/>
	 * 1. 闪屏等待结束 <br/>
	 * 2. APP升级检测结束
	 */
	private void completeAllAsyncTask() {
		mFragmentCommunicationListener.processCommunication(FRAGMENT_MESSAGE_FRAGMENT_COMPLETE, null);
	}

	/**
	 * 尝试显示新闪屏
	 */
	private void displayCacheSplash() {
		// If the cached image is missing or is not a regular file, the default background set in
		// initView stays.
		String spFilePath = ConfigUrl.getSpSavePath() + File.separator + SQConstant.spImageName;
		File spFile = new File(spFilePath);
		if (spFile.exists() && spFile.isFile()) {
			Drawable drawable = new BitmapDrawable(spFilePath);
			splash_bg.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 跳转安装界面
	 */
	private void gotoInstallLatestVersion() {
		File file = new File(mApkPackageModel.getApkCachePath());
		FileUtils.chmodRun(file);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
		// All tracked screens close once the installer has been launched.
		UIHandlerManger.getInstance().finishAllUI();
	}

	/**
	 * 终止下载：强制更新时退出程序，否则结束闪屏
	 */
	private void terminateAppDownload() {
		// A mustUpdate value of exactly "1" marks a forced update; any other value, including
		// null, lets the user go on.
		if ("1".equals(mApkPackageModel.getMustUpdate())) { // 需要强制更新的时候终止程序
			SQApplication.getApp().exitApp();
		} else {
			completeAllAsyncTask();
		}
	}

	/**
	 * 任务结果回调
	 */
	@Override
	public int processFeedback(String message, boolean success, Object param) {
		// Always returns 0. Messages that match no branch are only logged.
		SQLog.d(TAG, "feedback message:" + message);
		// Results can arrive after the fragment has left its activity, and are then dropped
		// without changing any state.
		if (!isAdded()) {
			SQLog.d(TAG, "Current fragment isDetached. Ignore the message:" + message);
			return 0;
		}

		// 处理闪屏任务的回调
		if (CheckSqSplashTask.SPLASH_UPGRADE_MESSAGE_SPUPDATENOUPDATE.equals(message)
				|| CheckSqSplashTask.SPLASH_UPGRADE_MESSAGE_SPUPDATENONET.equals(message)
				|| CheckSqSplashTask.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADFAIL.equals(message)
				|| CheckSqSplashTask.SPLASH_UPGRADE_MESSAGE_SPSHOWNORMALBG.equals(message)) {
			isSplashReady = true;
		} else if (CheckSqSplashTask.SPLASH_UPGRADE_MESSAGE_SPDOWNLOADSUCCESS.equals(message)) {
			// Example: a download success at 1.5 s swaps in the cached image and sets
			// showNewSplash. At 2.5 s it only marks the splash as ready.
			isSplashReady = true;
			if (!isSplashWaitingComplete) {
				displayCacheSplash(); // 展示缓存启屏
				showNewSplash = true;
			}
		}
		// 处理App升级检测的回调
		else if (CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATENOUPDATE.equals(message)
				|| CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATENONET.equals(message)
				|| CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION.equals(message)
				|| CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE.equals(message)
				|| CheckSqAppUpgradeTask.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED.equals(message)) {
			isAppVersionChecked = true;
			mAppVersionCheckMessage = message;
			if (param != null) {
				mApkPackageModel = (ApkPackageModel) param;
			}
			// On the first check the timer path shows the result, so this call happens only after
			// a retry.
			if (retryAppVersionCheck) { // 针对重试升级检测进行特殊处理
				displayAppUpgradeResult();
			}
		} else if (FileDownloadTask.FILE_DOWNLOAD_MESSAGE_FINISH.equals(message)) {
			// A finished download moves straight to the install prompt, which first closes the
			// progress dialog.
			showAppInstallDialog();
		} else if (FileDownloadTask.FILE_DOWNLOAD_MESSAGE_CANCEL.equals(message)
				|| FileDownloadTask.FILE_DOWNLOAD_MESSAGE_FAIL.equals(message)) {
			// A cancelled or failed download ends the flow as the cancel button would, then closes
			// the progress dialog.
			terminateAppDownload();
			dimissCurrentDialog();
		}

		return 0;
	}

	private void dimissCurrentDialog() {
		// Finds whichever dialog was shown last under the shared tag; does nothing if none is
		// showing.
		Fragment currentDialogFragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG_DIALOG);
		if (currentDialogFragment != null) {
			((DialogFragment) currentDialogFragment).dismissAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SQLog.d(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		SQLog.d(TAG, "onPause");
	}

	@Override
	public void onDestroyView() {
		SQLog.d(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		SQLog.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		SQLog.d(TAG, "onDetach");
	}

}
