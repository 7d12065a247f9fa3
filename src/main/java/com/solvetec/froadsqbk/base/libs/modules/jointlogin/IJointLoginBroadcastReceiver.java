/*
 * Turns a joint-login broadcast into a call on one of two hooks. onReceive checks the action,
 * reads an int login type and a JSON string from the intent extras, and passes the string to the
 * app-bank or social-bank handler. Subclasses must implement the social-bank hook; the app-bank
 * hook does nothing unless overridden.
 */
package com.solvetec.froadsqbk.base.libs.modules.jointlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 联合登录模块广播接收器基类. <br>
 * 使用时，应先继承此类，并覆盖processSocialBankLogin(),作为处理社区银行登录成功通知的接口. <br>
 */
public abstract class IJointLoginBroadcastReceiver extends BroadcastReceiver {

	/* 广播用户标识 */
	public static String BROADCAST_FOR_JOINT_LOGIN      = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_FOR_JOINT_LOGIN";
	/* 广播联合登录类型用户标识 */
	public static String BROADCAST_FOR_JOINT_LOGIN_TYPE = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_FOR_JOINT_LOGIN_TYPE";
	/* 广播登录的Json(string)串用户标识  */
	public static String BROADCAST_JSON_PARAM_FOR_JOINT_LOGIN = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_JSON_PARAM_FOR_JOINT_LOGIN";
	
	/* 应用登录 */
	public static final int JOINT_LOGIN_TYPE_FROM_APP = 1;
	/* 社区登录 */
	public static final int JOINT_LOGIN_TYPE_FROM_SOCIAL_BANK = 2;
	/* 无效登录 */
	private static final int JOINT_LOGIN_TYPE_INVALID = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BROADCAST_FOR_JOINT_LOGIN)) {
	        // A missing type extra yields 0, which matches neither branch below, so such
	        // broadcasts are dropped without any call.
	        int type        = intent.getIntExtra(BROADCAST_FOR_JOINT_LOGIN_TYPE, JOINT_LOGIN_TYPE_INVALID);
	        // Passed on unparsed; it is null when the extra is absent.
	        String jsonData = intent.getStringExtra(BROADCAST_JSON_PARAM_FOR_JOINT_LOGIN);
	        if (type == JOINT_LOGIN_TYPE_FROM_APP){
	        	processAppBankLogin(jsonData);
	        }else if(type == JOINT_LOGIN_TYPE_FROM_SOCIAL_BANK) {
	        	processSocialBankLogin(jsonData);
	        }
		}
	}
	
	/**
	 * 处理应用银行登录通知接口. <br>
	 * 
	 * @param loginInfo 登录信息,通过即约定的json解析方式解析.
	 */
	protected void processAppBankLogin(String loginInfo){}
	
	/**
	 * 处理社区银行登录通知接口
	 *  
	 * @param loginInfo 登录信息,通过即约定的json解析方式解析.
	 */
	protected abstract void processSocialBankLogin(String loginInfo);

}
