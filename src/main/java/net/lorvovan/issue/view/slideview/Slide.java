package net.lorvovan.issue.view.slideview;

public class Slide 
{
	private OnSildeClickListener onSildeClickListener;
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
	public OnSildeClickListener getOnSildeClickListener() 
	{
		return onSildeClickListener;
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

	public void setOnSildeClickListener(OnSildeClickListener onSildeClickListener) 
	{
		this.onSildeClickListener = onSildeClickListener;
	}

	public void setTag(Object tag) 
	{
		this.tag = tag;
	}
	
	
}
