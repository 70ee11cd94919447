package net.ui.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a pie-style gauge: an optional outer disc, a filled wedge for progress/max, and an
 * optional inner disc over its centre that turns the wedge into a ring. The css* colours, when
 * set, replace the defaults each time it draws.
 */
public final class PieView extends View {

	/**
	 * The value "0" means the circle is not drawn; any other value must be a colour
	 * Color.parseColor accepts.
	 */
	public String outerColor = "0";
	public String progressColor = "#e2e2e2";
	int startAngle = 0;
	public String innerColor = "0";
	/** Ring.css 设的进度色、外圈色、内圈色；null 时用默认色 */
	public String cssProgressColor, cssOuterColor, cssInnerColor;
	int reserved = 0;

	int ringWidth = 10;//外圈的宽度
	int max = 100;
	int progress = 0;


	int viewWidth = 50;
	int viewHeight = 50;

	int radius = 25;

	boolean segmented = false;

	private Paint paint = new Paint();


	public PieView(Context con) {
		super(con, null);
		paint.setAntiAlias(true);  //设置抗锯齿
	}

	@Override
	protected final void onDraw(Canvas canvas) {

		if (cssProgressColor != null) progressColor = cssProgressColor;
		if (cssOuterColor != null) outerColor = cssOuterColor;
		if (cssInnerColor != null) innerColor = cssInnerColor;
		viewWidth = super.getMeasuredWidth();     //获取界面的宽度
		viewHeight = super.getMeasuredHeight();     //获取界面的高度

		// Geometry comes from the width only, and the centre is (midWidth, midWidth), so the view
		// is treated as a square.
		radius = viewWidth / 2;

		int midWidth = viewWidth / 2;
		int outRadius = radius;
		int outRing = ringWidth;
		int inRadius = radius - ringWidth;


		if (!outerColor.equals("0")) {
			paint.setColor(Color.parseColor(outerColor));
			canvas.drawCircle(midWidth, midWidth, radius, paint);  //绘制圆形
		}
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		RectF strokeOval1 = new RectF(0, 0, viewWidth, viewWidth);
		paint.setColor(Color.parseColor(progressColor));

		if (segmented) {
			// Segmented mode draws up to 18 wedges of 18° spaced every 20°; progress 50 of max 100
			// gives 900/100 = 9 wedges, starting at 0° and ignoring startAngle.
			int show = (progress *18 ) / max;
			for (int i = 0; i < show; i++) {
				canvas.drawArc(strokeOval1, i *20, 18, true, paint);
			}

		} else {
			// Integer sweep: progress 50 of max 100 gives 180°, and progress 1 of max 1000 gives
			// 0° (360/1000 truncates to 0).
			canvas.drawArc(strokeOval1, startAngle, (progress * 360) / max, true, paint);

		}


		if (!innerColor.equals("0")) {
			paint.setAlpha(255);
			paint.setColor(Color.parseColor(innerColor));
			// The inner disc has radius minus ringWidth, leaving a band ringWidth pixels wide; for
			// a 100 px view with ringWidth 8 that is radius 50 outside and 42 inside.
			canvas.drawCircle(midWidth, midWidth, inRadius, paint);  //绘制圆形
		}
		super.onDraw(canvas);
	}

}
