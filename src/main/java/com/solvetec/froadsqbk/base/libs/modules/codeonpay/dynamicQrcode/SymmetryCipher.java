/*
 * Symmetric cipher contract: encrypt or decrypt with a caller-supplied IV of its length.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

public interface SymmetryCipher {
	byte[] encrypt(byte[] content, byte[] iv);
	byte[] decrypt(byte[] content, byte[] iv);
	int getIVLength();
}
