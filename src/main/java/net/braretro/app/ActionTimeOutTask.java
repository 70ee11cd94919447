/*
 * Posted 6 s after showload, it sets isTimeout, which stops later show tasks, then sends
 * MSG_LOADINGBAD for the timeout notice.
 */
package net.braretro.app;

import android.os.Message;

final class ActionTimeOutTask implements Runnable {
	final ActionActivity activity;

	ActionTimeOutTask(ActionActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.isTimeout = true;
		Message ms = Message.obtain();
		// 加载超时
		ms.what = ActionActivity.MSG_LOADINGBAD;
		activity.mHandler.sendMessage(ms);
	}
}
