/*
 * Captures the current window by drawing its decor view into a full-size bitmap. It then copies
 * out the rows below the top of the visible display frame, so the status bar area is dropped.
 */
package hd.cospo.custom.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class ScreenUtils {

	/**
	 * 当前页面的截图(去掉状态栏), 新建的位图, 用完可回收
	 */
	public static Bitmap snapShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// E.g. frame.top 50 on a 1920-high view keeps rows 50..1919, a 1870-high bitmap.
		Bitmap shot = Bitmap.createBitmap(bmp, 0, frame.top, bmp.getWidth(), bmp.getHeight() - frame.top);
		bmp.recycle();
		return shot;
	}
}
