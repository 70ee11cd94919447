/*
 * Lazily created shared holder of the debug mode that ILog reads.
 */
package net.lorvovan.issue;

public class AqueryDebug {
	private int mode;
	public static AqueryDebug debug;

	public static AqueryDebug getInstance() {
		if (debug == null) {
			debug = new AqueryDebug();
		}
		return debug;
	}

	/**
	 * An unset mode of 0 becomes 555, which is below ILog's 600 threshold, so printing stays off
	 * until setMode raises it.
	 */
	public int getMode() {
		if (mode == 0) {
			mode = 555;
		}
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
