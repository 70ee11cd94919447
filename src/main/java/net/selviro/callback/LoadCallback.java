/*
 * Callback that receives a loaded image's drawable together with its URL.
 */
package net.selviro.callback;

import android.graphics.drawable.Drawable;

public interface LoadCallback {

	public void success(String url ,Drawable drawable);

}
