/*
 * Paged scroll view that appends, prepends and adds head views, takes page and move listeners, and
 * can be cleaned, all by delegating to PagedScrollView; its own methods give public names to the
 * base class's column, load-permission, scroll-to-bottom, header and footer calls.
 */
package net.lorvovan.issue.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.zalrefen.PagedScrollView;
import net.lorvovan.issue.call.OnMoveListener;
import net.lorvovan.issue.call.OnPageListener;

public class RefreshFrame extends PagedScrollView {

	public RefreshFrame(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public RefreshFrame(Context context) 
	{
		super(context);
	}
	
	@Override 
	public void append(View view)
	{
		super.append(view);
	}
	
	@Override 
	public void appendHead(View view, ViewGroup parent)
	{
		super.appendHead(view, parent);
	}
	
	@Override 
	public void appendHead(View view)
	{
		super.appendHead(view);
	}
	
	@Override 
	public void prepend(View view)
	{
		super.prepend(view);
	}
	
	@Override 
	public void setOnPageListener(OnPageListener listener)
	{
		super.setOnPageListener(listener);
	}
	
	@Override 
	public void setOnMoveListener(OnMoveListener listener)
	{
		super.setOnMoveListener(listener);
	}
	 
	@Override
	public void clean()
	{
		super.clean();
	}
	
	/**
	 * Sets the column count through the base columns().
	 */
	public void setNumColumns(int n)
	{
		super.columns(n);
	}

	/**
	 * Reads the base allow() flag, the same one setAllowLoad writes.
	 */
	public boolean isAllowLoad() 
	{	
		return allow();
	}

	public void toBottom() 
	{
		super.bottom();
	}
	
	/**
	 * Accepts only a LinearLayout, which goes to the base _setHeader; setFooter does the same with
	 * _setFooter.
	 */
	public void setHeader(LinearLayout view)
	{
		_setHeader(view);
	}
	
	public void setFooter(LinearLayout view) 
	{
		_setFooter(view);
	}
	
	public void setAllowLoad(boolean allow)
	{
		allow(allow);
	}
}
