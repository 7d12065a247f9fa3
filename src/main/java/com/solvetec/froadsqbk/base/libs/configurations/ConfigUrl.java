/*
 * Keeps login and storage-path state in static fields with getters and setters, and builds the
 * splash-page and APK-update URLs. Because all state is static, every caller shares one copy, and
 * a setter call is seen everywhere at once. Both URL builders read the SocialBank from
 * SQApplication each time they are called. The application and its SocialBank must therefore be
 * set up first, or calling a method on the null SocialBank throws.
 */
package com.solvetec.froadsqbk.base.libs.configurations;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;

public class ConfigUrl {
	
	public static String LoginData;
	
	public static String BankId;
	
	// 注册账号的手机号码
	public static String phone_num;
	
	// 上次操作时间
	public static String login_time = "";
	// sdcard的路径
	private static String updateApkPath = "";
	private static String spSavePath = "";
	public static final String SHAREDPREFERENCES_NAME = "solvetecSQBank";
	// 登录请求的超时MS(默认120秒)
	private static int loginTimeout = 2 * 60 * 1000;
	
	//登录用户的userID
	public static String userID = "";
	
	/**
	 * The timeout is in milliseconds and defaults to 2 * 60 * 1000 = 120000.
	 */
	public static int getLoginTimeout() {
		return loginTimeout;
	}

	public static void setLoginTimeout(int loginTimeout) {
		ConfigUrl.loginTimeout = loginTimeout;
	}

	public static String getBankId() {
		return BankId;
	}
	public static void setBankId(String bankId) {
		BankId = bankId;
	}

	public static String getPhone_num() {
		return phone_num;
	}

	public static void setPhone_num(String phone_num) {
		ConfigUrl.phone_num = phone_num;
	}


	public static String getLogin_time() {
		return login_time;
	}

	public static void setLogin_time(String login_time) {
		ConfigUrl.login_time = login_time;
	}

	public static String getUpdateApkPath() {
		return updateApkPath;
	}

	public static void setUpdateApkPath(String updateApkPath) {
		ConfigUrl.updateApkPath = updateApkPath;
	}

	public static String getLoginData() {
		return LoginData;
	}
	public static void setLoginData(String loginData) {
		LoginData = loginData;
	}

	public static String getUserID() {
		return userID;
	}

	public static void setUserID(String userID) {
		ConfigUrl.userID = userID;
	}

	public static String getSpSavePath() {
		return spSavePath;
	}

	public static void setSpSavePath(String spSavePath) {
		ConfigUrl.spSavePath = spSavePath;
	}
	

	/**
	 * Example: a splash URL of U and a bank type of T give "U?device=200&appType=T".
	 */
	public static String getStartPageUdateUrl() {
		String updateUrl = "";
		SocialBank socialBank = SQApplication.getApp().getSocialBank();
		updateUrl = socialBank.getAppSplashPageUrl()+"?"+CommonConstants.SPLASH_PAGE_PARAM_DEVICE+"="+CommonConstants.CURRNET_SPLASH_PAGE_UPDATE_DEVICE+"&"+CommonConstants.SPLASH_PAGE_PARAM_APPTYPE+"="+socialBank.getSocialBankType();
		return updateUrl;
	}

	/**
	 * Example: an update URL of B, app id 7, an individual bank, appKey k and version 1.0 give
	 * "B7/android/personal?appKey=k&version=1.0".
	 */
	public static String getAPKUpdateUrl(String appKey,String apkVersion) {
		String url = "";
		SocialBank socialBank = SQApplication.getApp().getSocialBank();
		// No separator goes between the update URL and the app id, so the slash must already be
		// part of the update URL.
		url = socialBank.getAppUpdateUrl()+socialBank.getAppId()+"/"+CommonConstants.CURRNET_PLATFORM+"/";
		// If the bank is neither individual nor merchant, no type segment is added and the path
		// ends in "/android/?".
		if (socialBank.isSocialBankIndividual()) {
			url += CommonConstants.APK_UPDATE_TYPE_PERSONAL;
		} else if (socialBank.isSocialBankMerchant()) {
			url += CommonConstants.APK_UPDATE_TYPE_MERCHANT;
		} 
		url += ("?");	
		// appKey and apkVersion are appended as given, with no URL encoding.
		url += ((CommonConstants.APK_UPDATE_PARAM_APPKEY)+"="+appKey+"&");
		url += ((CommonConstants.APK_UPDATE_PARAM_VERSION)+"="+apkVersion);
		return url;
	}

}
