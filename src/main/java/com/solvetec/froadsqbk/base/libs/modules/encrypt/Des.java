/*
 * DES/ECB helpers that take the key as raw bytes and can also wrap the data in GBK text and Base64
 * through RSAUtils. Encryption pads with PKCS5 and returns lowercase hex from
 * DESEncrypt.bytesToHexString. Decryption uses NoPadding, so its input must be whole 8-byte blocks
 * and any padding bytes stay in the output. The private cipher helpers print any exception and
 * return null.
 */
package com.solvetec.froadsqbk.base.libs.modules.encrypt;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {
	private static final String TAG = null;
	public static final String DESKEY    = "19183749";
	// ECB模式 解密
	public static String decryptByDesECB(String src, String key) throws UnsupportedEncodingException{
		// The decrypted bytes are read as a Base64 string, decoded, then read as GBK. If
		// getDesECBDesCode returns null, the String constructor throws NullPointerException.
		return new String(RSAUtils.decode(new String(getDesECBDesCode(src.getBytes(),DESEncrypt.hexStringToBytes(key)))),"gbk");
	}
	public static String decryptByDesECBs(String src, String key) throws UnsupportedEncodingException{
		return new String(getDesECBDesCode(src.getBytes(),DESEncrypt.hexStringToBytes(key)),"gbk");
	}
	 // ECB模式 加密
	public static String encryptByDesECB(String key, String str) throws UnsupportedEncodingException {
		// The text becomes GBK bytes and then Base64 with DEFAULT flags, and that output's line
		// breaks are encrypted too.
		String   str64 = RSAUtils.encode(str.getBytes("gbk"));
		return DESEncrypt.bytesToHexString(getDesECBEncCode(key.getBytes(),str64.getBytes()));
	}
	public static String encryptByDesECBs(String key, String str) {
		return DESEncrypt.bytesToHexString(getDesECBEncCode(key.getBytes(),str.getBytes()));
	}
	
	private static byte[] getDesECBDesCode(byte[] key, byte[] data) {
		byte[] decryptedData = null;
		try {
			SecretKeySpec desKey = new SecretKeySpec(key, "DES");	//设置密钥
			Cipher c1 = Cipher.getInstance("DES/ECB/NoPadding");	//获得加解密对象，此处为DES为加解密算法，ECB为加解密模式，NoPadding为填充方式(填充方式必须一致)
			c1.init(Cipher.DECRYPT_MODE, desKey);					//设置模式为解密模式
			 decryptedData = c1.doFinal(data);						//解密后的结果
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedData;
	}
	
	 //DES-ECB-加密
	private static byte[] getDesECBEncCode(byte[] key, byte[] data) {
		byte[] encryptedData = null;
		try {
			SecretKeySpec desKey = new SecretKeySpec(key, "DES");	//设置密钥
			Cipher c1 = Cipher.getInstance("DES/ECB/PKCS5Padding");	//获得加解密对象，此处为DES为加解密算法，ECB为加解密模式，PKCS5Padding为填充方式(填充方式必须一致)
			c1.init(Cipher.ENCRYPT_MODE, desKey);					//设置模式为加密模式
			encryptedData= c1.doFinal(data);						//加密后的结果
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}
	
	//自适应字节16的倍数进行补20 
    private static String padding20(String src){
        // A 5-character src gives (5/16+1)*16 = 16, so 11 characters are appended; a 16-character
        // src grows to 32.
        return (src+"2020202020202020").substring(0, (src.length()/16+1)*16);
    }
    private static byte[] padding20byte(String src) {
    	int len = 0;
    	byte[] srcBytes = new byte[0];
    	try {
			srcBytes = src.getBytes("gbk");
			len = srcBytes.length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // Rounds up to the next multiple of 8 and always adds 1 to 8 bytes: 5 bytes become 8, and
        // 8 bytes become 16.
        int  lenInt = (len/8+1)*8;
        byte[] data = new byte[lenInt];
        System.arraycopy(srcBytes, 0, data, 0 , len);
        System.arraycopy("2020202020202020".getBytes(), 0, data, len , lenInt-len);
        return data;
    }
    //删除尾部全部20 
    private static String trim20(String src){
    	// Strips two characters per pass while the string ends with "20", so "ab2020" becomes
    	// "ab".
    	while(src.endsWith("20")){
    		src = src.substring(0, src.length() - 2);
    	}
        return src;
    }
}
