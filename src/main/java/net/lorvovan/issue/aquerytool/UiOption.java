/*
 * Wrapper around one view id, located through an Activity and optionally a parent View, whose
 * methods show, hide, set or read text, set background colour or set an image by forwarding to
 * ViewQuery's underscore helpers.
 */
package net.lorvovan.issue.aquerytool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import net.lorvovan.base.ViewQuery;

public class UiOption extends ViewQuery {
	public UiOption(Activity activity, int r_id) {
		super(activity, r_id);
	}

	public UiOption(final Activity activity, View view, int r_id) {
		super(activity, view, r_id);
	}

	public void show() {
		_show();
	}

	public void text(String text) {
		_text(text);
	}

	public String text() {
		return _text();
	}

	public void hide() {
		_hide();
	}

	public void background(String color) {
		_background(color);
	}

	public void img(String path) {
		_img(path);
	}

	public void img(Bitmap bitmap) {
		_img(bitmap);
	}
}
