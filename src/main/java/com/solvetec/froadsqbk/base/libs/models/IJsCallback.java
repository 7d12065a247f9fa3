package com.solvetec.froadsqbk.base.libs.models;

/**
 * 回调接口
 */
public interface IJsCallback {

	/**
	 * 回调到JS
	 * @param str 回调参数
	 */
	public void onResponseJs(String str);

}
