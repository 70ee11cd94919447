/*
 * A SwitchButton whose track and knob share one drawable pair, switch_off2 when inactive and
 * switch_on2 when active, all set once in the constructor.
 */
package hd.cospo.view;

import android.content.Context;
import android.util.AttributeSet;

import hd.cospo.R;

import net.lorvovan.issue.views.SwitchButton;

public class Switch2 extends SwitchButton {

	public Switch2(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundId(R.drawable.switch_off2);
		activeBackgroundId(R.drawable.switch_on2);
		buttonBackgroundId(R.drawable.switch_off2);
		activeButtonBackgroundId(R.drawable.switch_on2);
	}

}
