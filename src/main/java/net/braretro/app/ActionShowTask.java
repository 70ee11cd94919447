/*
 * Posted 300 ms after showload, it sends MSG_SHOWLOADING only while isTimeout is false, so no
 * overlay appears after a timeout.
 */
package net.braretro.app;

import android.os.Message;

final class ActionShowTask implements Runnable {
	final ActionActivity activity;

	ActionShowTask(ActionActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!activity.isTimeout) {
			Message ms = Message.obtain();
			// 显示加载
			ms.what = ActionActivity.MSG_SHOWLOADING;
			activity.mHandler.sendMessage(ms);
		}
	}
}
