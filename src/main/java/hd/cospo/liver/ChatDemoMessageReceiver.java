package hd.cospo.liver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.avos.avoscloud.AVMessage;
import com.avos.avoscloud.AVMessageReceiver;
import com.avos.avoscloud.Session;

import common.App;

import hd.cospo.R;
import hd.cospo.actions.NewmessagesAction_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lorvovan.issue.util.ISession;

import org.json.JSONObject;

/**
 * Receives chat events from the AVOS push service. Only onMessage acts; the other callbacks are
 * left empty.
 */
public class ChatDemoMessageReceiver extends AVMessageReceiver {
  
 
  @Override
  public void onSessionPaused(Context context, Session session) {
  }

  @Override
  public void onSessionResumed(Context context, Session session) {
  }

  @Override
  public void onSessionOpen(Context context, Session session) {
  }

  @Override
  public void onMessage(Context context, Session session, AVMessage message) {
	  _context=context;
	  // Messages that arrive while no user is logged in are dropped: no listener call, no queueing
	  // and no alert.
	  if(App.login!=null){
		  // The global listener gets every raw body before parsing, so it sees messages that fail
		  // the JSON or sender checks below.
		  if(messagesListener!=null)
			  messagesListener.onMessages(message.getMessage());
		  try {
			
			JSONObject mjson= new JSONObject(message.getMessage());
			String Sid=message.getFromPeerId();
			// A message is routed only when the transport's sender peer id equals the "Sid" field
			// inside its JSON body.
			if(Sid!=null && Sid.equals(mjson.optString("Sid"))){
			 JSONObject uinfo=mjson.optJSONObject("UserInfo");
			 // History is refreshed when the body has no UserInfo, or when "u" plus its id equals
			 // the sender; for example, id 42 matches sender "u42".
			 if(uinfo==null || Sid.equals("u" + uinfo.optString("id","0")))
				App.refresh_messages_his(context,uinfo);
			 // The open conversation gets the message directly. For any other sender it is queued
			 // in waitingReader until that conversation is shown.
			 if(onlinePeerId.equals(Sid)){
				MessageListener mlistener = sessionMessageDispatchers.get(Sid);
			    mlistener.onMessage(message.getMessage());
			 }else{
				if(waitingReader.get(Sid)==null)
					waitingReader.put(Sid, new ArrayList<String>());
				waitingReader.get(Sid).add(message.getMessage());
			 }
			}
		}catch (Exception e) {
		}	
	    // Alerts fire for every message to a logged-in user, even when parsing failed or the
	    // conversation is open.
	    bar(context);
  }
  }

  @Override
  public void onMessageSent(Context context, Session session, AVMessage message) {
  }

  @Override
  public void onMessageDelivered(Context context, Session session, AVMessage message) {
  }
  
  
  
  @Override
  public void onMessageFailure(Context context, Session session, AVMessage message) {
  }
  
  @Override
  public void onStatusOnline(Context context, Session session, List<String> peerIds) {
  }

  @Override
  public void onStatusOffline(Context context, Session session, List<String> peerIds) {
  }
  
  @Override
  public void onError(Context context, Session session, Throwable exception) {
  }
  
  /**
   * Unread raw bodies, keyed by sender peer id. PrivateConversationActivity shows and clears a
   * sender's list when it loads history.
   */
  public static Map<String,List<String>> waitingReader=new HashMap<String,List<String>>();
  /**
   * An empty string means no conversation is on screen. The activity sets it on create and resume
   * and resets it on pause.
   */
  public static String onlinePeerId="";
  public static void registerSessionListener(String sessionId, MessageListener listener) {
	sessionMessageDispatchers.put(sessionId, listener);
  }

  public static void unregisterSessionListener(String sessionId) {
	  sessionMessageDispatchers.remove(sessionId);
  }
  
  public static MessagesListener messagesListener;
  static HashMap<String, MessageListener> sessionMessageDispatchers = new HashMap<String, MessageListener>();

  @Override
public void onPeersWatched(Context context, Session session, List<String> peerIds) {
}

@Override
public void onPeersUnwatched(Context context, Session session, List<String> peerIds) {
}
  Vibrator vibrator;
  private Context _context;
  private void bar(Context context) {
 
	_context=context;  	
  	// "btn_jsxx" gates every alert, while "btn_sy" and "btn_zd" gate only sound and vibration;
  	// only the stored value "0" switches one off.
  	if(!this.getSession("btn_jsxx").getString().equals("0")){
 	  if(!this.getSession("btn_sy").getString().equals("0")){
 		  MediaPlayer mp = MediaPlayer.create(context, R.raw.shake_sound);
 	      mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
 	    	  @Override
 	    	  public void onCompletion(MediaPlayer player) {
 	    		  // The player is released on completion so each message does not leave one open.
 	    		  player.release();
 	    	  }
 	      });
 	      mp.start();
 	  } 
 	  if(!this.getSession("btn_zd").getString().equals("0")){
 		  vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 


 	      // 设置时间
 	      long[] pattern = {100,400};
 		
 	      // 不重复
 	      vibrator.vibrate(pattern, -1); 
 	  }
 	  
 	  String ns = Context.NOTIFICATION_SERVICE;
 	  final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
 	  App.home2message=true;//标识打开消息TAB
 	  CharSequence tickerText = "您有新的信息";
 	  long when = System.currentTimeMillis();
 	  Notification notification = new Notification(R.drawable.bg_logomin, tickerText, when);
 	  // 点击后自动取消通知
 	  notification.flags = Notification.FLAG_AUTO_CANCEL;
 	  // 状态栏下拉显示的通知内容
 	  CharSequence contentTitle = "Cospo";
 	  CharSequence contentText = "您有新的信息";
 	  // 点中这条通知后启动页面
 	 Intent toaction=new Intent(context,NewmessagesAction_.class);
 	  PendingIntent contentIntent = PendingIntent.getActivity(context, 0, toaction, 0);
 	  // 构件一个Notification对象
 	  notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
 	  // With a fixed id of 0, each new message replaces the previous notification instead of
 	  // adding another.
 	  final int id = 0;
 	  mNotificationManager.notify(id, notification);
  	} 
}  
  /**
   * Reads through _context, so bar sets it before calling this.
   */
  private ISession getSession(String key) {
	    
		    return new ISession(_context,key);
	} 
}
