/*
 * Experience ring: a full grey ring with an arc on top in the given colour, sweeping percent of a
 * circle clockwise from twelve o'clock. setPercent stores the values and invalidates, and onDraw
 * redraws both arcs.
 */
package hd.cospo.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import hd.cospo.R;

/**
 * 经验值圆环: 灰色底环上按百分比画出项目颜色的弧
 */
public class RoundProgressBar extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int percent = 0;
	/**
	 * Drawn as an ARGB colour value, not looked up as a resource.
	 */
	private int color;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setPercent(int percent, int color) {
		this.percent = percent;
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller side and centres there. E.g. in 120x120: stroke 10, left and
		// top 5, oval 5..115, so the half-stroke outside the oval still lies inside the view.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		float left = (getWidth() - size + stroke) / 2, top = (getHeight() - size + stroke) / 2;
		RectF oval = new RectF(left, top, left + size - stroke, top + size - stroke);
		paint.setStrokeWidth(stroke);
		paint.setColor(getResources().getColor(R.color.circle_color));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(color);
		// The arc starts at -90 degrees, the top. percent 25 sweeps 360*25/100 = 90 degrees, a
		// quarter ring.
		canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
	}
}
