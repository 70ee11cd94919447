/*
 * Points Linker at Weixin by returning SHARE_MEDIA.WEIXIN, and setApp registers a Weixin handler
 * for the given app id and secret with refresh tokens turned off.
 */
package net.lorvovan.social;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class WeixinLinker extends Linker
{	
	public WeixinLinker(Context ctx)
	{
		super(ctx);
	}
	
	@Override
	public SHARE_MEDIA getType()
	{
		return SHARE_MEDIA.WEIXIN;
	}
	
	public void setApp(String appid, String appsecret)
	{
		UMWXHandler wxHandler = new UMWXHandler(context, appid, appsecret);
		wxHandler.addToSocialSDK();
		wxHandler.setRefreshTokenAvailable(false);		
	}
}
