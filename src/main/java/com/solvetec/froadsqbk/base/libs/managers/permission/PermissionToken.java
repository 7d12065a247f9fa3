package com.solvetec.froadsqbk.base.libs.managers.permission;

/**
 * 权限说明之后的答复: continue shows the system prompt, cancel ends the request with the
 * permissions denied.
 */
public interface PermissionToken {

	/**
	 * Either method ends the request in onPermissionsChecked.
	 */
	void continuePermissionRequest();

	void cancelPermissionRequest();
}
