/*
 * Posted by hide(). It hides and then dismisses the shared dialog, and the finally block clears
 * the field even if hide throws.
 */
package net.braretro.app;

final class ActionHideTask implements Runnable {
	final ActionActivity activity;

	ActionHideTask(ActionActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			if (activity.messagebox != null) {
				activity.messagebox.hide();
			}
		} finally {
			if (activity.messagebox != null) {
				activity.messagebox.dismiss();
			}
			activity.messagebox = null;
		}
	}
}
