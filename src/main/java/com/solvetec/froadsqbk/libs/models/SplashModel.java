package com.solvetec.froadsqbk.libs.models;

/**
 * 启动页图片模型; imgId "0" brings back the default background.
 */
public class SplashModel {
	//返回码
	private String code;
	//图片标识
	private String imgId;
	//图片地址
	private String imgUrl;

	public String getCode() {
		return code;
	}

	public String getImgId() {
		return imgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public String toString() {
		return "SplashModel [code=" + code + ", imgId=" + imgId + ", imgUrl=" + imgUrl + "]";
	}
}
