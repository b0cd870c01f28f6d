/*
 * Static checks on the active network through ConnectivityManager: one says whether any network is
 * available, the other whether it is Wi-Fi. Both return false for a null context, a missing
 * service or no active network.
 */
package com.obdera.accmobile.player.baseplayer.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 * 
 */
public class NetworkUtils {

	/**
	 * 验证设备是否联网
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr != null) {
			NetworkInfo info = mgr.getActiveNetworkInfo();
			return (info != null && info.isAvailable());
		} else {
			return false;
		}
	}

	/**
	 * 是否是Wifi连接
	 */
	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}

		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr != null) {
			NetworkInfo info = mgr.getActiveNetworkInfo();
			// Only the network type is checked here, not whether the network is available.
			return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
		} else {
			return false;
		}
	}

}
