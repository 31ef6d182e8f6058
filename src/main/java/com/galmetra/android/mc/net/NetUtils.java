/*
 * Reports whether the device has an active network that is connected.
 */
package com.galmetra.android.mc.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p><b>网络状态工具类</b></p>
 */
public class NetUtils {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no default network is active, which counts as not
		// connected.
		return info != null && info.isConnected();
	}
}
