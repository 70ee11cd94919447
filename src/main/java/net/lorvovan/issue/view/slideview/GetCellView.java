/*
 * Builds the LinearLayout shown for one Slide in a banner.
 */
package net.lorvovan.issue.view.slideview;

import android.widget.LinearLayout;

public interface GetCellView 
{	
	public LinearLayout getView(Slide slide);
}
