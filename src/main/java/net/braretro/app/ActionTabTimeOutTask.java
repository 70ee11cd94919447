/*
 * Posted 6 s after showload, it sets isTimeout, which stops later show tasks, then sends
 * MSG_LOADINGBAD so the handler shows the timeout notice.
 */
package net.braretro.app;

import android.os.Message;

final class ActionTabTimeOutTask implements Runnable {
	final ActionTabActivity activity;

	ActionTabTimeOutTask(ActionTabActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.isTimeout = true;
		Message ms = Message.obtain();
		// 加载超时
		ms.what = ActionTabActivity.MSG_LOADINGBAD;
		activity.mHandler.sendMessage(ms);
	}
}
