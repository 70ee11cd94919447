/*
 * Callback receiving a single open-or-closed flag each time it fires.
 */
package net.lorvovan.issue.call;

/**
 * 数据改变时
 */
public interface OnChangeListener {
	public void onChange(boolean isOpen);
}
