/*
 * Cancel button of the storage denial dialog; clicking it does nothing, so the pending storage
 * operation stays unrun.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

/**
 * 存储权限拒绝对话框的取消按钮
 */
final class StorageDismissClickListener implements View.OnClickListener {
    final PermissionsRequestHandler requestHandler;

    StorageDismissClickListener(PermissionsRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    @Override
    public final void onClick(View v) {
        //Do nothing
    }
}
