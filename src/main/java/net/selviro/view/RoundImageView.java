/*
 * Image container that loads a URL through the shared ImageLoader and shows the result in an inner
 * ImageView. setUrl records the URL and hands the loader an ImageLoadListener, which puts the
 * drawable into the image and removes the placeholder TextView. When circle is set, that listener
 * crops the drawable through getCirBitmap(Drawable). The radius field is shared by both crop
 * helpers: the Drawable helper sets it to half the bitmap width, and setBitmap crops only while it
 * is positive.
 */
package net.selviro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selviro.loader.ImageLoader;
import net.zalrefen.PageLayout;

public class RoundImageView extends PageLayout {

	private String _url;

	protected String _url() {
		return this._url;
	}

	private Context context;

	ImageView image;

	TextView notFoundText;

	/**
	 * width and height change only in setSize; radius is the corner radius in pixels, and 0 means
	 * setBitmap shows the bitmap uncropped.
	 */
	int height = 0, width = 0, radius = 0;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		InitView();
	}

	private boolean circle = false;

	public boolean isCircle() {
		return circle;
	}

	public void setCircle(boolean circle) {
		this.circle = circle;
	}

	private static List imgfactory = null;

	public static void clean() {

	}

	private static List getImgfactory() {
		if (null == imgfactory) {
			imgfactory = new ArrayList();
		}

		return imgfactory;
	}

	public RoundImageView(Context context) {
		super(context);
		this.context = context;
		InitView();
		try {
			setTag(777, "net.lorvovan.lib");
		} catch (Exception e) {

		}
	}

	/**
	 * A null bitmap, including one the crop could not allocate, leaves the current image in place
	 * and only sets the placeholder text.
	 */
	private void setBitmap(Bitmap bitmap) {

		if (radius > 0) {
			bitmap = getCirBitmap(bitmap);
		}
		if (bitmap == null) {
			notFoundText.setText("未找到图片:");
		} else {
			setImageBitmap(bitmap);
		}
	}

	private void InitView() {
		// The null check keeps repeated calls from adding a second text child and image child.
		if (null == image) {
			image = new ImageView(context);
			image.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imgselfp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			image.setLayoutParams(imgselfp);
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			notFoundText = new TextView(context);
			notFoundText.setText("");
			addView(notFoundText);
			addView(image);
		}
	}

	/**
	 * Paints an opaque rounded rectangle the size of the bitmap, then draws the bitmap with SRC_IN
	 * so it shows only where that rectangle is opaque, leaving the corners transparent; returns
	 * null for a null bitmap or a failed allocation.
	 */
	private Bitmap getCirBitmap(Bitmap bitmap) {
		Bitmap output = null;
		if (null != bitmap) {
			try {
				output = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			} catch (Exception e) {
				return output;
			}

			Canvas canvas = new Canvas(output);
			// Only this colour's alpha matters, because SRC_IN keeps the source pixels under the
			// opaque mask.
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = radius;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output;

	}

	/**
	 * Expects a BitmapDrawable, since the cast throws otherwise. Sets radius to half the width
	 * first, so a 200 by 200 bitmap gets radius 100 and comes out as a circle.
	 */
	BitmapDrawable getCirBitmap(Drawable d) {
		BitmapDrawable output = null;
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		if (null != bitmap) {
			radius = bitmap.getWidth() / 2;
			// 边框图片形成新的bitmap
			Bitmap rounded;
			try {
				rounded = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			} catch (Exception e) {
				return output;
			}
			Canvas canvas = new Canvas(rounded);
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = radius;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			output = new BitmapDrawable(rounded);
		}
		return output;
	}

	public void setImageBitmap(Bitmap bitmap) {
		image.setImageBitmap(bitmap);
		removeView(notFoundText);
	}

	/**
	 * Replaces the image's layout params with a fixed pixel size.
	 */
	protected void setSize(int wid, int high) {
		height = high;
		width = wid;

		LinearLayout.LayoutParams imgselfp = new LinearLayout.LayoutParams(
				width, height);
		image.setLayoutParams(imgselfp);
	}

	public void setUrl(String url) {
		setUrl(url, true);
	}

	public void setUrl(final String url, final boolean loadAgain) {
		_url = url;
		ImageLoader.getInstance().load(getContext(), url, loadAgain, new ImageLoadListener(this));
	}
}
