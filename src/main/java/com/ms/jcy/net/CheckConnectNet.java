/*
 * Two static checks over ConnectivityManager: whether the active network is connected, and whether
 * the Wi-Fi network is connected. Neither keeps any state; each asks the system service on every
 * call.
 */
package com.ms.jcy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @ClassName: CheckConnectNet 网络连接检查
 */
public class CheckConnectNet {

	/**
	 * True when the active network (of any type) is connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no network, so the null test makes that
		// case false.
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}

	/**
	 * True when the Wi-Fi network is connected.
	 */
	public static boolean isWifiConnect(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null on a device with no Wi-Fi, and that also counts as not
		// connected.
		NetworkInfo mWifiInfo = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifiInfo != null && mWifiInfo.isConnected();
	}
}
