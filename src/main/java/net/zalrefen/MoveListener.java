/*
 * Default move listener. On reaching the bottom or top it logs and re-enables loading on the
 * scroll view, and on the top it also hides the header.
 */
package net.zalrefen;

import android.view.View;

import net.kit.util.MsgLog;
import net.lorvovan.issue.call.OnMoveListener;

final class MoveListener implements OnMoveListener {
	
	final PagedScrollView owner;
	
	MoveListener(PagedScrollView owner) {
		this.owner = owner;
	}
	
	public final void Bottom() {
		MsgLog.log( "滑倒了底部");
		owner.allow(true);
	}
	
	public final void Top() {
		MsgLog.log( "滑倒了顶部");
		owner.getHeader().setVisibility(View.GONE);
		owner.allow(true);
	}
	
}
