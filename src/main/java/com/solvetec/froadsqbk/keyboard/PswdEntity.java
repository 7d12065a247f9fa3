/*
 * Carries the result of one keyboard entry: the typed password characters, a key array and a use
 * count, plus an optional text form that stays null until setText is called. The constructor and
 * the setters store the given arrays themselves, not copies, so later changes made by the caller
 * show through the getters.
 */
package com.solvetec.froadsqbk.keyboard;

import java.io.Serializable;

/**
 * 键盘输入完毕后保存的数据
 *
 */
public class PswdEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	//密码字符
	private char[] password;
	//密码密钥
	private char[] passkey;
	//当前密码密钥使用次数
	private int currentIndex;
	//密码对应的字符串
	private String text = null;
	
	public PswdEntity() {}
	
	public PswdEntity(char[] password, char[] passkey, int currentIndex) {
		this.password = password;
		this.passkey = passkey;
		this.currentIndex = currentIndex;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public char[] getPasskey() {
		return passkey;
	}
	
	public char[] getPassword() {
		return password;
	}
	
	public String getText() {
		return text;
	}
	
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	
	public void setPasskey(char[] passkey) {
		this.passkey = passkey;
	}
	
	public void setPassword(char[] password) {
		this.password = password;
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
