/*
 * Turns a joint-logout broadcast into a call on one of two hooks. onReceive checks the action,
 * reads an int logout type and a JSON string from the extras, and passes the string to the
 * app-bank or social-bank handler. Subclasses must implement the social-bank hook; the app-bank
 * hook is an empty default.
 */
package com.solvetec.froadsqbk.base.libs.modules.jointlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 联合注销模块广播接收器基类. <br>
 * 使用时，应先继承此类，并覆盖processSocialBankLogout(),作为处理社区银行注销通知的接口. <br>
 */
public abstract class IJointLogoutBroadcastReceiver extends BroadcastReceiver {

	/* 广播用户标识 */
	public static String BROADCAST_FOR_JOINT_LOGOUT      = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_FOR_JOINT_LOGOUT";
	/* 广播注销类型用户标识 */
	public static String BROADCAST_FOR_JOINT_LOGOUT_TYPE = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_FOR_JOINT_LOGOUT_TYPE";
	/* 广播注销的Json(string)串用户标识  */
	public static String BROADCAST_JSON_PARAM_FOR_JOINT_LOGOUT = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_JSON_PARAM_FOR_JOINT_LOGOUT";
	
	/* 应用注销 */
	public static final int JOINT_LOGOUT_TYPE_FROM_APP = 1;
	/* 社区银行注销 */
	public static final int JOINT_LOGOUT_TYPE_FROM_SOCIAL_BANK = 2;
	/* 无效注销 */
	private static final int JOINT_LOGOUT_TYPE_INVALID = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BROADCAST_FOR_JOINT_LOGOUT)) {
	        // Without the type extra the value is 0, so neither branch runs and the broadcast is
	        // ignored.
	        int type        = intent.getIntExtra(BROADCAST_FOR_JOINT_LOGOUT_TYPE, JOINT_LOGOUT_TYPE_INVALID);
	        // Forwarded to the hook as-is; it may be null if the sender omitted it.
	        String jsonData = intent.getStringExtra(BROADCAST_JSON_PARAM_FOR_JOINT_LOGOUT);
	        if (type == JOINT_LOGOUT_TYPE_FROM_APP){
	        	processAppBankLogout(jsonData);
	        }else if(type == JOINT_LOGOUT_TYPE_FROM_SOCIAL_BANK) {
	        	processSocialBankLogout(jsonData);
	        }
		}
	}
	
	/**
	 * 处理应用银行注销通知接口. <br>
	 * 
	 * @param loginInfo 注销信息,通过即约定的json解析方式解析.
	 */
	protected void processAppBankLogout(String loginInfo){
		
	}
	
	/**
	 * 处理社区银行注销通知接口
	 *  
	 * @param loginInfo 注销信息,通过即约定的json解析方式解析.
	 */
	protected abstract void processSocialBankLogout(String loginInfo);

}
