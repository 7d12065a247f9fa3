/*
 * An account name and id pair with read-only getters; the no-argument constructor leaves both
 * null.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

/**
 * 推送账号
 */
public class XgPushAccount {

	private String accountName;

	private String accountId;

	public XgPushAccount() {
	}

	public XgPushAccount(String accountName, String accountId) {
		this.accountName = accountName;
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountId() {
		return accountId;
	}
}
