/*
 * Hosts a club profile screen with three tabs (members, basic info, event log), each backed by its
 * own activity, above a header card and a bottom action bar. initView builds the tabs from
 * App.club and sets up sharing, and result re-reads App.club to fill the header or close the
 * screen when it is null. changetab recolors the tab labels and relabels the bottom buttons by the
 * user's club role, storing an action key in each button's tag. opt dispatches clicks on that tag,
 * and a session string records whether a join request was sent.
 */
package hd.cospo.actions;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import common.App;
import common.CpTabAction;

import hd.cospo.Cproj;
import hd.cospo.R;

import java.text.DecimalFormat;

import net.lorvovan.issue.util.IString;
import net.lorvovan.issue.view.Img;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.new_clubaction)
public class NewclubAction extends CpTabAction {
	
	@ViewById View mainview;
	@ViewById TextView lab_title,lab_id2,lab_kwtime;
	@ViewById Img img;
	TabHost tabhost;
	private TabHost.TabSpec members,inf,events;
	@ViewById TabWidget tabs;
	@ViewById View pal_bottom;
	@ViewById TextView btn_opt1,btn_opt2;
	/**
	 * Builds one tab indicator; the label's tag is set to sid so setcolor can later find the label
	 * by that same id, and every tab except member shows its divider line.
	 */
	private  View getTab(String lab,String sid) {
		View but_home = tool().layout(R.layout.model_tab_item);
		but_home.setBackgroundColor(Color.parseColor("#000000"));
		ImageView icon_home=(ImageView) but_home.findViewById(R.id.icon2);
		icon_home.setVisibility(View.GONE);
		TextView label_home =(TextView)but_home.findViewById(R.id.label);
		label_home.setTag(sid);
		label_home.setText(lab);
		if(!sid.equals("member"))  but_home.findViewById(R.id.line).setVisibility(View.VISIBLE);
		return but_home;
		
	}
	
