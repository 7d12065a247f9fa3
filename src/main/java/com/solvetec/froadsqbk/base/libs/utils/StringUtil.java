package com.solvetec.froadsqbk.base.libs.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * True for null, for blank text, and for the text "null", which is how a null value comes back
	 * from a stored key=value; string.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/**
	 * Reads key from the key=value;key=value; format written by appendParameter.
	 */
	public static String getParseValue(String data, String key, String defaultValue) {
		if (data != null) {
			for (String token : data.split(";")) {
				int index = token.indexOf('=');
				// index > 0 skips tokens with no '=' or with an empty key. The value runs to the
				// end of the token, so it may hold '='.
				if (index > 0 && token.substring(0, index).equals(key)) {
					return token.substring(index + 1);
				}
			}
		}
		return defaultValue;
	}

	public static void appendParameter(StringBuffer sb, String key, String value) {
		// Nothing is escaped. A value containing ';' is cut there by getParseValue, and a null
		// value is written as "null".
		sb.append(key).append('=').append(value).append(';');
	}

	/**
	 * Reads key from a query such as a="x"&b=y; the value may hold '=' itself.
	 */
	public static String getURIQueryValueForRequest(String query, String key, String defaultValue) {
		if (query != null) {
			for (String token : query.split("&")) {
				// Matching on the key plus '=' keeps key "a" from matching "ab=...".
				if (token.startsWith(key + "=")) {
					return token.substring(key.length() + 1);
				}
			}
		}
		return defaultValue;
	}
}
