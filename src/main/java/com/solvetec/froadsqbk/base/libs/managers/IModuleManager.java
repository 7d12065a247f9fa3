/*
 * The contract for a pluggable module: a unique key, plus start, event and upgrade callbacks.
 */
package com.solvetec.froadsqbk.base.libs.managers;

public interface IModuleManager {	
	public String getModuleKey();	
	public void onAppStart();
	public void onModuleEvent(BaseModuleEvent event);
	public void onModuleUpgrade(String oldVer, String newVer);
}
