/*
 * Building gives a listener that keeps its DeniedDialogBuilder and shows that dialog on each
 * denial of its single permission.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.single;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.DeniedDialogBuilder;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

/**
 * Shows its dialog when the permission is denied; does nothing on grant or rationale.
 */
public class DialogOnDeniedPermissionListener implements PermissionListener {

	private final Builder builder;

	/**
	 * Private, so instances come only from Builder.build.
	 */
	private DialogOnDeniedPermissionListener(Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		builder.showDialog();
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
	}

	public static class Builder extends DeniedDialogBuilder<Builder, DialogOnDeniedPermissionListener> {

		/**
		 * The only way to get a Builder; it sets the context that showDialog needs.
		 */
		public static Builder withContext(Context context) {
			Builder builder = new Builder();
			builder.context = context;
			return builder;
		}

		@Override
		public DialogOnDeniedPermissionListener build() {
			// The listener keeps this builder itself, so later setter calls still change the
			// dialog it shows.
			return new DialogOnDeniedPermissionListener(this);
		}
	}
}
