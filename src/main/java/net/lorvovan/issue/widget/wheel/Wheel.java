/*
 * Holds a wheel cell's view, index and status, passed to onSwitch.
 */
package net.lorvovan.issue.widget.wheel;

import android.view.View;

public class Wheel 
{
	 public View target;

	 public int index;

	 public boolean status;
	 
	 
	 public View getView()
	 {
		 return target;
	 }
}
