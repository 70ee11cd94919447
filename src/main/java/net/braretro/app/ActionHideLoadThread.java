/*
 * _hideload posts this rather than starting it as a thread, so run executes on mHandler's thread
 * and sends MSG_HIDELOADING.
 */
package net.braretro.app;

import android.os.Message;

final class ActionHideLoadThread extends Thread {
	final ActionActivity activity;

	ActionHideLoadThread(ActionActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message ms = Message.obtain();
		// 加载结束
		ms.what = ActionActivity.MSG_HIDELOADING;
		activity.mHandler.sendMessage(ms);
	}
}
