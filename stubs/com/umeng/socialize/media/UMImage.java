// Stand-in for Umeng social's UMImage: a share picture.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	int resId;
	Bitmap bitmap;
	String title, targetUrl;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
