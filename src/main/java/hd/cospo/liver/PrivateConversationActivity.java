package hd.cospo.liver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMessage;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.Session;
import com.avos.avoscloud.SessionManager;

import common.App;
import common.CpAction;

import hd.cospo.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.lorvovan.issue.call.OnMoveListener;
import net.lorvovan.issue.views.ImageView;
import net.lorvovan.issue.views.RefreshFrame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个Activity聊天双方是完全对等的，没有人是“主动”方，也没有人是“被动”方，因而是双向的。
 */
public class PrivateConversationActivity extends CpAction
    implements View.OnClickListener,MessageListener {

  private EditText composeZone;
  
  
  private View sendBtn;

  RefreshFrame chatList;
  
  
  Session session;
  String targetPeerId;
  String selfId;
  String currentName;
  /**
   * Peer id of the shown conversation, "u" plus the user id. It is emptied on pause so the
   * receiver queues instead of forwarding.
   */
  public static String FID="";
  @Override
  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.action6_message);
	  setBackBtn();
	if(!this.isUsr()){
		this.finish();
		return;
	}
	// Setup stops here when load fails, but unlike the login check above, the activity is not
	// finished.
	if(!load("\u804a\u5929",ACTION_TYPE))return;
	  targetPeerId=FID;
	  selfId="u" + App.login().optString("id","0");
	
	  JSONObject msgusr=App.usr();
	  App.refresh_messages_his(this, msgusr);
	  // The peer comes from App.usr(), so the FID value read above is replaced before any query
	  // uses it.
	  FID="u" + msgusr.optString("id","0");
	  targetPeerId=FID;
	  // Marks this conversation open so the receiver forwards its messages here instead of
	  // queueing them.
	  ChatDemoMessageReceiver.onlinePeerId=FID;
    List<String> peerIds = new LinkedList<String>();
    peerIds.add(targetPeerId);
    session = SessionManager.getInstance(selfId);
    session.watchPeers(peerIds);
    currentName=App.login().optString("nickname");
    $(R.id.lab_headusernick).setText(msgusr.optString("nickname","聊天"));
    chatList = (RefreshFrame) findViewById(R.id.list);
    chatList.setOnMoveListener(new OnMoveListener(){
		@Override
		public void Bottom() {
			chatList.setAllowLoad(true);
		}
		@Override
		public void Top() {	
			chatList.setAllowLoad(true);
			// Reaching the top loads the next older page.
			getHis();
		}});
    sendBtn = findViewById(R.id.btn_submit);
    sendBtn.setOnClickListener(this);
    this.composeZone = (EditText) findViewById(R.id.inp_message);
    getHis();
  }
  public String format(String format){
	return new SimpleDateFormat(format,Locale.getDefault()).format(new Date());  
  }
 private int pageid=0;
 private Handler handler2=new Handler(Looper.getMainLooper());
 /**
  * Loads five history records per page, newest first. For example, page 2 skips 10 records.
  */
 private void getHis(){
	  AVQuery<AVObject> query = new AVQuery<AVObject>("Hismessage");
	  query.whereEqualTo("indez", "his_" + selfId +"_"+targetPeerId);
	  query.orderByDescending("order");
	  query.setLimit(5);
	  query.setSkip(pageid*5);
	  query.findInBackground(new FindCallback<AVObject>() {
	    @Override
	    public void done(final List<AVObject> msgs, AVException e) {  
            // The query callback may run off the main thread, so views are changed only on the
            // main looper.
            handler2.post(new Runnable(){
				@Override
				public void run() {
					// The page advances only on success, so a failed page is requested again on
					// the next call.
					if(e==null)pageid++;
					setHises(msgs);
				}});
	    }
	  });
  }
  /**
   * History items are prepended, so the oldest of a newest-first page ends up on top. Queued
   * unread messages are then appended and saved.
   */
  private void setHises(List<AVObject> msgs) {
	  if(msgs!=null)
    for (AVObject msg:msgs) {
      Message m=new Message();
      try {
    	Log.d("聊天历史信息", msg.getString("msg"));
		m.setJson(new JSONObject(msg.getString("msg")));
	} catch (JSONException e) {
		e.printStackTrace();
	}
      // Messages sent by this user get "l", which setItem draws in the right-hand panel.
      if(m.getsId().equals(selfId))
    	  m.setF("l");
      else
    	  m.setF("r");
      setItem(m,false);
    }
    List<String> unread=ChatDemoMessageReceiver.waitingReader.get(FID);
    if(unread!=null){
    for (int u=0;u<unread.size();u++) {
      try {
    	JSONObject obj2 = new JSONObject(unread.get(u));
    	Message m=new Message();
    	m.setContent(obj2.optString("Content"));
    	// Queued items keep only Content and are shown as text from the peer.
    	m.setType("Text");
    	m.setF("r");
        setItem(m,true);
        Log.d("未读信息", String.valueOf(obj2));
	} catch (Exception e) {
		Log.d("未读信息错误", String.valueOf(e.getMessage()));
	}
    }
     // Clearing the shared list stops the same messages from being shown and saved again.
     ChatDemoMessageReceiver.waitingReader.get(FID).clear();
    }
  }
  public String getHisTag(){
	return "his_" + selfId +"_"+FID; 
  }
  /**
   * With sav true, the message is stored in Hismessage and appended; with false, it is a history
   * item and prepended.
   */
  private void setItem(Message m,boolean sav){
	 if(sav){
      	AVObject obj=new AVObject("Hismessage");
        obj.put("indez", "his_" + selfId +"_"+targetPeerId);
        // History sorts on this string. The zero-padded format makes text order match time order,
        // to the second.
        obj.put("order", format("yyyy-MM-dd HH:mm:ss"));
        obj.put("msg",m.getJsonString() );
        obj.saveInBackground();
      }
	  final LinearLayout lay=(LinearLayout)$(this).getLayout(R.layout.model_message);
      LinearLayout p;
      if(m.getF().equals("l")){
		   p=(LinearLayout)lay.findViewById(R.id.pal_right);
		   $(lay, R.id.pal_left).setDisplay(false);
	  }
	  else{
		    p=(LinearLayout)lay.findViewById(R.id.pal_left);
		   ImageView img= (ImageView) p.findViewById(R.id.img);
			// Peer messages show the avatar from App.usr(), the conversation partner.
			img.setUrl(App.usr().optString("avatar_url"),true);
			$(lay, R.id.pal_right).setDisplay(false);
	  }
	  TextView t2=(TextView)p.findViewWithTag("txt_label");
	  if(t2!=null)
	    t2.setText(m.getContent());
	  if(sav){
	    chatList.append(lay);
	  }
	  else
	    chatList.prepend(lay);
	    chatList.toBottom();
  }
  @Override
  public void onClick(View v) {
    String text = composeZone.getText().toString();
    // Empty input sends nothing.
    if (!TextUtils.isEmpty(text)) {
      composeZone.getEditableText().clear();
      AVMessage superMessage = new AVMessage();
      superMessage.setFromPeerId(selfId);
      superMessage.setTimestamp(100000);
      superMessage.setTransient(false);
      superMessage.setToPeerIds(Arrays.asList(targetPeerId));
      Message m=new Message();
      m.setContent(text);
      m.setType("Text");
      m.setrId(targetPeerId);
      m.setsId(selfId);
      m.setF("l");
      m.uinf=this.getSession("userinfo").getString();
      m.setTime(this.format("yyyy-MM-dd HH:mm:ss"));
      superMessage.setMessage(m.getJsonString());
      session.sendMessage(superMessage);
      // The sent message is saved and shown at once, without waiting for delivery.
      setItem(m,true);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restores the open-conversation marker that onPause cleared.
    if(targetPeerId!=null){
      FID=targetPeerId;
      ChatDemoMessageReceiver.onlinePeerId=FID;
    }
    ChatDemoMessageReceiver.registerSessionListener(targetPeerId,this);
  }

  @Override
  public void onPause() {
    super.onPause();
    ChatDemoMessageReceiver.onlinePeerId="";
    FID="";
    // While paused, this peer's messages are queued in waitingReader instead of delivered here.
    ChatDemoMessageReceiver.unregisterSessionListener(targetPeerId);
  }
  @Override
  public void onMessage(final String msg) {
	  // The receiver calls this from its own callback, so the UI work is posted to the main
	  // thread.
	  handler2.post(new Runnable(){
		@Override
		public void run() {
			Message m=new Message();
		    try {
			   m.setJson(new JSONObject(msg));
		    } catch (JSONException e) {   
		    }
		   // Incoming messages are always drawn on the peer's side and saved to history.
		   m.setF("r");
		   setItem(m,true);
		}}); 
  }
}
