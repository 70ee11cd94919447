/*
 * Loads an image by URL through ImageLoader and passes the resulting Drawable to one registered
 * OnCallBack.
 */
package net.lorvovan.issue.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import net.frame.util.ImageLoader;
import net.selviro.callback.LoadCallback;

/**
 * 图片缓存加载<br>
 * post(String url)传入一个url地址，<br>
 * 监听setOnCallBack，callback里回调一个图片drawable对象
 * 
 */
public class Imager {
	private Context context;
	OnCallBack onCallBack;

	public Imager(Context context) {
		this.context = context;
	}

	public void post(String imgUrl) {
		ImageLoader.getInstance().load(context, imgUrl, false, new LoadCallback() {

			@Override
			public void success(String url, Drawable dra) {
				// setOnCallBack must be called before a load succeeds, since a null onCallBack
				// here throws NullPointerException inside ImageLoader's callback.
				onCallBack.success(dra);
			}
		});
	}

	public void setOnCallBack(OnCallBack onCallBack) {
		this.onCallBack = onCallBack;
	}

	public interface OnCallBack {
		public void success(Drawable drawable);
	}
}
