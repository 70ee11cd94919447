// Stand-in for Umeng social's UMWXHandler: there is no WeChat here, so adding it changes nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	final Context context;
	final String appId, appSecret;
	boolean toCircle, refreshTokenAvailable;
	String targetUrl, title;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRefreshTokenAvailable(boolean refreshTokenAvailable) {
		this.refreshTokenAvailable = refreshTokenAvailable;
	}

	public void addToSocialSDK() {
	}
}
