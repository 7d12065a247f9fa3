/*
 * Runs location tracking as an app module. On a start event it asks for fine and coarse location
 * permission through PermissionsRequestHandler, and once LocationPermissionListener sees both
 * granted it starts either the Baidu LocationClient or the Android LocationManager, chosen by the
 * SocialBank flag isUseBaiduLocationSDK. The listener of either backend writes each new location
 * into the package-private lastFix field, which getLastLocation reads. A leave event stops
 * whichever backend that same flag selects, and the client, manager and listener fields stay
 * package-private so the helper classes in this package can create and replace them.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.location.LocationListener;
import android.location.LocationManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.CompositeMultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.location.LocationSource;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionsRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * gps的模块管理者
 */
public final class GpsModuleManager implements IModuleManager, LocationSource{
    /**
     * Minimum time in milliseconds and minimum distance in meters between system GPS updates, read
     * by LocationPermissionListener when it calls requestLocationUpdates.
     */
    final int updateIntervalMs = 3000;
    final int minDistanceMeters = 10;
    private final int baiduScanSpanMs = 5000;
    BDLocationListener baiduListener;
    LocationManager systemLocationManager;
    LocationListener systemListener;
    /**
     * Latest reading from whichever backend is active; null until the first location arrives, then
     * overwritten, not queued, by each later one.
     */
    GpsFix lastFix;
    /**
     * Captured once at construction; its isUseBaiduLocationSDK flag is read again at every start
     * and stop to pick the backend.
     */
    SocialBank socialBank;
    LocationClient baiduClient;
    public GpsModuleManager() {
        super();
        socialBank = SQApplication.getApp().getSocialBank();
    }

    /**
     * 获取最新位置（尚未定位时返回null）
     *
     * @return 最新位置
     */
    public final GPSGeoPoint getLastLocation() {
        // Returns null until a listener has stored its first GpsFix.
        return lastFix == null ? null : lastFix.getPoint();
    }

    /**
     * @param event 模块事件
     */
    @SuppressWarnings("MissingPermission")
    @Override
    public void onModuleEvent(BaseModuleEvent event) {
        // A null event is ignored.
        if (event != null) {
            /**
             * 申请定位权限，获得权限后开启定位
             */
            if (event.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_START_SOCIAL_BANK) {
                // The event data must be a BaseActivity; another type throws ClassCastException
                // here, outside the try below.
                BaseActivity context = ((BaseActivity) event.getModuleEventdata());
                try {
                    // LocationPermissionListener starts tracking on grant, while the dialog
                    // listener shows a denial dialog whose right button opens the app settings and
                    // whose left button does nothing.
                    LocationPermissionListener permissionListener = new LocationPermissionListener(this, context);

                    // The message is the location-denied text, a blank line, then the settings
                    // instructions formatted with the app name.
                    String dialogMessage = context.getString(R.string.sq_base_location_permission_denied_dialog_msg)
                            + "\n\n" + context.getString(R.string.sq_base_permission_denied_dialog_setmethod, context.getString(ResourceUtil.getAppNameId(context)));
                    DialogOnAnyDeniedMultiplePermissionsListener dialogPermissionListener = DialogOnAnyDeniedMultiplePermissionsListener.Builder
                            .withContext(context) //context
                            .withTitle(R.string.sq_base_location_permission_denied_dialog_title)
                            .withMessage(dialogMessage)
                            .withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
                            .withCancleButtonText(R.string.sq_base_str_cancel)
                            .setRightListener(new OpenSettingsClickListener(this, context))
                            .setLeftListener(new NoOpClickListener(this))
                            .build();
                    // requestLocationPermissions returns false without asking when another
                    // permission request is already open; that result is not checked here, so
                    // nothing retries.
                    CompositeMultiplePermissionsListener permissions = new CompositeMultiplePermissionsListener(permissionListener, dialogPermissionListener);
                    //多个权限申请
                    PermissionsRequestHandler.getInstance().requestLocationPermissions(permissions);
                } catch (Exception e) {
                    // Any exception while building the dialog or issuing the request is only
                    // logged, and tracking stays off.
                    SQLog.e("GpsModuleManager", "checkGPSPermission has Exception" + e.getMessage());
                }
            }
            /**
             * 停止定位
             */
            else if (event.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_LEAVE_SOCIAL_BANK) {
                // Only SecurityException is caught for the stop calls.
                try {
                    // If permission was never granted, the client or manager is still null and the
                    // stop is skipped.
                    if (socialBank.isUseBaiduLocationSDK()) { // 使用百度地图的SDK
                        if (baiduClient != null) {
                            baiduClient.stop();
                        }
                    } else {
                        // 取消监听服务
                        if (systemLocationManager != null) {
                            //noinspection MissingPermission
                            systemLocationManager.removeUpdates(systemListener);
                        }
                    }
                } catch (SecurityException e) {
                    SQLog.e("GpsModuleManager", "stopLocation has SecurityException" + e.getMessage());
                }
            }
        }
    }

    /**
     * 应用启动初始化
     */
    @Override
    public void onAppStart() {

    }

    /**
     * 获取唯一模块key
     */
    @Override
    public String getModuleKey() {
        // The fully qualified class name serves as the module key.
        return "com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager";
    }

    /**
     * 版本升级改变时调用此方法
     *
     * @param oldVision 老版本
     * @param newVision 新版本
     */
    @Override
    public void onModuleUpgrade(String oldVision, String newVision) {

    }
}
