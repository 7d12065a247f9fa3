/*
 * Holds the keys read from a push message's custom JSON and the operation values that the module
 * manager compares with the operation key's value.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

public class XgPushConstants {
	
	public static final String KEY_OPERATION = "operation";
	public static final String KEY_OPERATION_DEPEND_ACCOUNT = "dependsaccount";
	public static final String KEY_OPERATION_DATA = "data";
	
	/**
	 * Each operation value is matched with equals, so the case must match exactly.
	 */
	public static final String OPERATION_TYPE_OPEN_URL = "openurl";
	public static final String OPERATION_TYPE_SHOW_PWD_KEYBOARD =  "showPwdBox";
	public static final String OPERATION_TYPE_TTADE_RESULT = "tradeResult";
	public static final String OPERATION_TYPE_ACCOUNT_LOGOUT = "accountlogout";
	public static final String OPERATION_TYPE_SHOW_MESSAGE = "showmessage";
	
}
