/*
 * Posted 300 ms after showload, it sends MSG_SHOWLOADING only while isTimeout is false, so no
 * overlay is shown once the timeout has fired.
 */
package net.braretro.app;

import android.os.Message;

final class ActionTabShowTask implements Runnable {
	final ActionTabActivity activity;

	ActionTabShowTask(ActionTabActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!activity.isTimeout) {
			Message ms = Message.obtain();
			// 显示加载
			ms.what = ActionTabActivity.MSG_SHOWLOADING;
			activity.mHandler.sendMessage(ms);
		}
	}
}
