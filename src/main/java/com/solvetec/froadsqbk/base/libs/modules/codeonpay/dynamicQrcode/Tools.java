package com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode;

import com.solvetec.froadsqbk.base.libs.modules.encrypt.DESEncrypt;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class Tools {

    private static String hexDigits[] = {
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "A", "B", "C", "D", "E", "F"
    };

    private Tools() {

    }

    /**
     * Validates a value against a data type and length limits.
     *
     * @param values   value to check
     * @param datatype "int", "double" or anything else for plain text
     * @param minLen   minimum length
     * @param maxLen   maximum length
     * @param dotLen   maximum number of decimals
     * @return 0 if valid, 1 for bad limits, 2 for a wrong format, 3 for a wrong length, 4 for too many decimals
     */
    public static int JudgeData(String values, String datatype, String minLen, String maxLen,
                                String dotLen) {
        int intFlag = 0;

        if (datatype == null) {
            datatype = "char";
        }

        // Limits that are given must be digits only and at most 8 characters, otherwise 1 is
        // returned; an empty limit counts as absent.
        int minlen = 0, maxlen = 0, doblen = 0;
        String minlenStr = "", maxlenStr = "", doblenStr = "";

        if (minLen == null) {
            minLen = "";
        } else {
            if (minLen.trim().matches("\\d*")) {
                minlenStr = minLen.trim();
            } else {
                return 1;
            }

            if (minLen.trim().length() > 8) {
                return 1;
            }

            minlen = minlenStr.length() == 0 ? 0 : Integer.parseInt(minlenStr);
        }

        if (maxLen == null) {
            maxLen = "";
        } else {
            if (maxLen.matches("\\d*")) {
                maxlenStr = maxLen;
            } else {
                return 1;
            }

            if (maxLen.length() > 8) {
                return 1;
            }

            maxlen = maxlenStr.length() == 0 ? 0 : Integer.parseInt(maxlenStr);
        }

        if (dotLen == null) {
            dotLen = "";
        } else {
            if (dotLen.matches("\\d*")) {
                doblenStr = dotLen;
            } else {
                return 1;
            }

            if (dotLen.length() > 8) {
                return 1;
            }

            doblen = doblenStr.length() == 0 ? 0 : Integer.parseInt(doblenStr);
        }

        if (datatype.equals("double")) {
            // Accepts digits with at most one dot, including an empty string; only the integer
            // part is checked against min and max length.
            if (values.matches("\\d*(\\.?)\\d*")) {
                int len = 0;
                String[] lenStr;
                lenStr = values.split("\\.", -1);
                len = lenStr.length;

                if (!maxLen.equals("") && !((lenStr[0]).length() <= maxlen)) {
                    intFlag = 3;
                } else if (!minLen.equals("") && !((lenStr[0]).length() >= minlen)) {
                    intFlag = 3;
                } else if (len > 1 && !dotLen.equals("") && !(lenStr[1].length() <= doblen)) {
                    intFlag = 4;
                }
            } else {
                intFlag = 2;
            }
        } else if (datatype.toLowerCase().equals("int")) {
            if (values.matches("\\d*")) {
                if (!maxLen.equals("")) {
                    if (!(values.length() <= maxlen)) {
                        intFlag = 3;
                    }
                }

                if (!minLen.equals("")) {
                    if (!(values.length() >= minlen)) {
                        intFlag = 3;
                    }
                }
            } else {
                intFlag = 2;
            }
        } else {
            if (!maxLen.equals("")) {
                if (!(values.length() <= maxlen)) {
                    intFlag = 3;
                }
            }

            if (!minLen.equals("")) {
                if (!(values.length() >= minlen)) {
                    intFlag = 3;
                }
            }
        }

        return intFlag;
    }


    /**
     * <left fill>
     * @param vstr  <origin string>
     * @param ilen  <final length>
     * @param cTemp <pad content>
     * @return: String
     * @Title: LeftFill
     */
    public static String LeftFill(String vstr,
                                  int ilen,
                                  String cTemp) {
        String cZero = "";

        // Length is measured in platform-encoded bytes, so multi-byte characters count more than
        // once. A pad string longer than one character also makes cZero longer, so the prefix
        // taken has the byte difference in characters.
        if (ilen > 0 && vstr.getBytes().length < ilen) {
            if (cTemp == null || cTemp.equals("")) {
                cTemp = "0";
            }

            for (int i = 0; i < ilen; i++) {
                cZero += cTemp;
            }

            vstr = (cZero.substring(0,
                    cZero.getBytes().length - vstr.getBytes().length)) +
                    vstr;
        }

        return vstr;
    }


    /**
     * Convert HEX string to byte[]
     * @param hexString the hex string
     * @return byte[]
     */

    public static byte[] String2Hexbyte(String hexString) {

        // An odd-length string gets a leading zero, e.g. "abc" becomes "0abc", giving 2 bytes.
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }

        byte[] data = new byte[hexString.length() / 2];
        int y = 0;
        for (int i = 0; i < hexString.length(); i = i + 2) {

            String temp = hexString.substring(y * 2, y * 2 + 2);
            byte[] byTemp = DESEncrypt.hexStringToBytes(temp);
            data[y] = byTemp[0];
            y++;
        }
        return data;
    }


    /**
     * byte[4] –> int
     * @param b <the byte array>
     * @return <int>
     * @Title: byte2int
     */
    public static int byte2int(byte[] b) {
        return (((b[0] & 255) << 24) | ((b[1] & 255) << 16) |
                ((b[2] & 255) << 8) | (b[3] & 255));
    }

    /**
     * byte[4] + start position –> int
     * @param b <the byte array>
     * @param start_position <the position>
     * @return <int>
     * @Title: byte2int
     */
    public static int byte2int(byte[] b,
                               int start_position) {
        return (((b[start_position] & 255) << 24) |
                ((b[start_position + 1] & 255) << 16) |
                ((b[start_position + 2] & 255) << 8) |
                (b[start_position + 3] & 255));
    }


    /**
     * byte[8] -> long
     * @param b <the byte array>
     * @return <long>
     * @Title: byte2long
     */
    public static long byte2long(byte[] b) {
        // The first byte is not masked, so its sign extension is shifted away by the 56-bit shift.
        return (((long) b[0] << 56) | ((long) (b[1] & 255) << 48) | ((long) (b[2] & 255) << 40) |
                ((long) (b[3] & 255) << 32) | ((long) (b[4] & 255) << 24) | ((long) (b[5] & 255) << 16) | ((long) (b[6] & 255) << 8) |
                (long) (b[7] & 255));
    }

    /**
     * byte[8]+start position –> long
     * @param b <the byte array>
     * @param start_position <the position>
     * @return <long>
     * @Title: byte2long
     */
    public static long byte2long(byte[] b,
                                 int start_position) {
        return (((long) b[start_position] << 56) |
                ((long) (b[start_position + 1] & 255) << 48) |
                ((long) (b[start_position + 2] & 255) << 40) |
                ((long) (b[start_position + 3] & 255) << 32) |
                ((long) (b[start_position + 4] & 255) << 24) |
                ((long) (b[start_position + 5] & 255) << 16) |
                ((long) (b[start_position + 6] & 255) << 8) |
                ((long) b[start_position + 7] & 255));
    }

    /**
     * byte[] to 16 string
     *
     * @param b <the byte array>
     * @return <string>
     * @Title: byteArrayToHexString
     */
    public static String byteArrayToHexString(byte[] b) {
        String resultString = "";

        for (int i = 0; i < b.length; i++) {
            resultString += byteToHexString(b[i]);
        }

        return resultString;
    }

    /**
     * byte to 16 string
     * @param b <the byte>
     * @return <string>
     * @Title: byteToHexString
     */
    public static String byteToHexString(byte b) {
        // Negative bytes are moved to 0..255 first, e.g. -1 becomes 255, giving "FF".
        int n = b;

        if (n < 0) {
            n = 256 + n;
        }

        int d1 = n / 16;
        int d2 = n % 16;

        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * byte operation xor
     *
     * @param res  <original byte[16]>
     * @param val  <the byte[16] to xor with the original>
     * @return <the byte[16]>
     * @Title: byteXor
     */
    public static byte[] byteXor(byte[] res,
                                 byte[] val) {
        // Result is always 16 bytes; res longer than 16 or val shorter than res throws.
        byte[] val2 = new byte[16];

        for (int i = 0; i < res.length; i++) {
            val2[i] = (byte) (res[i] ^ val[i]);
        }

        return val2;
    }


    /**
     * get the current time in seconds divided by the given span
     * @param timeScale:                   second span
     * @return <Integer> current time index
     * @Title: currentSecondIn
     */
    public static Integer currentSecondIn(int timeScale) {
        Long now = System.currentTimeMillis() / 1000;
        return (int) (now / timeScale);
    }

    /**
     * this do encrypt/decrypt base on the salt for the origin string
     * @param res:                         <the origin string need to decrypted/encrypted>
     * @param saltKey:                     <the salt key to encrypt/decrypt the origin string>
     * @return <String> decrypt/encrypt the origin string
     * @Title: dencodeStr
     */
    public static String dencodeStr(String res,
                                    String saltKey) {
        if (saltKey == null) {
            saltKey = "";
        }

        // The salt is decoded from hex and XORed with the text bytes repeated cyclically; the
        // result length follows the salt, not the text.
        byte[] val2 = res.getBytes();
        byte[] val = String2Hexbyte(saltKey);

        for (int i = 0; i < val.length; i++) {
            val[i] = (byte) (val[i] ^ val2[i % val2.length]);
        }

        return new String(val);
    }

    /**
     * this do encrypt/decrypt base on the salt for the origin string
     * @param origin:                      the origin str link
     * @param key:                         the salt key link
     * @return <String> the encode data string
     * @Title: encodeStr
     */
    public static String encodeStr(String origin,
                                   String key) {
        if (key == null) {
            key = "";
        }

        byte[] val2 = origin.getBytes();
        byte[] val = key.getBytes();

        for (int i = 0; i < val.length; i++) {
            val[i] = (byte) (val[i] ^ val2[i % val2.length]);
        }

        return byteArrayToHexString(val);
    }

    /**
     * hide the data base on the replace and length
     * @param custTelNo:                   <the content and mask for user'input>
     * @return <String> final data
     * @Title: getChgString
     */
    public static String getChgString(String custTelNo, int replaceLen, String replaceStr) {
        // Keeps about half the unmasked characters in front, e.g. length 11 with replaceLen 4
        // keeps 3 in front and 4 at the end.
        int dstStrLen = custTelNo.length() - replaceLen;
        int startLen = dstStrLen / 2;
        String retVal;
        String startStr = custTelNo.substring(0, startLen);
        String replace = "";

        for (int i = 0; i < replaceLen; i++) {
            replace += replaceStr;
        }

        // The tail starts after the mask length measured in characters of the repeated replaceStr.
        retVal = startStr + replace + custTelNo.substring(replace.length() + startLen);

        return retVal;
    }

    /**
     * delete the 30 from "30mm31"
     * @param value:                       <the origin str>
     * @return <String> the str without "30"
     * @Title: getIntFromAsciiLostFirst30
     */
    public static String getIntFromAsciiLostFirst30(String value) {
        if (value.startsWith("30")) {
            return getIntFromAsciiLostFirst30(value.substring(2));
        } else {
            return value;
        }
    }

    /**
     * convert up to three hex-coded bytes to characters, e.g. "304e24"
     * @param value:                       <the origin str>
     * @return <String> the decoded characters
     * @Title: getLostFirst30
     */
    public static String getLostFirst30(String value) {
        StringBuffer sb = new StringBuffer("");

        // Only lengths 6, 4 and 2 are decoded; any other length gives an empty string.
        if (value.length() == 6) {
            sb.append(hex16toChar(value.substring(0, 2)));
            sb.append(hex16toChar(value.substring(2, 4)));
            sb.append(hex16toChar(value.substring(4)));
        } else if (value.length() == 4) {
            sb.append(hex16toChar(value.substring(0, 2)));
            sb.append(hex16toChar(value.substring(2, 4)));
        } else if (value.length() == 2) {
            sb.append(hex16toChar(value));
        }

        return sb.toString();
    }

    public static String getLostFirstZero(String value) {
        if (value.startsWith("0")) {
            return getLostFirstZero(value.substring(1));
        } else {
            return value;
        }
    }

    /**
     * @param destStr     <the prefer for the final string can be null>
     * @param commonParam <the content for the put>
     * @param key         <the index key for add>
     * @return <String> final result
     * @Title: put_String
     */
    public static String put_String(String commonParam,
                                    String key,
                                    String destStr) {
        // Each entry is "value@@88@@key" plus a newline, so the value comes before its key.
        String tmp = (destStr == null ? "" : destStr) + commonParam + "@@88@@" + key + "\n";

        return tmp;
    }

    /**
     * @param commonParam <the str for the split,and the separator is '@@88@@'>
     * @param key         <the search index>
     * @return <String> search result
     * @Title: get_String
     */
    public static String get_String(String commonParam,
                                    String key) {
        String tmp = null;
        String[] strArr = commonParam.split("\n");

        search:
        for (int i = 0; i < strArr.length; i++) {
            String[] str_Arr = strArr[i].split("@@88@@");

            if (str_Arr.length > 1) {
                // Matches against the part after the separator, the key written by put_String, and
                // returns the value before it; null if none matches.
                if (str_Arr[1].trim().equals(key)) {
                    tmp = str_Arr[0].trim();
                    break search;
                }
            }
        }

        return tmp;
    }


    /**
     * change the 16 int to char
     * @param hex <16>
     * @return <char String>
     * @Title: hex16toChar
     */
    public static String hex16toChar(String hex) {
        int n = Integer.parseInt(hex, 16);

        return String.valueOf((char) n);
    }


    /**
     * int to byte[]
     *
     * @param value
     * @param result
     * @param startPosition
     */
    public static void int2byte(int value,
                                byte[] result,
                                int startPosition) {
        result[startPosition] = (byte) (value >> 24);
        result[startPosition + 1] = (byte) (value >> 16);
        result[startPosition + 2] = (byte) (value >> 8);
        result[startPosition + 3] = (byte) (value);
    }

    /**
     * int -> byte[]
     *
     * @param values
     * @return
     */
    public static byte[] int2byte(int values) {
        byte[] result = new byte[4];
        result[0] = (byte) (values >> 24);
        result[1] = (byte) (values >> 16);
        result[2] = (byte) (values >> 8);
        result[3] = (byte) (values);

        return result;
    }

    /**
     * <left fill>
     * @param vstr  <origin string>
     * @param ilen  <final length>
     * @param cTemp <pad content>
     * @return: String
     * @Title: leftFill
     */
    public static String leftFill(String vstr,
                                  int ilen,
                                  String cTemp) {
        String cZero = "";

        if (ilen > 0 && vstr.getBytes().length < ilen) {
            if (cTemp == null || cTemp.equals("")) {
                cTemp = "0";
            }

            for (int i = 0; i < ilen; i++) {
                cZero += cTemp;
            }

            vstr = (cZero.substring(0,
                    cZero.getBytes().length - vstr.getBytes().length)) +
                    vstr;
        }

        return vstr;
    }

    public static void long2byte(long value,
                                 byte[] result,
                                 int startposition) {
        result[startposition] = (byte) (value >> 56);
        result[startposition + 1] = (byte) (value >> 48);
        result[startposition + 2] = (byte) (value >> 40);
        result[startposition + 3] = (byte) (value >> 32);
        result[startposition + 4] = (byte) (value >> 24);
        result[startposition + 5] = (byte) (value >> 16);
        result[startposition + 6] = (byte) (value >> 8);
        result[startposition + 7] = (byte) (value);
    }

    public static byte[] long2byte(long values) {
        byte[] result = new byte[8];
        result[0] = (byte) (values >> 56);
        result[1] = (byte) (values >> 48);
        result[2] = (byte) (values >> 40);
        result[3] = (byte) (values >> 32);
        result[4] = (byte) (values >> 24);
        result[5] = (byte) (values >> 16);
        result[6] = (byte) (values >> 8);
        result[7] = (byte) (values);

        return result;
    }

    /** the lowest byteSize bytes of values -> byte[], big-endian
     *
     * @param values
     * @param byteSize
     * @return
     */
    public static byte[] long2byte(long values,
                                   int byteSize) {
        byte[] result = new byte[byteSize];

        for (int i = 0; i < byteSize; i++) {
            // The unsigned shift fills with zeros; with byteSize above 8, leading bytes come from
            // the shift count wrapping past 64.
            result[i] = (byte) ((values >>> ((byteSize - 1 - i) * 8)) & (long) 0xff);
        }

        return result;
    }

    public static void main(String[] args) {
        System.out.println(leftFill("abc", 6, "0"));
    }

    /**
     * get random
     *
     * @param bound <boundary>
     * @return <random value>, range [1, bound - 1]
     * @Title: random
     */
    public static int random(int bound) {
        SecureRandom sr = new SecureRandom();
        // nextInt gives 0..bound-2, so the result is 1..bound-1, each as likely. bound must be at
        // least 2.
        return sr.nextInt(bound - 1) + 1;
    }

    /**
     * <do md5 algorithm>
     *
     * @param datas <the datas need to do md5>
     * @return byte[] md5 result
     */
    public static byte[] md5(byte[] datas) {
        byte[] result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(datas);
            result = md5.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * <right fill>
     * @param vstr  <origin string>
     * @param ilen  <final length>
     * @param cTemp <pad content>
     * @return: String
     * @Title: rightFill
     */
    public static String rightFill(String vstr,
                                   int ilen,
                                   String cTemp) {
        String cZero = "";

        if (ilen > 0 && vstr.getBytes().length < ilen) {
            if (cTemp == null || cTemp.equals("")) {
                cTemp = "0";
            }

            for (int i = 0; i < ilen; i++) {
                cZero += cTemp;
            }

            vstr = vstr +
                    (cZero.substring(0,
                            cZero.getBytes().length - vstr.getBytes().length));
        }

        return vstr;
    }


    /**
     * <right fill>
     *
     * @param vstr
     * @param ilen
     * @param cTemp
     * @return: String
     * @Title: rigntFill
     */
    public static String rigntFill(String vstr,
                                   int ilen,
                                   String cTemp) {
        String cZero = "";

        if (ilen > 0 && vstr.getBytes().length < ilen) {
            if (cTemp == null || cTemp.equals("")) {
                cTemp = "0";
            }

            for (int i = 0; i < ilen; i++) {
                cZero += cTemp;
            }

            vstr = vstr +
                    (cZero.substring(0,
                            cZero.getBytes().length - vstr.getBytes().length));
        }

        return vstr;
    }


    /**
     * short to byte[]
     *
     * @param value
     * @param result
     * @param startPosition
     */
    public static void short2byte(int value,
                                  byte[] result,
                                  int startPosition) {
        result[startPosition] = (byte) (value >> 8);
        result[startPosition + 1] = (byte) (value);
    }

    /**
     * short -> byte[]
     *
     * @param values
     * @return
     */
    public static byte[] short2byte(int values) {
        byte[] result = new byte[2];
        result[0] = (byte) (values >> 8);
        result[1] = (byte) (values);

        return result;
    }

    /**
     * split off the array from the first byte and the length
     *
     * @param src
     * @param first_position
     * @param size:                        <the length a array to cons a string>
     * @return <string>
     * @Title: splitIt
     */
    public static String splitIt(byte[] src,
                                 int first_position,
                                 int size) {
        // Negative bytes are counted and, when their count is even and nonzero, the length is
        // shortened to size-1 plus half of them, capped at size.
        int extra = 0;

        if (size > 1) {
            int minus = 0;

            for (int i = first_position; i < first_position + size; i++) {
                if (src[i] < 0) {
                    minus++;
                }
            }

            if (minus % 2 == 0) {
                extra = minus / 2;
            }
        }

        int tailOffset;
        int length;

        if (extra != 0) {
            tailOffset = size - 1;
            length = extra + tailOffset;
        } else {
            length = size;
            tailOffset = size;
        }

        if (length > size) {
            length = size;
        }

        // With size 1 the length grows by 1 or 2 past the byte, so src must hold that many bytes
        // after the start.
        if (size == 1) {
            if (src[tailOffset + first_position] < 0) {
                length += 2;
            } else {
                length++;
            }
        }

        return new String(src,
                first_position,
                length);
    }

    /**
     * <get arr the first at before of the 00 as the end>
     * <just for the numbers,because has been encoded by the C program>
     * <and the real C data has the end data,that is 00 byte>
     *
     * @Title: trimByte
     */
    public static byte[] trimByte(byte[] arr) {
        // Copies bytes up to the first zero byte; without a zero the whole array is copied.
        int i = 0;

        for (; i < arr.length; i++) {
            if (byteToHexString(arr[i]).equals("00")) {
                break;
            }
        }

        byte[] barr = new byte[i];
        System.arraycopy(arr,
                0,
                barr,
                0,
                i);

        return barr;
    }
}
