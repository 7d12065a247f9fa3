/*
 * Cancel button of the denial dialog built in requestScanPermissions; clicking it does nothing
 * further.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.view.View;

/**
 * 扫描权限拒绝对话框的取消按钮，不做处理
 */
final class DismissClickListener implements View.OnClickListener {
    final PermissionsRequestHandler requestHandler;

    DismissClickListener(PermissionsRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    @Override
    public final void onClick(View v) {
    }
}
