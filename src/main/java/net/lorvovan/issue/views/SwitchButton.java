/*
 * Toggle switch built on SwitchButton2: four background resource ids, plain and active for both
 * the view and its button, are set by id, and the open state is read or set, all through the
 * superclass.
 */
package net.lorvovan.issue.views;

import android.content.Context;
import android.util.AttributeSet;

import net.selviro.view.SwitchButton2;
import net.lorvovan.issue.call.OnChangeListener;

public class SwitchButton extends SwitchButton2 {

	public SwitchButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	public void backgroundId(int resId)
	{
		super.backgroundId(resId);
	}
	
	@Override
	public void activeBackgroundId(int resId)
	{
		super.activeBackgroundId(resId);
	}
	
	@Override
	public void buttonBackgroundId(int resId)
	{
		super.buttonBackgroundId(resId);
	}
	
	@Override
	public void activeButtonBackgroundId(int resId)
	{
		super.activeButtonBackgroundId(resId);
	}
	
	@Override
	public boolean isOpen()
	{
		return super.isOpen();
	}
	
	@Override
	public void open(boolean isOpen)
	{
		super.open(isOpen);
	}
	
	/**
	 * Renames the base setOnChangeListener; this class adds no listener logic of its own.
	 */
	public void setOnSwitchListener(OnChangeListener listener)
	{
		super.setOnChangeListener(listener);
	}

}
