/*
 * Carries no data; the callback itself means granted.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

public final class PermissionGrantedResponse {
}
