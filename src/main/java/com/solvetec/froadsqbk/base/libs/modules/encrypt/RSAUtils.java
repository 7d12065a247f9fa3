/*
 * Static RSA helpers cover key-pair generation, keys rebuilt from Base64 strings, one-block
 * encryption and decryption with RSA/ECB/PKCS1Padding, and Android Base64 with DEFAULT flags,
 * which Des also uses. Encryption reads text as GBK but decryption returns UTF-8, so a round trip
 * gives back the input only when both encodings give it the same bytes, as they do for ASCII. All
 * checked exceptions reach the caller.
 */
package com.solvetec.froadsqbk.base.libs.modules.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {

    /**
     * 非对称密钥算法
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * Used for both encryption and decryption. PKCS#1 v1.5 padding limits one block to the key
     * size minus 11 bytes, for example 128 - 11 = 117 bytes for a 1024-bit key.
     */
    public static final String KEY_ALGORITHM_DECRYPT="RSA/ECB/PKCS1Padding";
    /**
     * 解密
     */

    public static String decryptByPrivateKey(byte[] encryptedData,
                                             PrivateKey privateKey) throws UnsupportedEncodingException,
                                                                   InvalidKeyException,
                                                                   NoSuchAlgorithmException,
                                                                   BadPaddingException,
                                                                   IllegalBlockSizeException,
                                                                   NoSuchPaddingException {
        String ret = "";
        // 对数据解密
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_DECRYPT);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // encryptedData must fit in one block sized to the key's modulus, because one doFinal
        // handles it all.
        byte[] decryptedData = cipher.doFinal(encryptedData);
        ret = new String(decryptedData, "utf-8");
        return ret;
    }

    /**
     * DEFAULT output wraps lines at 76 characters and ends with a newline.
     */
    public static String encode(byte[] bstr) {
        return Base64.encodeToString(bstr,
                                     Base64.DEFAULT);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str,
                             Base64.DEFAULT);
    }

    /**
     * 加密
     */
    public static byte[] encryptByPublicKey(String content,
                                            PublicKey publicKey) throws UnsupportedEncodingException,
                                                                 InvalidKeyException,
                                                                 NoSuchAlgorithmException,
                                                                 BadPaddingException,
                                                                 IllegalBlockSizeException,
                                                                 NoSuchPaddingException {
        // 对数据加密
        Cipher cipher = Cipher.getInstance(KEY_ALGORITHM_DECRYPT);
        byte[] data = content.getBytes("gbk");
        cipher.init(Cipher.ENCRYPT_MODE,
                    publicKey);
        // One call encrypts one block only, so GBK content longer than 117 bytes with a 1024-bit
        // key fails instead of being split.
        byte[] string = cipher.doFinal(data);
        return string;
    }

    /**
     * 生成密钥
     */
    public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {
        // Makes a fresh 1024-bit key pair on each call, seeded by a new SecureRandom.
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        // 初始化密钥长度
        keyPairGen.initialize(1024,
                              new SecureRandom());
        // 生成密钥对
        KeyPair keyPair = keyPairGen.generateKeyPair();
        return keyPair;
    }

    public static PrivateKey generatePrivateKey(String string) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        // string must be the Base64 of a PKCS#8 DER private key; decode throws
        // IllegalArgumentException on malformed Base64.
        PKCS8EncodedKeySpec privateKey = new PKCS8EncodedKeySpec(decode(string));
        PrivateKey key = factory.generatePrivate(privateKey);
        return key;
    }

    public static PublicKey generatorPubKey(String str) throws NoSuchAlgorithmException, InvalidKeySpecException {

        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        // str must be the Base64 of an X.509 SubjectPublicKeyInfo DER key, the form
        // PublicKey.getEncoded returns for RSA keys.
        X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(decode(str));
        PublicKey publicKey = factory.generatePublic(bobPubKeySpec);
        return publicKey;

    }
}
