/*
 * Authorizes a user on a social platform through the Umeng SDK and reports to an OnLinkListener.
 * link() runs OAuth for getType(); a non-empty uid leads to getUserInfo, whose profile fields go
 * to Success, while error, cancel or no uid give Error with code -1. clean() deletes the
 * authorization and calls onClean on status 200.
 */
package net.lorvovan.social;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

import java.util.Map;

import org.json.JSONObject;

public class Linker 
{
	/**
	 * Static and created by the first constructor only, so every Linker shares one service.
	 */
	public static UMSocialService mController = null;
	
	public Context context = null;
	
	private OnLinkListener	listener = null;
	
	public Linker(Context ctx)
	{
		this.context = ctx;
		
		if(mController == null)
		{
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
	}
	
	public void setOnLinkListener(OnLinkListener listener)
	{
		this.listener = listener;
	}
	

	/**
	 * Chooses the platform for every SDK call here; the base returns null and WeixinLinker returns
	 * WEIXIN.
	 */
	public SHARE_MEDIA getType()
	{
		return null;
	}
	
	public void clean()
	{
		// Logs whether a valid, unexpired token exists before deleting it.
		Log.v("weixin", OauthHelper.isAuthenticatedAndTokenNotExpired(context, getType())+"");
		
		mController.deleteOauth(context, getType(), new SocializeListeners.SocializeClientListener() {
			
			@Override
			public void onStart() {
				
				Log.v("weixin", "清除");
			}
			
			@Override
			public void onComplete(int status, SocializeEntity entity) {
				
				Log.v("weixin", status+"");
				
				// Only status 200 counts as success; then the local expiry is removed and onClean
				// runs, otherwise only a failure toast shows.
				if(status == 200)
				{
					OauthHelper.removeTokenExpiresIn(context, getType());		
					Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
					if(listener != null)listener.onClean();
				}else
				{
					Toast.makeText(context, "注销失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void link()
	{
		mController.doOauthVerify(context, getType(), new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA plat) {
				
			}
			
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA plat) {
				
				JSONObject err = new JSONObject();
				
				// putOpt declares JSONException, so the try is required; the error sent is always
				// {"code": -1}.
				try{
					err.putOpt("code", -1);
				}catch(Exception ex){}
				
				if(listener != null){
					
					listener.Error(err);
				}	
			}
			
			@Override
			public void onComplete(Bundle params, SHARE_MEDIA plat) 
			{
				// An empty or missing uid is treated as failed authorization, the same as error
				// and cancel.
				String uid = params.getString("uid");
			
				if(!TextUtils.isEmpty(uid)) // 授权成功
				{
					getUserInfo(plat);
				}else 
				{
					JSONObject err = new JSONObject();
					try{
						err.putOpt("code", -1);
					}catch(Exception ex){}
					
					if(listener != null){
						listener.Error(err);
					}
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA plat) {		
				
				JSONObject err = new JSONObject();
				try{
					err.putOpt("code", -1);
				}catch(Exception ex){}
				
				if(listener != null){
					listener.Error(err);
				}
			}
		});
	}

	private void getUserInfo(SHARE_MEDIA plat) 
	{
		mController.getPlatformInfo(context, plat, new SocializeListeners.UMDataListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				
				if(listener != null)
				{
					// Nothing runs without a listener; with one, a non-200 status or null map
					// reports the same code -1 error.
					if(status != 200 || info == null)
					{
						JSONObject err = new JSONObject();
						try{
							err.putOpt("code", -1);
						}catch(Exception ex){}
						
						listener.Error(err);
						return;
					}
					
					JSONObject data = new JSONObject();
					
					try{
						data.putOpt("weixin_openid", info.get("openid"));
						data.putOpt("nickname", info.get("nickname"));
						data.putOpt("sex", info.get("sex"));
						// uid takes the unionid, while the openid goes under weixin_openid; absent
						// keys are skipped because putOpt ignores null values.
						data.putOpt("uid", info.get("unionid"));
						data.putOpt("avatar_url", info.get("headimgurl"));
						data.putOpt("addr", info.get("city"));
								
					}catch(Exception ex){}	
					
					listener.Success(data);
				}
			}
		});
	}
	
	public interface OnLinkListener
	{
		public void Success(JSONObject data);
		public void Error(JSONObject data);
		public void onClean();
	}
}
