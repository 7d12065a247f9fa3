/*
 * Confirm button of the storage rationale dialog shown by StoragePermissionListener; it resumes
 * the paused storage permission request through its token so the request goes on to its result.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

/**
 * 存储权限说明对话框：继续申请
 */
final class ContinueStorageClickListener implements View.OnClickListener {
    final StoragePermissionListener handler;
    final PermissionToken token;

    ContinueStorageClickListener(StoragePermissionListener handler, PermissionToken token) {
        this.handler = handler;
        this.token = token;
    }

    @Override
    public final void onClick(View v) {
        token.continuePermissionRequest();
    }
}
