/*
 * A self-typed fluent builder that stores the dialog's texts and click handlers. Subclasses set
 * the context and supply build. The listener they build calls showDialog on each denial, which
 * creates a new BaseDialog from the stored values every time.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

import android.content.Context;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

/**
 * The settings of the dialog that the dialog listeners show on denial: title, message, the
 * settings button on the right and the cancel button on the left, each closing it.
 */
public abstract class DeniedDialogBuilder<B extends DeniedDialogBuilder<B, L>, L> {

	protected Context context;
	private int titleRes;
	private String message;
	private int buttonTextRes;
	private int cancelButtonTextRes;
	private View.OnClickListener rightListener;
	private View.OnClickListener leftListener;

	@SuppressWarnings("unchecked")
	private B self() {
		// The unchecked cast holds as long as each subclass passes itself as B, as both Builder
		// subclasses do.
		return (B) this;
	}

	public B withTitle(int titleRes) {
		this.titleRes = titleRes;
		return self();
	}

	public B withMessage(String message) {
		this.message = message;
		return self();
	}

	public B withButtonText(int buttonTextRes) {
		this.buttonTextRes = buttonTextRes;
		return self();
	}

	public B withCancleButtonText(int cancelButtonTextRes) {
		this.cancelButtonTextRes = cancelButtonTextRes;
		return self();
	}

	public B setRightListener(View.OnClickListener rightListener) {
		this.rightListener = rightListener;
		return self();
	}

	public B setLeftListener(View.OnClickListener leftListener) {
		this.leftListener = leftListener;
		return self();
	}

	public abstract L build();

	public void showDialog() {
		// The three resource ids go through getString, so all three must be set. Left unset, they
		// stay 0, which is not a valid resource.
		BaseDialog dialog = new BaseDialog(context, context.getString(titleRes), message,
				context.getString(cancelButtonTextRes), context.getString(buttonTextRes), true);
		dialog.setRightButtonClick(rightListener);
		dialog.setLeftButtonClick(leftListener);
		dialog.show();
	}
}
