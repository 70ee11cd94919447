/*
 * Adapts an ActionActivity to IAqueryTool: context() and activity() return it, and view() returns
 * whatever view _tool(View) last bound.
 */
package net.braretro.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.lorvovan.issue.aquerytool.IAqueryTool;

final class ActionAqueryTool extends IAqueryTool {

	final ActionActivity activity;

	public Context context() {
		return activity;
	}

	public Activity activity() {
		return activity;
	}

	public View view() {
		return activity.aquery_view;
	}

	ActionAqueryTool(ActionActivity activity) {
		this.activity = activity;
	}
}
