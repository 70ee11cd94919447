/*
 * Shares one lazily created, process-wide queue backed by a five-thread pool. getInstance replaces
 * the stored context on every call. post submits a task only when the inherited pass check accepts
 * that context; otherwise the task is dropped without notice.
 */
package net.braretro.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.braretro.AuthGate;

/**
 * @description: 请求队列
 */
public class RequestQueue extends AuthGate {
	private Context _context;
	private ExecutorService mEs = null;
	private static RequestQueue mControler = null;
	private static final int THREAD_COUNT = 5;

	public RequestQueue() {
		if (mEs == null)
			mEs = Executors.newFixedThreadPool(THREAD_COUNT);
	}

	public static RequestQueue getInstance(Context ctx) {
		if (mControler == null)
			mControler = new RequestQueue();
		mControler.setContext(ctx);
		return mControler;
	}

	private void setContext(Context _context) {
		this._context = _context;
	}

	public void post(HttpTask req) {
		if(pass(_context))mEs.submit(req);
	}

}
