/*
 * Shows a full-width popup at the bottom of a CodeOnPayActivity with a setting action and a cancel
 * action. The window is dimmed as soon as the popup is constructed. Every close goes through
 * dismiss, including touches outside, so the window always returns to full alpha. Unlike the
 * password popup, it leaves the activity views enabled.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

public class CodeOnPaySettingPopWindow extends PopupWindow implements OnClickListener{
	
	private CodeOnPayActivity activity;
	private TextView settingButton;
	private TextView cancelButton;
	
	public CodeOnPaySettingPopWindow(BaseActivity activity) {
		// The passed BaseActivity must be a CodeOnPayActivity, otherwise this cast throws at
		// construction.
		this.activity = (CodeOnPayActivity) activity;
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sq_code_on_pay_setting, null);
		
		settingButton = (TextView) view.findViewById(R.id.code_on_pay_setting);
		cancelButton = (TextView) view.findViewById(R.id.code_on_pay_setting_cancel);
		
		cancelButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);// 设置弹窗宽度
		setHeight(LayoutParams.WRAP_CONTENT);// 设置弹窗高度
		setAnimationStyle(R.style.codeOnPayPopUpAnimation);// 设置动画
		setOutsideTouchable(true);// 设置弹窗外可点击
		//设置弹出窗体可获取焦点  
		setFocusable(true);  
		//实例化一个透明的ColorDrawable  
		ColorDrawable dw = new ColorDrawable();  
		//设置弹出窗体的背景  
		setBackgroundDrawable(dw);
		setWindowAlpha(0.5f);// 设置窗口透明度
		update();// 刷新弹窗数据
		
	}
	
	/**
	 * 设置窗口透明度
	 * */
	private void setWindowAlpha(float alpha) {
		LayoutParams windowLp = activity.getWindow().getAttributes();
		windowLp.alpha = alpha;
		if (alpha == 1.0f) {
			activity.getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(windowLp);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Because outside touches also end up here, restoring alpha in this override covers every
		// way the popup closes.
		setWindowAlpha(1.0f);//设置窗口透明度
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.code_on_pay_setting) {
			// Dismissed first so the window is undimmed before backOrderForResult runs with "0"
			// and no order id.
			this.dismiss();
			activity.backOrderForResult("0", null);
		} else if (id == R.id.code_on_pay_setting_cancel) {
			this.dismiss();
		}
	}
	
	public void showPopWindow() {
		View parentLayout = activity.getWindow().getDecorView();
		// Anchored to the bottom of the decor view with no offset.
		showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
	}


}
