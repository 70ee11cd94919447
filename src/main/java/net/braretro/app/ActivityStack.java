/*
 * Process-wide list of activities, filled by push, that finishAll walks to finish each entry
 * before ending the process. getInstance creates the single instance lazily on first use.
 */
package net.braretro.app;

import android.app.Activity;
import android.os.Process;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 全局activity管理器<br>
 * 统一关闭所有activity并退出
 */
public final class ActivityStack {

	/** 单例 */
	private static ActivityStack instance;
	/** 用于保存活在的activty */
	private List activities = new LinkedList();

	/**
	 * 单例获取
	 */
	public static ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	/**
	 * 入栈
	 * 
	 * @param activity
	 */
	public final void push(Activity activity) {
		// Duplicates are kept, because each push adds another entry.
		activities.add(activity);
	}

	/**
	 * 全部关闭
	 */
	public final void finishAll() {
		Iterator i = activities.iterator();

		while (i.hasNext()) {
			((Activity) i.next()).finish();
		}
		// Ends the process once every activity has been told to finish; System.exit(10) follows as
		// a second exit path.
		Process.killProcess(Process.myPid());
		System.exit(10);
	}
}
