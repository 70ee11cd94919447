/*
 * Adapts HttpTask callbacks to an OnMessageCallBack. success forwards the message, and end hides
 * the owner's loading view when enabled, then drops the owner's activity reference. Both run on
 * the thread executing the task.
 */
package net.braretro.http;

import help.andcore.util.HttpClienter;

import net.lorvovan.issue.call.OnMessageCallBack;
import net.lorvovan.issue.model.Message;

final class RequestCallback implements HttpClienter.CallBack {
	private final OnMessageCallBack callback;
	final RequestBuilder owner;
	
	RequestCallback(RequestBuilder owner, OnMessageCallBack callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	public final void end() {
		if(this.owner.isShowload){
			this.owner._context.hideload();
		}
		this.owner._context = null;
	}
	
	public final void success(Message message) {
		callback.message(message);
	}
	
}
