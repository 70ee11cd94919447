/*
 * Supplies IAqueryTool with the context of the ToolView it was built for.
 */
package net.selviro.view;

import android.content.Context;

import net.lorvovan.issue.aquerytool.IAqueryTool;

final class ViewTool extends IAqueryTool {
	final ToolView view;

	ViewTool(ToolView view) {
		this.view = view;
	}

	@Override
	public Context context() {
		return view.context;
	}

}
