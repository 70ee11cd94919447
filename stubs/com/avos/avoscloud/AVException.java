// Stand-in for AVOS Cloud's AVException.
package com.avos.avoscloud;

public class AVException extends Exception {
	public AVException(String message) {
		super(message);
	}
}
