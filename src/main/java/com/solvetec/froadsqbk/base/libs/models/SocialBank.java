/*
 * Holds one app's configuration as mutable fields with plain getters and setters, and builds a
 * filled instance through a static entry point that runs SocialBankParser over the packaged XML
 * config. The parser creates the object and fills it tag by tag through the setters. It then
 * stores the collected environment list and whether parsing succeeded, and callers read the flags
 * and URLs through the getters. Field initializers give the values used when a tag is absent, such
 * as test environment, individual type, logging on and GPS on.
 */
package com.solvetec.froadsqbk.base.libs.models;

import android.content.Context;

import java.util.List;

/**
 * 社行帮配置
 */
public class SocialBank {

	// 社行帮应用类型 0：社行帮独立App；1：SDK；2：混合应用
	private static final int SOCIAL_BANK_APP_TYPE_STANDALONE = 0;
	/**
	 * Only value 0 is tested, by isSocialBankStandalone, so 1 and 2 both read as not standalone.
	 */
	private static final int SOCIAL_BANK_APP_TYPE_SDK = 1;
	private static final int SOCIAL_BANK_APP_TYPE_HYBRID = 2;

	// 社行类型 个人社行、商家社行
	public static final int SOCIAL_BANK_TYPE_INDIVIDUAL = 1;
	/**
	 * Any value other than 1 or 2 makes both isSocialBankIndividual and isSocialBankMerchant
	 * return false.
	 */
	public static final int SOCIAL_BANK_TYPE_MERCHANT = 2;

	// 环境类型，0：测试环境；1：演示环境；2：生产环境
	private static final int ENVIRONMENT_TYPE_TEST = 0;
	/**
	 * The parser stores whatever integer the environmenttype tag holds, with no range check, so a
	 * value such as 7 is kept as given.
	 */
	private static final int ENVIRONMENT_TYPE_DEMO = 1;
	private static final int ENVIRONMENT_TYPE_PRODUCT = 2;

	// 推送依赖 1：账号；2：设备
	public static final int SOCIAL_BANK_PUSH_DEPENDS_ACCOUNT = 1;
	/**
	 * isPushDependsAccount compares only against 1, so 2 or any unexpected number such as 3 reads
	 * as not account-dependent.
	 */
	public static final int SOCIAL_BANK_PUSH_DEPENDS_DEVICE = 2;

	// 当前社行帮的名字
	private String mName;
	// 社行帮的AppId
	private String mAppId;
	// 社行帮应用类型
	private int mSocialBankAppType = SOCIAL_BANK_APP_TYPE_STANDALONE;
	// 社行帮类型
	private int mSocialBankType = SOCIAL_BANK_TYPE_INDIVIDUAL;
	// 社行帮环境类型
	private int mEnvironmentType = ENVIRONMENT_TYPE_TEST;
	// 是否为社行帮的环境提供相互切换的功能
	private boolean mCanConfigEnvironment;
	// 是否打印Log
	private boolean mPrintLog = true;
	// 社行帮的index页面url
	private String mIndexUrl;
	// 社行帮的login页面url
	private String mLoginUrl;
	// 推送依赖 1：账号；2：设备
	private int mPushDepends = SOCIAL_BANK_PUSH_DEPENDS_ACCOUNT;
	// 社行帮是否需要在崩溃时提交Log，默认为true。
	private boolean mSubmitCrashLog = true;

	// 社行帮是否支持手势解锁，默认为false。
	private boolean mSupportGestureLock = false;
	
	// 社行帮是否支持条码支付，默认为false。
	private boolean mSupportPayCode = false;
	
	// 社行帮是否使用定位，默认为true。
	private boolean mSupportGps = true;
	
	// 社行帮是否支持条码支付轮询，默认为false。
	private boolean mSupportPayCodePoll = false;
			
	// 社行帮是否是合法，在初始化时，默认为false。
	private boolean isSocialBankValid = false;
	
	/**
	 * Stays 0 unless a statusbarmode tag supplies a number, and the parser does not check its
	 * range.
	 */
	private int mStatusBarMode;
	
	// 切换环境的列表
	private List<SocialBankEnvironment> mEnvironmentList;
	
	/**
	 * These three URLs are set only when their tag passes URLUtil.isValidUrl. An invalid value
	 * stops parsing and marks the configuration invalid, so on a valid configuration a null here
	 * means the tag was absent.
	 */
	private String mAppSplashPageUrl;
	
