/*
 * Base activity that adds sharing, navigation for results, a saved user, and header-bar helpers.
 * initShare must run before share() has content to offer, and settingIcon wires the header setting
 * button to share(). resultstart launches with request code 100, and every returning result calls
 * the result() hook, which subclasses override. isUsr loads the user from session "u14" into the
 * usr field, and getCommonParams uses it to add uid and sid.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import hd.cospo.R;
import hd.cospo.actions.NewoptAction;
import hd.cospo.model.User;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.lorvovan.issue.TabAction;
import net.lorvovan.issue.model.Kv;

import org.json.JSONObject;

public class CpTabAction extends TabAction {

	/**
	 * One sharing service per activity instance; initShare sets its content and image.
	 */
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	public void initShare(String title,String link){
		
		// Removes these four platforms from the share board, and the WeChat circle handler is then
		// added separately.
		shareService.getConfig().removePlatform( SHARE_MEDIA.WEIXIN,SHARE_MEDIA.TENCENT, SHARE_MEDIA.QQ,  SHARE_MEDIA.SINA);
		
		UMWXHandler wxCircleHandler = new UMWXHandler(this,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(link);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.addToSocialSDK();
		
		
		shareService.setShareContent(title);
		
		UMImage img = new UMImage(this, R.drawable.logo);
		img.setTitle(title);
		img.setTargetUrl(link);
		
		shareService.setShareImage(img);
		
		
	}
	
	
	
	

	
	
	/**
	 * The order string is handed over through a static field because resultstart adds no intent
	 * extras.
	 */
	public void order(String ord){
		NewoptAction.order=ord;
		resultstart(NewoptAction.class);
	}
	
	
	/**
	 * Empty by default. It is called after every activity result, whatever the request or result
	 * code.
	 */
	protected void result(){}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		result();
	}

	
	public void resultstart(Class<? extends Activity> activity){
		Intent intent = new Intent(this,activity);
		startActivityForResult(intent, 100);
	}
	
	public void share(){
		   
		if(shareService!=null)
			shareService.openShare(this, false);
		
	}

	/**
	 * Returns an empty list until isUsr or getSavedUser has set usr.
	 */
	public List<Kv> getCommonParams(){
		List<Kv> kvs = new ArrayList<Kv>();
		if(usr!=null){
			kvs.add(new Kv("uid",usr.getUid()));
			kvs.add(new Kv("sid",usr.getSid()));
		}
		return kvs;
	}
	
	private User usr;
	
	/**
	 * When no user is loaded, returns a new empty User without storing it.
	 */
	public User u(){
		return usr==null?new User():usr;
	}

	/**
	 * Reads the session again on each call, so a logout or login saved elsewhere shows up
	 * immediately.
	 */
	public Boolean isUsr(){
		usr=getSavedUser();
		return usr==null?false:usr.isUser();
	}
	
	/**
	 * A missing or malformed JSON string makes this return null, which isUsr then stores in usr.
	 */
	public User getSavedUser(){
		String da = session("u14").getString();
		try {
			JSONObject obj = new JSONObject(da);
			usr = new User( obj);
		} catch (Exception e) {
			return null;
		}
		return usr;
	}



	public void settingIcon(int i){
		settingIcon(i,"evnt");
	}
	
	  /**
	   * i == 0 hides the button. The tag "none" shows the icon but attaches no click action. Any
	   * other tag makes a click call share().
	   */
	  public void settingIcon(int i, String tag) {
		  
		  if(i==0){
			  View v = findViewById(R.id.head_setting);
			  if(v!=null)v.setVisibility(View.GONE);
			  return;
		  }
		  	ImageView ic = (ImageView) findViewById(R.id.head_setting_img);
		  	if(ic!=null)ic.setImageBitmap(tool().bitmap(i));
		  	findViewById(R.id.head_setting).setTag(tag);
		  	if(!String.valueOf(tag).equals("none")){
		  	findViewById(R.id.head_setting).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					share();
				}
			});
		  	}
	 }
	
	/**
	 * Shows a text title in place of the logo image.
	 */
	public void setMyTitle(String tit){
		tool().find(R.id.logolab).text(tit);
		tool().find(R.id.logolab).show();
		tool().find(R.id.logo).hide();
	}

	public void back(){
		back(R.drawable.ic_arr_r);
	}
	
	/**
	 * Does nothing when the layout has no back image. The click goes through BackClick so
	 * subclasses can override it.
	 */
	public void back(int icon) {
			ImageView img = (ImageView) findViewById(R.id.head_back_img);
			if(img==null)return;
			img.setImageBitmap(getImage(icon));
			findViewById(R.id.head_back).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						BackClick();
					}
				});
	}
	
	public void BackClick(){
		finish();
	}
	
	
	  /**
	   * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. Errors on closing the stream
	   * are ignored, since the bitmap is already decoded.
	   */
	  public Bitmap getImage(int imageresid){
		  BitmapFactory.Options opt = new BitmapFactory.Options();
		  opt.inPreferredConfig = Bitmap.Config.RGB_565;  
		  opt.inPurgeable = true;  
		  opt.inInputShareable = true; 
		  InputStream is=getResources().openRawResource(imageresid);     
		  Bitmap bmp=BitmapFactory.decodeStream(is,null,opt);
		  try{ is.close(); }catch(Exception e){}
		  return bmp;
	  }
	  public BitmapDrawable drawable(int i){
		  Bitmap bmp = getImage(i);
		  return new BitmapDrawable(bmp);
	  }

	
}
