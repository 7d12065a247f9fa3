/*
 * Supplies the Context used for crash-record preferences and package info.
 */
package com.solvetec.froadsqbk.base.libs.modules.tolerant;

import android.content.Context;

/**
 * 容错要使用的软件包上下文接口
 * 各工程使用时，都应该实现这个接口
 */
public interface TolerantInterface {  
	public Context getTolerantContext();
}
