/*
 * Static helpers for UI code: flattening a list of maps into strings, checking an EditText,
 * showing toasts, hashing bytes to hex and throttling repeated clicks. Only the click throttle
 * keeps state, a shared timestamp of the last click it let through.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * 公共工具类
 */
public class CommonUtils {

    // 两次点击间隔不能少于500ms
    private static final int FAST_CLICK_DELAY_TIME = 500;
    /**
     * Milliseconds of the last accepted click; it starts at 0, so the first call always passes.
     */
    private static long lastClickTime;

    /**
     * 将集合转换为数组
     *
     * @param list
     * @return
     */
    public static String[] convertListToArray(List<HashMap<String, String>> list) {

        // One slot per map, and a null list gives an empty array.
        String[] strs = new String[list == null ? 0 : list.size()];

        if (list != null) {
            int i = 0;
            for (HashMap<String, String> map : list) {
                for (String key : map.keySet()) {
                    // Each map fills slot i, and with several keys the slot keeps whichever value
                    // is visited last.
                    strs[i] = map.get(key);
                }
                i++;
            }
        }
        return strs;
    }

    /**
     * 处理抛出的日志信息
     *
     * @param ex
     */
    public static void handleExcetionLog(Context context, Exception ex) {
        ex.printStackTrace();
    }

    public static boolean isEditTextEmpty(EditText editText){
        // Only zero-length text counts as empty; spaces do not.
        return editText.getText().toString().equals("");
    }

    /* 防止按钮或View被连发 */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: with a click accepted at 1000 ms, one at 1300 gives 300 and is rejected without
        // moving lastClickTime, while one at 1600 gives 600, passes and becomes the new reference.
        if (0 < timeD && timeD < FAST_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /*MD5加密*/
    public static String md5(byte[] data) {
        StringBuffer md5StrBuff = new StringBuffer(32);
        String md5 = null;
        String algorithm = "MD5";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            byte[] bytes = messageDigest.digest();

            for (int i = 0; i < bytes.length; i ++) {
                // OR-ing with 0x100 forces three hex digits and substring(1,3) keeps the low two,
                // so byte 0x0A gives "10A" and then "0A".
                md5StrBuff.append(Integer.toHexString(0x100 | bytes[i] & 0xff).toUpperCase()
                        .substring(1, 3));
            }
            md5 = md5StrBuff.toString().toUpperCase();
        } catch (Exception e) {
        }

        // Null when the digest throws, because the exception is swallowed.
        return md5;
    }
    /**
     * 显示短时间吐司
     * @param context 上下文
     * @param text 内容
     */
    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示吐司
     * @param context 上下文
     * @param text 内容
     * @param duration 时间
     */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
