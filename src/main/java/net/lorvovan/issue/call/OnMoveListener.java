/*
 * Listener with one hook for the top and one for the bottom, registered through RefreshLayout.
 */
package net.lorvovan.issue.call;

public interface OnMoveListener {
	public void Top();

	public void Bottom();
}
