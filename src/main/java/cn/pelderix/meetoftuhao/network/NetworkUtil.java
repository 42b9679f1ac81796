/*
 * Reports whether an active network exists and says it is available; with no active network it
 * returns false.
 */
package cn.pelderix.meetoftuhao.network;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class NetworkUtil {
	private static ConnectivityManager connectivityManager;

	public static boolean isNetworkAvailable(Context context) {

		// The Class-based getSystemService overload needs API level 23 or later. Each call
		// overwrites the static field, so it only keeps the manager from the latest call.
		connectivityManager = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
		return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().isAvailable() : false;
	}
}
