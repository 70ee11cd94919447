/*
 * Shows its message as a short Toast through the owner's context when run; ViewHelper._message
 * posts it onto its handler, and the `msg + ""` turns a null message into the text "null".
 */
package net.lorvovan.base;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final ViewHelper owner;

	ToastRunnable(ViewHelper owner,String msg){
		this.owner = owner;
		this.msg = msg;
	}
	private final String msg;
	@Override
	public final void run() {
		Toast.makeText(this.owner.context(),msg + "", Toast.LENGTH_SHORT).show();
	}

}
