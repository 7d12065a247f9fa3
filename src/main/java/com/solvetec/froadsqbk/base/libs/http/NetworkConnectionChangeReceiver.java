/*
 * Turns connectivity broadcasts into a small JSON string that says whether the device is online
 * and what kind of link it uses. onReceive calls getNetworkType, which asks ConnectivityManager
 * for the active network. If that network is connected, getType maps its type and subtype to a
 * label. The string is posted to the Handler as the obj of a MSG_CHANGE_NETWORK message. With a
 * null handler, the state is still computed but nothing is sent.
 */
package com.solvetec.froadsqbk.base.libs.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class NetworkConnectionChangeReceiver extends BroadcastReceiver {	

	/**
	 * The message "what" code that receivers of the Handler use to recognise a network change.
	 */
	public static final int MSG_CHANGE_NETWORK = 0x01;
	private Handler mNetworkChangeHandler = null;
		
	public NetworkConnectionChangeReceiver(Handler handler) {
		mNetworkChangeHandler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String networkJsonState = getNetworkType(context);
		if (mNetworkChangeHandler != null) {
			mNetworkChangeHandler.obtainMessage(MSG_CHANGE_NETWORK,networkJsonState).sendToTarget();
		}
	}

	/**
	 * Starts at "wifi", so any type other than mobile, not only Wi-Fi, is reported as "wifi".
	 */
	private String getType(int type, int subType) {
		String typename = "wifi";
		if (type == ConnectivityManager.TYPE_WIFI) {
			typename = "wifi";
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			// On a mobile link, a non-empty default proxy host is reported as "wap" whatever the
			// subtype is.
			String wap = Proxy.getDefaultHost();
			if (wap != null && wap.length() != 0) {
				typename = "wap";
			} else {
				switch (subType) {
				// An unknown subtype is counted as 2g.
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				// 1xRTT ~ 50-100 kbps ~ 2G
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				// CDMA ~ 14-64 kbps ~ 2G
				case TelephonyManager.NETWORK_TYPE_CDMA:
				// EDGE ~ 50-100 kbps ~ 2G
				case TelephonyManager.NETWORK_TYPE_EDGE:
				// GPRS ~ 100 kbps ~ 2G
				case TelephonyManager.NETWORK_TYPE_GPRS:
				// IDEN ~ 25 kbps ~ 2G
				case TelephonyManager.NETWORK_TYPE_IDEN:
					typename = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				// EVDO_0 ~ 400-1000 kbps ~ 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				// EVDO_A ~ 600-1400 kbps ~3G
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				// HSPA ~ 700-1700 kbps ~ 3G
				case TelephonyManager.NETWORK_TYPE_HSPA:
				// HSDPA ~ 2-14 Mbps ~3G
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				// HSPAP ~ 10-20 Mbps ~3G
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				// HSUPA ~ 1-23 Mbps ~3G
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				// EHRPD ~ 1-2 Mbps ~3G
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				// EVDO_B ~ 5 Mbps ~3G
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					typename = "3g";
					break;

				// LTE ~ 10+ Mbps ~4G
				case TelephonyManager.NETWORK_TYPE_LTE:
					typename = "4g";
					break;
				// Any subtype not listed above also falls back to "2g".
				default:
					typename = "2g";
				}
			}
		}

		return typename;
	}

	public String getNetworkType(Context ctx) {
		// If no ConnectivityManager is available, this stays an empty string instead of JSON.
		String netJson = new String();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
				// Example: a connected LTE network gives {"connected":"true","type":"4g"}. Note
				// that "connected" is a quoted string, not a JSON boolean.
				netJson = String.format("{\"connected\":\"%s\",\"type\":\"%s\"}", "true", getType(info.getType(), info.getSubtype()));
			} else {
				// This branch covers both no active network and a network that is present but not
				// connected.
				netJson = String.format("{\"connected\":\"%s\",\"type\":\"%s\"}", "false", "offline");
			}
		}
		return netJson;
	}

}
