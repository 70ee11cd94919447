/*
 * A SwitchButton whose track and knob share one drawable pair, switch_off when inactive and
 * switch_on when active, all set once in the constructor.
 */
package hd.cospo.view;

import android.content.Context;
import android.util.AttributeSet;

import hd.cospo.R;

import net.lorvovan.issue.views.SwitchButton;

public class Switch extends SwitchButton {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundId(R.drawable.switch_off);
		activeBackgroundId(R.drawable.switch_on);
		buttonBackgroundId(R.drawable.switch_off);
		activeButtonBackgroundId(R.drawable.switch_on);
	}

}
