/*
 * The single-permission counterpart of the composite: each grant, denial and rationale is passed
 * to every listener in array order.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.single;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

/**
 * Hands every callback to each listener, in order.
 */
public class CompositePermissionListener implements PermissionListener {

	private final PermissionListener[] listeners;

	/**
	 * The array is kept without copying, so later changes to it reach the callbacks.
	 */
	public CompositePermissionListener(PermissionListener... listeners) {
		this.listeners = listeners;
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		for (PermissionListener listener : listeners) {
			listener.onPermissionGranted(response);
		}
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		for (PermissionListener listener : listeners) {
			listener.onPermissionDenied(response);
		}
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
		for (PermissionListener listener : listeners) {
			// All listeners share one token, so each of them may answer the same request.
			listener.onPermissionRationaleShouldBeShown(permission, token);
		}
	}
}
