package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

/**
 * 字节转换
 */
public class Bytes {

    /**
     * Two hex digits a byte, high nibble first, either case.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * Exactly two hex digits a byte.
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * A string of '0' and '1' to length / 8 bytes, the first character the highest bit of byte 0.
     */
    public static byte[] binary2ByteArray(String bits) {
        byte[] data = new byte[bits.length() / 8];
        for (int i = 0; i < data.length * 8; i++) {
            if (bits.charAt(i) == '1') {
                data[i / 8] |= 0x80 >> (i % 8);
            }
        }
        return data;
    }
}
