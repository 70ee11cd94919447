/*
 * Moves the banner's pager to the page index carried in each message's arg1.
 */
package net.selviro.view;

import android.os.Handler;
import android.os.Message;

final class SlideHandler extends Handler {
	final SlideBanner banner;

	SlideHandler(SlideBanner banner) {
		this.banner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		banner.target.setCurrentItem(msg.arg1);
	}

}
