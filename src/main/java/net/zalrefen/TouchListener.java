/*
 * Turns touches on the PagedScrollView into edge actions. During a move it records whether the
 * view sits at the top or bottom and shows the header or footer. On release it fires the matching
 * listener once if loading is allowed, then blocks further loads until allow(true). It returns
 * false so the ScrollView still scrolls normally.
 */
package net.zalrefen;

import android.view.MotionEvent;
import android.view.View;

import net.kit.util.MsgLog;

final class TouchListener implements View.OnTouchListener {
	final PagedScrollView owner;
	
	TouchListener(PagedScrollView owner) {
		this.owner = owner;
	}
	

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				this.owner.status=0;
				int scrollY = view.getScrollY();
				int viewHeight = view.getHeight();
				// Child 0 is the frame that holds the header, grid and footer.
				int measuredHeight=owner.getChildAt(0).getMeasuredHeight(); 
				if (scrollY == 0) {
					if(owner.movelock)owner.header.setVisibility(View.VISIBLE);
					// 2: 到达顶部，准备刷新
					this.owner.status=PagedScrollView.STATUS_REFRESH;
				}
				// Bottom needs an exact match; for example, a view height of 800 and content of
				// 2000 match only at scrollY 1200. Content that exactly fits matches both edges,
				// and this later check wins.
				if ((scrollY + viewHeight) == measuredHeight) {
					if(owner.footer!=null){
						owner.footer.setVisibility(View.VISIBLE);
					}
					// 1: 到达底部，准备加载更多
					this.owner.status=PagedScrollView.STATUS_MORE;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				this.owner.status=0;
				break;
			case MotionEvent.ACTION_UP:
				switch (this.owner.status) {
					case PagedScrollView.STATUS_MORE:
						// getFooter creates the default footer if no append has added one yet.
						this.owner.getFooter().setVisibility(View.GONE);
						this.owner.getHeader().setVisibility(View.GONE);
						if(this.owner.allow()){
							// Blocks repeat triggers; the default MoveListener re-enables loading
							// immediately.
							this.owner.allow(false);
							// pageId is incremented before Next, so Next receives the new page
							// number.
							this.owner.pageId++;
							MsgLog.log("net.lorvovan","滑动到了底部");
							this.owner.getOnPageListener().Next(this.owner.getPageId());
							this.owner.getOnMoveListener().Bottom();
						}
						this.owner.status=0;
					break;
					case PagedScrollView.STATUS_REFRESH:
						this.owner.getHeader().setVisibility(View.GONE);
						if(this.owner.allow()){
							this.owner.allow(false);
							MsgLog.log("net.lorvovan", "滑动到了顶部");
							this.owner.getOnMoveListener().Top();
						}
						this.owner.status=0;
					break;
					
				}
		}
		return false;
	}
}
