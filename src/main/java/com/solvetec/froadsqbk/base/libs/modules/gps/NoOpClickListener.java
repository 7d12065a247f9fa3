/*
 * Cancel button of the location denial dialog; clicking it does nothing, so tracking stays off.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

/**
 * 权限拒绝对话框的取消按钮，不做处理
 */
final class NoOpClickListener implements View.OnClickListener {
    final GpsModuleManager manager;

    NoOpClickListener(GpsModuleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View v) {
    }
}
