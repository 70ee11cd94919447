/*
 * Fixed-size dot for the banner's page strip, drawn as a circle of radius 5 at (5, 5) and filled
 * with the colour string held in color.
 */
package net.selviro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

final class TipDot extends View {
	final SlideBanner banner;

	public TipDot(SlideBanner banner, Context context) {
		super(context);
		this.banner = banner;
	}

	/**
	 * Color.parseColor parses this on every draw and throws on a string it cannot read.
	 */
	public String color = "#e2e2e2";

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 创建画笔
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// 设置填充
		p.setStyle(Paint.Style.FILL);

		// 设置画笔颜色
		p.setColor(Color.parseColor(color));
		canvas.drawCircle(5, 5, 5, p);
	}
}
