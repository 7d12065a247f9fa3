/*
 * Holds the splash image file name in a reassignable static field.
 */
package com.solvetec.froadsqbk.libs.http;

public class SQConstant {
	public static String spImageName = "spImage.jpg";//启动画面图片名

}
