/*
 * Session under another name, with the same context-and-key constructor and nothing added.
 */
package net.common.core;

import android.content.Context;

import net.frame.util.Session;

public class BaseContextHolder extends Session {
	public BaseContextHolder(Context context, String name) {
		super(context, name);
	}
}
