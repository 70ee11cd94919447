/*
 * Starts a request for an ActionActivity. It optionally shows the loading view, gets the shared
 * queue, configures a new HttpTask with the stored params, wraps the caller's callback in a
 * RequestCallback and posts the task. setParam must be called before request, because configure
 * captures _param at that point.
 */
package net.braretro.http;

import net.braretro.app.ActionActivity;
import net.lorvovan.issue.call.OnMessageCallBack;

public class RequestBuilder {
	private RequestParams _param;
	private RequestQueue client = null;
	private HttpTask requestRunnable = null;
	/**
	 * isShowload and _context are package-visible because RequestCallback.end reads them to hide
	 * the loading view and then clears _context.
	 */
	boolean isShowload = true;
	ActionActivity _context;
	
	protected void request(ActionActivity context,OnMessageCallBack httpCallBack){
		this._context=context;
		if(isShowload)this._context.showload();
		if (client == null) {
			client = RequestQueue.getInstance(context);
		}
		requestRunnable = new HttpTask();
		requestRunnable.configure(context, _param);
		requestRunnable.setCallBack(new RequestCallback(this,httpCallBack));
		client.post(requestRunnable);
	}

	public void setParam(RequestParams param) {
		this._param = param;
	}

	public void setShowload(boolean isShowload) {
		this.isShowload = isShowload;
	}
}
