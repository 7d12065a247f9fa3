/*
 * Turns strings into hex-encoded DES ciphertext and back with the class's fixed key.
 * encrypt(String) takes the default-charset bytes, encrypts them and hex-encodes the result with
 * bytesToHexString, and decrypt(String) reverses that through hexStringToBytes. Each byte-level
 * call rebuilds the key from DESKeySpec and SecretKeyFactory and finishes in one doFinal, so no
 * cipher state survives between calls.
 */
package com.solvetec.froadsqbk.base.libs.modules.encrypt;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESEncrypt {

    private static final String TAG = DESEncrypt.class.getSimpleName();

    // 8个字节
    private final static String algorithm = "DES";
    /**
     * DESKeySpec throws InvalidKeyException if this value yields fewer than 8 bytes.
     */
    private final static String key = "12345678";

    /**
     * Gives the index in the uppercase digit string: '0'..'9' give 0..9, 'A'..'F' give 10..15, and
     * any other character gives -1.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Any failure is logged and the empty string is returned, so an empty result may mean an
     * error.
     */
    public static String decrypt(String input) {

        String ret = "";
        try {
            byte[] src = hexStringToBytes(input);
            byte[] keys = key.getBytes();
            byte[] decrypt = decrypt(src, keys);
            ret = new String(decrypt);
        }
        catch (Exception e) {
            SQLog.e(TAG, "Exception:" + e);
        }
        return ret;
    }


    /**
     * Asks for the cipher by algorithm name only, so mode and padding are the provider defaults,
     * the same ones the byte-level encrypt gets.
     */
    private static byte[] decrypt(byte[] src, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
                                                           InvalidKeySpecException, BadPaddingException,
                                                           IllegalBlockSizeException, NoSuchPaddingException {
        // DES算法安全随机数
        SecureRandom sr = new SecureRandom();

        // DESKeySpec创建要使用的DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 创建密钥工厂SecretKeyFactory用于将DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher密码对象来实际完成解密操作
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 解密
        return cipher.doFinal(src);
    }

    /**
     * Returns null for null input and also when encryption throws, whereas decrypt(String) returns
     * the empty string on failure.
     */
    public static String encrypt(String input) {
        String ret = null;
        try {
            if (input != null) {
                byte[] src = input.getBytes();
                byte[] keys = key.getBytes();
                byte[] encrypt = encrypt(src, keys);
                ret = bytesToHexString(encrypt);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static byte[] encrypt(byte[] src, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
                                                          InvalidKeySpecException, BadPaddingException,
                                                          IllegalBlockSizeException, NoSuchPaddingException {
        // DES算法安全随机数
        SecureRandom sr = new SecureRandom();

        // DESKeySpec创建要使用的DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);

        // 创建密钥工厂SecretKeyFactory用于将DESKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher密码对象来实际完成加密操作
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        // 加密
        return cipher.doFinal(src);
    }

    /**
     * Masks each byte with 0xFF so negative bytes become 0..255, and zero-pads single digits, so
     * {10, -1} gives "0aff". Null or empty input returns null.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        String ret = null;
        if (null != src && src.length > 0) {
            for (int i = 0; i < src.length; i++) {
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            ret = stringBuilder.toString();
        }

        return ret;
    }

    /**
     * Reads the string in character pairs, high nibble first: "1af0" is upper-cased and yields
     * {0x1A, 0xF0}. An odd last character is dropped because length/2 rounds down, and null or
     * empty input returns null.
     */
    public static byte[] hexStringToBytes(String hexString) {

        byte[] ret = null;

        if (null != hexString && !hexString.equals("")) {

            hexString = hexString.toUpperCase();

            int length = hexString.length() / 2;

            char[] hexChars = hexString.toCharArray();

            ret = new byte[length];

            for (int i = 0; i < length; i++) {

                int pos = i * 2;

                // 'F' gives 15 << 4 = 240, which the cast stores as -16; the OR then fills the low
                // 4 bits.
                byte temp = (byte) (charToByte(hexChars[pos]) << 4);

                ret[i] = (byte) (temp | charToByte(hexChars[pos + 1]));

            }

        }
        return ret;
    }

}
