package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度: a spinning bar with a tip under it, centred over the screen.
 */
public class SqProgressBar extends LinearLayout {

	private final TextView mTipView;

	public SqProgressBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Being clickable makes this overlay take the touches, so they do not reach the views
		// beneath it.
		setClickable(true);
		addView(new ProgressBar(context));
		mTipView = new TextView(context);
		addView(mTipView);
	}

	public void setTextTipMsg(String msg) {
		mTipView.setText(msg);
	}
}
