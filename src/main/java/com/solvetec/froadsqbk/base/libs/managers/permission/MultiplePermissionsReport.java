/*
 * Collects the permissions denied in one request; PermissionManager fills the list, and an empty
 * list means every permission was granted.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个权限的请求结果
 */
public final class MultiplePermissionsReport {

	final List<String> deniedPermissions = new ArrayList<String>();

	public boolean areAllPermissionsGranted() {
		return deniedPermissions.isEmpty();
	}
}
