/*
 * A LinearLayout that holds one full-size PieView and sets its progress either at once or by an
 * animated count-up. Animation state (flashValue, flashTmp, flashHandler, flashRun) is shared with
 * FlashRunnable, which calls back into value(int, false) on each step.
 */
package net.ui.gauge;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class GaugeLayout extends LinearLayout {
	private PieView _target;
	private Context _context;



	public GaugeLayout(Context context) {
		super(context);
		_context = context;
		InitView();
	}

	/*当界面加载时*/
	public GaugeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		InitView();
	}



	/*初始化*/
	private void InitView() {
		_target = new PieView(_context);
		LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,  //宽度
				ViewGroup.LayoutParams.FILL_PARENT); //高度
		_target.setLayoutParams(parms2);
		_target.progress = 50;
		// getWidth() is still 0 inside the constructor, so this starts at 0; PieView recomputes
		// radius from its measured width when it draws.
		_target.radius = getWidth() / 2;
		_target.startAngle = 120;
		_target.ringWidth = 8;
		this.addView(_target);

	}

	protected PieView getPaint() {
		return _target;
	}

	protected void value(int value) {
		value(value, false);
	}

	int flashValue = 0;
	int flashTmp = 0;
	Handler flashHandler = null;
	Runnable flashRun = null;

	protected void value(int value, boolean isFlash) {
		if(isFlash){
			if(this.flashHandler==null){
				flashHandler = new Handler();
			}
			// Cancels any animation still running before restarting from zero.
			flashHandler.removeCallbacks(flashRun);
			this.flashTmp = 0;
			this.flashValue = value;
			flashRun = new FlashRunnable(this);
			flashHandler.postDelayed(flashRun, 100);
		}else{
			// Removing and re-adding the PieView triggers a new layout and redraw with the new
			// progress.
			this.removeAllViews();
			_target.progress = value;
			this.addView(_target);
		}

	}

	public final static boolean FLASH = false;
}
