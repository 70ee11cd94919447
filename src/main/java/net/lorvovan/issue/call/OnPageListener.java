/*
 * Listener given the next page index, registered through RefreshLayout.
 */
package net.lorvovan.issue.call;

public interface OnPageListener {
	public void Next(int pageIndex);
}
