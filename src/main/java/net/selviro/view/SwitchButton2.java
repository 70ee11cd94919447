/*
 * Two-state slide switch drawn from four bitmaps: a normal background and knob, and an active pair
 * shown while it is on. Each id setter loads its bitmap through tool() and redraws, and onDraw
 * stays blank until all four ids are non-zero. Touches move the knob, and the release decides the
 * state and informs the OnChangeListener; open sets the state from code without notifying.
 */
package net.selviro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.lorvovan.issue.call.OnChangeListener;

public class SwitchButton2 extends ToolView {

	private Bitmap switchBG, slideButtonBG;
	// 状态切换图片
	private Bitmap actSlideButtonBG, actSwitchBG;
	// true:ON false:OFF
	private boolean currentState = true;

	/**
	 * True between a press and its release; while it holds, onDraw follows the finger instead of
	 * the state.
	 */
	private boolean isSliding = false;
	/**
	 * Recycles each bitmap that is set and not yet recycled; the fields keep their references.
	 */
	protected void clean() {
		if (null != slideButtonBG && !slideButtonBG.isRecycled()) {
			slideButtonBG.recycle();
		}
		if (null != switchBG && !switchBG.isRecycled()) {
			switchBG.recycle();
		}
		if (null != actSlideButtonBG && !actSlideButtonBG.isRecycled()) {
			actSlideButtonBG.recycle();
		}
		if (null != actSwitchBG && !actSwitchBG.isRecycled()) {
			actSwitchBG.recycle();
		}
	}

	private int currentX;

	protected int backgroundId = 0, activeBackgroundId = 0, buttonBackgroundId = 0, activeButtonBackgroundId = 0;

	protected void backgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
		this.switchBG = tool().bitmap(this.backgroundId);
		invalidate();
	}

	protected void activeBackgroundId(int activeBackgroundId) {
		this.activeBackgroundId = activeBackgroundId;
		this.actSwitchBG = tool().bitmap(this.activeBackgroundId);
		invalidate();
	}

	protected void buttonBackgroundId(int buttonBackgroundId) {
		this.buttonBackgroundId = buttonBackgroundId;
		this.slideButtonBG = tool().bitmap(this.buttonBackgroundId);
		invalidate();
	}

	protected void activeButtonBackgroundId(int activeButtonBackgroundId) {
		this.activeButtonBackgroundId = activeButtonBackgroundId;
		this.actSlideButtonBG = tool().bitmap(this.activeButtonBackgroundId);
		invalidate();
	}

	public SwitchButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		asset();
	}

	private void initBitmap() {
	}

	/**
	 * Called at the end of the constructor and empty here, so no bitmaps exist until the id
	 * setters run.
	 */
	protected void asset() {
	}

	protected boolean isOpen() {
		return currentState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundId == 0 || activeBackgroundId == 0 || buttonBackgroundId == 0 || activeButtonBackgroundId == 0) {
			return;
		}
		if (isSliding) {
			// The knob is centred on the finger and clamped to the track: with a 100-pixel
			// background and a 40-pixel knob, x 90 gives 70, clamped to 60, and x 10 gives -10,
			// clamped to 0.
			int left = currentX - slideButtonBG.getWidth() / 2;
			if (left < 0) {
				left = 0;
			} else if (left > (switchBG.getWidth() - slideButtonBG.getWidth())) {
				left = switchBG.getWidth() - slideButtonBG.getWidth();
			}
			canvas.drawBitmap(switchBG, 0, 0, null);

			canvas.drawBitmap(slideButtonBG, left, 0, null);
		} else if (currentState) {
			canvas.drawBitmap(actSwitchBG, 0, 0, null);
			canvas.drawBitmap(actSlideButtonBG, switchBG.getWidth()
					- slideButtonBG.getWidth(), 0, null);
		} else {
			canvas.drawBitmap(switchBG, 0, 0, null);
			canvas.drawBitmap(slideButtonBG, 0, 0, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is the normal background's size, so backgroundId must be set before
		// the first measure.
		setMeasuredDimension(switchBG.getWidth(), switchBG.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentX = (int) event.getX();
			isSliding = true;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			isSliding = false;
			// A release at or past the middle means on: a 100-pixel background gives centerX 50,
			// so x 50 turns the switch on and x 49 turns it off.
			int centerX = switchBG.getWidth() / 2;
			if (currentX >= centerX) {
				currentState = true;
			} else {
				currentState = false;
			}

			if (null != onSwitchListener) {
				onSwitchListener.onChange(currentState);
			}

		default:
			break;
		}
		invalidate();
		return true;
	}

	protected void open(boolean open) {
		isSliding = false;
		this.currentState = open;
		invalidate();
	}

	private OnChangeListener onSwitchListener;

	public void setOnChangeListener(OnChangeListener listener) {
		onSwitchListener = listener;
	}

}
