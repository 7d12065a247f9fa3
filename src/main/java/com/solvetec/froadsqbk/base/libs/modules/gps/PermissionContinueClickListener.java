/*
 * Confirm button of the location rationale dialog; it resumes the paused location permission
 * request through its token so the request goes on to its result.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

/**
 * 权限继续
 */
final class PermissionContinueClickListener implements View.OnClickListener {
    final LocationPermissionListener parent;
    final PermissionToken token;

    PermissionContinueClickListener(LocationPermissionListener permissionListener, PermissionToken token) {
        this.parent = permissionListener;
        this.token = token;
    }

    @Override
    public final void onClick(View v) {
        token.continuePermissionRequest();
    }
}
