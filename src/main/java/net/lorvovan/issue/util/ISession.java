/*
 * Session subclass adding nothing beyond a constructor that passes context and name.
 */
package net.lorvovan.issue.util;

import android.content.Context;

import net.frame.util.Session;

/**
 * 内部使用类，请勿使用
 */
public class ISession extends Session {
	public ISession(Context context, String name) {
		super(context, name);
	}
}
