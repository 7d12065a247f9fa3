/*
 * Shows a non-focusable password popup over a CodeOnPayActivity, with a password field, a cancel
 * action and a forget-password action. The constructor inflates the layout, wires the clicks,
 * disables the whole activity view tree and dims its window. Callers then place it with
 * showPopWindowCenter. Disabling happens at construction, not at show, and only dismiss re-enables
 * the views and resets the alpha to 1.0.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.SqAlertDialog;
import com.solvetec.froadsqbk.base.libs.utils.SystemUtil;

public class CodeOnPayPwdPopWindow extends PopupWindow implements OnClickListener {

	CodeOnPayActivity activity;
	private EditText pwdEdit;
	private Button cancelButton;

	public CodeOnPayPwdPopWindow(CodeOnPayActivity activity) {
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sq_code_on_pay_pwd_pop, null);
		pwdEdit = (EditText) view.findViewById(R.id.code_on_pay_pwd_edt);
		// TYPE_NULL keeps the system soft keyboard from opening; input instead comes from the
		// activity keyboard opened in the touch listener below.
		pwdEdit.setInputType(InputType.TYPE_NULL);
		cancelButton = (Button) view.findViewById(R.id.code_on_pay_order_cancel);

		view.findViewById(R.id.code_on_pay_forget_pwd).setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		setContentView(view);
		// Integer math multiplies first, e.g. a 1080 px wide screen gives 1080 * 14 / 15 = 1008
		// px.
		setWidth(SystemUtil.getScreenWidth(this.activity) * 14 / 15);// 设置弹窗宽度
		setHeight(LayoutParams.WRAP_CONTENT);// 设置弹窗高度
		setFocusable(false);// 设置弹窗不可获取焦点
		setOutsideTouchable(false);// 设置弹窗外不可点击
		setTouchable(true); // 设置弹窗可触摸
		setAnimationStyle(R.style.codeOnPayPopUpAnimation);// 设置动画
		// Done in the constructor, so the activity stays disabled from the moment this popup is
		// built until dismiss runs, even if it is never shown.
		this.activity.enableDisableView(this.activity.getWindow().getDecorView().getRootView(), false);
		this.setWindowAlpha(0.5f);// 设置窗口透明度
		update();// 刷新弹窗数据
		pwdEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the field gets no focus or cursor; the
				// arguments are passed through as they stand.
				activity.showKeyBorad("6", "20", "1", false);
				return true;
			}
		});
	}

	/**
	 * 设置窗口透明度
	 * */
	private void setWindowAlpha(float alpha) {
		// Alpha 1.0 clears FLAG_DIM_BEHIND and any other value adds it; the changed attributes
		// only take effect once written back with setAttributes.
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
		// Restores the window alpha and re-enables the views that the constructor disabled.
		super.dismiss();
		setWindowAlpha(1.0f);// 设置窗口透明度
		// 关闭弹窗时启用view
		activity.enableDisableView(activity.getWindow().getDecorView().getRootView(), true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.code_on_pay_forget_pwd) {
			// Passes "3" and the activity's current order id; the popup itself is not dismissed
			// here.
			activity.backOrderForResult("3", activity
					.getmOrderId());
		} else if (id == R.id.code_on_pay_order_cancel) {
			String tips = activity.getResources().getString(R.string.sq_code_on_pay_cancel_order_tip);
			// Cancelling asks for confirmation first; only the positive button calls
			// requestOrderCancel, and the negative listener adds nothing to the dialog's own
			// handling.
			new SqAlertDialog(activity).builder().setMsg(tips).setPositiveButton(null, new OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.requestOrderCancel();
				}
			}).setNegativeButton(null, new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();
		}

	}

	/**
	 * 居中显示
	 * 
	 */
	public void showPopWindowCenter() {
		View parentLayout = activity.getWindow().getDecorView();
		// Centred on the decor view and shifted up by 1/15 of the screen height, e.g. a 1920 px
		// screen gives a y offset of -128.
		showAtLocation(parentLayout, Gravity.CENTER, 0, -(SystemUtil.getScreenHeight(activity) * 1 / 15));
	}

}
