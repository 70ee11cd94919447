/*
 * Gauge layout that sets its value plainly, or through flash() with the base's second argument
 * true, and restyles colours via css().
 */
package net.lorvovan.issue.widget;

import android.content.Context;
import android.util.AttributeSet;

import net.ui.gauge.GaugeLayout;

public class Ring extends GaugeLayout
{
	public static final String DEFAULT = null;
	
	public Ring(Context ctx, AttributeSet attrs) 
	{
		super(ctx, attrs);
	}
	
	public Ring(Context ctx)
	{
		super(ctx);
	}
	
	@Override 
	public void value(int value)
	{
		super.value(value);
	}
	
	public void flash(int value)
	{
		super.value(value, true);
	}

	public void css(String progressColor, String backgroundColor)
	{	
		// Null keeps the progress colour; the background colour, null included, fills both outer
		// and inner.
		if(progressColor != null)
		getPaint().cssProgressColor = progressColor;
		
		getPaint().cssOuterColor = backgroundColor;
		getPaint().cssInnerColor = backgroundColor;
	}
}
