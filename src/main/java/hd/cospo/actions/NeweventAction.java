/*
 * Shows one event from App.event in a tab host with three child screens keyed "cycy", "jbxx" and
 * "bmcy". initView clears App.myclub and App.otherclub, sets up sharing, adds the tabs and issues
 * EVENT_REF. result fills the host and guest team headers and opens the tab saved in
 * App.eventActiveTab. changetab highlights the active tab and chooses labels and tags for the two
 * bottom buttons from the event's role and flags. opt then acts on those tags, so the tag strings
 * link changetab to opt.
 */
package hd.cospo.actions;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import common.App;
import common.CpTabAction;

import hd.cospo.Cproj;
import hd.cospo.R;

import net.lorvovan.issue.views.ImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 活动详情
 */
@EActivity(R.layout.new_eventaction)
public class NeweventAction extends CpTabAction {

	@ViewById
	TextView teamlab1, teamlab2;

	@ViewById
	View part2;

	@ViewById
	TabWidget tabs;

	@ViewById
	View mainview;

	@ViewById
	TextView btn_opt1, btn_opt2;

	@ViewById
	View pal_bottom;

	/**
	 * The underline view is tagged with the tab id so setcolor can later find it with
	 * findViewWithTag.
	 */
	private View getTab(String lab, String sid) {
		View but_home = tool().layout(R.layout.model_tab_item);
		but_home.findViewById(R.id.icon2).setVisibility(View.GONE);
		but_home.findViewById(R.id.underline).setTag(sid);

		TextView text0 = (TextView) but_home.findViewById(R.id.label);
		text0.setText(lab);
		return but_home;
	}

	@Override
	protected void result() {
		if (App.event == null) {
			finish();
		} else {
			JSONObject da = App.event();

			ImageView img1 = (ImageView) findViewById(R.id.img);
			ImageView img2 = (ImageView) findViewById(R.id.img2);

			// Category "train" gives type 11, a one-team event; anything else gives 12, and only
			// then is the friend team shown. initView uses the same rule to hide part2.
			int type = da.optString("category").equals("train") ? 11 : 12; //活动类别

			JSONObject myclub = da.optJSONObject("master_team");
			// Without a host team the screen reports an error and closes.
			if (myclub == null) {
				message("服务器错误500");
				finish();
			} else {
				img1.setUrl(myclub.optString("img"));
				teamlab1.setText(myclub.optString("name"));
				if (type == 12) {
					JSONObject otherclub = da.optJSONObject("friend_team");
					if (otherclub != null) {
						img2.setUrl(otherclub.optString("img"));
						teamlab2.setText(otherclub.optString("name"));
					}
				}

				// After switching to the saved tab, eventActiveTab falls back to "cycy", so a
				// later result opens the members tab unless another screen sets it again.
				tabhost.setCurrentTab(0);
				changetab(App.eventActiveTab);
				App.eventActiveTab = "cycy";

				// Runs after changetab, so for a "wait_pk" event with a chosen club the challenge
				// button stays visible, tagged "tz", and the chosen club fills the second team
				// slot.
				if (da.optString("category").equals("wait_pk") && App.myclub != null) {
					btn_opt2.setVisibility(View.VISIBLE);
					btn_opt2.setTag("tz");
					btn_opt2.setText("挑战");

					img2.setUrl(App.myclub.optString("img"));
					teamlab2.setText(App.myclub.optString("name"));
				}

			}
		}
	}

	TabHost tabhost;
	private TabHost.TabSpec members, infoTab, events;

