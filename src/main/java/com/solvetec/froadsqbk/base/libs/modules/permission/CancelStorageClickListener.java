/*
 * Cancel button of the storage rationale dialog shown by StoragePermissionListener; it cancels the
 * paused storage permission request through the token given to that dialog.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

/**
 * 存储权限说明对话框：取消申请
 */
final class CancelStorageClickListener implements View.OnClickListener {
    final StoragePermissionListener handler;
    final PermissionToken token;

    CancelStorageClickListener(StoragePermissionListener handler, PermissionToken token) {
        this.handler = handler;
        this.token = token;
    }

    @Override
    public final void onClick(View v) {
        token.cancelPermissionRequest();
    }
}
