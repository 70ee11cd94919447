package net.selviro.view;

import android.graphics.drawable.Drawable;

import net.selviro.callback.LoadCallback;

final class ImageLoadListener implements LoadCallback {

	final RoundImageView v;

	ImageLoadListener(RoundImageView view) {
		v = view;
	}

	@Override
	public void success(final String uuid, final Drawable bitmap) {
		if (!v.isCircle()) {
			v.image.setImageDrawable((Drawable) bitmap);
		} else {
			v.image.setImageDrawable(v.getCirBitmap((Drawable) bitmap));
		}
		v.removeView(v.notFoundText);

	}

}
