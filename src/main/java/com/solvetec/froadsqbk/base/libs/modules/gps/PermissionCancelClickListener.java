/*
 * Cancel button of the location rationale dialog; it cancels the paused location permission
 * request through the token the dialog was given.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

/**
 * 权限取消
 */
final class PermissionCancelClickListener implements View.OnClickListener {
    final LocationPermissionListener parent;
    final PermissionToken token;

    PermissionCancelClickListener(LocationPermissionListener permissionListener, PermissionToken token) {
        this.parent = permissionListener;
        this.token = token;
    }

    @Override
    public final void onClick(View v) {
        token.cancelPermissionRequest();
    }
}