	private String mAppLogReportUrl;
	
	private String mAppUpdateUrl;

	// 条码支付相关页面
	private String mPayCodePayUrl;
	/**
	 * An invalid change-info, pay, cancel or refer URL is silently dropped and stays null. An
	 * invalid poll URL instead stops parsing and marks the configuration invalid.
	 */
	private String mPayCodeChangeInfoUrl;
	private String mPayCodeCancelPayUrl;
	private String mPayCodeReferUrl;
	private String mPayCodePollUrl;
	
	/**
	 * Both app keys are stored as given after trimming, with no format check.
	 */
	private String mWechatAppKey;
	
	private String mQQAppKey;
	
	/**
	 * The parser sets these flags true only when the tag's trimmed value equals "true" ignoring
	 * case, so "TRUE" gives true and "yes" or "1" gives false. Without the tag they stay false.
	 */
	private boolean mUseBaiduLocationSDK;
	
	private boolean mShowGuide;
	
	private boolean mCanShare;

	private boolean mCaptureScreen;
	private boolean mSupportPush;
	
	/**
	 * Returns null when res/xml/socialbankconfig.xml cannot be found, because the parser then
	 * never creates its SocialBank. Otherwise it returns a filled instance even if parsing failed,
	 * and isSocialBankValid tells which case occurred.
	 */
	public static SocialBank getSocialBankFromConfigurations(Context context) {
		SocialBankParser parser = new SocialBankParser();
		parser.parse(context);
		return parser.getSocialBank();
	}
	
	
	public String getAppId() {
		return mAppId;
	}

	public String getAppLogReportUrl() {
		return mAppLogReportUrl;
	}

	public String getAppSplashPageUrl() {
		return mAppSplashPageUrl;
	}

	public String getAppUpdateUrl() {
		return mAppUpdateUrl;
	}

	/**
	 * Holds only the environments met while a true canconfigenvironment tag was open. For an
	 * instance built by the parser, the list is empty, not null, when no valid environment was
	 * present.
	 */
	public List<SocialBankEnvironment> getEnvironmentList() {
		return mEnvironmentList;
	}

	public int getEnvironmentType() {
		return mEnvironmentType;
	}

	public String getIndexUrl() {
		return mIndexUrl;
	}

	public String getLoginUrl() {
		return mLoginUrl;
	}

	public String getName() {
		return mName;
	}

	public String getQQAppKey() {
		return mQQAppKey;
	}

	public int getSocialBankAppType() {
		return mSocialBankAppType;
	}

	public int getSocialBankType() {
		return mSocialBankType;
	}

	public int getStatusBarMode() {
		return mStatusBarMode;
	}

	public String getWechatAppKey() {
		return mWechatAppKey;
	}

	public String getmPayCodeCancelPayUrl() {
		return mPayCodeCancelPayUrl;
	}

	public String getmPayCodeChangeInfoUrl() {
		return mPayCodeChangeInfoUrl;
	}

	public String getmPayCodePayUrl() {
		return mPayCodePayUrl;
	}

	public String getmPayCodePollUrl() {
		return mPayCodePollUrl;
	}

	public String getmPayCodereferUrl() {
		return mPayCodeReferUrl;
	}

	public boolean isCanConfigEnvironment() {
		return mCanConfigEnvironment;
	}

	public boolean isCanShare() {
		return mCanShare;
	}

	public boolean isCaptureScreen() {
		return mCaptureScreen;
	}

	public boolean isPrintLog() {
		return mPrintLog;
	}

	public boolean isPushDependsAccount() {
		return mPushDepends == SOCIAL_BANK_PUSH_DEPENDS_ACCOUNT;
	}

	public boolean isShowGuide() {
		return mShowGuide;
	}

	public boolean isSocialBankIndividual() {
		return mSocialBankType == SOCIAL_BANK_TYPE_INDIVIDUAL;
	}

	public boolean isSocialBankMerchant() {
		return mSocialBankType == SOCIAL_BANK_TYPE_MERCHANT;
	}

	public boolean isSocialBankStandalone() {
		return mSocialBankAppType == SOCIAL_BANK_APP_TYPE_STANDALONE;
	}

	/**
	 * Reflects the parser's result: false if a number failed to parse or a required URL was
	 * invalid, in which case no tag after the failing one was read.
	 */
	public boolean isSocialBankValid() {
		return isSocialBankValid;
	}

