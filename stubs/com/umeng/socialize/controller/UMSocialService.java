// Stand-in for Umeng social's UMSocialService: sharing shows nothing; WeChat sign-in answers "cancelled" unless a test set an identity.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private static Map<String, Object> weixinUser;
	private final SocializeConfig config = new SocializeConfig();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();
	String content;
	UMImage image;
	ShareContent media;

	UMSocialService() {
	}

	/** For tests: the WeChat user (openid, nickname, sex, unionid, headimgurl, city) that sign-in answers with; null for none. */
	public static void setWeixinUser(Map<String, Object> info) {
		weixinUser = info;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(ShareContent media) {
		this.media = media;
	}

	/**
	 * The body is empty, so registered SnsPostListeners never fire; the real call opens the share
	 * panel.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	/**
	 * This stub always reports 200 and removes nothing, while the real call deletes the stored
	 * authorization.
	 */
	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		post(() -> listener.onComplete(200, new SocializeEntity()));
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Map<String, Object> user = platform == SHARE_MEDIA.WEIXIN ? weixinUser : null;
		post(() -> {
			if (user == null) {
				listener.onCancel(platform);
				return;
			}
			Bundle params = new Bundle();
			params.putString("uid", String.valueOf(user.get("openid")));
			listener.onComplete(params, platform);
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> user = platform == SHARE_MEDIA.WEIXIN ? weixinUser : null;
		post(() -> listener.onComplete(user == null ? -1 : 200, user));
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
