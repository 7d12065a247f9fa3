/*
 * Bridges the push SDK with the app's account lifecycle and dispatches push operations to the UI.
 * On app start and on login it registers with the push service under a key that is either the
 * saved account id or the device id. On logout it registers under "*" or unregisters, depending on
 * the bank's settings. The saved account lives in one SharedPreferences file, written by
 * saveXgPushAccountId and read by getXgPushAccount, and its id gates the account-dependent message
 * operations. XgMessageReceiver calls doMessageReceived for arriving messages and doAction for
 * clicked notifications.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebStorage;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.device.DeviceIdentity;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.CodeOnPayConstant;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockValidateActivity;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.SqAlertDialog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

public class XgPushModuleManager implements IModuleManager {

	private static final String LOG_TAG = "XgPushModuleManager";
	/**
	 * This string is used as the preferences file name, not as a key, and the file holds the
	 * accountName and accountId entries.
	 */
	private static final String SHARE_PREFERENCE_KEY_XGPUSH_ACCOUNT = XgPushModuleManager.class.getName() + ".ACCOUNT";
	
	/**
	 * Bank configuration taken from the application at construction; its flags choose the logout
	 * path, the source of the push key and the login URL.
	 */
	SocialBank mSocialBank = null;
	
	public XgPushModuleManager (){
		mSocialBank = SQApplication.getApp().getSocialBank();
		
		XGPushConfig.enableDebug(SQApplication.getAppContext(), mSocialBank.isPrintLog());
	}
	
	private void clearXgPushAccount(){
		SharedPreferences sharedPreferences = SQApplication.getAppContext().getSharedPreferences(SHARE_PREFERENCE_KEY_XGPUSH_ACCOUNT, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * Looks the instance up in ModulesManager by class name, the same string getModuleKey returns;
	 * callers check the result for null.
	 */
	public static synchronized XgPushModuleManager getModuleManager(){
		return (XgPushModuleManager)ModulesManager.getInstance().getModuleManager(XgPushModuleManager.class.getName());
	}
	
	/**
	 * Wraps the raw custom content under the "customContent" bundle key with what set to sign, so
	 * handlers on the current screen must read that key.
	 */
	private void postToCurrentUi(int sign,String content){
		//send a message to inform the main activity(the top one)
		Message msg = new Message();
		msg.what = sign;
		Bundle bundleData = new Bundle();
		bundleData.putString("customContent", content);
		msg.setData(bundleData);
		UIHandlerManger.getInstance().postToCurrentUI(msg);
	}
	
	/**
	 * The logged-in account is saved first so that getXgUniqueKeyFromCache can pick up the new
	 * account id when the bank makes push depend on the account.
	 */
	private void processAccountLogin(Map<String, String> loginAccountData){
		
		saveXgPushAccountId(new XgPushAccount(loginAccountData.get("uniqueAccount"), 
			loginAccountData.get("uniqueAccountId")));
		String xgUniqueKey = getXgUniqueKeyFromCache();
		applyXgToken(false, xgUniqueKey);
	}
	
	private void processAccountLogout(){
		// Individual banks without pay code support, and banks that are neither individual nor
		// merchant, leave push registration and the saved account untouched.
		if(mSocialBank.isSocialBankIndividual()){
			if(mSocialBank.isSupportPayCode()){
				// Re-registers under the literal key "*" in place of the account id, then empties
				// the saved account file.
				applyXgToken(false, "*");
				clearXgPushAccount();
			}
		}else if(mSocialBank.isSocialBankMerchant()){
			// Merchant banks overwrite the saved account with a default-constructed XgPushAccount
			// and unregister the device from push entirely.
			saveXgPushAccountId(new XgPushAccount());
			
			XGPushManager.unregisterPush( SQApplication.getAppContext());
		}
	}
	
	/**
	 * Shows a dialog that cannot be cancelled and whose only button sends the user to the bank's
	 * login page; the caller passes a null title.
	 */
	private void showLoginOutDialog(final Context context,String title,String msg){
		(new SqAlertDialog(context)).builder().setTitle(title).setMsg(msg).setPositiveButton(context.getString(R.string.sq_alert_dialog_comfirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	redirectToLogin(context,mSocialBank);
            }
        }).setCancelable(false).show();
	}
	
	/**
	 * The timed acquire lets go of the lock after the screen-off timeout read from system
	 * settings, and that timeout stays 0L when the setting is missing.
	 */
	private void wakeupScreen(Context context){
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE) ;
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				|PowerManager.ACQUIRE_CAUSES_WAKEUP
				|PowerManager.ON_AFTER_RELEASE, "message_wake_lock");
				
		long screenOffTimeoutMili = 0L;
		try {
			screenOffTimeoutMili = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		}
		catch (Settings.SettingNotFoundException e) {
		}
		
		wakeLock.acquire(screenOffTimeoutMili);
	}
	
	/**
	 * Registers with the push service under uniqueKey and logs the callback result. With an empty
	 * key it registers without a key only when isBindAccount is true; every caller shown passes
	 * false, so an empty key registers nothing.
	 */
	protected void applyXgToken(boolean isBindAccount, String uniqueKey){
		Context context = SQApplication.getAppContext();
		
		SQLog.d(LOG_TAG, "Get xgkey data ：" + uniqueKey);

		XGIOperateCallback mCallback = new XGIOperateCallback() {
        		@Override
        		public void onSuccess(Object data, int flag) {
            		SQLog.d(LOG_TAG, "Success. The token is ：" + data);
        		}
        		@Override
        		public void onFail(Object data, int errCode, String msg) {
        			SQLog.d(LOG_TAG, "Fail. The error code is ：" + errCode + "," + "msg：" + msg);
        		}
        	};
        	
        if (StringUtil.isEmpty(uniqueKey)) {
        	SQLog.d(LOG_TAG, "Fail to get xgkey. Try to register xgpush without xgkey");
        	if (isBindAccount) {
        		XGPushManager.registerPush(context, mCallback);
        	}
        } else {
        	XGPushManager.registerPush(context, uniqueKey, mCallback);
        }
	}
	
	/**
	 * Handles a clicked notification. Only openurl with a valid URL does anything, opening the web
	 * activity in a fresh task; showmessage and other operations are ignored.
	 */
	public void doAction(String operation, String data , Context context){
		if(XgPushConstants.OPERATION_TYPE_OPEN_URL.equals(operation)){
			if(data != null && URLUtil.isValidUrl(data)){
				Intent intent = new Intent(context, ValueAddedStandardMainActivity.class);
				intent.putExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL, data);
				// CLEAR_TASK together with NEW_TASK empties the existing task first, so the web
				// activity becomes its only screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
			}
		}else if(XgPushConstants.OPERATION_TYPE_SHOW_MESSAGE.equals(operation)){
			
		}
		
	}
	
	/**
	 * Dispatches an arriving text message by operation. showPwdBox and tradeResult forward the raw
	 * custom content to the current screen only when the message depends on an account and an
	 * account id is saved. accountlogout notifies the app and prompts for login, and showmessage
	 * posts a system notification. openurl and unknown operations do nothing on arrival.
	 */
	public void doMessageReceived(String operation, String data , boolean dependOnSolvetec ,Context context,final XGPushTextMessage message){
		if (XgPushConstants.OPERATION_TYPE_OPEN_URL.equals(operation)) {

		} else if (XgPushConstants.OPERATION_TYPE_SHOW_PWD_KEYBOARD.equals(operation)) {
			XgPushAccount xgPushAccount = getXgPushAccount();
			String passwordBoxAccountId = xgPushAccount.getAccountId();
			SQLog.d(LOG_TAG, "The  iaccountd is:" + passwordBoxAccountId);
			if (dependOnSolvetec && !StringUtil.isEmpty(passwordBoxAccountId)) {
				postToCurrentUi(CodeOnPayConstant.SHOW_PWD_KEYBOARD, message.getCustomContent());
			}
		} else if (XgPushConstants.OPERATION_TYPE_TTADE_RESULT.equals(operation)) {
			XgPushAccount xgPushAccount = getXgPushAccount();
			String tradeResultAccountId = xgPushAccount.getAccountId();
			SQLog.d(LOG_TAG, "The account id is:" + tradeResultAccountId);
			if (dependOnSolvetec && !StringUtil.isEmpty(tradeResultAccountId)) {
				String content = message.getCustomContent();
				postToCurrentUi(CodeOnPayConstant.TTADE_RESULT, content);
			}
		} else if(XgPushConstants.OPERATION_TYPE_ACCOUNT_LOGOUT.equals(operation)){
			SQLog.d(LOG_TAG, "The account should logout");
			// The app is notified even when no screen is active or the gesture lock screen is
			// showing; in those cases only the dialog is skipped.
			SQApplication.getApp().logoutAccountNotify();
			UIHandlerManger uiHandlerManger = UIHandlerManger.getInstance();
			if(uiHandlerManger.getActiveUIListSize() > 0) {
				Context msa = uiHandlerManger.getCurrentUI();
				if(!(msa instanceof GestureLockValidateActivity)){//手势解锁界面，不处理此消息
					// The message title becomes the dialog text, and the built-in logout string is
					// used when the title is empty.
					String content = message.getTitle();
					String title = null;
					if(StringUtil.isEmpty(content)){
						content = msa.getString(R.string.sq_alert_dialog_login_out);
					}
					showLoginOutDialog(msa,title,content);
				}
			}
				
		}else if(XgPushConstants.OPERATION_TYPE_SHOW_MESSAGE.equals(operation)){
			XgPushAccount xgPushAccount = getXgPushAccount();
			String accountId = xgPushAccount.getAccountId();
			SQLog.d(LOG_TAG, "The account id is:" + accountId);
			
			// This means the message is not account-dependent or a saved account id exists. For
			// example, dependsaccount "true" with no saved id shows nothing.
			if((dependOnSolvetec && !StringUtil.isEmpty(accountId)) || !dependOnSolvetec){
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				String contentTitle = context.getString(ResourceUtil.getAppNameId(context));
				int smallIconRId = ResourceUtil.getAppIconId(context);
				// The cast keeps the low 32 bits of the current time, which may be negative. The
				// value serves as both the notification id and the PendingIntent request code, so
				// each notification keeps its own intent.
				int notifyId = (int) System.currentTimeMillis();
				
				//点击启动的页面
				Intent intent ; 
				if(data != null && URLUtil.isValidUrl(data)){
					intent = new Intent(context, ValueAddedStandardMainActivity.class);
					intent.putExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL, data);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}else{
					// Without a valid URL, the notification carries an empty intent that has no
					// target activity.
					intent = new Intent();
				}
				PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent , PendingIntent.FLAG_UPDATE_CURRENT);  
				
				NotificationCompat.Builder Notificationbuilder = new NotificationCompat.Builder(context)
						.setSmallIcon(smallIconRId).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRId))
						.setContentTitle(contentTitle).setContentText(message.getContent())
						.setDefaults(Notification.DEFAULT_SOUND).setTicker(message.getContent())
						.setContentIntent(pi).setAutoCancel(true);

				Notification notification = Notificationbuilder.build();
				nm.notify(notifyId, notification);
				
				wakeupScreen(context);
			}
			
		}
	}
	
	@Override
	public String getModuleKey() {
		return XgPushModuleManager.class.getName();
	}

	/**
	 * Missing entries read as empty strings, so the result is never null and an unsaved account
	 * has an empty id.
	 */
	public XgPushAccount getXgPushAccount(){
		SharedPreferences sharedPreferences = SQApplication.getAppContext().getSharedPreferences(SHARE_PREFERENCE_KEY_XGPUSH_ACCOUNT, Context.MODE_APPEND);
		String accountName = sharedPreferences.getString("accountName", "");
		String accountId = sharedPreferences.getString("accountId", "");
		
		XgPushAccount account = new XgPushAccount(accountName, accountId);
		return account;
	}

	/**
	 * Uses the saved account id when the bank makes push depend on the account, and the device's
	 * unique id otherwise; an account-dependent bank with no saved account yields an empty key.
	 */
	public String getXgUniqueKeyFromCache() {
		String xgUniqueKey = "";
			
		if(mSocialBank.isPushDependsAccount()){
			XgPushAccount xgPushAccount = getXgPushAccount();
			if(xgPushAccount != null){
				xgUniqueKey = xgPushAccount.getAccountId();
			}
		}else{
			xgUniqueKey = DeviceIdentity.getUniqueId();
		}
		
		return xgUniqueKey;
	}
	
	/**
	 * Called from onAppStart; it registers under the cached key, so nothing is registered while
	 * that key is empty.
	 */
	protected void lanuchAppWithXg(){  
		String xgUniqueKey = getXgUniqueKeyFromCache();
		applyXgToken(false, xgUniqueKey);
	}
	
	@Override
	public void onAppStart() {
		lanuchAppWithXg();
	}

	@Override
	public void onModuleEvent(BaseModuleEvent moduleEvent) {
		if(moduleEvent != null){
			// Login events carry a map with uniqueAccount and uniqueAccountId, cast unchecked
			// here; other event types are ignored.
			if(moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN){
				Map<String,String> map = (Map<String, String>)moduleEvent.getModuleEventdata();
				processAccountLogin(map);
			}else if(moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT){
				processAccountLogout();
			}
		}
	}

	@Override
	public void onModuleUpgrade(String oldVersionCode, String currentVersionCode) {
		// Deletes all WebView storage when the upgrade starts from an empty old version or from
		// CommonConstants.SDK_VERSION_3_0_0.
		if(StringUtil.isEmpty(oldVersionCode) || oldVersionCode.equals(CommonConstants.SDK_VERSION_3_0_0)){
			WebStorage webStorage = WebStorage.getInstance();
			webStorage.deleteAllData();
		}
	}
	
	/**
	 * Does nothing when the bank has no login URL; otherwise it opens that URL in the web activity
	 * without clearing the task, unlike the push URL paths.
	 */
	protected void redirectToLogin(Context context,SocialBank mSocialBank){
		String webUrl = mSocialBank.getLoginUrl();
		if(!StringUtil.isEmpty(webUrl)){
			Intent intent = new Intent(context, ValueAddedStandardMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL,webUrl);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Writes both entries synchronously with commit, replacing any earlier account;
	 * processAccountLogin relies on this before it computes its push key.
	 */
	public void saveXgPushAccountId(XgPushAccount account){
		SharedPreferences sharedPreferences = SQApplication.getAppContext().getSharedPreferences(SHARE_PREFERENCE_KEY_XGPUSH_ACCOUNT, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		editor.putString("accountName", account.getAccountName());
		editor.putString("accountId", account.getAccountId());
		
		editor.commit();
	}
}
