/*
 * Process-wide registry of the handlers of live BaseActivity screens, kept in registration order.
 * It is used to finish screens, post to the newest screen or find a handler by class name. Screens
 * register in onResume and unregister in onDestroy. Based on whether the list is empty before and
 * after, ModulesManager gets a start event for the first screen, a resume event for later ones and
 * a leave event when none remain. It also tracks the last resumed screen and a switching flag that
 * onPause sets and register clears.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理UIHandler，提供UI的关闭，获取当前UI等操作
 * 
 */
public class UIHandlerManger {
	public static final String HANDLER_MESSAGE_MESSAGE = "com.solvetec.froadsqbk.base.libs.views.HANDLER_MESSAGE_MESSAGE";
	/** 关闭当前界面的消息 */
	public static final int HANDLER_FINISH_SCREEN = 0x1000001;
	/**
	 * A handler appears at most once, and registering it again does not move it. So the last
	 * element is the newest handler added, not necessarily the screen resumed last.
	 */
	public List<Handler> mActiveUIList = new ArrayList<Handler>();

	/** 这里引用manager，会对manger类的处理流程及时的管理 */
	private static UIHandlerManger mUIHandlerManger = null;

	private BaseActivity mCurrentUI;
	private boolean isSwitchingUI;

	private UIHandlerManger() {

	}

	/**
	 * Lazily created under the class lock, so concurrent first calls share one instance.
	 */
	public static final synchronized UIHandlerManger getInstance() {
		if (mUIHandlerManger == null) {
			mUIHandlerManger = new UIHandlerManger();
		}
		return mUIHandlerManger;
	}

	public boolean isSwitchingUI() {
		return isSwitchingUI;
	}

	public void setSwitchingUI(boolean isSwitchingUI) {
		this.isSwitchingUI = isSwitchingUI;
	}

	/**
	 * 注册关闭Current UI handler
	 * 
	 * @param handler
	 */
	public final synchronized void register(Handler handler, BaseActivity ui) {
		if (handler != null) {
			mCurrentUI = ui;
			isSwitchingUI = false;
			boolean registered = false;
			for (int i = 0; i < mActiveUIList.size(); i++) {
				if (handler == mActiveUIList.get(i)) {
					registered = true;
					break;
				}
			}
			// Emptiness is checked before adding, to tell the first screen of the app (start
			// event) from a switch between screens (resume event).
			boolean hadActiveUI = !mActiveUIList.isEmpty();
			if (!registered) {
				mActiveUIList.add(handler);
			}

			if (!hadActiveUI) {
				// 第一次进入APP
				BaseModuleEvent baseModuleEvent = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_START_SOCIAL_BANK, ui);
				ModulesManager.getInstance().handleModuleEvent(baseModuleEvent);
			} else {
				// 切换UI
				BaseModuleEvent baseModuleEvent = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME, ui);
				ModulesManager.getInstance().handleModuleEvent(baseModuleEvent);
			}
		}
	}

	/**
	 * 逆序关闭所有在前台的UI
	 */
	public void finishAllUI() {
		// Finish requests are queued to each handler, newest first. The screens close when their
		// looper handles the message, after this method returns.
		for (int i = mActiveUIList.size() - 1; i >= 0; i--) {
			Handler msgHandler = mActiveUIList.get(i);
			Message msg = Message.obtain();
			msg.what = HANDLER_FINISH_SCREEN;
			msgHandler.sendMessage(msg);
		}
	}

	/**
	 * 逆序关闭所有在前台的UI(除指定参数的UI以外)
	 * 
	 * @param handler
	 *            指定除外的UI
	 */
	public void finishAllUIBesidesCurrentUI(Handler handler) {
		for (int i = mActiveUIList.size() - 1; i >= 0; i--) {
			Handler msgHandler = mActiveUIList.get(i);
			// Compared by identity; a null argument finishes every screen.
			if (handler != msgHandler) {
				Message msg = Message.obtain();
				msg.what = HANDLER_FINISH_SCREEN;
				msgHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * @Discription: 自家的finish
	 */
	public void finishCurrentUI() {
		if (mCurrentUI != null) {
			mCurrentUI.finish();
		}
	}

	/**
	 * 向当前UI的handler发送消息
	 * 
	 * @return 是否发送成功
	 */
	public final synchronized boolean postToCurrentUI(Message msg) {
		boolean flag = false;
		if (msg != null) {
			// Prefers the newest listed handler and uses the current UI's own handler only when
			// the list is empty. Returns false for a null message or when neither exists.
			if (mActiveUIList.size() > 0) {
				Handler handler = mActiveUIList.get(mActiveUIList.size() - 1);
				flag = handler.sendMessage(msg);
			} else if (mCurrentUI != null) {
				Handler handler = mCurrentUI.getUIhandler();
				flag = handler.sendMessage(msg);
			}
		}
		return flag;
	}

	public Activity getCurrentUI() {
		return mCurrentUI;
	}

	/**
	 * 注销別handler
	 * 
	 * @param handler
	 */
	public final synchronized void unRegisterHandler(Handler handler) {
		if (handler != null) {
			for (int i = 0; i < mActiveUIList.size(); i++) {
				if (handler == mActiveUIList.get(i)) {
					mActiveUIList.remove(i);
					break;
				}
			}
		}
		// Runs even for a null or unknown handler, so the leave event (no UI left) fires whenever the list
		// is empty after the call.
		if (mActiveUIList.isEmpty()) {
			// 发消息
			BaseModuleEvent baseModuleEvent = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_LEAVE_SOCIAL_BANK, null);
			ModulesManager.getInstance().handleModuleEvent(baseModuleEvent);
		}
	}

	public int getActiveUIListSize() {
		return mActiveUIList.size();
	}

	/**
	 * 获取指定类型的handler<br>
	 * ex: 获取qqbk.activity.account.HomeLogoutActivity的handler
	 * <br>
	 * <br>
	 * qqbk.activity.account.HomeLogoutActivity: [it, .HomeLogoutActivity], [it,
	 * qqbk.activity.account. HomeLogoutActivity]
	 * 
	 * @param className
	 *            Activity的全类名，相对路径也可以，但要唯一
	 * @return 返回UIHandler
	 */
	public Handler getSpecifiedHandler(String className) {
		Handler specifiedHandler = null;
		if (StringUtil.isEmpty(className)) {
			return specifiedHandler;
		}
		if (mActiveUIList.size() > 0) {
			for (int i = mActiveUIList.size() - 1; i >= 0; i--) {
				Handler handler = mActiveUIList.get(i);
				// Class.toString() gives "class " plus the full name, so any substring of the name
				// matches. The search goes newest first and returns null for an empty name or no
				// match.
				if (handler.getClass().toString().contains(className)) {
					specifiedHandler = handler;
					break;
				}
			}
		}
		return specifiedHandler;
	}
}
