/*
 * Settings button of the storage denial dialog: it opens this app's system details page from the
 * activity that was current when requestStoragePermissions ran.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.app.Activity;
import android.view.View;

/**
 * 打开app设置以开启存储权限
 */
final class SettingsClickListener implements View.OnClickListener {
    final PermissionsRequestHandler handler;
    final Activity activity;

    SettingsClickListener(PermissionsRequestHandler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //If it's cancelled, then open app settings to enable it.
        PermissionsRequestHandler.openAppSettings(activity);
    }
}
