/*
 * Default cell factory for SlideBanner: for each Slide it builds a full-size LinearLayout wrapping
 * a full-size RoundImageView, starts loading the slide's image URL into it, and returns the
 * wrapper as the pager cell.
 */
package net.selviro.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.lorvovan.issue.view.slideview.GetCellView;
import net.lorvovan.issue.view.slideview.Slide;

final class CellViewFactory implements GetCellView {
	final SlideBanner banner;

	CellViewFactory(SlideBanner banner) {
		this.banner = banner;
	}

	@Override
	public LinearLayout getView(Slide slide) {
		LinearLayout itemlayout = new LinearLayout(banner.context);
		RelativeLayout.LayoutParams itemlayoutlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		itemlayout.setLayoutParams(itemlayoutlp);

		RoundImageView image = new RoundImageView(banner.context);
		RelativeLayout.LayoutParams imagelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		itemlayout.addView(image, imagelp);
		// Loading starts as soon as the cell is built, before it is attached to the pager.
		image.setUrl(slide.getImageUrl());
		return itemlayout;
	}

}