	public boolean isSubmitCrashLog() {
		return mSubmitCrashLog;
	}

	public boolean isSupportGestureLock() {
		return mSupportGestureLock;
	}

	public boolean isSupportGps() {
		return mSupportGps;
	}

	public boolean isSupportPayCode() {
		return mSupportPayCode;
	}

	public boolean isSupportPush() {
		return mSupportPush;
	}

	public boolean isUseBaiduLocationSDK() {
		return mUseBaiduLocationSDK;
	}

	public boolean ismSupportPayCodePoll() {
		return mSupportPayCodePoll;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setAppLogReportUrl(String appLogReportUrl) {
		mAppLogReportUrl = appLogReportUrl;
	}

	public void setAppSplashPageUrl(String appSplashPageUrl) {
		mAppSplashPageUrl = appSplashPageUrl;
	}

	public void setAppUpdateUrl(String appUpdateUrl) {
		mAppUpdateUrl = appUpdateUrl;
	}

	public void setCanConfigEnvironment(boolean canConfigEnvironment) {
		mCanConfigEnvironment = canConfigEnvironment;
	}

	public void setCanShare(boolean canShare) {
		mCanShare = canShare;
	}

	public void setCaptureScreen(boolean captureScreen) {
		mCaptureScreen = captureScreen;
	}

	public void setEnvironmentList(List<SocialBankEnvironment> environmentList) {
		mEnvironmentList = environmentList;
	}

	public void setEnvironmentType(int environmentType) {
		mEnvironmentType = environmentType;
	}

	public void setIndexUrl(String indexUrl) {
		mIndexUrl = indexUrl;
	}

	public void setLoginUrl(String loginUrl) {
		mLoginUrl = loginUrl;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setPrintLog(boolean printLog) {
		mPrintLog = printLog;
	}

	public void setPushDepends(int pushDepends) {
		mPushDepends = pushDepends;
	}

	public void setQQAppKey(String qQAppKey) {
		mQQAppKey = qQAppKey;
	}

	public void setShowGuide(boolean showGuide) {
		mShowGuide = showGuide;
	}

	public void setSocialBankAppType(int socialBankAppType) {
		mSocialBankAppType = socialBankAppType;
	}

	public void setSocialBankType(int socialBankType) {
		mSocialBankType = socialBankType;
	}

	public void setSocialBankValid(boolean isSocialBankValid) {
		this.isSocialBankValid = isSocialBankValid;
	}

	public void setStatusBarMode(int statusBarMode) {
		mStatusBarMode = statusBarMode;
	}

	public void setSubmitCrashLog(boolean submitCrashLog) {
		mSubmitCrashLog = submitCrashLog;
	}

	public void setSupportGestureLock(boolean supportGestureLock) {
		mSupportGestureLock = supportGestureLock;
	}

	public void setSupportGps(boolean supportGps) {
		mSupportGps = supportGps;
	}

	public void setSupportPayCode(boolean supportPayCode) {
		mSupportPayCode = supportPayCode;
	}

	public void setSupportPayCodePoll(boolean mSupportPayCodePoll) {
		this.mSupportPayCodePoll = mSupportPayCodePoll;
	}

	public void setSupportPush(boolean supportPush) {
		mSupportPush = supportPush;
	}

	public void setUseBaiduLocationSDK(boolean useBaiduLocationSDK) {
		mUseBaiduLocationSDK = useBaiduLocationSDK;
	}

	public void setWechatAppKey(String wechatAppKey) {
		mWechatAppKey = wechatAppKey;
	}

	public void setmPayCodeCancelPayUrl(String mPayCodeCancelPayUrl) {
		this.mPayCodeCancelPayUrl = mPayCodeCancelPayUrl;
	}

	public void setmPayCodeChangeInfoUrl(String mPayCodeChangeInfoUrl) {
		this.mPayCodeChangeInfoUrl = mPayCodeChangeInfoUrl;
	}

	public void setmPayCodePayUrl(String mPayCodePayUrl) {
		this.mPayCodePayUrl = mPayCodePayUrl;
	}

	public void setmPayCodePollUrl(String mPayCodePollUrl) {
		this.mPayCodePollUrl = mPayCodePollUrl;
	}

	public void setmPayCodeReferUrl(String mPayCodeReferUrl) {
		this.mPayCodeReferUrl = mPayCodeReferUrl;
	}

}
