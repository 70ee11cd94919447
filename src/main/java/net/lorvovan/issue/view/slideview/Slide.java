/*
 * Plain holder for one banner slide: image URL, position index, a click listener and an arbitrary
 * tag, each read and written through a getter and setter with no checks.
 */
package net.lorvovan.issue.view.slideview;

public class Slide 
{
	private OnSlideClickListener onSlideClickListener;
	/**
	 * Any caller object; this class never inspects it.
	 */
	private Object tag;
	private int index;
	private String imageUrl;
	
	public String getImageUrl() 
	{
		return imageUrl;
	}
	public int getIndex() 
	{
		return index;
	}
	public OnSlideClickListener getOnSlideClickListener() 
	{
		return onSlideClickListener;
	}
	public Object getTag() 
	{
		return tag;
	}
	
	public void setImageUrl(String imageUrl) 
	{
		this.imageUrl = imageUrl;
	}

	public void setIndex(int index) 
	{
		this.index = index;
	}

	public void setOnSlideClickListener(OnSlideClickListener onSlideClickListener) 
	{
		this.onSlideClickListener = onSlideClickListener;
	}

	public void setTag(Object tag) 
	{
		this.tag = tag;
	}
	
	
}
