/*
 * Module manager that opens the splash screen when it receives the start-social-bank event. The
 * app-start and upgrade callbacks do nothing, and the module is always identified by a fixed key
 * string.
 */
package com.solvetec.froadsqbk.libs.modules;

import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.libs.views.SplashActivity;

public class SplashManager implements IModuleManager{
	public static final String MODULE_MANAGER_SPLASH_KEY = "com.solvetec.froadsqbk.libs.modules.SplashManager";
	@Override
	public void onAppStart() {
	}

	@Override
	public void onModuleUpgrade(String preVersion, String curVersion) {
	}

	@Override
	public void onModuleEvent(BaseModuleEvent event) {
		// 事件类型 2：显示启动页，事件数据为 Context
		if(event != null && event.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_START_SOCIAL_BANK) {
			// The event data must be a Context. Any other payload type makes this cast throw
			// ClassCastException.
			Context ctx = (Context)event.getModuleEventdata();
			Intent intent = new Intent(ctx, SplashActivity.class);
			ctx.startActivity(intent);
		}
	}

	@Override
	public String getModuleKey() {
		return MODULE_MANAGER_SPLASH_KEY;
	}

}
