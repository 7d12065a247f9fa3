/*
 * Holds the logged-in account's name and id and persists them as one serialized record under the
 * fixed key "GestureAccount" in the SqlCliperDdHelper data map. load parses the record field by
 * field, and save writes both fields back through StringUtil.appendParameter over the previous
 * record, so only one account is stored at a time.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.persistance.SqlCliperDdHelper;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

public class GestureAccount {
	private String accountName;
	private String accountId;

	public GestureAccount() {
	}

	public GestureAccount(String accountName, String accountId) {
		super();
		this.accountName = accountName;
		this.accountId = accountId;
	}

	/**
	 * Each field is parsed with "" as its default. getCurrentLoginAccount treats an empty id as
	 * meaning no logged-in account.
	 */
	protected static GestureAccount load() {
		final String dataFromString = SqlCliperDdHelper.getInstance()
		        .getDataMapValue("GestureAccount");
		GestureAccount gestureAccount = new GestureAccount();
		gestureAccount.accountName = StringUtil.getParseValue(dataFromString,
		        "accountName", "");
		gestureAccount.accountId = StringUtil.getParseValue(dataFromString,
		        "accountId", "");
		return gestureAccount;
	}

	/**
	 * The field names written here must match those read in load, or a saved account will not be
	 * found again.
	 */
	protected final void save() {
		StringBuffer appendValueBuffer = new StringBuffer();
		StringUtil.appendParameter(appendValueBuffer, "accountName",
		        this.accountName);
		StringUtil.appendParameter(appendValueBuffer, "accountId",
		        String.valueOf(this.accountId));
		final String insertDataString = appendValueBuffer.toString();
		SqlCliperDdHelper.getInstance().insertOrUpdateDataMapValue(
		        "GestureAccount", insertDataString);
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
