package com.solvetec.froadsqbk.base.libs.modules.encrypt;

import java.security.PrivateKey;

/**
 * RSA解密: reads base64 RSA text with a private key.
 */
public class RSAManager {

	private final PrivateKey mPrivateKey;

	public RSAManager(PrivateKey privateKey) {
		mPrivateKey = privateKey;
	}

	public String decrypt(String data) {
		try {
			return RSAUtils.decryptByPrivateKey(RSAUtils.decode(data), mPrivateKey);
		} catch (Exception e) {
			// Any failure, whether bad base64 or the wrong key, gives null instead of an
			// exception, so callers must check for null.
			return null;
		}
	}
}
