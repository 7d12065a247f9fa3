/*
 * Gives every caller the same id of 32 hex characters (a random UUID with its four dashes
 * removed). The id is cached in a static field and loaded from the preferences file on first use;
 * if none is stored yet, it is made and saved there. All four getters return that one id.
 */
package com.solvetec.froadsqbk.base.libs.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvetec.froadsqbk.base.libs.SQApplication;

import java.util.UUID;

/**
 * 设备标识: one id made at the first call of an install and kept in the app's preferences.
 */
public class DeviceIdentity {

	private static final String PREFERENCE_NAME = "DeviceIdentity";

	private static String sIdentity;

	/**
	 * synchronized, so two first calls cannot each make and store a different id.
	 */
	public static synchronized String getIdentity() {
		if (sIdentity == null) {
			SharedPreferences sp = SQApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			sIdentity = sp.getString("identity", null);
			if (sIdentity == null) {
				sIdentity = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is on disk before it is returned.
				sp.edit().putString("identity", sIdentity).commit();
			}
		}
		return sIdentity;
	}

	public static String getUniqueId() {
		return getIdentity();
	}

	public static String getDeviceId() {
		return getIdentity();
	}

	public static String getDevicesToken() {
		return getIdentity();
	}
}
