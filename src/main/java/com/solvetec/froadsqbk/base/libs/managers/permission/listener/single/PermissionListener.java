/*
 * Callbacks for a single-permission check. PermissionManager.checkPermission turns the
 * multi-permission report into exactly one call, either grant or denial.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.single;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

/**
 * 单个权限请求监听
 */
public interface PermissionListener {

	void onPermissionGranted(PermissionGrantedResponse response);

	void onPermissionDenied(PermissionDeniedResponse response);

	/**
	 * Until the token is used, neither grant nor denial arrives.
	 */
	void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token);
}
