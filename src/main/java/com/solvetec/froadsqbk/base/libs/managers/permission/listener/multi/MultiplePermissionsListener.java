/*
 * The callbacks PermissionManager makes for a check of several permissions. The listener gets
 * either the final report, or first a rationale list with a token it must use to move on.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi;

import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

import java.util.List;

/**
 * 多个权限请求监听
 */
public interface MultiplePermissionsListener {

	void onPermissionsChecked(MultiplePermissionsReport report);

	/**
	 * The request stays open, and no report arrives, until the token is continued or cancelled.
	 */
	void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token);
}
