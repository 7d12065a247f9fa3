/*
 * Application subclass that keeps itself and its context in static fields and runs the app's
 * startup sequence. On creation it loads the SQLCipher native libraries and sets up permissions.
 * It then loads SocialBank settings, turns on crash collection and log printing as those settings
 * say, prepares standalone paths and initializes modules. Other code reaches it through getApp()
 * and getAppContext(). Most methods dereference mContext or mSocialBank, so they need
 * createSQApplication to have run first.
 */
package com.solvetec.froadsqbk.base.libs;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.solvetec.froadsqbk.base.libs.device.DeviceIdentity;
import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.models.SocialBankEnvironment;
import com.solvetec.froadsqbk.base.libs.modules.encrypt.RSAEncrypt;
import com.solvetec.froadsqbk.base.libs.modules.tolerant.TolerantExceptionHandler;
import com.solvetec.froadsqbk.base.libs.modules.tolerant.TolerantInterface;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SQApplication extends Application implements TolerantInterface {

	private static final String TAG = "SQApplication";

	/**
	 * Stays null until createSQApplication runs from onCreate.
	 */
	private static SQApplication instants = null;

	private static Context mContext = null;

	private SocialBank mSocialBank;

	// 退出应用时杀进程的延时
	private final int DELAY_KILL_PROCESS_TIME = 100;

	/**
	 * 清除webkit cookie
	 */
	public static void clearWebkitCookie() {
		// Uses getAppContext(), so it only works after startup has stored the context.
		CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(SQApplication.getAppContext());

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieSyncMngr.sync();
	}

	/**
	 * The statics are assigned first because initSocialBankFromConfigAndCache reads mContext. The
	 * SocialBank must be loaded before its crash-log and print-log flags are read below.
	 */
	public static synchronized void createSQApplication(Context context, SQApplication app) {
		instants = app;
		mContext = context;

		// 初始化加密库
		SQLiteDatabase.loadLibs(context);

		SQLog.d(TAG, DeviceIdentity.getIdentity());

		// 申请运行时权限管理
		PermissionManager.initialize(context);

		// 从配置文件与上次保存的数据中读取社行版信息
		instants.initSocialBankFromConfigAndCache();

		// 是否开启启动崩溃日志收集
		if (instants.getSocialBank().isSubmitCrashLog()) {
			TolerantExceptionHandler.getInstance().registerTolerant(instants);
		}
		// 设置日志是否打印
		SQLog.setDebug(instants.getSocialBank().isPrintLog());
		/** 启动时初始化标准版设置 */
		instants.initStandaloneSettings();

		ModulesManager.getInstance().initialize();
	}

	public static synchronized SQApplication getApp() {
		return instants;
	}

	public static synchronized Context getAppContext() {
		return mContext;
	}

	/**
	 * 读取同步配置数据
	 */
	private void initSocialBankFromConfigAndCache() {
		// 从配置文件获取社行版信息
		mSocialBank = SocialBank.getSocialBankFromConfigurations(mContext);
		// A stored environment replaces the configured URLs only when the config is valid and
		// allows environment configuration. Otherwise the config URLs stay as they are.
		if (mSocialBank.isSocialBankValid() && mSocialBank.isCanConfigEnvironment()) {
			// 可以读取环境信息
			String storeValue = PreferenceManager.getConfigEnvironment();
			// An empty stored value leaves the configuration URLs unchanged.
			if (!StringUtil.isEmpty(storeValue)) {
				SocialBankEnvironment socialBankEnvironment = new SocialBankEnvironment();
				socialBankEnvironment.fromStoreString(storeValue);
				// 填充各个接口的地址
				mSocialBank.setIndexUrl(socialBankEnvironment.getEnvironmentUrl());
				mSocialBank.setAppUpdateUrl(socialBankEnvironment.getEnvironmentAppUpdateUrl());
				mSocialBank.setAppLogReportUrl(socialBankEnvironment.getEnvironmentAppLogReportUrl());
				mSocialBank.setAppSplashPageUrl(socialBankEnvironment.getEnvironmentAppSplashPageUrl());
			}
		}
	}

	/**
	 * 初始化标准版启动设置
	 */
	private void initStandaloneSettings() {
		// Only standalone builds get update paths, such as <cacheDir>/updateapk and
		// <cacheDir>/spUpdate.
		if (mSocialBank.isSocialBankStandalone()) {
			String path = mContext.getCacheDir().toString();
			SQLog.d(TAG, "getCacheDir():" + path);
			//下载的更新包保存路径为cache下的updateapk文件夹
			ConfigUrl.setUpdateApkPath(path + File.separator + "updateapk");
			ConfigUrl.setSpSavePath(path + File.separator + "spUpdate");
		}
	}

	/**
	 * 关闭所有界面并杀进程
	 */
	public void exitApp() {
		SQLog.d(TAG, "exitApp()");
		// 关闭所有的UI
		UIHandlerManger.getInstance().finishAllUI();

		// 退出程度杀进程
		killProcess();
	}

	public String getAppVersionName() {
		// Stays an empty string if the package lookup fails.
		String version = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}
		return version;
	}
	/**
	 * 获取主页Url
	 *
	 * @return
	 */
	public String getIndexUrl() {
		return mSocialBank.getIndexUrl();
	}
	/**
	 * 获取社行版信息
	 *
	 * @return
	 */
	public SocialBank getSocialBank() {
		return mSocialBank;
	}

	/**
	 * WebView User-Agent增加字段
	 *
	 * @return
	 */
	public String getSocialBankUserAgentString() {
		String appVersion = "";
		try {
			appVersion = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		// If the version lookup fails, the suffix becomes "SDK 3.1.2; singleApp " with nothing
		// after it.
		return "SDK 3.1.2; singleApp " + appVersion;
	}

	@Override
	public Context getTolerantContext() {
		return mContext;
	}

	/**
	 * @return true：应用当前处于前台显示状态(手机亮屏并且没有锁屏) false：应用当前处于后台或灭屏锁屏状态
	 */
	public boolean isAppOnForeground() {
		// Returns false before startup has stored a context.
		if (null == mContext) {
			return false;
		}
		KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		// A locked screen counts as background even when an activity is showing.
		boolean locked = km.inKeyguardRestrictedInputMode();
		if ( locked == true ) {
			return false;
		}
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		if (runningProcesses == null) {
			return false;
		}
		String packageName = mContext.getPackageName();
		// Only a foreground process whose name equals the package name matches, so other processes
		// of the app are ignored.
		for (ActivityManager.RunningAppProcessInfo sbankProcess : runningProcesses) {
			if (sbankProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				continue;
			}
			if (sbankProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}


	public void killProcess() {
		// A Handler built with no arguments binds to the calling thread's Looper, so this must be
		// called on a thread that has one, such as the main thread.
		Handler hd = new Handler();
		hd.postDelayed(new KillProcessTask(this), DELAY_KILL_PROCESS_TIME);
	}

	/**
	 * 通知所有的相关界面
	 */
	public void logoutAccountNotify() {
		// 模块Module的更新
		BaseModuleEvent moduleEvent = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT, null);
		// Modules are notified first, then the handler registered for login results.
		ModulesManager.getInstance().handleModuleEvent(moduleEvent);
		// 相关handler
		ISocialBankHandler handler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
		if (handler != null) {
			((ISocialBankLoginHandler) handler).jointLogout();
		}
	}

	@Override
	public void onCreate() {
		Log.d("------------", "app start");
		super.onCreate();
		// The application passes itself as both the context and the instance.
		createSQApplication(this, this);
	}

	@Override
	public void onTerminate() {
		// 解除异常收集功能
		super.onTerminate();
		// Undoes the registerTolerant call that startup makes when crash-log submission is
		// enabled.
		TolerantExceptionHandler.getInstance().unRegisterTolerant();
	}

	/** 重新载入配置设置信息 */
	public void reloadSocialBank() {
		// Replaces mSocialBank with a fresh load. The crash-log, print-log and standalone settings
		// chosen at startup are not applied again.
		initSocialBankFromConfigAndCache();
	}

	public void startAppService() {
		// 后台服务启动
		RSAEncrypt.getRSAEncrypt().init(mContext, "solvetec_key.cer");
		NotificationService.startService(mContext);
	}
}
