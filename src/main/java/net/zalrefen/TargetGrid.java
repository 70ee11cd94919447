/*
 * Grid placed inside the PagedScrollView. It reports its full content height, so the outer scroll
 * view does the scrolling.
 */
package net.zalrefen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

final class TargetGrid extends ViewGrid {
	final PagedScrollView owner;
	
	public TargetGrid(PagedScrollView owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Lets GridView lay out against a very large AT_MOST bound.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
		// GridView sizes every row like the first one: add up the rows as they are laid out
		int h = getListPaddingTop() + getListPaddingBottom(), n = getNumColumns(), i = 0, row = 0;
		for (Object o : views.values()) {
			View c = (View) o;
			ViewGroup.LayoutParams p = c.getLayoutParams();
			// Each child is measured at exactly the column width; its height comes from its layout
			// params, or wrap_content when it has none.
			c.measure(MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY), getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, p == null ? ViewGroup.LayoutParams.WRAP_CONTENT : p.height));
			row = Math.max(row, c.getMeasuredHeight());
			// A row closes after every n children or after the last one, and spacing is added only
			// between rows. For example, n=2 with three views gives padding + max(h1,h2) + spacing
			// + h3.
			if (++i % n == 0 || i == views.size()) {
				h += row + (i < views.size() ? getVerticalSpacing() : 0);
				row = 0;
			}
		}
		setMeasuredDimension(getMeasuredWidth(), h);
	}
	
	
}
