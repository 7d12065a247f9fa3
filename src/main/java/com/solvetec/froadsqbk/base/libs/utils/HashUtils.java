/*
 * Hashes a string's bytes in the platform default charset with MD5 or SHA-1 and returns the digest
 * as uppercase hex, two characters per byte.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希值计算工具类
 * 
 *         <p>
 */

public final class HashUtils {

	/**
	 * Private so the class cannot be instantiated.
	 */
	private HashUtils() {
	}

	/**
	 * MD5加密
	 * 
	 * @param value
	 *            要加密的数据
	 * @return 返回加密后的哈希值
	 * @throws NoSuchAlgorithmException
	 */
	public static String computeHashMD5(String value) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(value.getBytes());
		byte[] result = md5.digest();
		StringBuilder sb = new StringBuilder(result.length * 2);

		for (int r = 0; r < result.length; r++) {
			int valueByte = result[r] & 0xFF;

			// Values 0 to 15 give a single hex digit, so a leading zero keeps each byte two
			// characters wide; the 16 MD5 bytes give 32 characters.
			if (valueByte <= 15) {
				sb.append('0');
			}

			sb.append(Integer.toHexString(valueByte));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * SHA1加密
	 * 
	 * @param value
	 *            要加密的数据
	 * @return 返回加密后的哈希值
	 * @throws NoSuchAlgorithmException
	 */
	public static String computeHashSHA1(String value) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("SHA-1");
		md5.update(value.getBytes());
		byte[] result = md5.digest();
		StringBuilder sb = new StringBuilder(result.length * 2);

		for (int r = 0; r < result.length; r++) {
			int valueByte = result[r] & 0xFF;
			if (valueByte <= 15) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(valueByte));
		}
		// SHA-1's 20 bytes give 40 characters.
		return sb.toString().toUpperCase();
	}
}
