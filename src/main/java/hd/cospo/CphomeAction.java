/*
 * Base for the home tab screens. common() binds the header avatar and nickname from App.login()
 * and the three option buttons. Subclasses override channel() with "club", "event", "friend" or
 * "more" so the clicker picks where each button leads. While resumed, it sets static listeners on
 * the chat and push receivers that mark the message icon as active and set NewmessagesAction.type;
 * onPause removes them. Returning from the profile screen triggers result(), which redraws the
 * header.
 */
package hd.cospo;

import android.view.View;
import android.widget.ImageView;

import common.App;
import common.CpAction;

import hd.cospo.actions.LinkuserAction_;
import hd.cospo.actions.NewjyAction_;
import hd.cospo.actions.NewlocationsAction;
import hd.cospo.actions.NewmessagesAction;
import hd.cospo.actions.NewmessagesAction_;
import hd.cospo.actions.Newmyclubs_;
import hd.cospo.actions.Newmyevents_;
import hd.cospo.actions.NewmylinksAction_;
import hd.cospo.actions.Newsetting_;
import hd.cospo.liver.ChatDemoMessageReceiver;
import hd.cospo.liver.MessagesListener;

import org.json.JSONObject;

public class CphomeAction extends CpAction {
	
	protected View pal_main;
	protected ImageView btn_opt1,btn_opt2,btn_opt3;
	
	/**
	 * Must run after the layout holding these ids is set, since findViewById returns null before
	 * that.
	 */
	protected void common(){
		btn_opt1 = (ImageView) findViewById(R.id.btn_opt1);
		btn_opt2 = (ImageView) findViewById(R.id.btn_opt2);
		btn_opt3 = (ImageView) findViewById(R.id.btn_opt3); 
		pal_main = findViewById(R.id.pal_main);
		
		findViewById(R.id.img_topsee).setOnClickListener(new clicker());
		findViewById(R.id.img_message).setOnClickListener(new clicker());
		
		// login() never returns null, so a missing avatar_url or nickname comes out as an empty
		// string.
		JSONObject usr = App.login();

		tool().find(R.id.img_topsee).img(usr.optString("avatar_url"));
		tool().find(R.id.lab_topusrname).text(usr.optString("nickname"));
		
		if(btn_opt1!=null)
		btn_opt1.setOnClickListener(new clicker());
		
		if(btn_opt2!=null)
			btn_opt2.setOnClickListener(new clicker());
		
		if(btn_opt3!=null)
			btn_opt3.setOnClickListener(new clicker());
	}
	
	/**
	 * Relies on common() having bound pal_main and all three buttons; none are null-checked here.
	 */
	public void res(int bg,int b1,int b2,int b3){
		pal_main.setBackgroundDrawable(draw(bg));
		btn_opt1.setImageBitmap(tool().bitmap(b1));
		btn_opt2.setImageBitmap(tool().bitmap(b2));
		btn_opt3.setImageBitmap(tool().bitmap(b3));
		
	}

	/**
	 * The default "none" matches no branch in the clicker, so the option buttons do nothing.
	 */
	protected String channel(){
		return "none";
	}
	@Override
	protected void result() {
		JSONObject usr = App.login();

		tool().find(R.id.img_topsee).img(usr.optString("avatar_url"));
		tool().find(R.id.lab_topusrname).text(usr.optString("nickname"));
		
	}
	/**
	 * Checks every id and channel pair. Ids and channels are distinct, so at most one branch runs
	 * per click.
	 */
	private class clicker implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			if(arg0.getId()==R.id.img_message){
				// Sets the icon back to its plain image, clearing the active marker set by the
				// receiver listeners.
				ding(R.drawable.home_bar_message);  
				 				
				start(NewmessagesAction_.class);
			}
			if(arg0.getId()==R.id.img_topsee){
				// getMemberAction stores the login object in App.usr. The profile screen is opened
				// for a result so result() can redraw the header after edits.
				resultstart(App.verj().getMemberAction(App.login()));
			}
			if(arg0.getId()==R.id.btn_opt1 && channel().equals("club")){
				 
				start(Newmyclubs_.class);
				 
			}
			if(arg0.getId()==R.id.btn_opt2 && channel().equals("club")){
				 
				start(App.verj().getClubsAction());
				 
			}
			if(arg0.getId()==R.id.btn_opt3 && channel().equals("club")){

				start(App.verj().getNewClubAction(null));
				 
			}
			
			if(arg0.getId()==R.id.btn_opt1 && channel().equals("event")){
				 
				start(Newmyevents_.class);
				 
			}
			if(arg0.getId()==R.id.btn_opt2 && channel().equals("event")){

				start(App.verj().getEventsAction());
				 
			}
			if(arg0.getId()==R.id.btn_opt3 && channel().equals("event")){

				start( App.verj().getNeweventAction(null));
				 
			}
			
			if(arg0.getId()==R.id.btn_opt1 && channel().equals("friend")){
				 
				start(NewmylinksAction_.class);
				 
			}
			if(arg0.getId()==R.id.btn_opt2 && channel().equals("friend")){

				start(App.verj().getMembersAction());
				 
			}
			if(arg0.getId()==R.id.btn_opt3 && channel().equals("friend")){

				start(LinkuserAction_.class);
				 
			}
			if(arg0.getId()==R.id.btn_opt1 && channel().equals("more")){
				 
				start(NewjyAction_.class);
				 
			}
			
			if(arg0.getId()==R.id.btn_opt2 && channel().equals("more")){
				// Opens the locations list in default mode with no sign-in project selected.
				NewlocationsAction.opt = NewlocationsAction.DEFAULT;
				App.SignInProjectId = 0;
				start(App.verj().getLocationsAction());
				 
			}
			
			if(arg0.getId()==R.id.btn_opt3 && channel().equals("more")){
				 
				start(Newsetting_.class);
				 
			}
		}
		
		
		
	}
	
	/**
	 * Clearing the static listeners stops receivers from updating a paused screen. Because
	 * onResume overwrites them, only the visible home screen listens.
	 */
	@Override
	public void onPause() {
		super.onPause();
		ChatDemoMessageReceiver.messagesListener=null;
		PushReceiver.messagesListener=null;
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		ChatDemoMessageReceiver.messagesListener = new MessagesListener() {
			
			@Override
			public void onMessages(String msg) {
				NewmessagesAction.type=3;
				ding(R.drawable.ic6_message_act);
				
			}
			
		};
		PushReceiver.messagesListener = new MessagesListener() {
			
			@Override
			public void onMessages(String msg) {
				// Push message "event" gives type 2 and any other push gives 1; chat messages
				// above give 3.
				NewmessagesAction.type=msg.equals("event")?2:1;
				ding(R.drawable.ic6_message_act);
			}
		};
	}
	
	/**
	 * Does nothing when the layout has no message icon.
	 */
	private void ding(int sc) {
		ImageView v  = (ImageView) findViewById(R.id.img_message);
		
			if(v!=null)
				v.setImageBitmap(tool().bitmap(sc));
	}

	
	
	
}
