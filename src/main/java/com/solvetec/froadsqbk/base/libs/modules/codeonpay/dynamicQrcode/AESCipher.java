/*
 * Encrypts and decrypts with one AES key under an IV the caller gives, building a new Cipher for
 * each call.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CFB without padding, so a block keeps its length: 4 bytes in, 4 bytes out.
 */
public class AESCipher implements SymmetryCipher {

    private final SecretKeySpec key;

    public AESCipher(byte[] key) {
        // For AES the key must be 16, 24 or 32 bytes; a wrong length fails at cipher init, not
        // here.
        this.key = new SecretKeySpec(key, "AES");
    }

    @Override
    public byte[] encrypt(byte[] content, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, content, iv);
    }

    @Override
    public byte[] decrypt(byte[] content, byte[] iv) {
        return run(Cipher.DECRYPT_MODE, content, iv);
    }

    @Override
    public int getIVLength() {
        // CFB takes an IV of one AES block, 16 bytes.
        return 16;
    }

    private byte[] run(int mode, byte[] content, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher.doFinal(content);
        } catch (Exception e) {
            // Any failure, a bad key or IV length included, becomes an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
