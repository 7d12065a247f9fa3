/*
 * Small value helpers: the MD5 of the app's first signing certificate as uppercase hex, a resource
 * string lookup and a non-empty list check.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.List;

public class ValueUtil {

	/**
	 * 获取apk签名的MD5。
	 * 
	 * @param context
	 */
	public static String getApkMD5(Context context) {

		String result = "";
		// Any failure, including a package with no signatures, is printed and leaves the
		// empty-string result.
		try {

			PackageManager pm = context.getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] ss = pInfo.signatures;
			Signature s = ss[0];

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.toByteArray());
			byte[] digest = md.digest();
			result = showResult16Str(digest);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取资源字符串
	 * 
	 * @param id
	 *            引用资源的ID
	 * @return String
	 */
	public static String getString(Context context, int id) {
		return context.getString(id);
	}

	/**
	 * List是否不为Null且size>0
	 * 
	 * @param list
	 */
	public static boolean isListNotEmpty(List<?> list) {
		return list != null && list.size() > 0;
	}

	/**
	 * Turns each byte into exactly two uppercase hex digits, in order.
	 */
	public static String showResult16Str(byte[] result) {
		String str = "";
		for (byte b : result) {
			// Negative bytes sign-extend to eight digits, so -1 gives "ffffffff" and keeps the
			// last two, "FF"; 10 gives "a" and is padded to "0A".
			String temp = Integer.toHexString(b);
			if (temp.length() > 2) {
				temp = temp.substring(temp.length() - 2).toUpperCase();
			} else if (temp.length() == 1) {
				temp = "0" + temp.toUpperCase();
			} else {
				temp = temp.toUpperCase();
			}
			str += temp;
		}
		return str;
	}
}
