/*
 * Starts runtime permission requests for location, phone calls, camera, scanning and external
 * storage through PermissionManager. Every request method first asks PermissionManager whether a
 * request is already open and, if so, returns false without asking, so these methods never start a
 * second request while one is running; true means a request was issued, not that it was granted.
 * The scan and storage requests wrap the caller's listener with a denial dialog whose buttons open
 * the app settings or do nothing, and openAppSettings is the shared helper behind those settings
 * buttons.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.CompositeMultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

/**
 * 权限请求开始操作
 */
public final class PermissionsRequestHandler {
    /**
     * Created lazily by getInstance; the scan and storage requests are instance methods, the
     * others are static.
     */
    private static PermissionsRequestHandler instance = null;

    /**
     * 获取单利
     *
     * @return 单例
     */
    public static synchronized PermissionsRequestHandler getInstance() {
        // The synchronized class lock makes the null check and the creation atomic, so concurrent
        // first calls get the same object.
        if (instance == null) {
            instance = new PermissionsRequestHandler();
        }
        return instance;
    }

    /**
     * 打开app系统设置开启权限
     *
     * @param context 上下文
     */
    public static void openAppSettings(Context context) {
        // The package URI selects which app's details page the settings screen shows, here the
        // caller's own package.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + context.getPackageName()));
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the screen start from a non-activity context, which Android requires for
        // such callers.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

    /**
     * 请求定位权限
     *
     * @param permissionListener 权限监听者
     * @return 是否发起了权限请求
     */
    public static boolean requestLocationPermissions(MultiplePermissionsListener permissionListener) {
        // Fine and coarse location are asked together; the listener is passed unchanged, so any
        // denial dialog must already be inside it, as GpsModuleManager arranges.
        boolean requesting = PermissionManager.isRequestOngoing();
        if (!requesting) {
            PermissionManager.checkPermissions(permissionListener, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求拨打电话权限
     *
     * @param permissionListener 打电话权限监听者
     * @return 是否发起了权限请求
     */
    public static boolean requestCallPhonePermission(PermissionListener permissionListener) {
        boolean requesting = PermissionManager.isRequestOngoing();
        if (!requesting) {
            // Single-permission variant, taking a PermissionListener instead of a multiple one.
            PermissionManager.checkPermission(permissionListener, Manifest.permission.CALL_PHONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求相机权限
     *
     * @param permissionListener 相机权限监听者
     * @return 是否发起了权限请求
     */
    public static boolean requestCameraPermission(PermissionListener permissionListener) {
        boolean requesting = PermissionManager.isRequestOngoing();
        if (!requesting) {
            // Same pattern for the camera: false means another request was open and nothing was
            // asked.
            PermissionManager.checkPermission(permissionListener, Manifest.permission.CAMERA);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 申请扫描权限
     *
     * @param permissionListener 扫描
     * @param context            上下文
     * @return 是否发起了权限请求
     */
    public final boolean requestScanPermissions(MultiplePermissionsListener permissionListener, Context context) {
        // 添加dialog方式
        String dialogMessage = context.getString(R.string.sq_base_scan_permission_denied_dialog_msg)
                + "\n\n" + context.getString(R.string.sq_base_permission_denied_dialog_setmethod, context.getString(ResourceUtil.getAppNameId(context)));
        // The denial dialog listener is built before the ongoing check, so it is created even when
        // the method returns false.
        DialogOnAnyDeniedMultiplePermissionsListener dialogPermissionListener =
                DialogOnAnyDeniedMultiplePermissionsListener.Builder
                        .withContext(context)
                        .withTitle(R.string.sq_base_scan_permission_denied_dialog_title)
                        .withMessage(dialogMessage)
                        .withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
                        .withCancleButtonText(R.string.sq_base_str_cancel)
                        .setRightListener(new OpenAppSettingsClickListener(this, context))
                        .setLeftListener(new DismissClickListener(this))
                        .build();

        CompositeMultiplePermissionsListener permissions = new CompositeMultiplePermissionsListener(
                permissionListener, dialogPermissionListener);
        boolean requesting = PermissionManager.isRequestOngoing();
        if (!requesting) {
            // Camera, vibrate and flashlight are asked in one request, with the composite of the
            // caller's listener and the denial dialog as the single listener.
            PermissionManager.checkPermissions(permissions, Manifest.permission.CAMERA,
                    Manifest.permission.VIBRATE, Manifest.permission.FLASHLIGHT);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求外部存储权限
     *
     * @param operation 获得权限后执行的操作
     * @return 是否发起了权限请求
     */
    public final boolean requestStoragePermissions(Runnable operation) {
        // started stays false on both early exits: a request already open, or no current activity
        // to host the dialogs.
        boolean started = false;
        if (PermissionManager.isRequestOngoing()) {
            SQLog.d("PermissionsRequestHandler", "Permissions are requesting.");
        } else {
            // The current activity from UIHandlerManger hosts the rationale and denial dialogs;
            // without one, no request is made.
            Activity currentUI = UIHandlerManger.getInstance().getCurrentUI();
            if (currentUI == null) {
                SQLog.d("PermissionsRequestHandler", "Current has no ui for request.");
            } else {
                StoragePermissionListener permissionListener = new StoragePermissionListener(this, operation, currentUI);
                // The message is the storage-denied text, a blank line, then the settings
                // instructions formatted with the app name.
                String dialogMessage = currentUI.getString(R.string.sq_base_sd_permission_denied_dialog_msg) +
                        "\n\n" + currentUI.getString(R.string.sq_base_permission_denied_dialog_setmethod, currentUI.getString(ResourceUtil.getAppNameId(currentUI)));
                DialogOnAnyDeniedMultiplePermissionsListener dialogPermissionListener =
                        DialogOnAnyDeniedMultiplePermissionsListener.Builder
                                .withContext(currentUI)//setting context
                                .withTitle(R.string.sq_base_sd_permission_denied_dialog_title)
                                .withMessage(dialogMessage)
                                .withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
                                .withCancleButtonText(R.string.sq_base_str_cancel)
                                .setRightListener(new SettingsClickListener(this, currentUI))
                                .setLeftListener(new StorageDismissClickListener(this))
                                .build();

                //request permission
                PermissionManager.checkPermissions(new CompositeMultiplePermissionsListener(permissionListener,
                        dialogPermissionListener), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // True only once checkPermissions has been called; the operation itself runs
                // later, if at all, from StoragePermissionListener.
                started = true;
            }
        }
        return started;
    }
}
