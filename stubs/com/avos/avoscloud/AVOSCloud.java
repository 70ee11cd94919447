// Stand-in for AVOS Cloud's AVOSCloud: keeps the app's context and keys; the "cloud" lives in this process.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVOSCloud {
	static Context context;
	static String appId, appKey;

	public static void initialize(Context ctx, String appId, String appKey) {
		context = ctx.getApplicationContext();
		AVOSCloud.appId = appId;
		AVOSCloud.appKey = appKey;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
