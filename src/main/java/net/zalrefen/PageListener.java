/*
 * Default page listener: Next only logs and ignores the page number.
 */
package net.zalrefen;

import net.kit.util.MsgLog;
import net.lorvovan.issue.call.OnPageListener;

final class PageListener implements OnPageListener {
	final PagedScrollView owner;
	
	PageListener(PagedScrollView owner) {
		this.owner = owner;
	}
	
	public final void Next(int pageId) {
		MsgLog.log("滑倒了底部");
	}
	
}
