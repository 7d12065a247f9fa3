/*
 * Receives push SDK callbacks and turns the custom JSON content of arriving text messages and
 * clicked notifications into calls on the registered XgPushModuleManager. Text messages pass
 * operation, data and the account-dependence flag to doMessageReceived, while clicks pass only
 * operation and data to doAction. The other callbacks only log. When no manager is registered, the
 * parsed message is dropped.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

/**
 * 自定义消息推送接收者
 */
public class XgMessageReceiver extends XGPushBaseReceiver {
	/**
	 * 消息到达动作
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		SQLog.d("XgMessageReceiver", "onTextMessage");
		// 获得自定义消息内容
		String customContent = message.getCustomContent();
		// A message without custom content carries no operation, so nothing is dispatched.
		if (customContent != null && customContent.length() != 0) {
			SQLog.d("XgMessageReceiver", "customContent:" + customContent);
			Map<String, String> content = JsonUtil.paseJson(customContent);
			
			String operation = content.get(XgPushConstants.KEY_OPERATION);
			String data = content.get(XgPushConstants.KEY_OPERATION_DATA);
			// Boolean.valueOf yields true only for the text "true" in any case, so a missing or
			// different value means the message does not depend on a logged-in account.
			boolean dependOnfroad = Boolean.valueOf(content.get(XgPushConstants.KEY_OPERATION_DEPEND_ACCOUNT));
			
			XgPushModuleManager manager = XgPushModuleManager.getModuleManager();
			SQLog.d("XgMessageReceiver", "The manager is :" + String.valueOf(manager != null));
			// The manager is fetched for each message and may be null when the module is not
			// registered, in which case the message is dropped after logging.
			if(manager != null){
				manager.doMessageReceived(operation, data, dependOnfroad, context, message);
			}
		}
	}

	/**
	 * 通知消息点击事件
	 */
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		SQLog.d("XgMessageReceiver", "onNotifactionClickedResult");
		String customContent = message.getCustomContent();
		// Unlike text messages, clicks ignore the dependsaccount flag and only route operation and
		// data to doAction.
		if (!StringUtil.isEmpty(customContent)) {
			SQLog.d("XgMessageReceiver", "content:" + customContent);
			Map<String, String> content = JsonUtil.paseJson(customContent);
			
			String operation = content.get(XgPushConstants.KEY_OPERATION);
			String data = content.get(XgPushConstants.KEY_OPERATION_DATA);
			
			XgPushModuleManager manager = XgPushModuleManager.getModuleManager();
			if(manager != null){
				manager.doAction(operation, data, context);
			}
		}
	}

	/**
	 * 通知消息到达显示事件
	 */
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
		SQLog.d("XgMessageReceiver", "onNotifactionShowedResult");
	}

	/**
	 * 注册
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		SQLog.d("XgMessageReceiver", "onRegisterResult");
	}

	/**
	 * 取消注册
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		SQLog.d("XgMessageReceiver", "onUnregisterResult");
	}

	/**
	 * 设置标签
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		SQLog.d("XgMessageReceiver", "onSetTagResult");
	}

	/**
	 * 删除标签
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		SQLog.d("XgMessageReceiver", "onDeleteTagResult");
	}
}
