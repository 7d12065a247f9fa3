package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

public final class PermissionRequest {

	private final String permissionName;

	public PermissionRequest(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionName() {
		return permissionName;
	}
}
