/*
 * View base whose tool() lazily builds a ViewTool that serves this view's context.
 */
package net.selviro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.lorvovan.issue.aquerytool.AqueryTool;
import net.braretro.AuthGate;

public class ToolView extends View {
	public ToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context is stored only when AuthGate passes; otherwise it stays null and
		// ViewTool.context() returns null.
		if (AuthGate.getIntance().pass(context)) {
			initView(context);
		}

	}

	public ToolView(Context context) {
		super(context);
		if (AuthGate.getIntance().pass(context)) {
			initView(context);
		}

	}

	private void initView(Context context) {
		this.context = context;
	}

	private AqueryTool tool;
	Context context;

	protected AqueryTool tool() {
		if (null == tool) {
			tool = new ViewTool(this);
		}
		return this.tool;
	}

}
