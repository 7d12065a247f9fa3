/*
 * Lets several multi-permission listeners share one request by passing each callback to all of
 * them in array order.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi;

import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

import java.util.List;

/**
 * Hands every callback to each listener, in order.
 */
public class CompositeMultiplePermissionsListener implements MultiplePermissionsListener {

	private final MultiplePermissionsListener[] listeners;

	public CompositeMultiplePermissionsListener(MultiplePermissionsListener... listeners) {
		// The varargs array is kept as given, not copied; an empty array makes every callback do
		// nothing.
		this.listeners = listeners;
	}

	@Override
	public void onPermissionsChecked(MultiplePermissionsReport report) {
		for (MultiplePermissionsListener listener : listeners) {
			listener.onPermissionsChecked(report);
		}
	}

	@Override
	public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
		for (MultiplePermissionsListener listener : listeners) {
			// Every listener gets the same token, so more than one of them may continue or cancel
			// the same request.
			listener.onPermissionRationaleShouldBeShown(permissions, token);
		}
	}
}
