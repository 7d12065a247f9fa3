package com.solvetec.froadsqbk.base.libs.views;

import android.os.Handler;

/**
 * 用于手机所有handler的声明
 * 
 */
public class UIHandler extends Handler {
}
