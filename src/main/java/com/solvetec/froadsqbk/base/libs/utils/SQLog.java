/*
 * Thin wrapper over android.util.Log whose levels write only while one static flag is on, so
 * setDebug switches every level at once for the whole process.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.util.Log;

/**
 * 日志输出工具类
 * <p>
 */
public class SQLog {

	/**
	 * Starts true, so logging stays on until setDebug(false) is called.
	 */
	private static boolean isDebug = true;
	
	public static void d(String tag, String msg){
		if(isDebug){
			Log.d(tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if(isDebug){
			Log.e(tag, msg);
		}
	}
	
	public static void i(String tag, String msg){
		if(isDebug){
			Log.i(tag, msg);
		}
	}
	
	public static void setDebug(boolean isDebug){
		SQLog.isDebug = isDebug;
	}
	
	public static void v(String tag, String msg){
		if(isDebug){
			Log.v(tag, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if(isDebug){
			Log.w(tag, msg);
		}
	}
	
}
