package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

public final class PermissionDeniedResponse {

	private final String permissionName;

	public PermissionDeniedResponse(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionName() {
		return permissionName;
	}
}
