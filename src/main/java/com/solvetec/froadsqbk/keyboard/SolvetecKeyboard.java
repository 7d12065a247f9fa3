package com.solvetec.froadsqbk.keyboard;

/**
 * 键盘的Native方法类
 */
public class SolvetecKeyboard {

	/**
	 * 初始化键盘
	 * @param length 用户输入密码长度
	 * @param num 键盘随机数
	 * @return 返回演示信息
	 */
	public native String initKeyboard(int length, int num);
	/**
	 * 处理键盘事件
	 * @param keyIndex 数字键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public native int keyClickIndex(int keyIndex);
	/**
	 * 获取密码控件信息
	 * @return 返回密码控件信息
	 */
	public native PswdEntity getPassEntity();
	/**
	 * 校验两次密码是否一致
	 */
	public native boolean isEqualPass(PswdEntity ent, PswdEntity ent2);
	/**
	 * 密码加密
	 */
	public native String pinEncrypt(PswdEntity ent);
	/**
	 * 处理英文键盘事件
	 * @param keyIndex 英文键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public native int engKeyClickIndex(int keyIndex);
	/**
	 * 处理大写英文键盘事件
	 * @param keyIndex 英文键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public native int BigEngKeyClickIndex(int keyIndex);
	/**
	 * 处理特殊字符键盘事件
	 * @param keyIndex 特殊字符键盘点击索引值
	 * @return 返回输入框应该显示的字符数，目前默认是*
	 */
	public native int specialCharClickIndex(int keyIndex);
	/**
	 * 清空存在了库中的密码与密钥
	 */
	public native void pwdCleanDate();
	
	static {
		// The static block loads the native library when the class is initialized, so every native
		// method above has its implementation bound before first use; a missing library fails
		// here, not at the first call.
		System.loadLibrary("solvetec-base-keyboard");
	}
	
}
