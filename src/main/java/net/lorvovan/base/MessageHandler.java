/*
 * A Handler that only keeps the ViewHelper it serves; built with no Looper argument, it runs
 * posted work on the looper of the thread that constructs it.
 */
package net.lorvovan.base;

import android.os.Handler;

final class MessageHandler extends Handler {
	final ViewHelper owner;

	MessageHandler(ViewHelper owner){
		this.owner = owner;
	}
}
