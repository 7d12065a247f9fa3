package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import com.solvetec.froadsqbk.base.libs.modules.encrypt.DESEncrypt;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * 密钥交换: Diffie-Hellman with the bank. The shared secret's MD5 is the member's pay-code key, and
 * the pay number comes XXTEA-encrypted under that key, as hex.
 */
public class DHCoder {

    /**
     * The size in bits of the prime p.
     */
    private static final int KEY_SIZE = 512;

    /**
     * The client's key pair: y, p and g to send, d to keep.
     */
    public static Map<String, Object> GenerateKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
            generator.initialize(KEY_SIZE);
            KeyPair pair = generator.generateKeyPair();
            DHPublicKey publicKey = (DHPublicKey) pair.getPublic();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("y", publicKey.getY());
            map.put("p", publicKey.getParams().getP());
            map.put("g", publicKey.getParams().getG());
            // d is the PrivateKey object itself, not a number. Pass it back, as a DHPrivateKey, to
            // decryptPayNumber.
            map.put("d", pair.getPrivate());
            return map;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * shKey: the hex MD5 of the shared secret; deP: the decrypted pay number.
     */
    public static Map<String, String> decryptPayNumber(BigInteger serverY, BigInteger p, BigInteger g,
                                                       String payNumber, DHPrivateKey d) {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("DH");
            agreement.init(d);
            // The bank's public key is rebuilt from its y with the same p and g as the client's
            // pair.
            agreement.doPhase(KeyFactory.getInstance("DH").generatePublic(new DHPublicKeySpec(serverY, p, g)), true);
            // MD5 gives 16 bytes, used as the XXTea key.
            byte[] key = Tools.md5(agreement.generateSecret());
            byte[] number = Tools.trimByte(XXTea.decrypt(DESEncrypt.hexStringToBytes(payNumber), key));
            Map<String, String> map = new HashMap<String, String>();
            // Hex of the 16-byte key, which makes 32 characters.
            map.put("shKey", DESEncrypt.bytesToHexString(key));
            map.put("deP", new String(number, "US-ASCII"));
            return map;
        } catch (Exception e) {
            // Any failure gives IllegalStateException, never a partly filled map.
            throw new IllegalStateException(e);
        }
    }
}
