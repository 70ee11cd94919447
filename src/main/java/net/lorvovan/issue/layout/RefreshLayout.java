/*
 * Scroll view built on PagedScrollView that renames some of its members for callers: isAllowLoad
 * and setAllowLoad map to allow, setNumColumns to columns and toBottom to bottom. clean, prepend,
 * append, appendHead and the two listener setters call the same method on the parent.
 */
package net.lorvovan.issue.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.lorvovan.issue.call.OnMoveListener;
import net.lorvovan.issue.call.OnPageListener;
import net.zalrefen.PagedScrollView;

public class RefreshLayout extends PagedScrollView {

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshLayout(Context context) {
		super(context);
	}

	/**
	 * 获取是否允许加载
	 * 
	 * @return
	 */
	public boolean isAllowLoad() {
		// Reads the same flag that setAllowLoad writes; both are kept by PagedScrollView.
		return allow();
	}

	/**
	 * 设置是否允许加载
	 * 
	 */
	public void setAllowLoad(boolean allow) {
		super.allow(allow);
	}

	/**
	 * 改变列数
	 */
	public void setNumColumns(int number) {
		super.columns(number);
	}

	/**
	 * 清空所有数据
	 * 
	 */
	@Override
	public void clean() {
		super.clean();
	}

	@Override
	public void setOnMoveListener(OnMoveListener l) {
		super.setOnMoveListener(l);
	}

	@Override
	public void setOnPageListener(OnPageListener pageListener) {
		super.setOnPageListener(pageListener);
	}

	@Override
	public void prepend(View view) {
		super.prepend(view);
	}

	@Override
	public void append(View view) {
		super.append(view);
	}

	public void toBottom() {
		super.bottom();
	}

	@Override
	public void appendHead(View view) {
		super.appendHead(view);
	}

	@Override
	public void appendHead(View view, ViewGroup parent) {
		super.appendHead(view, parent);
	}

}
