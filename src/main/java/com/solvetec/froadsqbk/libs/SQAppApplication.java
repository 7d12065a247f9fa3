/*
 * Starts the app by creating and registering the shared SQApplication with this context, starting
 * its service, and registering a barcode-scan handler that keeps the interface's default
 * behaviour. It then subscribes a splash module. The app object must exist before getApp is used,
 * which fixes the order of the first two calls.
 */
package com.solvetec.froadsqbk.libs;

import android.app.Application;
import android.util.Log;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.libs.modules.SplashManager;

public class SQAppApplication extends Application {

	@Override
	public void onCreate() {
		Log.d("------------", "app start");
		super.onCreate();
		
		SQApplication.createSQApplication(this, new SQApplication());
		SQApplication.getApp().startAppService();
		
		// 扫码结果交给默认处理：写回页面的回调
		SocialBankOperationManager.getInstance().addHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_SCAN_BARCODE, new ISocialBankHandler() {});

		SplashManager localModule = new SplashManager();
		ModulesManager.getInstance().handleModuleManagerSubscribe(true, localModule);
	}
}
