/*
 * Click handler for banner cells: it reads the Slide tagged on the clicked view and passes it to
 * the slide's own click listener, if one is set.
 */
package net.selviro.view;

import android.view.View;

import net.lorvovan.issue.view.slideview.Slide;

final class SlideClickListener implements View.OnClickListener {
	final SlideBanner banner;

	SlideClickListener(SlideBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		Slide sb = (Slide) v.getTag();
		if (null != sb.getOnSlideClickListener()) {
			sb.getOnSlideClickListener().click(sb);
		}
	}

}
