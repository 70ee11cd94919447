// Stand-in for AVOS Cloud's SaveCallback.
package com.avos.avoscloud;

public abstract class SaveCallback {
	public abstract void done(AVException e);
}
