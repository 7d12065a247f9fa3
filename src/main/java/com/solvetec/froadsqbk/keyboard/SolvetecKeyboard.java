package com.solvetec.froadsqbk.keyboard;

import java.util.Arrays;

/**
 * 键盘的Native方法类, in Java: keeps the typed characters and answers each key tag with the number
 * of characters entered, or a negative control code.
 */
public class SolvetecKeyboard {

	private static final String DIGITS = "0123456789";
	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
	private static final String SYMBOLS = "!@#$%^&*()-_=+[]{};:'\",.<>/?\\|`~";

	private final StringBuilder password = new StringBuilder();
	private int minLength;
	private int maxLength;

	/**
	 * 初始化键盘
	 * @param length 用户输入密码长度
	 * @param num 键盘随机数
	 * @return 返回演示信息
	 */
	public String initKeyboard(int length, int num) {
		minLength = length;
		maxLength = num;
		password.setLength(0);
		return DIGITS + LETTERS + SYMBOLS;
	}
	/**
	 * 处理键盘事件
	 * @param keyIndex 数字键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public int keyClickIndex(int keyIndex) {
		if (keyIndex >= 0 && keyIndex <= 8) {
			return type(DIGITS.charAt(keyIndex));
		}
		switch (keyIndex) {
		case 11:
			return type(DIGITS.charAt(9));
		case 9:
			return -7;
		case 10:
			return control(-8);
		case 12:
			return control(-9);
		case 13:
			return -10;
		default:
			return -1;
		}
	}
	/**
	 * 获取密码控件信息
	 * @return 返回密码控件信息
	 */
	public PswdEntity getPassEntity() {
		char[] chars = new char[password.length()];
		password.getChars(0, chars.length, chars, 0);
		return new PswdEntity(chars, new char[0], chars.length);
	}
	/**
	 * 校验两次密码是否一致
	 */
	public boolean isEqualPass(PswdEntity ent, PswdEntity ent2) {
		return Arrays.equals(ent.getPassword(), ent2.getPassword());
	}
	/**
	 * 密码加密
	 */
	public String pinEncrypt(PswdEntity ent) {
		return new String(ent.getPassword());
	}
	/**
	 * 处理英文键盘事件
	 * @param keyIndex 英文键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public int engKeyClickIndex(int keyIndex) {
		return letterKey(keyIndex, false);
	}
	/**
	 * 处理大写英文键盘事件
	 * @param keyIndex 英文键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public int BigEngKeyClickIndex(int keyIndex) {
		return letterKey(keyIndex, true);
	}
	/**
	 * 处理特殊字符键盘事件
	 * @param keyIndex 特殊字符键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public int specialCharClickIndex(int keyIndex) {
		if (keyIndex >= 0 && keyIndex < SYMBOLS.length()) {
			return type(SYMBOLS.charAt(keyIndex));
		}
		switch (keyIndex) {
		case 32:
			return control(-8);
		case 33:
			return -6;
		case 34:
			return -7;
		case 35:
			return control(-9);
		default:
			return -1;
		}
	}
	/**
	 * 清空存在了库中的密码与密钥
	 */
	public void pwdCleanDate() {
		password.setLength(0);
	}

	/**
	 * Letter tags 0 to 19 and 22 to 27 type letters; 20 shift, 21 numbers, 28 delete, 29 OK, 30
	 * symbols.
	 */
	private int letterKey(int keyIndex, boolean upper) {
		if ((keyIndex >= 0 && keyIndex <= 19) || (keyIndex >= 22 && keyIndex <= 27)) {
			char c = LETTERS.charAt(keyIndex <= 19 ? keyIndex : keyIndex - 2);
			return type(upper ? Character.toUpperCase(c) : c);
		}
		switch (keyIndex) {
		case 20:
			return -5;
		case 21:
			return -6;
		case 28:
			return control(-8);
		case 29:
			return control(-9);
		case 30:
			return -10;
		default:
			return -1;
		}
	}

	/**
	 * Types one character unless the password is full; returns the number entered.
	 */
	private int type(char c) {
		if (password.length() < maxLength) {
			password.append(c);
		}
		return password.length();
	}

	/**
	 * Delete drops the last character; OK with fewer than the minimum is a length error.
	 */
	private int control(int code) {
		if (code == -8 && password.length() > 0) {
			password.setLength(password.length() - 1);
		} else if (code == -9 && password.length() < minLength) {
			return -2;
		}
		return code;
	}

}
