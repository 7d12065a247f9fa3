/*
 * Settings button of the scan denial dialog: it opens this app's system details page using the
 * context given to requestScanPermissions, where the missing permissions can be switched on.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.content.Context;
import android.view.View;

/**
 * 打开app settings点击
 */
final class OpenAppSettingsClickListener implements View.OnClickListener {
    final PermissionsRequestHandler requestHandler;
    final Context context;

    OpenAppSettingsClickListener(PermissionsRequestHandler requestHandler, Context context) {
        this.requestHandler = requestHandler;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        //If it's cancelled, then open app settings to enable it.
        PermissionsRequestHandler.getInstance().openAppSettings(context);
    }
}
