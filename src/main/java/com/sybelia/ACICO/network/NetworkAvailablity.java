/*
 * Asks the system ConnectivityManager for the active network: no active network, or one that is
 * not connected, gives false.
 */
package com.sybelia.ACICO.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks whether the device has a network connection before a server call
 */

public class NetworkAvailablity {

	/**
	 * @param context
	 * @return true when the active network is connected
	 */
	public static boolean checkNetworkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
