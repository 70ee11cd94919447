/*
 * Static logging helpers over android.util.Log: print logs at debug level and log at info, with
 * tag "MsgLog" unless one is given.
 */
package net.frame.util;

import android.util.Log;

public class MsgLog {
	public static final String TAG = "MsgLog";

	public static void print(String msg) {
		// Prefixing "" turns a null msg into the text "null".
		Log.d(TAG, "" + msg);
	}

	public static void log(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, "" + msg);
	}
}
