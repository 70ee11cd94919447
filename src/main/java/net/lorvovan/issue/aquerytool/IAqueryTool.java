/*
 * Implements AqueryTool by forwarding every call to the matching underscore method inherited from
 * ViewHelper, adding no logic of its own.
 */
package net.lorvovan.issue.aquerytool;

import android.graphics.Bitmap;
import android.view.View;

import app.context.NamedContextHolder;

import net.lorvovan.base.ViewHelper;

/**
 * Aquery 使用，本类不推荐使用
 * 
 */
public class IAqueryTool extends ViewHelper implements AqueryTool {
	@Override
	public UiOption find(int r_id) {
		return new UiOption(activity(), view(), r_id);
	}

	@Override
	public void content(int r_id) {
		_content(r_id);
	}

	@Override
	public void start(Class<?> cls) {
		_start(cls);
	}

	@Override
	public void start(Class<?> cls, int code) {
		_start(cls, code);
	}

	@Override
	public String string(String key) {
		return _string(key);
	}

	@Override
	public NamedContextHolder session(String key) {
		return _session(key);
	}

	@Override
	public int resourceId(String key) {
		return _resourceId(key);
	}

	@Override
	public Bitmap bitmap(int res) {
		return _bitmap(res);
	}

	@Override
	public View layout(int res) {
		return _layout(res);
	}

	@Override
	public View layout(String name) {
		return _layout(name);
	}

	@Override
	public void message(String msg) {
		_message(msg);
	}

	@Override
	public String getStringFromAsset(String txtName) {
		return _getStringFromAsset(txtName);
	}
}
