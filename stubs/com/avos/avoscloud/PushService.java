// Stand-in for AVOS Cloud's PushService: keeps the activity that push notices open.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
	static Class<? extends Activity> defaultPushCallback;

	public static void setDefaultPushCallback(Context ctx, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}
}
