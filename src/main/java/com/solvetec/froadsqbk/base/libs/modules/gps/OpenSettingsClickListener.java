/*
 * Settings button of the location denial dialog: it opens this app's system details page from the
 * activity that raised the start event, where the user can grant location permission by hand.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionsRequestHandler;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * 打开app设置以开启定位权限
 */
final class OpenSettingsClickListener implements View.OnClickListener {
    final GpsModuleManager manager;
    final BaseActivity activity;

    OpenSettingsClickListener(GpsModuleManager manager, BaseActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //如果它被取消，那么打开app的设置来启用它。
        PermissionsRequestHandler.getInstance().openAppSettings(activity);
    }
}
