/*
 * Keeps one account's gesture pattern string and its count of wrong attempts, persisted as a
 * serialized record in the SqlCliperDdHelper data map under "GestureLockState" followed by the
 * account id. The manager and the setting screen load a fresh copy whenever they need the state,
 * change its fields, and call save to write the whole record back.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.persistance.SqlCliperDdHelper;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

public class GestureLockState {

	/** 手势密码字符串 */
	private String orignalGestureLockValue;

	/** 当前输入密码错误次数 */
	private int gestureLockWrongTimes = 0;

	/** 是否有效，读取时手势密码为空则无效 */
	private boolean valid = true;

	private String accountId;

	public GestureLockState(String accountId) {
		super();
		this.accountId = accountId;
	}

	public GestureLockState(String accountId, int gestureLockWrongTimes,
	        String orignalGestureLockValue) {
		this.accountId = accountId;
		this.gestureLockWrongTimes = gestureLockWrongTimes;
		this.orignalGestureLockValue = orignalGestureLockValue;
	}

	/**
	 * Because the key embeds the id, each account has its own record. A null id still yields a
	 * key, built by string concatenation from the text "null".
	 */
	protected static GestureLockState load(final String accountId) {
		final String keyName = "GestureLockState" + accountId;
		final String dataFromString = SqlCliperDdHelper.getInstance()
		        .getDataMapValue(keyName);
		GestureLockState state = new GestureLockState(accountId);

		state.orignalGestureLockValue = StringUtil.getParseValue(
		        dataFromString, "mOrignalGestureLockValue", "");

		String wrongTimes = StringUtil.getParseValue(dataFromString,
		        "mGestureLockWrongTimes", "");
		// A missing or non-numeric count, such as the "" parse default, falls back to zero.
		try {
			state.gestureLockWrongTimes = Integer.parseInt(wrongTimes);
		} catch (NumberFormatException e) {
			state.gestureLockWrongTimes = 0;
		}
		// valid is fixed here from whether a pattern was stored. Objects built by the constructors
		// keep valid true, so for them isSetGestureLock depends only on the pattern.
		state.valid = !StringUtil.isEmpty(state.orignalGestureLockValue);

		return state;
	}

	/**
	 * Both fields are always written together, so saving a changed wrong count also rewrites the
	 * pattern held by this object.
	 */
	protected final void save() {
		StringBuffer appendValueBuffer = new StringBuffer();
		StringUtil.appendParameter(appendValueBuffer,
		        "mOrignalGestureLockValue", this.orignalGestureLockValue);
		StringUtil
		        .appendParameter(appendValueBuffer, "mGestureLockWrongTimes",
		                String.valueOf(this.gestureLockWrongTimes));
		final String insertDataString = appendValueBuffer.toString();
		final String keyName = "GestureLockState" + accountId;
		SqlCliperDdHelper.getInstance().insertOrUpdateDataMapValue(keyName,
		        insertDataString);
	}

	public int getGestureLockWrongTimes() {
		return gestureLockWrongTimes;
	}

	public String getOrignalGestureLockValue() {
		return orignalGestureLockValue;
	}

	public boolean isSetGestureLock() {
		return isValid() && !StringUtil.isEmpty(this.orignalGestureLockValue);
	}

	public boolean isValid() {
		return valid;
	}

	public void setGestureLockWrongTimes(int wrongTimes) {
		this.gestureLockWrongTimes = wrongTimes;
	}

	public void setOrignalGestureLockValue(String orignalGestureLockValue) {
		this.orignalGestureLockValue = orignalGestureLockValue;
	}

}
