/*
 * Base screen that sets up its window from the current SocialBank settings, receives messages on
 * its own UIHandler and reports its lifecycle to the UIHandlerManger singleton. onResume registers
 * the handler, onPause marks a screen switch and onDestroy unregisters it. Messages either finish
 * the screen or send an Alipay result to redirectUrl. The back key either finishes the screen or,
 * on the last standalone screen, needs a second press within two seconds to exit.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.AlipayOrder;
import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.PayRequest;
import com.solvetec.froadsqbk.base.libs.modules.pay.alipay.PayType;
import com.solvetec.froadsqbk.base.libs.modules.pay.PayManager;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SystemUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";
	protected static final String FRAGMENT_TAG_DIALOG = "Dialog";

	public static final int THIRD_PAY_ALLI_PAY_FLAG = 100001;

	public SocialBank mCurrentSocialBank;
	protected SQApplication mSQApplication;
	/**
	 * Its messages go to handleMsg, so subclasses extend behaviour by overriding handleMsg rather
	 * than replacing the handler.
	 */
	public UIHandler mUIhandler = new UIHandler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	protected boolean isResumed = false;

	/**
	 * Set only when the double-back exit starts, so onStop skips its background toast while the
	 * app is exiting.
	 */
	private boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loaded before super.onCreate and setScreenMode, which read mCurrentSocialBank for the
		// status bar and screenshot settings.
		mSQApplication = SQApplication.getApp();
		mCurrentSocialBank = mSQApplication.getSocialBank();
		super.onCreate(savedInstanceState);
		setScreenMode();
		isExit = false;
	}

	/**
	 * 处理状态栏和ActionBar
	 */
	private void setScreenMode() {
		// Must run before any setContentView, since Android rejects window features requested
		// after content is added; setContentViewFromBasic has to come later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int statusBarMode = mCurrentSocialBank.getStatusBarMode();
		Window mWindow = getWindow();
		// Mode 1 hides the status bar. Mode 2 makes it translucent, using the SDK 21+ variant or
		// the 19–20 variant, and does nothing below 19. Other values keep the default bar.
		if (1 == statusBarMode) {
			mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (2 == statusBarMode) {
			if (Build.VERSION.SDK_INT >= 21) {
				mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				updateStatusBarTranslucentUpLOLLIPOP();
			} else if (Build.VERSION.SDK_INT >= 19) {
				updateStatusBarTranslucentUpKITKAT();
			}
		}

		// 禁止截屏
		if (!mCurrentSocialBank.isCaptureScreen() && Build.VERSION.SDK_INT >= 14) {
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on any screen counts as activity for the heartbeat monitor.
		HeartBeatMonitor.getInstance().recordHeartBeat();

		return super.dispatchTouchEvent(ev);
	}

	public UIHandler getUIhandler() {
		return mUIhandler;
	}

	protected void handleMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case UIHandlerManger.HANDLER_FINISH_SCREEN:
				finish();// 关闭当前界面，退出
				break;
			case THIRD_PAY_ALLI_PAY_FLAG:
				PayRequest payRequest = PayManager.getInstance().dispatchMessage(PayType.alli_pay, msg);
				if (payRequest != null) {
					AlipayOrder alipayOrder = (AlipayOrder) payRequest;
					redirectUrl(alipayOrder.getResultUrl());
				}
				break;

			}
		}
	}

	/**
	 * 第三方交易在假客户端跳转
	 * 
	 * @param url
	 */
	public void redirectUrl(String url) {

	}

	protected abstract void initView();

	int backCount = 0;
	boolean isback = false;
	protected boolean isLastActivity = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if ( mCurrentSocialBank.isSocialBankStandalone()) {
				// Only the first key-down of a press counts, and only on the screen flagged as
				// last; otherwise the key falls through to the default handling.
				if (event.getRepeatCount() == 0 && isLastActivity) {
					backCount++;
					// The first press shows the hint and consumes the key. A Timer resets the
					// counter after 2000 ms, and the reset runs on the UI thread, the same thread
					// as onKeyDown.
					if (backCount == 1) {
						Toast.makeText(BaseActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
						isback = true;
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								timer.cancel();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										backCount = 0;
										isback = false;
									}
								});
							}
						}, 2000);// 定时任务
						return true;
					} else if (backCount >= 2 && isback) {
						backCount = 0;
						isExit = true;
						SQApplication.getApp().exitApp();
					}
				}
			} else {
				finish();// 关闭当前界面，退出
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// Registering on each resume makes this the manager's current UI and clears the switching
		// flag set in onPause.
		UIHandlerManger.getInstance().register(mUIhandler, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		UIHandlerManger.getInstance().setSwitchingUI(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 判断是否在后台
		if (SystemUtil.isAppBackground(this) && !isExit) {
			// Shown only when the whole app went to the background, not when another screen of the
			// app covered this one.
			Toast.makeText(BaseActivity.this, getString(ResourceUtil.getAppNameId(this)) + getString(R.string.app_hide_toast),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the last handler makes the manager fire the leave event.
		UIHandlerManger.getInstance().unRegisterHandler(mUIhandler);
	}

	/**
	 * 引入基类布局
	 * 
	 * @param layoutId
	 */
	protected void setContentViewFromBasic(int layoutId) {
		setContentView(layoutId);
		// initView runs after the layout is inflated, so subclasses can look up their views.
		initView();
	}

	protected void updateStatusBarTranslucentUpKITKAT() {
		Window mWindow = getWindow();
		mWindow.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
						.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/**
	 * Clears the translucent flags and draws transparent system bars itself, with content laid out
	 * behind the status and navigation bars.
	 */
	protected void updateStatusBarTranslucentUpLOLLIPOP() {
		Window mWindow = getWindow();
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
				.FLAG_TRANSLUCENT_NAVIGATION);
		mWindow.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
						.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		mWindow.setStatusBarColor(Color.TRANSPARENT);
		mWindow.setNavigationBarColor(Color.TRANSPARENT);
	}

}
