// Stand-in for Umeng's UmengUpdateAgent: there is no update server, so update does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	static boolean updateOnlyWifi;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
	}
}
