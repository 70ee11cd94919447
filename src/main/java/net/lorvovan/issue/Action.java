/*
 * Activity base that passes most calls straight to ActionActivity and routes messages, activity
 * starts and tool lookups through the base class's underscore helpers. message(String) goes
 * through the AqueryTool from tool(), so it shows text the same way as calling tool().message
 * directly.
 */
package net.lorvovan.issue;

import android.view.View;

import net.braretro.app.ActionActivity;
import net.frame.util.Session;
import net.lorvovan.issue.aquerytool.AqueryTool;

/**
 * Activity
 *
 */
public class Action extends ActionActivity {
	@Override
	public void message(View view) {
		super.message(view);
	}

	public void message(String msg) {
		tool().message(msg);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void hide(int second) {
		super.hide(second);
	}

	@Override
	public View getLoading() {
		return super.getLoading();
	}

	@Override
	public boolean network() {
		return super.network();
	}

	@Override
	public Session session(String name) {
		return super.session(name);
	}

	@Override
	public void showload() {
		super.showload();
	}

	@Override
	public void hideload() {
		super.hideload();
	}

	protected void start(Class<?> cls) {
		_start(cls);
	}

	protected void start(Class<?> cls, int code) {
		_start(cls, code);
	}

	public AqueryTool tool() {
		return _tool();
	}

	public AqueryTool tool(View view) {
		return _tool(view);
	}
}
