/*
 * Wraps the library tool view with both standard constructors and narrows tool() to return
 * AqueryTool, taken directly from the superclass.
 */
package net.lorvovan.issue.view;

import android.content.Context;
import android.util.AttributeSet;

import net.selviro.view.ToolView;
import net.lorvovan.issue.aquerytool.AqueryTool;

public class BaseView extends ToolView 
{

	public BaseView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public BaseView(Context context) 
	{
		super(context);
	}
	
	@Override
	public AqueryTool tool()
	{
		return super.tool(); 
	}
	

}
