/*
 * Receives the loader's result for one RoundImageView, shows the drawable, circle-cropped when the
 * view's circle flag is set, and drops the placeholder text.
 */
package net.selviro.view;

import android.graphics.drawable.Drawable;

import net.selviro.callback.LoadCallback;

final class ImageLoadListener implements LoadCallback {

	final RoundImageView v;

	ImageLoadListener(RoundImageView view) {
		v = view;
	}

	@Override
	public void success(final String url, final Drawable drawable) {
		if (!v.isCircle()) {
			v.image.setImageDrawable(drawable);
		} else {
			v.image.setImageDrawable(v.getCirBitmap(drawable));
		}
		v.removeView(v.notFoundText);

	}

}
