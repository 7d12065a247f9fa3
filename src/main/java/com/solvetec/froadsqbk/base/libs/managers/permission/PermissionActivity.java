/*
 * A screen with no content view that exists only to host one system permission request and relay
 * its result.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 透明的权限请求界面: asks Android for the permissions PermissionManager hands it and reports the
 * answer back.
 */
public class PermissionActivity extends Activity {

	static final String EXTRA_PERMISSIONS = "permissions";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request code 1 is never checked in the answer, since only one request runs at a time.
		ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionManager.onRequestPermissionsResult(permissions, grantResults);
		// Finishes once the answer is passed on, leaving nothing behind.
		finish();
	}
}
