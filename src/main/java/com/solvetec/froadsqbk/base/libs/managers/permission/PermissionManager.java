/*
 * All state is static and belongs to the current request. checkPermissions resets the listener,
 * report and pending list and sets aside what is already granted. On a later main-loop turn it
 * either reports at once, hands a rationale list and sToken to the listener, or launches
 * PermissionActivity. The answer returns through onRequestPermissionsResult, which fills the
 * report and calls finish. initialize must run first, since the checks and the token both use
 * sContext.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限管理: one request at a time. Permissions already granted answer at once; where Android
 * asks for a rationale the listener gets it with a token; the rest go to the system prompt through
 * PermissionActivity. Every callback comes on the main thread.
 */
public final class PermissionManager {

	/**
	 * The first step of each check is posted here, so no listener is called from inside
	 * checkPermissions itself.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private static Context sContext;

	private static MultiplePermissionsListener sListener;

	private static MultiplePermissionsReport sReport;

	/**
	 * Permissions not yet granted in the current request; both token methods read it.
	 */
	private static List<String> sPending;

	private static final PermissionToken sToken = new PermissionToken() {
		@Override
		public void continuePermissionRequest() {
			Intent intent = new Intent(sContext, PermissionActivity.class);
			intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, sPending.toArray(new String[sPending.size()]));
			// NEW_TASK is needed because sContext is the application context, not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sContext.startActivity(intent);
		}

		@Override
		public void cancelPermissionRequest() {
			// Cancelling fakes an all-DENIED result, so every pending permission lands in the
			// report's denied list.
			int[] denied = new int[sPending.size()];
			Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
			onRequestPermissionsResult(sPending.toArray(new String[sPending.size()]), denied);
		}
	};

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	/**
	 * True from checkPermissions until finish hands the report over.
	 */
	public static boolean isRequestOngoing() {
		return sListener != null;
	}

	public static void checkPermission(final PermissionListener listener, final String permission) {
		checkPermissions(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report) {
				if (report.areAllPermissionsGranted()) {
					listener.onPermissionGranted(new PermissionGrantedResponse());
				} else {
					listener.onPermissionDenied(new PermissionDeniedResponse());
				}
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				// Only the first rationale entry is passed on; with one permission there is at
				// most one.
				listener.onPermissionRationaleShouldBeShown(permissions.get(0), token);
			}
		}, permission);
	}

	public static void checkPermissions(final MultiplePermissionsListener listener, String... permissions) {
		// A new call overwrites the state of any request still running.
		sListener = listener;
		sReport = new MultiplePermissionsReport();
		sPending = new ArrayList<String>();
		final List<PermissionRequest> rationale = new ArrayList<PermissionRequest>();
		Activity currentUI = UIHandlerManger.getInstance().getCurrentUI();
		for (String permission : permissions) {
			// Only permissions not yet granted become pending; a granted one never reaches the
			// denied list.
			if (ContextCompat.checkSelfPermission(sContext, permission) != PackageManager.PERMISSION_GRANTED) {
				sPending.add(permission);
				// A rationale needs a foreground activity; with none, the permission goes straight
				// to the system prompt.
				if (currentUI != null && ActivityCompat.shouldShowRequestPermissionRationale(currentUI, permission)) {
					rationale.add(new PermissionRequest());
				}
			}
		}
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sPending.isEmpty()) {
					finish();
				} else if (!rationale.isEmpty()) {
					// If any pending permission needs a rationale, all of them wait until the
					// listener uses the token.
					listener.onPermissionRationaleShouldBeShown(rationale, sToken);
				} else {
					sToken.continuePermissionRequest();
				}
			}
		});
	}

	/**
	 * The system prompt's answer, from PermissionActivity; a cancelled request denies them all.
	 */
	static void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		for (int i = 0; i < permissions.length; i++) {
			// A missing result counts as denied; for example, two permissions with one result
			// leave index 1 denied.
			if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				sReport.deniedPermissions.add(permissions[i]);
			}
		}
		finish();
	}

	private static void finish() {
		MultiplePermissionsListener listener = sListener;
		// sListener is cleared before the callback, so the listener may start a new check from
		// inside it.
		sListener = null;
		listener.onPermissionsChecked(sReport);
	}
}
