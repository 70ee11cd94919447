package net.braretro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
	/** 0 无网络, 1 wifi, 2 移动网络 */
	public int type = 0;
	public static boolean trafficWarned = false;

	public static NetworkState from(Context c) {
		NetworkState s = new NetworkState();
		NetworkInfo ni = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (ni != null && ni.isConnected())
			s.type = ni.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
		return s;
	}
}
