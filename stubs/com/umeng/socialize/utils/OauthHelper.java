// Stand-in for Umeng social's OauthHelper: the stand-in keeps no tokens.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
		// This stub always returns false, while the real helper checks the stored token and its
		// expiry.
		return false;
	}

	public static void removeTokenExpiresIn(Context context, SHARE_MEDIA platform) {
	}
}
