/*
 * Shows the profile of the user held in App.usr, with three tab pages, each hosting its own
 * activity. On setup it starts NewoptAction with USR_REF so App.usr is reloaded from the server.
 * result() then fills the header, distance, age and project icons from App.usr. changetab marks
 * the active tab and sets the two action buttons, depending on whether the profile is the
 * logged-in user's own.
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

import hd.cospo.Cproj;
import hd.cospo.R;
import hd.cospo.liver.PrivateConversationActivity;

import java.text.DecimalFormat;

import net.lorvovan.issue.util.IString;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.new_usraction)
public class NewusrAction extends CpTabAction {

	@ViewById
	LinearLayout projbox;
	@ViewById
	TextView btn_opt1;
	@ViewById
	TextView btn_opt2;
	

	@ViewById
	View mainview;
	@ViewById
	View pal_bottom;
	@ViewById
	TabWidget tabs;
	private TabHost.TabSpec members;
	private TabHost.TabSpec inf;
	private TabHost.TabSpec events;
	TabHost tabhost;


	/**
	 * Tags the underline view with the tab id, so setcolor can later find it with findViewWithTag.
	 */
	private View getTab(String lab, String sid) {
		View but_home = tool().layout(R.layout.model_tab_item);
		but_home.findViewById(R.id.icon2).setVisibility(View.GONE);
		but_home.findViewById(R.id.underline).setTag(sid);
		TextView text0 = (TextView) but_home.findViewById(R.id.label);
		text0.setText(lab);
		return but_home;
	}

	@AfterViews
	void initView() {

		back();
		settingIcon(0);
		setMyTitle("个人资料");

		tabhost = getTabHost(); // The activity TabHost

		// Initialize a TabSpec for each tab and add it to the TabHost
		members = tabhost.newTabSpec("cycy").setIndicator(getTab("俱乐部", "cycy"))
				.setContent(new Intent(this, NewusrclubAction_.class));
		tabhost.addTab(members);

		inf = tabhost.newTabSpec("jbxx").setIndicator(getTab("基本资料", "jbxx"))
				.setContent(new Intent(this, NewusrinfAction_.class));
		tabhost.addTab(inf);

		events = tabhost.newTabSpec("bmcy")
				.setIndicator(getTab("运动日志", "bmcy"))
				.setContent(new Intent(this, NewusreventAction_.class));
		tabhost.addTab(events);

		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				changetab(tabId);

			}
		});

		// The order must be assigned before the start, because NewoptAction reads it in onCreate.
		NewoptAction.order = NewoptAction.USR_REF;
		resultstart(NewoptAction.class);
	}

	@Override
	protected void result() {
		JSONObject usr = App.usr();
		this.tool().find(R.id.usr_name).text(usr.optString("nickname"));
		this.tool().find(R.id.img).img(usr.optString("avatar_url"));
		this.tool().find(R.id.usr_id).text("ID:" + usr.optString("uuid"));
		String jl;
		// Under 1000 the raw value is shown in metres, for example 350.0 gives "350.0m". Otherwise
		// it is shown in km to one decimal, so 2560 gives "2.6km ". Above 1000 km, that is a
		// distance over 1,000,000, the text falls back to "0m".
		if (usr.optDouble("distance", 0) < 1000) {
			jl = usr.optDouble("distance", 0) + "m";
		} else {
			// 距离
			double dis = usr.optDouble("distance", 0) / 1000;
			DecimalFormat df = new DecimalFormat("#.#");
			if (dis > 1000) {
				jl = "0m";
			} else {
				jl = df.format(dis) + "km ";
			}
		}
		tool().find(R.id.usr_kwtime)
				.text(jl + "/"
						+ IString.load(usr.optString("updated_at"))
								.getTimeBefore());
		// Only sex 0 swaps in the p20_icon5 image; any other value keeps the layout's default
		// icon.
		if (usr.optInt("sex", 0) == 0) {
			tool().find(R.id.usr_sex).img(tool().bitmap(R.drawable.p20_icon5));
		}
		tool().find(R.id.usr_age).text(usr.optString("age", "0"));

		// Cleared first so that repeated result() calls do not duplicate the project icons; each
		// icon is a fixed 20 by 20 pixels.
		projbox.removeAllViews();

		for (int i : Cproj.activeIcons(usr.optString("like_project_ids"))) {
			ImageView img = new ImageView(this);
			img.setImageBitmap(tool().bitmap(i));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			projbox.addView(img);
		}

		changetab("cycy");

	}

	/**
	 * Hides every underline and then shows only the selected one in red. Text colour equals
	 * background colour, so the underline reads as a plain bar. The buttons are also reset here:
	 * for one's own profile btn_opt1 opens settings and btn_opt2 is hidden, while for another user
	 * btn_opt2 toggles between following and unfollowing.
	 */
	private void changetab(String tab) {
		setcolor("cycy", "#ffffff", false);
		setcolor("jbxx", "#ffffff", false);
		setcolor("bmcy", "#ffffff", false);

		setcolor(tab, "#e53b42", true);

		JSONObject u = App.usr();
		if (u.optString("id").equals(App.login().optString("id"))) {
			btn_opt2.setVisibility(View.GONE);
			btn_opt1.setText("设置与管理");
			btn_opt1.setTag("admin");
		} else {
			btn_opt2.setText(u.optBoolean("is_me_follow", false) ? "取消关注" : "关注");
			btn_opt2.setTag("gz");
		}
	}

	/**
	 * The "admin" tag, set in changetab only for one's own profile, opens settings with
	 * resultstart; any other tag opens a private conversation.
	 */
	@Click(R.id.btn_opt1)
	void opt(View v) {
		if (v.getId() == R.id.btn_opt1
				&& String.valueOf(v.getTag()).equals("admin")) {
			resultstart(NewusrsettingAction_.class);
		} else if (v.getId() == R.id.btn_opt1) {
			start(PrivateConversationActivity.class);
		}
	}

	@Click(R.id.btn_opt2)
	void btn_opt2(View v) {
		// Acts only when changetab has tagged the button "gz", that is, on another user's profile.
		if (String.valueOf(v.getTag()).equals("gz")) {
			order(NewoptAction.USR_FOLLOW);
		}
	}

	/**
	 * The tab views carry no underline tag until getTab has run, so the null check skips tabs not
	 * yet created.
	 */
	private void setcolor(String tabId, String col, boolean shw) {
		TextView t = (TextView) tabhost.findViewWithTag(tabId);
		if (t != null) {
			t.setVisibility(shw ? View.VISIBLE : View.GONE);
			t.setBackgroundColor(Color.parseColor(col));
			t.setTextColor(Color.parseColor(col));
		}
	}

}
