package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

public final class PermissionGrantedResponse {

	private final String permissionName;

	public PermissionGrantedResponse(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionName() {
		return permissionName;
	}
}