	@AfterViews
	void initView() {
		tabhost = getTabHost();

		// Clears club choices so one made for an earlier event does not carry over.
		App.myclub = null;
		App.otherclub = null;

		JSONObject event = App.event();

		int type = event.optString("category").equals("train") ? 11 : 12; //活动类别
		if (type == 11) {
			part2.setVisibility(View.GONE);
		}

		back();
		setMyTitle("活动详情");

		String shareLink = "http://share.example/activityone?activityid=" + event.optString("id");

		initShare("快来参加" + event.optString("name") + "活动吧", shareLink);
		settingIcon(R.drawable.icon_share, "SHARE");

		// Each tab hosts its own activity, started with FLAG_ACTIVITY_CLEAR_TOP.
		members = tabhost.newTabSpec("cycy").setIndicator(getTab("参与成员", "cycy"))
				.setContent(new Intent(this, NeweventmemberAction_.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		tabhost.addTab(members);
		infoTab = tabhost.newTabSpec("jbxx").setIndicator(getTab("基本信息", "jbxx"))
				.setContent(new Intent(this, NeweventinfAction_.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		tabhost.addTab(infoTab);
		events = tabhost.newTabSpec("bmcy").setIndicator(getTab("报名成员", "bmcy"))
				.setContent(new Intent(this, Neweventmember2Action_.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		tabhost.addTab(events);

		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				changetab(tabId);
			}
		});

		order(NewoptAction.EVENT_REF);
	}

	@Click ({R.id.img, R.id.img2})
	void toclub(View v) {
		String type = App.event().optString("category");
		JSONObject myclub = App.event().optJSONObject("master_team");

		// Nothing happens without a host team. img opens the host club; img2 opens the friend club
		// only for "pk", and for "wait_pk" it lets the user pick one of their clubs to challenge
		// with.
		if (myclub != null) {
			if (myclub != null && v.getId() == R.id.img) {
				start(App.verj().getClubAction(myclub));
			}
			JSONObject otherclub = App.event().optJSONObject("friend_team");
			if (otherclub != null && type.equals("pk")
					&& v.getId() == R.id.img2) {
				start(App.verj().getClubAction(otherclub));
			}


			if (type.equals("wait_pk") && v.getId() == R.id.img2) {
				// Compares the host team's user_id (missing counts as 0) with the logged-in uid.
				if (myclub.optInt("user_id", 0) == App.login().optInt("uid")) {
					tool().message("无法自己队PK自己队");
				} else {
					Newmyclubs.SELTYPE = R.id.btn_myclub;
					App.myclub = null;
					resultstart(Newmyclubs_.class);
				}
			}
		}

	}

	private void changetab(String tab) {
		// All three underlines are hidden first, then only the active one is shown in the
		// project's colour. Ids map to indexes, e.g. "bmcy" to 2; any other id selects 0.
		setcolor("cycy", "#ffffff", false);
		setcolor("jbxx", "#ffffff", false);
		setcolor("bmcy", "#ffffff", false);
		int index = 0;
		if (tab.equals("jbxx")) index = 1;
		if (tab.equals("bmcy")) index = 2;

		tabhost.setCurrentTab(index);
		setcolor(tab, Cproj.activeColor(App.event().optInt("project_id", 0)), true);

		pal_bottom.setVisibility(View.VISIBLE);

		String rol = App.event().optString("role");

		// A creator gets a manage button and a member a leave button; anyone else gets follow or
		// unfollow, plus sign-up or cancel on the "bmcy" tab only. For example, with is_me_watched
		// true on "bmcy", btn_opt2 reads cancel and carries tag "qxbm".
		if (rol.equals("creator")) {
			btn_opt1.setText("管理");
			btn_opt1.setTag("man");
			btn_opt2.setVisibility(View.GONE);
		} else if (rol.equals("member")) {
			btn_opt1.setText("退出活动");
			btn_opt1.setTag("tchd");
			btn_opt2.setVisibility(View.GONE);
		}  else {
			if (tab.equals("bmcy")) {
				btn_opt2.setText(App.event().optBoolean("is_me_watched") ? "取消报名" : "报名");
				btn_opt2.setTag(App.event().optBoolean("is_me_watched") ? "qxbm" : "bm");
				btn_opt2.setVisibility(View.VISIBLE);
			} else {
				btn_opt2.setVisibility(View.GONE);
			}
			btn_opt1.setVisibility(View.VISIBLE);
			btn_opt1.setText(App.event().optBoolean("is_me_following") ? "取消关注" : "关注");
			btn_opt1.setTag("gz");
		}
	}

	@Click ({R.id.btn_opt1, R.id.btn_opt2})
	void opt(View v) {
		// String.valueOf turns a null tag into "null", which matches no branch.
		String tg = String.valueOf(v.getTag());
		if (tg.equals("man")) {
			resultstart(Neweventedt_.class); //编辑资料
		}
		if (tg.equals("tz")) {
			order(NewoptAction.EVENT_TZ);
		}

		if (tg.equals("bm")) {
			order(NewoptAction.EVENT_WATCH);
		}

		if (tg.equals("qxbm")) {
			order(NewoptAction.EVENT_UNWATCH);
		}

		if (String.valueOf(v.getTag()).equals("gz")) {
			// Following sets NewoptAction's static order directly and starts it for a result
			// instead of going through order.
			NewoptAction.order = NewoptAction.EVENT_FOLLOW;
			resultstart(NewoptAction.class);
		}

		if (tg.equals("tchd")) {
			order(NewoptAction.EVENT_QUIT);
		}
	}

	private void setcolor(String tabId, String col, boolean shw) {
		// t is the underline tagged in getTab; background and text take the same colour.
		TextView t = (TextView) tabhost.findViewWithTag(tabId);
		if (t != null) {
			t.setVisibility(shw ? View.VISIBLE : View.GONE);
			t.setBackgroundColor(Color.parseColor(col));
			t.setTextColor(Color.parseColor(col));
		}
	}
}
