/*
 * Binds AqueryTool to a PageLayout: context() returns the layout's stored context, and activity()
 * always returns null.
 */
package net.zalrefen;

import android.app.Activity;
import android.content.Context;

import net.lorvovan.issue.aquerytool.IAqueryTool;

final class ViewTool extends IAqueryTool {
	final PageLayout layout;

	ViewTool(PageLayout layout) {
		super();
		this.layout = layout;
	}
	

	@Override
	public Activity activity() {
		return null;
	}

	@Override
	public Context context() {
		return this.layout._context;
	}

}
