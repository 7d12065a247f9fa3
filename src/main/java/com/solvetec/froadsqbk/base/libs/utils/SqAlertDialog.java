/*
 * Builds and shows a custom alert dialog with a title, a message and up to two buttons. A caller
 * creates it with a context, calls builder() to inflate the layout and create the Dialog, chains
 * setters and finally calls show(); every setter and show rely on the views that builder()
 * creates. Setters fill in text and raise a flag, and show() reads those flags to pick which views
 * appear and which button backgrounds apply, with defaults when nothing was set.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

public class SqAlertDialog {

	private Context context;
	Dialog dialog;

	private LinearLayout sqAlertDialogLayout;
	private TextView sqAlertDialogTitle;
	private TextView sqAlertDialogContent;
	private Button sqAlertDialogLeft;
	private Button sqAlertDialogRight;
	private ImageView sqAlertDialogLine;

	/**
	 * Default display, read once in the constructor and used to size the dialog.
	 */
	private Display display;

	/**
	 * Raised by the matching setters and read only when the dialog is shown; they are never reset,
	 * so showing again keeps earlier choices.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public SqAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public SqAlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.sq_alert_dialog_layout, null);

		// 获取自定义Dialog布局中的控件
		sqAlertDialogLayout = (LinearLayout) view.findViewById(R.id.sq_alert_dialog_layout);
		sqAlertDialogTitle = (TextView) view.findViewById(R.id.sq_alert_dialog_title);
		// Every part starts hidden, and setLayout reveals only what the setters asked for.
		sqAlertDialogTitle.setVisibility(View.GONE);
		sqAlertDialogContent = (TextView) view.findViewById(R.id.sq_alert_dialog_content);
		sqAlertDialogContent.setVisibility(View.GONE);
		sqAlertDialogLeft = (Button) view.findViewById(R.id.sq_alert_dialog_left);
		sqAlertDialogLeft.setVisibility(View.GONE);
		sqAlertDialogRight = (Button) view.findViewById(R.id.sq_alert_dialog_right);
		sqAlertDialogRight.setVisibility(View.GONE);
		sqAlertDialogLine = (ImageView) view.findViewById(R.id.sq_alert_dialog_line);
		sqAlertDialogLine.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.sqAlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		sqAlertDialogLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}
	
	public void dismiss(){
		dialog.dismiss();
	}

	public SqAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public SqAlertDialog setMsg(String msg) {
		showMsg = true;
		if (StringUtil.isEmpty(msg)) {
			sqAlertDialogContent.setText("");
		} else {
			sqAlertDialogContent.setText(msg);
		}
		return this;
	}

	public SqAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		if (StringUtil.isEmpty(text)) {
			// Empty text falls back to the default cancel label.
			sqAlertDialogLeft.setText(context.getString(R.string.sq_alert_dialog_cancel));
		} else {
			sqAlertDialogLeft.setText(text);
		}
		// The caller's listener runs first and then the dialog closes; the listener must not be
		// null.
		sqAlertDialogLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public SqAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		if (StringUtil.isEmpty(text)) {
			sqAlertDialogRight.setText(context.getString(R.string.sq_alert_dialog_comfirm));
		} else {
			sqAlertDialogRight.setText(text);
		}
		sqAlertDialogRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * 设置标题，为空时使用默认标题
	 * 
	 * @param title
	 * @return
	 */
	public SqAlertDialog setTitle(String title) {
		showTitle = true;
		if (StringUtil.isEmpty(title)) {
			sqAlertDialogTitle.setText(context.getString(R.string.sq_alert_dialog_title));
		} else {
			sqAlertDialogTitle.setText(title);
		}
		return this;
	}

	/**
	 * 如果有两个按钮，自动调整格式<br>
	 * 如果只有一个按钮，自动调整格式
	 */
	private void setLayout() {
		// With neither title nor message set, the default title is shown so the dialog is not
		// blank.
		if (!showTitle && !showMsg) {
			sqAlertDialogTitle.setText(context.getString(R.string.sq_alert_dialog_title));
			sqAlertDialogTitle.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			sqAlertDialogTitle.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			sqAlertDialogContent.setVisibility(View.VISIBLE);
		}

		// With no buttons set, a single confirm button that only closes the dialog is shown.
		if (!showPosBtn && !showNegBtn) {
			sqAlertDialogRight.setText(context.getString(R.string.sq_alert_dialog_comfirm));
			sqAlertDialogRight.setVisibility(View.VISIBLE);
			sqAlertDialogRight.setTextColor(context.getResources().getColor(R.color.solvetec_code_on_pay_backgroud_color));
			sqAlertDialogRight.setBackgroundResource(R.drawable.sq_alert_dialog_single_selector);
			sqAlertDialogRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// Two buttons get left and right backgrounds with a divider between them, while a lone
		// button gets the single-button background.
		if (showPosBtn && showNegBtn) {
			sqAlertDialogRight.setVisibility(View.VISIBLE);
			sqAlertDialogRight.setBackgroundResource(R.drawable.sq_alert_dialog_right_selector);
			sqAlertDialogLeft.setVisibility(View.VISIBLE);
			sqAlertDialogLeft.setBackgroundResource(R.drawable.sq_alert_dialog_left_selector);
			sqAlertDialogLine.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			sqAlertDialogRight.setVisibility(View.VISIBLE);
			sqAlertDialogRight.setBackgroundResource(R.drawable.sq_alert_dialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			sqAlertDialogLeft.setVisibility(View.VISIBLE);
			sqAlertDialogLeft.setBackgroundResource(R.drawable.sq_alert_dialog_single_selector);
		}
	}

	public void show() {
		// Visibility is settled first so the dialog appears with every setter called so far
		// applied.
		setLayout();
		dialog.show();
	}
}
