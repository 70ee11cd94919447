/*
 * Posted by _start after the requested delay; it sends MSG_START so the handler opens the tab
 * activity's current startTarget.
 */
package net.braretro.app;

import android.os.Message;

final class ActionTabStartTask implements Runnable {
	final ActionTabActivity activity;

	ActionTabStartTask(ActionTabActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message ms = Message.obtain();
		// 跳转
		ms.what = ActionTabActivity.MSG_START;
		activity.mHandler.sendMessage(ms);
	}
}
