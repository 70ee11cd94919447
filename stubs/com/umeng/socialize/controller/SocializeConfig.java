// Stand-in for Umeng social's SocializeConfig: the removed platforms; no SSO handlers.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SocializeConfig {
	final Set<SHARE_MEDIA> removed = new HashSet<>();

	SocializeConfig() {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	/**
	 * This stub always returns null, while the real config returns the SSO handler registered for
	 * the request code.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
