/*
 * Slide banner whose methods all forward to SlideBanner unchanged; it takes a GetCellView that
 * builds each cell's layout from a Slide, a raw model list, a position to show and a clean() call.
 */
package net.lorvovan.issue.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import net.selviro.view.SlideBanner;
import net.lorvovan.issue.view.slideview.GetCellView;

public class SlideView extends SlideBanner 
{

	public SlideView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public SlideView(Context context) 
	{
		super(context);
	}

	@Override
	public void SetCellView(GetCellView cellview) 
	{
		super.SetCellView(cellview);
	}
	
	@Override
	public void hideTip()
	{
		super.hideTip();
	}
	
	@Override
	public void setModels(List mModels)
	{
		super.setModels(mModels);
	}
	
	@Override
	public void show(final int position)
	{
		super.show(position);		
	}
	
	
	@Override
	public void clean() 
	{
		super.clean();
	}
}
