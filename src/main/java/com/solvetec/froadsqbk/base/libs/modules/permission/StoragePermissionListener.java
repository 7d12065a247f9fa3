/*
 * Handles the storage permission request started by requestStoragePermissions. When a rationale is
 * due it shows a dialog whose buttons continue or cancel the paused request through the token.
 * When the report arrives it runs the caller's operation only if read and write storage were both
 * granted; on any denial the operation is dropped with just a debug log, and the caller is not
 * told.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.app.Activity;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

import java.util.List;

/**
 * 申请sd读取权限
 */
final class StoragePermissionListener implements MultiplePermissionsListener {
    final PermissionsRequestHandler requestHandler;
    final Runnable operation;
    final Activity activity;

    StoragePermissionListener(PermissionsRequestHandler requestHandler, Runnable operation, Activity activity) {
        this.requestHandler = requestHandler;
        this.operation = operation;
        this.activity = activity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        //可以使用此方法自定义权限对话框，然后等待或取消权限请求{@link PermissionToken}
        BaseDialog dialogView = new BaseDialog(activity,
                activity.getString(R.string.sq_base_permission_rationale_sd_title),
                activity.getString(R.string.sq_base_permission_rationale_sd_message),
                activity.getString(R.string.sq_alert_dialog_cancel),
                activity.getString(R.string.sq_alert_dialog_comfirm), false);
        // The dialog texts and buttons use the activity that was current at request time, so that
        // activity must still be showing for the dialog to appear.
        dialogView.setRightButtonClick(new ContinueStorageClickListener(this, token));
        dialogView.setLeftButtonClick(new CancelStorageClickListener(this, token));
        dialogView.show();
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            // The operation runs on the thread that delivers the report and is called without a
            // null check, so a null Runnable throws NullPointerException here.
            operation.run();
        } else {
            // A partial grant, such as read without write, also ends here and the operation is
            // skipped.
            SQLog.d("PermissionsRequestHandler", "Application can't get permission external storage to do the operation");
        }
    }
}
