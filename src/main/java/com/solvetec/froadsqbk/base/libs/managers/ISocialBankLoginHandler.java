/*
 * An operation handler that a bank's login integration must extend, supplying forced login,
 * result, joint logout, data and activity.
 */
package com.solvetec.froadsqbk.base.libs.managers;

public abstract class ISocialBankLoginHandler extends ISocialBankHandler {

	public abstract boolean forceLogin();
	
	public abstract boolean onLoginResult();
	
	public abstract void jointLogout();
	
	public abstract String getJointLoginData();
	
	public abstract Class getJointLoginActivity();
		
}
