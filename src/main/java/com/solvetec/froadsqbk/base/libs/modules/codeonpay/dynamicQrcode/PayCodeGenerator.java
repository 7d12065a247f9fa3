/*
 * Turns a pay number, card number, two flags and a device ID into a numeric payment code. enCoder
 * picks random data in 1..126 and the current time slot, then computes a 19-bit HMAC-SHA1 tag with
 * computeHmacCode. It packs these fields into bits and encrypts them with the injected
 * SymmetryCipher, under an IV built by fillBytes. The pay number and the cipher text, joined as
 * decimal digits, are then raised to 65537 modulo the given modulus.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

import com.solvetec.froadsqbk.base.libs.modules.encrypt.DESEncrypt;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PayCodeGenerator {
    private static final String logTag = PayCodeGenerator.class.getSimpleName();

    public static final String merchant_prefix = "9";
    public static final int rpayCode_num = 10;

    private static final BigInteger publicExponent = BigInteger.valueOf(65537);

    /**
     * Length in seconds of one time slot; it is public, static and not final, so a change affects
     * every later code from any instance.
     */
    public static int interval = 60;

    public StringBuilder logBuffer = new StringBuilder();

    private BigInteger modulus;


    private SymmetryCipher cipher;

    /**
     * The modulus must be positive, since BigInteger.modPow throws ArithmeticException otherwise;
     * the cipher also sets the IV length that enCoder uses.
     */
    public PayCodeGenerator(SymmetryCipher cipher, BigInteger modulus) {
        this.cipher = cipher;
        this.modulus = modulus;
    }

    /**
     * The message is the pay number as 8 big-endian bytes, then the random data, card number, time
     * index and both flags at 4 bytes each, 28 bytes in all. The result is the digest read as a
     * number and reduced mod divisor, or 0 if any step throws.
     */
    private static int computeHmacCode(long payNumber, Integer randomData, Integer cardNumber, Integer timeIndex, Long divisor, Integer boolean1, Integer boolean2) {
        byte[] bytePayNumber = Tools.long2byte(payNumber);
        byte[] byteRandomData = Tools.int2byte(randomData);
        byte[] byteCardNumber = Tools.int2byte(cardNumber);
        byte[] byteTimeIndex = Tools.int2byte(timeIndex);
        byte[] byteBoolean1 = Tools.int2byte(boolean1);
        byte[] byteBoolean2 = Tools.int2byte(boolean2);

        int size = bytePayNumber.length + byteRandomData.length + byteCardNumber.length + byteTimeIndex.length + byteBoolean1.length + byteBoolean2.length;

        int keySize = byteRandomData.length + byteTimeIndex.length;

        byte[] message = new byte[size];
        byte[] key = new byte[keySize];
        System.arraycopy(bytePayNumber, 0, message, 0, bytePayNumber.length);
        System.arraycopy(byteRandomData, 0, message, bytePayNumber.length, byteRandomData.length);
        System.arraycopy(byteCardNumber, 0, message, bytePayNumber.length + byteRandomData.length, byteCardNumber.length);
        System.arraycopy(byteTimeIndex, 0, message, bytePayNumber.length + byteRandomData.length + byteCardNumber.length, byteTimeIndex.length);
        System.arraycopy(byteBoolean1, 0, message, bytePayNumber.length + byteRandomData.length + byteCardNumber.length + byteTimeIndex.length, byteBoolean1.length);
        System.arraycopy(byteBoolean2, 0, message, bytePayNumber.length + byteRandomData.length + byteCardNumber.length + byteTimeIndex.length + byteBoolean1.length, byteBoolean2.length);

        // the HMAC key is the time index followed by the random data
        System.arraycopy(byteTimeIndex, 0, key, 0, byteTimeIndex.length);
        System.arraycopy(byteRandomData, 0, key, byteTimeIndex.length, byteRandomData.length);

        byte[] keyBytes = key;
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = null;
        int hamcCode = 0;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] hashCode = mac.doFinal(message);
            hamcCode = toBigInteger(hashCode).mod(BigInteger.valueOf(divisor)).intValue();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hamcCode;
    }


    /**
     * Reads data through its hex text in radix 16, so the bytes count as one big-endian number.
     */
    private static BigInteger toBigInteger(byte[] data) {
        return new BigInteger(DESEncrypt.bytesToHexString(data), 16);
    }

    /**
     * convert str string to byte array
     *
     * @param str <hex string>
     * @return <byte array>
     * @Title: hexStringToBytes
     */
    public static byte[] hexStringToBytes(String str) {
        // Null or empty input gives null; an odd last character is ignored because the length is
        // halved, e.g. "1a" gives the single byte 0x1A.
        if (str == null || str.equals("")) {
            return null;
        }
        str = str.toUpperCase();
        int length = str.length() / 2;
        char[] hexChars = str.toCharArray();
        byte[] data = new byte[length];
        String hexDigital = "0123456789ABCDEF";
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            int a = ((byte) hexDigital.indexOf(hexChars[pos])) << 4;
            int b = (byte) hexDigital.indexOf(hexChars[pos + 1]);
            data[i] = (byte) (a | b);
        }
        return data;
    }

    public static byte[] initKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }


    public String enCoder(long payNumber, int cardNumber, int boolean1, int boolean2, String deviceIDString) {
        SQLog.d(logTag, " enCoder payNumber  " + payNumber + " cardIndex " + cardNumber + " hb " + boolean1 + " jf " + boolean2 + " deviceBindIndex " + deviceIDString);
        Integer code = Tools.random(127);
        // Seconds since the epoch divided by interval, e.g. 125 seconds with interval 60 gives
        // slot 2.
        Integer timeIndexLen = (int) (System.currentTimeMillis() / 1000l / interval);

        // 524287 is 2^19 - 1, so the tag stays below 524287 and fits the 19 bits it is padded to
        // below.
        Integer hmacCode = computeHmacCode(payNumber, code, cardNumber, timeIndexLen, 524287L, boolean1, boolean2);//hmac_code

        String randomData_Binary = Tools.leftFill(Integer.toBinaryString(code), 7, "0");
        String hmacCode_Binary = Tools.leftFill(Integer.toBinaryString(hmacCode), 19, "0");
        // Each flag is padded to a width equal to its own value, so a flag of 0 or 1 takes one
        // bit. For example, card 3 with flags 1 and 0 gives "0011" + "1" + "0", then 7 random bits
        // and 19 tag bits, 32 bits in all.
        String payCodePre = Tools.leftFill(Integer.toBinaryString(cardNumber), 4, "0") + Tools.leftFill(Integer.toBinaryString(boolean1), boolean1, "0") + Tools.leftFill(Integer.toBinaryString(boolean2), boolean2, "0") + randomData_Binary + hmacCode_Binary;

        byte[] payCodePreByte = Bytes.binary2ByteArray(payCodePre);
        // The IV is the decimal time slot followed by the decimal pay number, fitted to the
        // cipher's IV length.
        byte[] bIv = fillBytes((timeIndexLen + String.valueOf(payNumber)).getBytes(), cipher.getIVLength(), (byte) 0xff);

        byte[] ecrypt = cipher.encrypt(payCodePreByte, bIv);

        String str1 = String.valueOf(payNumber);
        String str2 = toBigInteger(ecrypt).toString();
        // The cipher text as a decimal number, left-padded with zeros to at least 10 digits;
        // longer text is kept whole.
        str2 = Tools.leftFill(str2, 10, "0");

        BigInteger bigStr = new BigInteger(str1 + str2);
        // The pay number digits go ahead of the cipher digits, so the power result lies in
        // 0..modulus-1.
        bigStr = bigStr.modPow(publicExponent, modulus);

        // The modPow result is zero-padded to at least 19 digits, after the prefix and device ID.
        String ecryptPaymentCode = merchant_prefix + deviceIDString + Tools.leftFill(bigStr.toString(), 19, "0");
        SQLog.d(logTag, " enCoder ecryptPaymentCode  " + ecryptPaymentCode);

        return ecryptPaymentCode.trim();
    }


    /**
     * Right-aligns bytes in a new array of size lenth: a longer input keeps its last lenth bytes,
     * and a shorter one is filled on the left with fill. For example, {0x32, 0x35} to length 4
     * with 0xFF gives FF FF 32 35.
     */
    public byte[] fillBytes(byte[] bytes, int lenth, byte fill) {
        byte[] result = new byte[lenth];
        if (bytes.length > lenth) {
            System.arraycopy(bytes, bytes.length - lenth, result, 0, lenth);
        } else {
            int fillSize = lenth - bytes.length;
            System.arraycopy(bytes, 0, result, fillSize, bytes.length);
            for (int i = 0; i < fillSize; i++) {
                result[i] = fill;
            }
        }

        return result;
    }


}
