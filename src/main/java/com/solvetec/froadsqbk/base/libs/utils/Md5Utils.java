/*
 * Computes MD5 checksums of files and strings as lowercase hex and checks a file against a
 * supplied checksum. checkMD5 picks the full 32-character digest or a 16-character short form by
 * the length of the supplied value, and the getShortMd5 overloads cut that short form from the
 * middle of the full digest. Failures are logged through SQLog and turned into null or false,
 * except read errors on a file, which are rethrown.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 校验和计算工具类
 * 
 * <p>
 */
public class Md5Utils {

	private static final String TAG = "MD5";
	/**
	 * Length of the short form cut from the middle of a full digest.
	 */
	public static final int MD5_SHORT_LENGTH = 16;//MD5的长度为16位的
	public static final int MD5_NORMAL_LENGTH = 32;//MD5的长度为32位的

	/**
	 * 计算文件的MD5
	 * 
	 * @param mFile
	 *            文件
	 * @return MD5
	 */
	public static String calculateMD5(File mFile) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			SQLog.e(Md5Utils.TAG,
					"Exception while getting digest" + e1.getMessage());
			return null;
		}
		InputStream is;
		try {
			is = new FileInputStream(mFile);
		} catch (FileNotFoundException e) {
			SQLog.e(Md5Utils.TAG,
					"Exception while getting FileInputStream" + e.getMessage());
			return null;
		}
		byte[] buffer = new byte[8192];

		try {
			// read returns -1 at end of stream, which ends the loop; the file is streamed in 8 KB
			// chunks instead of being loaded whole.
			for (int len = is.read(buffer); len > 0; len = is.read(buffer)) {
				digest.update(buffer, 0, len);
			}
			byte[] md5sum = digest.digest();
			// Signum 1 keeps the value positive, and toString(16) drops leading zeros, which the
			// padding below restores; a 31-digit result gains one leading "0".
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);

			output = String.format("%32s", output).replace(' ', '0');
			return output;
		} catch (IOException e) {
			// Unlike the earlier failures, a read error is wrapped and thrown instead of returning
			// null, and the finally block still closes the stream.
			throw new RuntimeException("Unable to process file for MD5", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				SQLog.e(Md5Utils.TAG, "Exception on closing MD5 input stream"
						+ e.getMessage());
			}
		}
	}

	/**
	 * 计算字符串的MD5
	 * 
	 * @param targetString
	 *            原文
	 * @return MD5的值
	 */
	public static String calculateMD5(String targetString) {
		byte[] bytes = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashing UTF-8 bytes makes the result independent of the platform charset.
			bytes = digest.digest(targetString.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			SQLog.e(TAG, "Exception while getting digest" + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			SQLog.e(TAG, "Exception while getting digest" + e.getMessage());
		}

		String result = null;
		if (bytes != null) {
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				if ((b & 0xFF) < 0x10)
					sb.append("0");
				sb.append(Integer.toHexString(b & 0xFF));
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * 校验MD5
	 * 
	 * @param md5String
	 *            通过接口获取的MD5
	 * @param mFile
	 *            要校验的文件
	 * @return 校验是否通过
	 */
	public static boolean checkMD5(String md5String, File mFile) {
		if (StringUtil.isEmpty(md5String) || mFile == null) {
			SQLog.e(TAG, "MD5 string empty or updateFile null");
			return false;
		}

		String calculatedDigest;
		// Any supplied length other than 32 is compared against the 16-character form.
		if(md5String.length() == MD5_NORMAL_LENGTH){//如果传过来的MD5是32位的，则计算过来的MD5也是32位的
			calculatedDigest = calculateMD5(mFile);
		}else{
			calculatedDigest = getShortMd5(mFile);
		}
		
		if (calculatedDigest == null) {
			SQLog.e(TAG, "calculatedDigest null");
			return false;
		}

		SQLog.v(TAG, "Calculated digest: " + calculatedDigest);
		SQLog.v(TAG, "Provided digest: " + md5String);
		// Case-insensitive because calculateMD5 yields lowercase while the supplied value may be
		// uppercase.
		return calculatedDigest.equalsIgnoreCase(md5String);
	}
	
	/**
	 * 根据文件获取16位的md5
	 * @param mFile 文件
	 * @return 短MD5
	 */
	public static String getShortMd5(File mFile) {
		String calculatedDigest = calculateMD5(mFile);
		if (calculatedDigest == null) {
			return null;
		}
		int totalMd5Length = calculatedDigest.length();
		String shortMd5 = "";
		if(totalMd5Length == MD5_NORMAL_LENGTH){
			// Indices 8 to 24 keep the middle 16 characters, dropping 8 from each end.
			shortMd5 = calculatedDigest.substring(MD5_SHORT_LENGTH/2, MD5_NORMAL_LENGTH - MD5_SHORT_LENGTH/2);
		}else if(totalMd5Length == MD5_SHORT_LENGTH){
			shortMd5 = calculatedDigest;
		}
		// Empty string when the digest is neither 32 nor 16 characters long.
		return shortMd5;
	}
	
	/**
	 * 根据字符串获取16位的md5
	 * @param calculatedDigest 原文
	 * @return 短MD5
	 */
	public static String getShortMd5(String calculatedDigest) {
		String shortMd5;

		// The argument is text to hash, not a digest; it is replaced by its MD5 before being
		// shortened.
		calculatedDigest = calculateMD5(calculatedDigest);
		int totalMd5Length = calculatedDigest.length();
		shortMd5 = "";
		if(totalMd5Length == MD5_NORMAL_LENGTH){
			shortMd5 = calculatedDigest.substring(MD5_SHORT_LENGTH/2, MD5_NORMAL_LENGTH - MD5_SHORT_LENGTH/2);
		}else if(totalMd5Length == MD5_SHORT_LENGTH){
			shortMd5 = calculatedDigest;
		}
		return shortMd5;
	}
	
}
