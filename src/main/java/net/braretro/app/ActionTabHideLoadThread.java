/*
 * _hideload posts this rather than starting it as a thread, so run executes on mHandler's thread
 * and sends MSG_HIDELOADING to close the overlay.
 */
package net.braretro.app;

import android.os.Message;

final class ActionTabHideLoadThread extends Thread {
	final ActionTabActivity activity;

	ActionTabHideLoadThread(ActionTabActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message ms = Message.obtain();
		// 加载结束
		ms.what = ActionTabActivity.MSG_HIDELOADING;
		activity.mHandler.sendMessage(ms);
	}
}
