/*
 * Supplies a wheel's cell count and views, and receives switch callbacks.
 */
package net.lorvovan.issue.widget.wheel;

import android.view.View;

public interface WheelOption 
{

	 int getCellSize();
			 
	 View getCellView(int index);

	 
	 void onSwitch(Wheel widget);

	 void afterSwitch(int status);
	 

}
