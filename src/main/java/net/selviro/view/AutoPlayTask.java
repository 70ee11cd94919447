/*
 * Runs auto-play for a SlideBanner: it posts the banner's current index to the banner's handler,
 * sleeps, then steps the index, reversing direction at either end.
 */
package net.selviro.view;

import android.os.Message;

final class AutoPlayTask implements Runnable {
	final SlideBanner banner;

	AutoPlayTask(SlideBanner view, final int time) {
		this.banner = view;
		this.intervalMs = time;
	}

	private final int intervalMs;

	@Override
	public void run() {
		while (banner.isRun) {
			try {
				Message msg = banner.handler.obtainMessage();
				msg.arg1 = banner.currentIndex;
				banner.handler.sendMessage(msg);
				Thread.sleep(intervalMs);
				// With three cells the posted indices run 0, 1, 2, 1, 0, 1, and so on.
				if (banner.currentIndex == banner.cellviews.length - 1) {
					banner.forward = false;
				}
				if (banner.currentIndex == 0) {
					banner.forward = true;
				}
				if (banner.forward) {
					banner.currentIndex++;
				} else {
					banner.currentIndex--;
				}
			} catch (Exception e) {
			}
		}
	}
}
