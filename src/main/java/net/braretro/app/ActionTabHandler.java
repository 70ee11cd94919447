/*
 * Runs on the tab activity's thread and acts on msg.what: it shows the loading overlay, tears it
 * down on finish or timeout, or starts the stored target activity. It reads and writes the
 * activity's package-private fields directly.
 */
package net.braretro.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ActionTabHandler extends Handler {
	final ActionTabActivity activity;

	ActionTabHandler(ActionTabActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {

		if (msg.what == ActionTabActivity.MSG_LOADINGBAD) {
			// 加载超时：取消超时任务
			if (activity.mHandler != null && activity.timeOutTask != null)
				activity.mHandler.removeCallbacks(activity.timeOutTask);
			// Shows the timeout text through the tool, then dismisses whatever dialog messagebox
			// holds and clears the field.
			activity._tool().message("请求超时");
			if (activity.messagebox != null) {
				activity.messagebox.dismiss();
			}
			activity.messagebox = null;
		} else if (msg.what == ActionTabActivity.MSG_HIDELOADING) {
			// 加载结束
			if (activity.mHandler != null && activity.timeOutTask != null)
				activity.mHandler.removeCallbacks(activity.timeOutTask);

			// Also cancels a show that has not run yet, so the overlay cannot appear after loading
			// ends.
			if (activity.mHandler != null && activity.showTask != null)
				activity.mHandler.removeCallbacks(activity.showTask);

			if (activity.messagebox != null) {
				activity.messagebox.dismiss();
			}
			activity.messagebox = null;
		} else if (msg.what == ActionTabActivity.MSG_SHOWLOADING) {
			// 显示加载
			activity.message(activity.getLoading());
		} else if (msg.what == ActionTabActivity.MSG_START) {
			// 跳转
			Intent intent = new Intent(activity, activity.startTarget);
			// startTarget is read now, not when _start was called.
			activity.startActivity(intent);
		}
	}
}
