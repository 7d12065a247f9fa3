/*
 * A mutable message that ModulesManager passes to every registered module. It carries one of the
 * type codes below and an untyped payload.
 */
package com.solvetec.froadsqbk.base.libs.managers;

public class BaseModuleEvent {
	
	/**
	 * The type codes are small ints from 1 to 7, and each module's onModuleEvent tells them apart
	 * by value.
	 */
	public static final int MODULE_EVENT_TYPE_LEAVE_SOCIAL_BANK = 0x01;
	public static final int MODULE_EVENT_TYPE_START_SOCIAL_BANK = 0x02;
	public static final int MODULE_EVENT_TYPE_START_PAY_CODE = 0x03;
	public static final int MODULE_EVENT_TYPE_VALIDATE_GESTURE = 0x04;
	public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME = 0x05;
	public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN = 0x06;
	public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT = 0x07;
	
	private int moduleEventType;
	/**
	 * No type is enforced here, so sender and receiver must agree on the payload's type for each
	 * event code.
	 */
	private Object moduleEventdata;
	
	public BaseModuleEvent(int moduleEventType, Object moduleEventdata) {
		super();
		this.moduleEventType = moduleEventType;
		this.moduleEventdata = moduleEventdata;
	}
	public int getModuleEventType() {
		return moduleEventType;
	}
	public Object getModuleEventdata() {
		return moduleEventdata;
	}
	public void setModuleEventType(int moduleEventType) {
		this.moduleEventType = moduleEventType;
	}
	public void setModuleEventdata(Object moduleEventdata) {
		this.moduleEventdata = moduleEventdata;
	}

	
	
}
