/*
 * Static shortcuts that pass activity registration and app-wide shutdown straight to the shared
 * ActivityStack singleton.
 */
package hd.cospo.util;

import android.app.Activity;

import net.braretro.app.ActivityStack;

public class Man {

	public static void push(Activity action) {
		ActivityStack.getInstance().push(action);
	}

	public static void finishAll() {
		ActivityStack.getInstance().finishAll();
	}
}
