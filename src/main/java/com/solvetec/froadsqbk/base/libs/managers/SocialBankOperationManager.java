/*
 * A shared registry that maps each operation code to one ISocialBankHandler. It can send a reset
 * or a resume to every registered handler.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SocialBankOperationManager {

	private static SocialBankOperationManager instance = null;
	
	private Map<Integer, ISocialBankHandler> handlers = new HashMap<Integer, ISocialBankHandler>();

	public static synchronized SocialBankOperationManager getInstance() {
		if (instance == null) {
			instance = new SocialBankOperationManager();
		}
		return instance;
	}
	
	/**
	 * Registering a code that already has a handler replaces the old handler.
	 */
	public void addHandler(int operation, ISocialBankHandler handler) {
		handlers.put(operation, handler);
	}
	
	/**
	 * Returns null when no handler is registered for the code.
	 */
	public ISocialBankHandler getOperationHandler(int operation) {
		return handlers.get(operation);
	}
	
	/**
	 * clearFutureTask does nothing in the base handler, so only subclasses that override it are
	 * affected.
	 */
	public void resetAllHandlers() {
		Iterator<Integer> iter = handlers.keySet().iterator();
		while (iter.hasNext()) {
			int key = iter.next();
			handlers.get(key).clearFutureTask();
		}
	}
	
	public void resumeAllHandlers() {
		Iterator<Integer> iter = handlers.keySet().iterator();
		while (iter.hasNext()) {
			int key = iter.next();
			handlers.get(key).onHandlerResume();
		}
	}
}
