/*
 * Holds the process-wide static state that screens share: the JSON objects for login, user, club,
 * event and location, the push data, and the last known coordinates. onCreate sets up push and
 * starts periodic location updates, but only when verj().getHome() is non-null. Each location fix
 * overwrites the static lat and lng. refresh_messages_his keeps a message history in session
 * storage with the newest item first and at most one item per id. The lazy accessors swap null for
 * an empty JSONObject, and IVerj sets these same fields before it returns a screen class.
 */
package common;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import hd.cospo.IVerj;

import java.util.HashMap;
import java.util.Map;

import net.lorvovan.issue.util.ILog;
import net.lorvovan.issue.util.ISession;

import org.json.JSONArray;
import org.json.JSONObject;

public class App extends Application {
	public static String eventActiveTab="cycy";
	public static JSONObject myclub = null;
	public static JSONObject otherclub=null;
	public static int SignInProjectId = 0;

	/**
	 * Push payloads keyed by string; clean() replaces the whole map.
	 */
	public static Map<String,JSONObject> pushdatas = new HashMap<String, JSONObject>();
	public static JSONObject home2event = null;
	public static boolean home2message = false;
	/**
	 * Defaults used until the first location fix arrives; the listener reuses the same values as
	 * its fallback.
	 */
	public static double lat = 31.22;
	public static double lng = 121.48;
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
    public MyLocationListener mMyLocationListener;
    public Vibrator mVibrator;
	
	
	/**
	 * Example: stored [A(id 1), B(id 2)] plus da with id 2 gives [da, A], so the old copy of B is
	 * dropped and da goes to the front.
	 */
	public static void refresh_messages_his(Context c,JSONObject da){
		
		ISession  isess = new ISession(c,"msghis45");
		
		try {
			
			JSONObject das1 = isess.getJson(); 
			// On first use there is nothing stored, so an empty data array lets the same code path
			// run.
			if(das1==null){
				JSONArray emptyArray = new JSONArray();
				 das1 = new JSONObject();
				das1.putOpt("data", emptyArray);
			}
			
		  JSONArray das = das1.optJSONArray("data");
		
		  JSONArray newjo = new JSONArray();
		  JSONArray newjo2 = new JSONArray();
		  if(das!=null){
		  for(int i=0;i<das.length();i++){
			  JSONObject dd = das.optJSONObject(i);
			  // Ids are compared as strings. A da without an id compares as "-1", so only stored
			  // items whose id is the text "-1" are removed.
			  if(dd==null||!dd.optString("id").equals(da.optString("id","-1")))
				  newjo.put(dd); 
		  }}
		  JSONObject newj = new JSONObject();
		  // da is added before the surviving items, which keep their previous relative order.
		  newjo2.put(da);
		  for(int i=0;i<newjo.length();i++)newjo2.put(newjo.optJSONObject(i));
		  newj.putOpt("data",newjo2);
		  ILog.p("history",newj+"");
		  isess.setJson(newj);
		  
		} catch (Exception e) {
		 e.printStackTrace();
		}		 
		
	}
	
	public static JSONObject login = null;
	public static JSONObject usr = null;
	public static JSONObject club = null;
	public static JSONObject event = null;
	public static JSONObject location = null;
    private static Verj _verj = null;
	

	
	/**
	 * Created on first call and then reused, so every caller shares one IVerj.
	 */
	public static Verj verj(){
		if(_verj==null)_verj=new IVerj();
		return _verj;
	}
	/**
	 * Each accessor stores the new empty object in its field, so later direct reads of the field
	 * see the same instance.
	 */
	public static JSONObject login(){
		if(login==null)login=new JSONObject();
		return login;
	}
	public static JSONObject usr(){
		if(usr==null)usr=new JSONObject();
		return usr;
	}
	public static JSONObject club(){
		if(club==null)club=new JSONObject();
		return club;
	}
	public static JSONObject event(){
		if(event==null)event=new JSONObject();
		return event;
	}
	public static JSONObject location(){
		if(location==null)location=new JSONObject();
		return location;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		// IVerj always returns a class here, so with that implementation push and location always
		// start.
		if(verj().getHome()!=null){
			AVOSCloud.initialize(this,"YOUR_AVOS_APP_ID", "YOUR_AVOS_APP_KEY");		
			 // Push notifications without their own target open the home activity.
			 PushService.setDefaultPushCallback(this, verj().getHome());
			 AVInstallation.getCurrentInstallation().saveInBackground();	
			
			baidu_dw();

		}

	 }

	private void baidu_dw() {
		
		
		// The listener is registered before start(), so the first fix already reaches it.
		mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener( mMyLocationListener );
        mGeofenceClient = new GeofenceClient(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        
        
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // The scan span is in milliseconds, so a new fix is requested about every 36 seconds.
        option.setScanSpan(36000);
        option.setIsNeedAddress(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();    
		
		
	}
	
	 /**
	  * Inner class that writes into App's static lat and lng, which any screen can read.
	  */
	 public class MyLocationListener implements BDLocationListener {
	        @Override
	        public void onReceiveLocation(BDLocation location) {
	        	   double  lat2 = location.getLatitude();
	        	   double  lng2 = location.getLongitude();
	        	    // fall back to the default coordinates per axis when a value is invalid
	        	    if(lat2<5){
	        	    	lat2 = 31.22;
	        	    }
	        	    if(lng2<5){
	        	  	    lng2 = 121.48;
	        	    }
	        	    
	        	   lat=lat2;
	        	   lng=lng2;
	        }
		  }
			
	
	/**
	 * Resets only push and home-routing state; login, usr, club and event are kept.
	 */
	public static void clean(){
		pushdatas = new HashMap<String, JSONObject>();
		home2event = null;
		home2message = false;

	}
	
	
}
