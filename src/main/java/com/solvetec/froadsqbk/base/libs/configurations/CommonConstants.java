/*
 * Shared constants for the update and splash-page URLs, the user-agent suffix, status-bar modes
 * and time spans. Several values are built from others: the time spans grow from one second, and
 * the SDK version feeds the user-agent string. The fields without final, such as the update and
 * splash parameter names, can be reassigned at run time.
 */
package com.solvetec.froadsqbk.base.libs.configurations;

public class CommonConstants {
		
	//版本升级参数
	public static String APK_UPDATE_PARAM_APPKEY = "appKey";
	public static String APK_UPDATE_PARAM_VERSION = "version";
	public static final String APK_UPDATE_TYPE_MERCHANT = "merchant";
	public static final String APK_UPDATE_TYPE_PERSONAL = "personal";
	
	/**
	 * Sent as the device query value by ConfigUrl.getStartPageUdateUrl, giving "device=200".
	 */
	public static final String CURRNET_SPLASH_PAGE_UPDATE_DEVICE = "200"; 
	public static final String CURRNET_PLATFORM = "android";
	
	
	//参数配置
	public static final String SDK_VERSION = "3.1.2";
	public static final String SDK_VERSION_3_0_0 = "3.0.0";
	public static final String SDK_VERSION_3_0_1 = "3.0.1";
	public static final String SDK_VERSION_3_0_2 = "3.0.2";
	public static final String SDK_VERSION_3_1_0 = "3.1.0";
	public static final String SDK_VERSION_3_1_1 = "3.1.1";
	public static final String SDK_VERSION_3_1_2 = "3.1.2";
	public static final String EMPTY_STRING = "";
	public static final String STRING_VALUE_FALSE = "false";
	public static final String STRING_VALUE_TRUE = "true";
	/**
	 * Not final, so unlike most values here it can be changed at run time.
	 */
	public static String SPLASH_IMAGE_INVALID_ID = "0";
	public static final int REQUEST_RETRY_TIMES = 3;
	public static final long TIME_ONE_SECOND_MILLS = 1000L;
	/**
	 * 60 * 1000 = 60000 ms; the hour below is 60 * 60000 = 3600000 ms.
	 */
	public static final long TIME_ONE_MINUTE_MILLS = 60 * TIME_ONE_SECOND_MILLS;
	public static final long TIME_ONE_HOUR_MILLS = 60 * TIME_ONE_MINUTE_MILLS;
	/**
	 * 2 * 1000 = 2000 ms.
	 */
	public static final long TIME_DELAY_SHOW_RETURN = 2L * TIME_ONE_SECOND_MILLS;
	
	//状态栏设置
	public static final int NATIVE_STATUS_BAR_STANDARD = 0;
	/**
	 * Status-bar modes are plain int codes: 0 standard, 1 full screen with the bar hidden, 2 full
	 * screen with the bar translucent.
	 */
	public static final int NATIVE_STATUS_BAR_FULL_SCREEN_AND_HIDE = 1;
	public static final int NATIVE_STATUS_BAR_FULL_SCREEN_AND_TRANSLUCENT = 2;
	
	//协议
	public static final String COMMUNICATION_PROTOCOL_HTTPS = "https";
	public static final String COMMUNICATION_PROTOCOL_HTTP = "http";
	
	//HttpHeader
	public static final String REQUEST_HEADER_REFERER = "Referer";
	
	//闪屏地址参数配置
	public static String SPLASH_PAGE_PARAM_DEVICE = "device";
	public static String SPLASH_PAGE_PARAM_APPTYPE = "appType";
	
	//UA
	public static final String USER_AGENT_SEPARATOR = "; ";
	/**
	 * The trailing space and USER_AGENT_SEPARATOR are kept as part of the text that gets appended.
	 */
	public static final String USER_AGENT_APP_STRING = "singleApp ";
	/**
	 * Built only from constants, so it is fixed at compile time to "SDK 3.1.2" and follows
	 * SDK_VERSION when that changes.
	 */
	public static final String USER_AGENT_SDK_STRING =  "SDK "+SDK_VERSION;
	
	
	
}
