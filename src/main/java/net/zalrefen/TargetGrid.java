package net.zalrefen;

import android.content.Context;

final class TargetGrid extends ViewGrid {
	final PagedScrollView owner;
	
	public TargetGrid(PagedScrollView owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}
	
	
}
