/*
 * Receives the outcome of the location permission request made by GpsModuleManager and, when every
 * requested permission is granted, configures and starts tracking by writing into the manager's
 * fields. If a rationale is due first, it shows a dialog whose buttons continue or cancel the
 * paused request through the PermissionToken. A denial does nothing here; the denial dialog
 * belongs to the other listener in the composite built by GpsModuleManager.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

import java.util.List;

/**
 * 位置定位权限
 */
final class LocationPermissionListener implements MultiplePermissionsListener {
    final GpsModuleManager manager;
    final BaseActivity activity;

    LocationPermissionListener(GpsModuleManager manager, BaseActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        /**
         * 显示权限说明对话框
         */
        BaseDialog dialogView = new BaseDialog(activity,
                activity.getString(R.string.sq_base_permission_rationale_location_title),
                activity.getString(R.string.sq_base_permission_rationale_location_message),
                activity.getString(R.string.sq_alert_dialog_cancel),
                activity.getString(R.string.sq_alert_dialog_comfirm), false);
        // The right (confirm) button continues the paused request and the left (cancel) button
        // cancels it.
        dialogView.setRightButtonClick(new PermissionContinueClickListener(this, token));
        dialogView.setLeftButtonClick(new PermissionCancelClickListener(this, token));
        dialogView.show();
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        //同意了权限
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            // A fresh Baidu client is built on each grant; the old one is stopped first so two
            // clients never deliver locations at once, and a new BaiduLocationListener is
            // registered on it.
            if (manager.socialBank.isUseBaiduLocationSDK()) { // 使用百度地图的SDK
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);// 打开gps
                // Asks for full address data, which supplies the province, city, district and
                // street fields that BaiduLocationListener copies.
                option.setAddrType("all");
                option.setCoorType("bd09ll"); // 设置坐标类型
                // With a scan span of 5000 ms the client keeps reporting about every 5 seconds
                // rather than once.
                option.setScanSpan(5000); // 定位间隔(毫秒)
                // 设置定位模式
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                // A client already exists when permission is granted again after a later start
                // event.
                if (manager.baiduClient != null) {
                    manager.baiduClient.stop();
                }
                manager.baiduClient = new LocationClient(SQApplication.getAppContext());
                manager.baiduClient.setLocOption(option);
                manager.baiduListener = new BaiduLocationListener(manager);
                manager.baiduClient.registerLocationListener(manager.baiduListener);
            } else {
                manager.systemLocationManager = (LocationManager)
                        SQApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
                // The earlier system listener is unregistered before being replaced; otherwise it
                // would keep receiving updates and the manager would lose the reference needed to
                // remove it.
                if (manager.systemListener != null) {
                    manager.systemLocationManager.removeUpdates(manager.systemListener);
                }
                manager.systemListener = new SystemLocationListener(manager);
            }
            // Starting is kept apart from setup so a SecurityException from either start call is
            // logged instead of thrown.
            try {
                if (manager.socialBank.isUseBaiduLocationSDK()) { // 使用百度地图的SDK
                    if (manager.baiduClient != null) {
                        // The null check covers the flag having changed between the setup block
                        // and this one.
                        manager.baiduClient.start();
                    }
                } else {
                    //设置监听器，自动更新的最小时间间隔为 updateIntervalMs 或最小位移变化超过 minDistanceMeters
                    manager.systemLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            manager.updateIntervalMs, manager.minDistanceMeters, manager.systemListener);
                }
            } catch (SecurityException e) {
                SQLog.e("GpsModuleManager", "startLocation has SecurityException" + e.getMessage());
            }
        }
    }
}