	@Click(R.id.sha)
	void sha()
	{
		start(NewclubinvAction_.class);
	}
	
	
	@AfterViews
	void initView() {
		JSONObject club = App.club;
		back();
		setMyTitle("俱乐部资料");
		settingIcon(R.drawable.icon_share, "SHARE");
		
		String shareLink = "http://share.example/clubtwo?clubid="+ club.optString("id");
		initShare("快来参加"+club.optString("name")+"俱乐部吧",shareLink);
		
		
		
		// Tabs are added in the order member, inf, events, so index 0 is the member tab that
		// changetab selects.
		tabhost= getTabHost();
		members  =  tabhost.newTabSpec("member").setIndicator(getTab("成员","member")).setContent(new Intent(this, NewclubmemberAction_.class));
		tabhost.addTab(members);
		inf =  tabhost.newTabSpec("inf").setIndicator(getTab("基本资料","inf")).setContent(new Intent(this, NewclubinfAction_.class));
		tabhost.addTab(inf);
		events =  tabhost.newTabSpec("events").setIndicator(getTab("活动日志","events")).setContent(new Intent(this, NewclubeventAction_.class));
		tabhost.addTab(events);
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				changetab(tabId);
			}
		});
		// Resets the join-request marker each time the view is built, so the bottom button reads
		// as not yet applied until the user taps it in this screen.
		session("__s23_23").setString("aa");
		findViewById(R.id.lab_id).setVisibility(View.GONE);
		
		order(NewoptAction.CLUB_REF);
		
	}
	
	
	@Override
	protected void result() {
		JSONObject club = App.club;
		Log.d("俱乐部",String.valueOf(club));
		// With no club loaded the screen closes; otherwise it switches to the member tab and fills
		// the header.
		if(club == null)
    	{
    		finish();
    	}else{changetab("member");
    	if(img!=null)img.setUrl(club.optString("img"), false);
		tool().find(R.id.lab_title).text(club.optString("name"));
		tool().find(R.id.lab_id2).text("ID:"+club.optString("uuid"));
		
		// Distance is in metres. Below 1000 it prints raw, so 850 gives "850.0m ". Otherwise it is
		// shown in km with one decimal, so 2345 gives "2.3km ". Above 1000 km (over 1,000,000 m)
		// it prints "0m ".
		String jl="";
		if(club.optDouble("distance", 0)<1000)jl=club.optDouble("distance", 0)+"m ";
		else
		{   double dis=club.optDouble("distance", 0)/1000;
			DecimalFormat df = new DecimalFormat("#.#");
			if(dis>1000)jl="0m ";
			else jl = df.format(dis)+"km ";
		}
		tool().find(R.id.lab_kwtime).text(jl+"/"+IString.load(club.optString("updated_at")).getTimeBefore());
		}
		
    	
	}
	
	
	/**
	 * Only member forces the current tab; other ids arrive from the tab host's own change events,
	 * where that tab is already current.
	 */
	private void changetab(String tab)
	{if(tab.equals("member"))tabhost.setCurrentTab(0);
	 setcolor("member", "#ffffff");
	 setcolor("inf", "#ffffff");
	 setcolor("events", "#ffffff");
	 // All three labels are reset to white first, so only the chosen tab keeps the project's
	 // active color.
	 setcolor(tab, Cproj.activeColor(App.club().optInt("project_id", 1)));
	 
	 
	 pal_bottom.setVisibility(View.VISIBLE);
	 String rol=App.club().optString("role");
	 // Leaders get one button whose tag is the current tab id, which opt maps to manage, add
	 // members or create an event. Plain members get a leave button. Anyone else gets apply (or
	 // the applied state from the session) plus a follow toggle.
	 if(rol.equals("leader")){
		 btn_opt1.setTag(tab);
		 btn_opt2.setVisibility(View.GONE);
		 if(tab.equals("inf"))btn_opt1.setText("管理");
		 if(tab.equals("member"))btn_opt1.setText("添加成员");
		 if(tab.equals("events"))btn_opt1.setText("发起活动");
	 }else if(rol.equals("member")){
		 btn_opt1.setText("退出俱乐部");
		 btn_opt1.setTag("tcjlb");
		 btn_opt2.setVisibility(View.GONE);
	 }else{
		 	if(session("__s23_23").getString().equals("unsqjr"))
		 	{btn_opt1.setText("已申请");btn_opt1.setTag("unsqjr");}
		 	else
		 	{btn_opt1.setText("申请加入");btn_opt1.setTag("sqjr");}
			btn_opt2.setText(App.club().optBoolean("is_me_followed")?"取消关注":"关注");
			btn_opt2.setTag("gz");
	 }
	}
	
	@Click({R.id.btn_opt1,R.id.btn_opt2})
	void opt(final View v){
		// Each branch matches one tag set in changetab. The sqjr branch immediately retags the
		// button to unsqjr and records it in the session, so a second tap only shows the wait
		// message.
		String tag=String.valueOf(v.getTag());
		if(tag.equals("inf"))
		{resultstart(NewclubsettingAction_.class);
		}
		if(tag.equals("tcjlb"))
		{
			order(NewoptAction.USR_OUTCLUB);
		}
		if(String.valueOf(v.getTag()).equals("member"))start(NewclubinvAction_.class);
		if(String.valueOf(v.getTag()).equals("events"))start(App.verj().getNeweventAction(null));
		if(String.valueOf(v.getTag()).equals("sqjr"))
		{btn_opt1.setTag("unsqjr");
		btn_opt1.setText("已申请");
		session("__s23_23").setString("unsqjr");
		NewoptAction.order=NewoptAction.USR_TOCLUB;
		resultstart(NewoptAction.class);
		}
		if(String.valueOf(v.getTag()).equals("unsqjr"))tool().message("请耐心等待审核...");
		if(String.valueOf(v.getTag()).equals("gz"))
		{NewoptAction.order=NewoptAction.CLUB_FOLLOW;
		resultstart(NewoptAction.class);}
	}
	
	/**
	 * Relies on getTab having tagged the label with tabId; an id that no label carries finds no
	 * view.
	 */
	private void setcolor(String tabId,String col)
	{
		TextView t = (TextView)tabhost.findViewWithTag(tabId);
		t.setTextColor(Color.parseColor(col));	
	}
}
