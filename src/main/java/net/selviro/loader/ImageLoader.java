package net.selviro.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.selviro.callback.LoadCallback;

/**
 * 下载图片并缓存，在UI线程回调BitmapDrawable
 */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * Up to three downloads run at once.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds at most an eighth of the heap, measured in bytes: a 100x100 ARGB_8888 bitmap counts
	 * 400 * 100 = 40,000.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap b) {
			return b.getRowBytes() * b.getHeight();
		}
	};

	public static ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	public void load(final Context ctx, final String url, boolean loadAgain, final LoadCallback cb) {
		pool.submit(new Runnable() {
			public void run() {
				try {
					// loadAgain skips the lookup, but the fresh download still replaces the cached
					// entry.
					Bitmap b = loadAgain ? null : cache.get(url);
					if (b == null) {
						InputStream in = new URL(url).openStream();
						b = BitmapFactory.decodeStream(in);
						in.close();
						cache.put(url, b);
					}
					final BitmapDrawable d = new BitmapDrawable(ctx.getResources(), b);
					// The callback runs on the main thread. On any exception it is never called.
					handler.post(new Runnable() {
						public void run() {
							cb.success(url, d);
						}
					});
				} catch (Exception e) {
				}
			}
		});
	}
}
