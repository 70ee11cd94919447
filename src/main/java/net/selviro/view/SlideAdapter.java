/*
 * Pager adapter with one page per prebuilt cell view; it reads banner.cellviews on every call, so
 * it follows whichever array setModels or clean last installed.
 */
package net.selviro.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import net.lorvovan.issue.util.ILog;

final class SlideAdapter extends PagerAdapter {
	final SlideBanner banner;

	SlideAdapter(SlideBanner banner) {
		this.banner = banner;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The length check avoids a modulo by zero after clean has emptied the array.
		if (banner.cellviews.length > 0)
			((ViewPager) container).removeView(banner.cellviews[position % banner.cellviews.length]);
	}

	@Override
	public int getCount() {
		return banner.cellviews.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		int index = position % banner.cellviews.length;
		ILog.p("显示", banner.currentIndex + "");
		// Removing the view before adding it keeps a view that is still attached from being added
		// to the pager twice.
		LinearLayout vp = banner.cellviews[index];

		((ViewPager) container).removeView(vp);
		((ViewPager) container).addView(vp, 0);
		return vp;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
