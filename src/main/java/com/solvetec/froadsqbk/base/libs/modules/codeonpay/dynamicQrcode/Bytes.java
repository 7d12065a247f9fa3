package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

/**
 * 字节转换
 */
public class Bytes {

    /**
     * A string of '0' and '1' to length / 8 bytes, the first character the highest bit of byte 0.
     */
    public static byte[] binary2ByteArray(String bits) {
        // Characters past the last full 8 are dropped. For example, "101000001" gives one byte,
        // 0xA0.
        byte[] data = new byte[bits.length() / 8];
        for (int i = 0; i < data.length * 8; i++) {
            if (bits.charAt(i) == '1') {
                // Bit i of the string lands in byte i / 8, counted from its highest bit.
                data[i / 8] |= 0x80 >> (i % 8);
            }
        }
        return data;
    }
}
