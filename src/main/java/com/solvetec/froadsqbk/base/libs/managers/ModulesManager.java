/*
 * Holds the optional feature modules, keyed by getModuleKey, and drives their lifecycle.
 * initialize first registers a module for each feature the SocialBank enables. It then runs
 * upgrade callbacks if the stored SDK version differs from the current one, saves the current
 * version, and calls onAppStart on each module. Because of this order, modules see the upgrade
 * before they start. handleModuleEvent sends one event to every registered module. The SocialBank
 * is read once, in the constructor, so the shared instance must be created after the application
 * holds its SocialBank.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class ModulesManager {

	private static ModulesManager mInstance = null;
	
	/**
	 * This is a HashMap, so modules receive callbacks in no fixed order.
	 */
	private Map<String, IModuleManager> modulesMap;
	
	private SocialBank mSocialBank;
	
	public ModulesManager(){
		modulesMap = new HashMap<String, IModuleManager>();
		mSocialBank = SQApplication.getApp().getSocialBank();
	}
	
	public static synchronized ModulesManager getInstance() {
		if (mInstance == null) {
			mInstance = new ModulesManager();
		}
		return mInstance;
	}
	
	/**
	 * Only features enabled on the SocialBank get a module, and at most one module is kept per
	 * key.
	 */
	private void registerModules() {
		if (mSocialBank.isSupportPush()) {
			handleModuleManagerSubscribe(true, new XgPushModuleManager());
		}
		if (mSocialBank.isCanShare()) {
			handleModuleManagerSubscribe(true, new ShareModuleManager());
		}
		if (mSocialBank.isSupportGestureLock()) {
			handleModuleManagerSubscribe(true, new GestureLockManager());
		}
		if (mSocialBank.isSupportPayCode()) {
			handleModuleManagerSubscribe(true,new CodeOnPayManager());
		}
		if (mSocialBank.isSupportGps()) {
			handleModuleManagerSubscribe(true,new GpsModuleManager());
		}
	}
	
	private void startModules() {
		for(Map.Entry<String, IModuleManager> entry:modulesMap.entrySet()){
			entry.getValue().onAppStart();
		}
	}
	
	private void handleUpgrade() {
		String lastSDKVersion = PreferenceManager.getSocialBankSDKVersion();
		String currentSDKVersion = CommonConstants.SDK_VERSION;
		// Upgrade callbacks run when the stored version differs from the current one, with ""
		// on a first start. The stored value is expected to be non-null.
		if (!lastSDKVersion.equalsIgnoreCase(currentSDKVersion)) {
			for (Map.Entry<String, IModuleManager> entry : modulesMap.entrySet()) {
				entry.getValue().onModuleUpgrade(lastSDKVersion, currentSDKVersion);
			}
		}
		// The version is saved whether or not callbacks ran, so the next start with the same
		// version skips them.
		PreferenceManager.saveSocialBankSDKVersion(currentSDKVersion);
	}
	
	/**
	 * If the key is already registered, the existing module is kept and the new one is ignored.
	 */
	private void subscribe(String key, IModuleManager moduleManager) {
		if(!modulesMap.containsKey(key)) {
			modulesMap.put(key, moduleManager);
		}
	}
	
	/**
	 * Removal goes by key only, so any manager with the same key removes whichever module is
	 * registered.
	 */
	private void unSubscribe(String key, IModuleManager moduleManager) {
		if(modulesMap.containsKey(key)) {
			modulesMap.remove(key);
		}
	}	
	
	/**
	 * Returns null when no module with that key is registered.
	 */
	public IModuleManager getModuleManager(String moduleKey){
		return modulesMap.get(moduleKey);
	}
	
	public void handleModuleEvent(BaseModuleEvent event){
		for(Map.Entry<String, IModuleManager> entry:modulesMap.entrySet()){
			entry.getValue().onModuleEvent(event);
		}
	}
	
	public synchronized void handleModuleManagerSubscribe(boolean subscribe,IModuleManager moduleManager) {
		// A null manager is ignored.
		if(moduleManager != null){
			String key = moduleManager.getModuleKey();
			if(subscribe) {
				subscribe(key, moduleManager);
			}
			else {
				unSubscribe(key, moduleManager);
			}
		}
	}
	
	/**
	 * The order matters: registration fills the map that the upgrade and start steps iterate over.
	 */
	public void initialize() {
		registerModules();
		handleUpgrade();
		startModules();
	}
}
