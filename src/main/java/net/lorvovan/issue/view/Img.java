/*
 * Round image view whose constructors, bitmap and URL setters and static clean() all pass straight
 * to RoundImageView, adding only circle() as another name for setCircle.
 */
package net.lorvovan.issue.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import net.selviro.view.RoundImageView;

public class Img extends RoundImageView 
{

	public Img(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public Img(Context context) 
	{
		super(context);
	}
	
	/**
	 * Static, so it acts on the RoundImageView class rather than on one view.
	 */
	public static void clean()
	{
		RoundImageView.clean();
	}
	
	@Override 
	public void setImageBitmap(Bitmap bitmap)
	{
		super.setImageBitmap(bitmap);
	}
	
	@Override
	public void setUrl(String url)
	{
		super.setUrl(url);
	}
	
	@Override
	public void setUrl(String url, boolean gif)
	{
		super.setUrl(url, gif);
	}
	
	public void circle(boolean circle)
	{
		super.setCircle(circle);
	}
}
