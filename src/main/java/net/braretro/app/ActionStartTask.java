/*
 * Posted by _start after the requested delay; it sends MSG_START so the handler opens the
 * activity's current startTarget.
 */
package net.braretro.app;

import android.os.Message;

final class ActionStartTask implements Runnable {
	final ActionActivity activity;

	ActionStartTask(ActionActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message ms = Message.obtain();
		// 跳转
		ms.what = ActionActivity.MSG_START;
		activity.mHandler.sendMessage(ms);
	}
}
