/*
 * Reports connectivity through ConnectivityManager: getNetWorkState sorts the active network into
 * the codes declared here using the application context, and isNetworkAvailable checks whether any
 * network is connected using the given context.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvetec.froadsqbk.base.libs.SQApplication;

public class NetworkState {

	/**
	 * Codes returned by getNetWorkState; only OK is positive.
	 */
	public static final int NETWORK_STATE_NOT_AVAILABLE = -1;
	public static final int NETWORK_STATE_WAP = -2;
	public static final int NETWORK_STATE_UNKNOWN = -3;
	public static final int NETWORK_STATE_OK = 1;

	public static int getNetWorkState() {
		// -1 equals NETWORK_STATE_NOT_AVAILABLE, the result when there is no active network or it
		// is not available.
		int state = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) SQApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			state = -1;
		} else if (info.isAvailable()) {
			int networkType = info.getType();
			if (networkType == ConnectivityManager.TYPE_MOBILE) {

				String extProxyHost = info.getExtraInfo();
				if (extProxyHost != null) {
					// A mobile network whose extra info contains "wap", in any case, is reported
					// as WAP, and no extra info gives UNKNOWN.
					if (extProxyHost.toLowerCase().contains("wap")) {// "cmwap"
						state = NETWORK_STATE_WAP;
					} else {
						state = NETWORK_STATE_OK;
					}
				} else {
					state = NETWORK_STATE_UNKNOWN;
				}
			} else if (ConnectivityManager.TYPE_WIFI == networkType) {
				state = NETWORK_STATE_OK;
			} else {
				// Network types other than mobile and Wi-Fi are UNKNOWN.
				state = NETWORK_STATE_UNKNOWN;
			}
		} else {
			state = -1;
		}
		return state;
	}
	
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length > 0) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    // True at the first network in the CONNECTED state; a missing manager or an
                    // empty list gives false.
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
	}
}
