/*
 * Venue detail screen with two tabs, basic info and events, each hosting its own activity that
 * reads the venue from App.location(). getTab tags each indicator's label with its tab id, and
 * setcolor uses that tag through findViewWithTag to recolor the labels. result() fills the header
 * with image, name, distance and favorite label, then returns to the info tab.
 */
package hd.cospo.actions;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import common.App;
import common.CpTabAction;

import hd.cospo.R;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.new_locationaction)
public class NewlocationAction extends CpTabAction {
	@ViewById View pal_bottom,mainview;
	@ViewById TextView btn_opt1;

	@ViewById TabWidget tabs;
	private TabHost.TabSpec events, inf;
	TabHost tabhost;

	/**
	 * Builds a white tab indicator without the secondary icon; the divider line is shown for every
	 * tab except "inf".
	 */
	private View getTab(String lab, String sid) {
		View but_home = tool().layout(R.layout.model_tab_item);
		but_home.setBackgroundColor(Color.parseColor("#ffffff"));
		LinearLayout icn = (LinearLayout) but_home.findViewById(R.id.icon);
		icn.setBackgroundColor(Color.parseColor("#ffffff"));
		ImageView icn2 = (ImageView) but_home.findViewById(R.id.icon2);
		icn2.setVisibility(View.GONE);
		TextView text0 = (TextView) but_home.findViewById(R.id.label);
		text0.setTag(sid);
		text0.setText(lab);
		if(!sid.equals("inf")){
			but_home.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		return but_home;
	}

	@AfterViews void initView() {
		App.location();
		back();
		setMyTitle("场馆资料");
		settingIcon(R.drawable.icon_share, "SHARE");
		
		tabhost = this.getTabHost();
		inf = tabhost.newTabSpec("inf")
				.setIndicator(getTab("基本资料", "inf"))
				.setContent(new Intent(this, NewlocationinfAction_.class));
		tabhost.addTab(inf);

		events = tabhost.newTabSpec("events")
				.setIndicator(getTab("活动", "events"))
				.setContent(new Intent(this, NewlocationeventAction_.class));
		tabhost.addTab(events);
		
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				changetab(tabId);
			}
		});
		order(NewoptAction.SITE_REF);
	}

	/**
	 * Both labels are reset to black before the selected one turns red, so only one tab is
	 * highlighted at a time.
	 */
	private void changetab(String tab) {
		setcolor("inf", "#000000");
		setcolor("events", "#000000");
		setcolor(tab, "#e53b42");
	}
	
	@Click(R.id.btn_opt1) void btn_opt1(){
		order(NewoptAction.SITE_FOLLOW);
	}

	@Override
	protected void result() {
		JSONObject loc = App.location();
		tool().find(R.id.img).img(loc.optString("img"));
		tool().find(R.id.title).text(loc.optString("name"));
		String jl = "";
		// Distance is in metres. 350 shows "350.0m "; 2345 becomes 2.345 and shows "2.3km ";
		// anything over 1,000,000 m gives dis above 1000 and shows "0m ".
		if(loc.optDouble("distance", 0) < 1000){
			jl = loc.optDouble("distance", 0) + "m ";
		}else{
			double dis = loc.optDouble("distance", 0)/1000;
			DecimalFormat df = new DecimalFormat("#.#");
			if(dis > 1000){
				jl = "0m ";
			}else{
				jl = df.format(dis) + "km ";
			}
		}
		tool().find(R.id.lab_kw).text(jl);
		// The button label comes from is_me_favorited on the current venue.
		btn_opt1.setText(App.location().optBoolean("is_me_favorited") ? "取消收藏" : "关注收藏");
		tabhost.setCurrentTab(0);
		// Called explicitly because no tab-change event fires when tab 0 is already current.
		changetab("inf");
	}
	private void setcolor(String tabId, String col){
		// Relies on the tags set in getTab; an unknown tab id finds no view.
		TextView t = (TextView)tabhost.findViewWithTag(tabId);
		t.setTextColor(Color.parseColor(col));
	}
}
