/*
 * Shows a password keyboard in a popup anchored to the bottom of a parent view. The constructor
 * fixes the height and the background from the page name. Each call to show builds a fresh
 * keyboard view, sets the width and, for kind 0, adds a scale-in animation. The listener setters
 * forward to that view, so they work only after show has run, and they must be set again after
 * every show.
 */
package com.solvetec.froadsqbk.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * 创建键盘窗口
 */
public class PswdKeyBoardWin extends PopupWindow {
	//键盘视图
	private PswdKeyboard pkb = null;
	//Android上下文
	private Context con = null;
	private PswdEntity ent = null;
	private String fromPage = "";
	
	public PswdKeyBoardWin(String fromPage, Context con) {
		super(con);
		this.con = con;
		this.fromPage = fromPage;
		setHeight(LayoutParams.WRAP_CONTENT);
		// fromPage must not be null, since equals is called on it; the login page gets a fully
		// transparent background instead of the light grey one.
		if(fromPage.equals("LoginPage")){
			getBackground().setAlpha(0);
		}else{
			setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
		}
	}
	
	//获取当前键盘上的文字
	public PswdEntity getEnt() {
		return ent;
	}
	
	/**
	 * 设置点击"取消"按钮监听
	 * @param linstener
	 */
	public void setCancelLister(PswdKeyboard.OnCancelLinstener linstener){
		pkb.setOnCancelLinstener(linstener);
	}
	
	/**
	 * 设置输入完毕后监听
	 * @param listener
	 */
	public void setONokLister(PswdKeyboard.OnOKClickListener listener){
		pkb.setOnOKClickListener(listener);
	}
	
	/**
	 * 显示键盘
	 * @param parent 父视图View
	 */
	public void show(View parent, int passLen, int height, int keyboardKind, boolean isNeedShuffle){
		if(keyboardKind==0){
			if("LoginPage".equals(fromPage)){
				this.setWidth(LayoutParams.WRAP_CONTENT);	
			}else{
				this.setWidth(LayoutParams.MATCH_PARENT);				
			}
		}else{
			this.setWidth(LayoutParams.MATCH_PARENT);
			if("LoginPage".equals(fromPage)){
				// Alpha 100 out of 255 gives a partly see-through backdrop behind the full-width
				// keyboard on the login page.
				getBackground().setAlpha(100);
			}
		}
		pkb = new PswdKeyboard(con, passLen, height, keyboardKind, isNeedShuffle);
		this.setContentView(pkb);
		if(keyboardKind==0){			
			//动画效果
			ScaleAnimation showAction = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,200.0f,200.0f); 
			showAction.setDuration(500);
			pkb.setAnimation(showAction);
			showAction.start();
		}
		// Focus must be set before showAtLocation, since a popup applies its focusable flag when
		// it is shown.
		this.setFocusable(true);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
