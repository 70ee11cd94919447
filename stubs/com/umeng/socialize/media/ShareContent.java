// Stand-in base of Umeng social's share contents (WeChat friend and circle).
package com.umeng.socialize.media;

public class ShareContent {
	String content, title, targetUrl;
	UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
