/*
 * Building gives a listener that keeps its DeniedDialogBuilder and shows that dialog whenever a
 * report holds any denied permission.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.DeniedDialogBuilder;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

import java.util.List;

/**
 * Shows its dialog when any permission is denied; does nothing on grant or rationale.
 */
public class DialogOnAnyDeniedMultiplePermissionsListener implements MultiplePermissionsListener {

	private final Builder builder;

	/**
	 * Private, so instances come only from Builder.build.
	 */
	private DialogOnAnyDeniedMultiplePermissionsListener(Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onPermissionsChecked(MultiplePermissionsReport report) {
		if (!report.areAllPermissionsGranted()) {
			builder.showDialog();
		}
	}

	@Override
	public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
	}

	public static class Builder extends DeniedDialogBuilder<Builder, DialogOnAnyDeniedMultiplePermissionsListener> {

		/**
		 * The only way to get a Builder; it sets the context that showDialog needs.
		 */
		public static Builder withContext(Context context) {
			Builder builder = new Builder();
			builder.context = context;
			return builder;
		}

		@Override
		public DialogOnAnyDeniedMultiplePermissionsListener build() {
			// The listener keeps this builder itself, so later setter calls still change the
			// dialog it shows.
			return new DialogOnAnyDeniedMultiplePermissionsListener(this);
		}
	}
}
