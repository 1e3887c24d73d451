/*
 * Reports whether the device currently has an active, connected network, using the system
 * connectivity service.
 */
package com.zennotec.bbs.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
	/**
	 * 检查是否有可用的网络.
	 * 
	 * @param context
	 *            context
	 * @return true 网络可用 false 网络不可用
	 */
	public static final boolean isNetConnected(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as disconnected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
