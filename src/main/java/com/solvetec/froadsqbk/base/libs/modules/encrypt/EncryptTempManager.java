/*
 * Keeps one shared RSAManager and a transfer key stored as ciphertext. getTransferKey decrypts the
 * stored value through that manager on every call, so setRSAManager must come first or the call
 * throws NullPointerException.
 */
package com.solvetec.froadsqbk.base.libs.modules.encrypt;

/**
 * 传递过程需要加密的数据
 */
public class EncryptTempManager {

	private static final String TAG = EncryptTempManager.class.getSimpleName();

	private static EncryptTempManager mInstance = null;

	private RSAManager mRSAManager;

	private String mTransferKey;

	private EncryptTempManager() {

	}

	public static EncryptTempManager getInstance() {
		if (mInstance == null) {
			mInstance = new EncryptTempManager();
		}
		return mInstance;
	}

	public RSAManager getRSAManager() {
		return mRSAManager;
	}

	public String getTransferKey() {
		return mRSAManager.decrypt(mTransferKey);
	}

	public void setRSAManager(RSAManager mRSAManager) {
		this.mRSAManager = mRSAManager;
	}

	public void setTransferKey(String transferKey) {
		this.mTransferKey = transferKey;
	}
}
