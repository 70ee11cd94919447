/*
 * Round image view whose constructors, bitmap and URL setters and static clean() all delegate to
 * RoundImageView without change.
 */
package net.lorvovan.issue.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import net.selviro.view.RoundImageView;

public class ImageView extends RoundImageView 
{

	public ImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public ImageView(Context context) 
	{
		super(context);
	}
	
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
	
	/**
	 * The gif flag passes through as given; what it changes is decided by RoundImageView.
	 */
	@Override
	public void setUrl(String url, boolean gif)
	{
		super.setUrl(url, gif);
	}
}
