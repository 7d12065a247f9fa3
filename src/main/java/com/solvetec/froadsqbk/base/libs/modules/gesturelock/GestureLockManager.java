/*
 * Tracks which account is logged in and whether it has passed gesture-lock validation in this
 * session, reacting to module events from the app. Login, logout and app start set the current
 * account and start or stop HeartbeatService. Start and validate events open
 * GestureLockValidateActivity when the account has a stored pattern and authority is not yet
 * granted. Lock state is reread from GestureLockState storage on each check rather than cached,
 * while authorityDone, validationPending and the two pending runnables live only in this instance.
 * The setting screen reaches it through getModuleManager.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.Map;

public class GestureLockManager implements IModuleManager {

	/** 用户是否通过手势密码验证 */
	private boolean authorityDone = false;

	/** 是否在等待手势密码验证 */
	private boolean validationPending = false;

	/**
	 * Action queued by a validate event for the guarded operation. It is dropped on leave, on
	 * logout and on a login whose account has a lock, and it is read back through
	 * getGestureLockPendingRunnable.
	 */
	private Runnable gestureLockPendingRunnable = null;

	/**
	 * Set from storage on app start and on login, and cleared on logout. While it is null no
	 * validation is required, and queued actions run at once.
	 */
	private GestureAccount currentAccount = null;

	/**
	 * Action to run once gesture setting ends; GestureLockSettingActivity runs and clears it when
	 * it finishes normally.
	 */
	private Runnable gestureLockSettingPendingRunnable;

	/**
	 * Builds the bank's login URL with returnUrl=setGesturePwd and opens it in
	 * ValueAddedStandardMainActivity. NEW_TASK lets a non-activity context start it, and CLEAR_TOP
	 * drops screens above an existing instance.
	 */
	protected static void startSetGesturePwdPage(Context context,
			SocialBank currentSocialBank){
		String url=currentSocialBank.getLoginUrl()+"?returnUrl=setGesturePwd";
		if (!StringUtil.isEmpty(url)) {
			Intent intent = new Intent(context, ValueAddedStandardMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL, url);
			context.startActivity(intent);
		}
	}
	
	/**
	 * The lookup key is the same string that getModuleKey returns, which is how this registered
	 * instance is found.
	 */
	public static synchronized GestureLockManager getModuleManager() {
		return (GestureLockManager) ModulesManager
		        .getInstance()
		        .getModuleManager(
		                "com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager");
	}

	protected final Runnable getGestureLockPendingRunnable() {
		return gestureLockPendingRunnable;
	}

	/**
	 * Skips while UIHandlerManger reports a UI switch in progress, so a transition is not
	 * interrupted by opening the validate screen.
	 */
	protected final synchronized void showGestureLockValidate(Context context) {
		if (context != null) {
			final Activity currentUI = UIHandlerManger.getInstance()
			        .getCurrentUI();
			if (currentUI != null) {
				SQLog.d("GestureLockManager", "Current ui is switching: "
				        + UIHandlerManger.getInstance().isSwitchingUI());
				if (!UIHandlerManger.getInstance().isSwitchingUI()) {
					if (!(currentUI instanceof GestureLockValidateActivity)) {
						currentUI.startActivity(new Intent(context,
						        GestureLockValidateActivity.class));

					} else {
						// 当前已处于手势验证界面，重置其可取消状态
						((GestureLockValidateActivity) currentUI)
						        .resetCancelable();
					}
				}
			} else {
				SQLog.d("GestureLockManager", "Current ui is null");
			}
		}
	}

	/**
	 * Overwrites the account's stored lock state with a fresh object that holds no pattern and
	 * zero wrong times, then asks the application to log out.
	 */
	protected final void clearGestureLockAndLogout() {
		if (currentAccount != null) {
			new GestureLockState(currentAccount.getAccountId()).save();
		}

		SQApplication.getApp().logoutAccountNotify();
	}

	/**
	 * The flag is consumed by the next SOCIAL_BANK_UI_RESUME event, which opens the validate
	 * screen once. Starting or stopping the heartbeat service also clears it.
	 */
	protected final void markValidationPending() {
		this.validationPending = true;
	}

	/**
	 * Grants authority and cancels any pending validation. Authority then lasts until leave,
	 * logout, an app start with a lock, a validate event or requireGestureAuthority revokes it.
	 */
	public void doneGestureAuthority() {
		authorityDone = true;
		validationPending = false;
	}

	/**
	 * 获取当前已登录的用户
	 */
	public GestureAccount getCurrentLoginAccount() {
		// Reads the persisted account rather than currentAccount, so it reflects storage even
		// before onAppStart or login has set the field.
		GestureAccount gestureAccount = GestureAccount.load();

		if (StringUtil.isEmpty(gestureAccount.getAccountId())) {
			return null;
		}

		return gestureAccount;
	}

	public Runnable getGestureLockSettingPendingRunnable() {
		return gestureLockSettingPendingRunnable;
	}

	@Override
	public String getModuleKey() {
		return "com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager";
	}

	/**
	 * 主动设置手势密码，已有用户登录时进入手势密码设置界面，否则直接执行挂起的操作
	 */
	public void gotoSetGestureLock(Context context,
	        Runnable gestureLockSettingPendingRunnable) {
		// Stored before the branch so that the setting screen can run it from
		// finishWithPendingAction when it closes.
		this.gestureLockSettingPendingRunnable = gestureLockSettingPendingRunnable;

		if (this.currentAccount != null) {
			context.startActivity(new Intent(context,
			        GestureLockSettingActivity.class));
		} else {
			this.gestureLockSettingPendingRunnable.run();
			this.gestureLockSettingPendingRunnable = null;
		}
	}

	public boolean hasSetGestureLock() {
		if (this.currentAccount == null) {
			return false;
		}

		// Loaded fresh from storage on each call, so a pattern saved by the setting screen is seen
		// immediately.
		GestureLockState state = GestureLockState.load(this.currentAccount
		        .getAccountId());
		return state.isSetGestureLock();
	}

	public boolean isGestureAuthorityDone() {
		return authorityDone;
	}

	/**
	 * True only when an account is set, authority is not granted and that account has a stored
	 * pattern. For example, after a login with a lock authorityDone is true, so this returns false
	 * until authority is revoked.
	 */
	public boolean isGestureLockValidationRequired() {
		if (this.currentAccount != null) {
			GestureLockState gestureLockState = GestureLockState
			        .load(this.currentAccount.getAccountId());
			return !authorityDone && gestureLockState.isSetGestureLock();
		} else {
			return false;
		}
	}

	@Override
	public void onAppStart() {
		// Restores the stored account at startup. With a lock set, authority is reset so the next
		// START_SOCIAL_BANK event shows the non-cancelable validate screen, and the heartbeat is
		// recorded before its service starts.
		GestureAccount currentLoginAccount = getCurrentLoginAccount();
		if (currentLoginAccount != null) {
			currentAccount = currentLoginAccount;
			GestureLockState gestureLockState = GestureLockState
			        .load(currentAccount.getAccountId());
			if (gestureLockState.isSetGestureLock()) {
				authorityDone = false;
				validationPending = false;
				HeartBeatMonitor.getInstance().recordHeartBeat();
				startHeartBeatService(SQApplication.getAppContext());
			}
		}
	}

	@Override
	public void onModuleEvent(BaseModuleEvent evt) {
		if (evt != null) {
			// Leaving revokes authority and drops any queued action.
			if (evt.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_LEAVE_SOCIAL_BANK) {
				authorityDone = false;
				gestureLockPendingRunnable = null;
			} else if (evt.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_START_SOCIAL_BANK) {
				// Starting shows a non-cancelable validation only when authority has not been
				// granted.
				if (!authorityDone) {
					// The event data is cast to Context, and false makes the validate screen
					// non-cancelable.
					prepareGestureLockWithAuthorityExpired(
					        (Context) evt.getModuleEventdata(), false);
				}
			} else if (evt.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_VALIDATE_GESTURE) {
				// Gesture validation asks to run a guarded action: it is queued and authority revoked, so the
				// check below always demands validation when a lock is set.
				if (this.currentAccount != null) {// 当前已经有用户登录
					// 记录请求手势验证的执行体
					this.gestureLockPendingRunnable = (Runnable) evt
					        .getModuleEventdata();
					// 设置需要手势密码验证
					authorityDone = false;

					final Activity currentUI = UIHandlerManger.getInstance()
					        .getCurrentUI();
					if (currentUI != null
					        && !(currentUI instanceof GestureLockValidateActivity)) {
						// 当前UI不为空，并且当前UI不是手势的Activity，那么就进行验证
						if (isGestureLockValidationRequired()) {
							// Passes true so the user may cancel this validation, unlike the
							// start-up check.
							prepareGestureLockWithAuthorityExpired(UIHandlerManger
							        .getInstance().getCurrentUI(), true);
						} else {
							((Runnable) evt.getModuleEventdata()).run();
						}

					} else {
						// 当前UI为空或已是手势验证界面，直接执行被挂起的操作
						((Runnable) evt.getModuleEventdata()).run();
					}

				} else {
					((Runnable) evt.getModuleEventdata()).run();
				}
			} else if (evt.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME) {
				SQLog.d("GestureLockManager",
				        "receive MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME.");
				// On a UI resume a pending validation is shown once and the flag is
				// cleared either way.
				if (this.currentAccount != null && hasSetGestureLock()) {
					if (validationPending) {
						this.validationPending = false;
						// 用户有挂起等待手势验证的事件
						final Activity activity = (Activity) evt
						        .getModuleEventdata();

						// A resume of the validate screen itself consumes the flag without
						// launching another copy.
						if (!(activity instanceof GestureLockValidateActivity)) {
							activity.startActivity(new Intent(activity,
							        GestureLockValidateActivity.class));
						}
					} else {
						this.validationPending = false;
					}
				}
			} else if (evt.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN) { // 用户登录
				// On login the map must hold "uniqueAccount" and "uniqueAccountId", and
				// the account is persisted before the lock state is read by its id.
				@SuppressWarnings("unchecked")
				final Map<String, String> loginedAccountInfo = (Map<String, String>) evt
				        .getModuleEventdata();
				// The account is built from the login map's values as given; a missing key yields
				// null for that field.
				GestureAccount gestureAccount = new GestureAccount(
				        loginedAccountInfo.get("uniqueAccount"),
				        loginedAccountInfo.get("uniqueAccountId"));
				gestureAccount.save();
				currentAccount = gestureAccount;
				GestureLockState gestureLockState = GestureLockState
				        .load(currentAccount.getAccountId());
				// With a lock set, the login itself counts as authority, so no validation is asked
				// right after logging in, and any action queued before login is dropped.
				if (gestureLockState.isSetGestureLock()) {
					authorityDone = true;
					gestureLockPendingRunnable = null;
					HeartBeatMonitor.getInstance().recordHeartBeat();
					startHeartBeatService(SQApplication.getAppContext());
				}
			} else if (evt.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT) { // 用户退出
				// On logout an empty account is saved so getCurrentLoginAccount returns
				// null afterwards.
				GestureAccount gestureAccount = new GestureAccount();
				gestureAccount.save();
				currentAccount = null;
				authorityDone = false;
				validationPending = false;
				gestureLockPendingRunnable = null;
				stopHeartBeatService(SQApplication.getAppContext());
			}
		}
	}

	@Override
	public void onModuleUpgrade(String oriVersion, String toVersion) {

	}

	public void prepareGestureLockWithAuthorityExpired(Context context,
	        boolean cancelable) {
		// Skips when the context is already the validate screen, so validate screens never stack,
		// and also skips when no validation is required.
		if (context != null
		        && !(context instanceof GestureLockValidateActivity)) {
			if (isGestureLockValidationRequired()) {
				Intent intent = new Intent(context,
				        GestureLockValidateActivity.class);
				intent.putExtra(GestureLockValidateActivity.INTENT_PARAM_CANCELABLE,
				        cancelable);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 用户没有手势密码验证
	 */
	public void requireGestureAuthority() {
		authorityDone = false;
	}

	public void setGestureLockPendingRunnable(Runnable gestureLockPendingRunnable) {
		this.gestureLockPendingRunnable = gestureLockPendingRunnable;
	}

	public void setGestureLockSettingPendingRunnable(
	        Runnable gestureLockSettingPendingRunnable) {
		this.gestureLockSettingPendingRunnable = gestureLockSettingPendingRunnable;
	}

	/**
	 * Starting the service also clears validationPending, as stopping it does below.
	 */
	public void startHeartBeatService(Context context) {
		SQLog.d("GestureLockManager", "Start heart beat service");
		context.startService(new Intent(context, HeartbeatService.class));
		validationPending = false;
	}

	public void stopHeartBeatService(Context context) {
		SQLog.d("GestureLockManager", "Stop heart beat service");
		context.stopService(new Intent(context, HeartbeatService.class));
		validationPending = false;
	}

}
