package hd.cospo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.App;
import hd.cospo.actions.*;
import hd.cospo.model.view.SellistView;
import net.lorvovan.issue.model.Location;
import net.selviro.view.RoundImageView;

public class ClubTest extends Base {

	@After
	public void reset() {
		App.lat = 31.22;
		App.lng = 121.48;
		SearchAction.type = R.id.gl1;
	}

	/** My clubs lists the joined clubs, the followed ones on the second tab, and searches by name (an empty search lists the tab from page 1). */
	@Test
	public void myClubsJoinedFollowedSearch() throws Exception {
		JSONObject b = login("13900060002");
		JSONObject other = team(b, "name", "关注的足球队");
		JSONObject u = login("13900060001");
		team(u, "name", "我的篮球队");
		call(true, "teams/follow-to", as(u, "to_id", other.optString("id"), "type", "follow"));
		// The static carries over between opens. 0 opens on the joined list, as the first asserts
		// show.
		Newmyclubs.SELTYPE = 0;
		Newmyclubs_ a = open(Newmyclubs_.class);
		assertTrue(await(() -> find(a, "我的篮球队") != null));
		assertNull(find(a, "关注的足球队"));
		a.findViewById(R.id.gl2).performClick();
		assertTrue(await(() -> find(a, "关注的足球队") != null && find(a, "我的篮球队") == null));
		((TextView) a.findViewById(R.id.inp_search)).setText("关注的足");
		a.findViewById(R.id.searchlist).performClick();
		assertTrue(await(() -> find(a, "关注的足球队") != null));
		((TextView) a.findViewById(R.id.inp_search)).setText("");
		a.findViewById(R.id.searchlist).performClick();
		assertTrue(await(() -> find(a, "关注的足球队") != null));
	}

	/** Discover lists nearby clubs; the filter keeps one sport; an item opens its club page; search opens SearchAction. */
	@Test
	public void discoverFilterAndSearch() throws Exception {
		JSONObject u = login("13900060003");
		App.lat = 12.5;
		App.lng = 45.5;
		// Both clubs stand at the device's spot, so both count as nearby.
		team(u, "name", "发现篮球队", "project_id", "1", "lat", "12.5", "lng", "45.5");
		team(u, "name", "发现足球队", "project_id", "2", "lat", "12.5", "lng", "45.5");
		// SellistView keeps its state in statics. It is cleared so the filter starts without an
		// earlier test's choice.
		SellistView.clean();
		SellistView.kf = "aa";
		NewclubsAction_ a = open(NewclubsAction_.class);
		assertTrue(await(() -> find(a, "发现篮球队") != null && find(a, "发现足球队") != null));
		a.findViewById(R.id.head_setting).performClick();
		find(ShadowDialog.getLatestDialog().findViewById(R.id.list), "足球").performClick();
		assertTrue(await(() -> find(a, "发现足球队") != null && find(a, "发现篮球队") == null));
		find(a, "发现足球队").performClick();
		assertEquals(NewclubAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("发现足球队", App.club.optString("name"));
		a.findViewById(R.id.inp_search).performClick();
		assertEquals(SearchAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals(R.id.gl3, SearchAction.type);
	}

	/** Create a club: project and type, name, place from the map (refused, twice, without one), picture from the gallery cropped and uploaded; the club exists and its page shows the picture. */
	@Test
	public void createClubWithPlaceAndPicture() throws Exception {
		login("13900060004");
		Activity a = open(App.verj().getNewClubAction(null));
		a.findViewById(R.id.btn_next).performClick();
		// Next without a project chosen starts nothing.
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
		((ViewGroup) a.findViewById(R.id.pal_projects)).getChildAt(1).performClick();
		a.findViewById(R.id.btn_sel_tag2).performClick();
		a.findViewById(R.id.btn_next).performClick();
		Activity b = open(Newaddclub2Action_.class, nextIntent());
		b.findViewById(R.id.btn_submit).performClick();
		assertEquals("不能为空", ((TextView) b.findViewById(R.id.inp_name)).getHint().toString());
		((TextView) b.findViewById(R.id.inp_name)).setText("新建俱乐部");
		// A second submit without an address is still refused.
		for (int n = 0; n < 2; n++) b.findViewById(R.id.btn_submit).performClick();
		assertEquals("不能为空", ((TextView) b.findViewById(R.id.inp_addr)).getHint().toString());
		b.findViewById(R.id.inp_addr).performClick();
		Intent mi = nextIntent();
		Activity m = open(MapAction_.class, mi);
		((TextView) m.findViewById(R.id.lab_addr)).setText("上海市徐汇区");
		m.findViewById(R.id.btn_sellocation).performClick();
		assertTrue(m.isFinishing());
		Shadows.shadowOf(b).receiveResult(mi, Activity.RESULT_OK, null);
		assertEquals("上海市徐汇区", text(b, R.id.inp_addr));
		b.findViewById(R.id.img).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = nextIntent();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri pic = Uri.parse("content://media/external/images/media/7");
		// The picked URI must be readable through the resolver. Its bytes are not checked.
		Shadows.shadowOf(b.getContentResolver()).registerInputStream(pic, new ByteArrayInputStream(new byte[] {1}));
		Shadows.shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pic));
		Intent crop = nextIntent();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(pic, crop.getData());
		Shadows.shadowOf(b).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		String up = "http://127.0.0.1:" + server.port() + "/uploads/";
		// String.valueOf turns a null url into "null", so await keeps polling until the upload
		// lands.
		assertTrue(await(() -> String.valueOf(url(b.findViewById(R.id.img))).startsWith(up)));
		String img = url(b.findViewById(R.id.img));
		b.findViewById(R.id.btn_submit).performClick();
		assertEquals(NewclubAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("创建完成", ShadowToast.getTextOfLatestToast());
		JSONObject t = call(false, "teams/info", "team_id", App.club.getString("id")).getJSONObject("data");
		assertEquals("新建俱乐部", t.getString("name"));
		assertEquals("上海市徐汇区", t.getString("addr"));
		assertEquals("business", t.getString("category"));
		assertEquals(2, t.getInt("project_id"));
		assertEquals(img, t.getString("img"));
		// The picture was stored, not only its address saved.
		assertEquals(200, ((HttpURLConnection) new URL(img).openConnection()).getResponseCode());
		NewclubAction_ p = open(NewclubAction_.class);
		// The club page orders a refresh through NewoptAction, and opt runs it.
		opt(p);
		assertEquals("新建俱乐部", text(p, R.id.lab_title));
		assertEquals(img, url(p.findViewById(R.id.img)));
	}

	/** The leader's page: tabs with members and info, buttons by tab, 管理 opens the settings; the event log pages by finger. */
	@Test
	public void clubPageLeader() throws Exception {
		JSONObject a = login("13900060005");
		JSONObject t = team(a, "name", "领队俱乐部", "desc", "周末打球");
		// With 21 events, VenueTest.pull must bring the log to all 21 rows.
		for (int n = 1; n <= 21; n++) EventTest.event(a, t, "日志活动" + n, "train");
		NewclubAction_ p = club(t);
		assertEquals("领队俱乐部", text(p, R.id.lab_title));
		assertEquals("添加成员", text(p, R.id.btn_opt1));
		assertEquals(View.GONE, p.findViewById(R.id.btn_opt2).getVisibility());
		Activity m = tab(p);
		assertTrue(await(() -> find(m, "用户0005") != null && find(m, "俱乐部创建人") != null));
		// The action button's label and target follow the current tab.
		p.getTabHost().setCurrentTabByTag("inf");
		assertEquals("管理", text(p, R.id.btn_opt1));
		assertEquals("周末打球", text(tab(p), R.id.txt_more222));
		p.findViewById(R.id.btn_opt1).performClick();
		assertEquals(NewclubsettingAction_.class.getName(), nextIntent().getComponent().getClassName());
		p.getTabHost().setCurrentTabByTag("events");
		assertEquals("发起活动", text(p, R.id.btn_opt1));
		Activity e = tab(p);
		VenueTest.pull(e);
		assertEquals(21, VenueTest.texts(e, R.id.toptext1).size());
	}

	/** Club page: another user follows and applies; a member quits. */
	@Test
	public void clubPageOtherAndMember() throws Exception {
		JSONObject a = login("13900060006");
		JSONObject t = team(a, "name", "开放俱乐部");
		JSONObject c = login("13900060008");
		// This member is added directly, so after they quit only the leader remains (1 member).
		call(true, "teams/add-member", as(a, "team_id", t.getString("id"), "user_ids", c.getString("id")));
		JSONObject b = login("13900060007");
		NewclubAction_ p = club(t);
		assertEquals("申请加入", text(p, R.id.btn_opt1));
		assertEquals("关注", text(p, R.id.btn_opt2));
		p.findViewById(R.id.btn_opt2).performClick();
		opt(p);
		assertEquals("取消关注", text(p, R.id.btn_opt2));
		assertEquals(1, call(false, "users/following-teams", as(b)).getJSONArray("data").length());
		p.findViewById(R.id.btn_opt1).performClick();
		assertEquals("已申请", text(p, R.id.btn_opt1));
		opt(p);
		assertTrue(await(() -> "请耐心等待审核...".equals(ShadowToast.getTextOfLatestToast())));
		// The newest notification comes first, so index 0 is this application.
		assertEquals("apply", call(false, "notifications", as(a)).getJSONArray("data").getJSONObject(0).getString("category"));
		login("13900060008");
		p = club(t);
		assertEquals("退出俱乐部", text(p, R.id.btn_opt1));
		p.findViewById(R.id.btn_opt1).performClick();
		opt(p);
		assertTrue(p.isFinishing());
		assertEquals(1, members(t).length());
	}

	/** A second user applies on the club page, the leader agrees in messages (another is refused); the applicant sees it. */
	@Test
	public void applicationApprovedInMessages() throws Exception {
		JSONObject a = login("13900060009");
		JSONObject t = team(a, "name", "审核俱乐部");
		// Signing in here also replaces App.login, which the next login sets again.
		call(true, "teams/apply", as(login("13900060011"), "team_id", t.getString("id")));
		login("13900060010");
		NewclubAction_ p = club(t);
		p.findViewById(R.id.btn_opt1).performClick();
		opt(p);
		login("13900060009");
		NewmessagesAction.type = 1;
		Activity m = open(NewmessagesAction_.class);
		String ok = "用户0010申请加入审核俱乐部", no = "用户0011申请加入审核俱乐部";
		assertTrue(await(() -> find(m, ok) != null && find(m, no) != null));
		in(m, ok, R.id.btn_opt1).performClick();
		assertTrue(await(() -> "已同意".equals(str(in(m, ok, R.id.btn_opt1)))));
		in(m, no, R.id.btn_opt2).performClick();
		assertTrue(await(() -> "已拒绝".equals(str(in(m, no, R.id.btn_opt2)))));
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
		// The leader plus the accepted applicant. The refused applicant is not added.
		assertEquals(2, members(t).length());
		login("13900060010");
		Activity b = open(NewmessagesAction_.class);
		assertTrue(await(() -> find(b, "您已加入审核俱乐部俱乐部") != null));
	}

	/** Invite a contact (NewclubinvAction, NewmylinksAction); make them admin, then remove them, on the member screens. */
	@Test
	public void inviteAndManageMembers() throws Exception {
		JSONObject c = login("13900060013");
		JSONObject a = login("13900060012");
		JSONObject t = team(a, "name", "管理俱乐部");
		call(true, "users/follow-to", as(a, "to_id", c.getString("id"), "type", "follow"));
		App.club = t;
		Activity v = open(NewclubinvAction_.class);
		assertEquals("管理俱乐部", text(v, R.id.lab_title));
		v.findViewById(R.id.yqcy).performClick();
		Activity l = open(NewmylinksAction_.class, nextIntent());
		assertTrue(await(() -> find(l, "用户0013") != null));
		find(l, "用户0013").performClick();
		assertTrue(await(() -> "邀请已发出".equals(ShadowToast.getTextOfLatestToast())));
		// The invitation adds the contact at once, with no acceptance step.
		assertEquals(2, members(t).length());
		Activity s = open(NewclubsettingAction_.class);
		s.findViewById(R.id.man_admin).performClick();
		Activity m = open(NewclubmemberAction_.class, nextIntent());
		assertTrue(await(() -> find(m, "用户0013") != null));
		find(m, "用户0013").performClick();
		m.findViewById(R.id.btn_opt1).performClick();
		assertTrue(await(() -> find(m, "管理员") != null));
		// Index 1 is the invited member; the leader is first.
		assertEquals("adminer", members(t).getJSONObject(1).getString("role"));
		s.findViewById(R.id.man_member).performClick();
		Activity r = open(NewclubmemberAction_.class, nextIntent());
		assertTrue(await(() -> find(r, "用户0013") != null));
		find(r, "用户0013").performClick();
		r.findViewById(R.id.btn_opt2).performClick();
		assertTrue(await(() -> "已移除".equals(ShadowToast.getTextOfLatestToast()) && find(r, "用户0013") == null));
		assertEquals(1, members(t).length());
	}

	/** Settings: the recruiting switch saved with 完成, the club renamed in Newaddclub2Action (a picture result after another club's creation and place leaves the form and its address), then dissolved. */
	@Test
	public void editAndDissolve() throws Exception {
		JSONObject a = login("13900060014");
		JSONObject t = team(a, "name", "旧名俱乐部", "addr", "徐汇", "is_open", "1");
		App.club = t;
		Activity s = open(NewclubsettingAction_.class);
		View zm = s.findViewById(R.id.btn_zm);
		// A touch at (1,1) inside the switch turns recruiting off; is_open goes from 1 to 0.
		long n = SystemClock.uptimeMillis();
		zm.dispatchTouchEvent(MotionEvent.obtain(n, n, MotionEvent.ACTION_DOWN, 1, 1, 0));
		zm.dispatchTouchEvent(MotionEvent.obtain(n, n, MotionEvent.ACTION_UP, 1, 1, 0));
		s.findViewById(R.id.head_setting).performClick();
		opt(s);
		assertEquals(0, App.club.getInt("is_open"));
		// Leftovers of another club's creation. The form must still show this club's own address.
		Newaddclub2Action.isComplete = true;
		MapAction.locat = new Location();
		MapAction.locat.address = "另一个俱乐部的地址";
		s.findViewById(R.id.btn_adds).performClick();
		Activity e = open(Newaddclub2Action_.class, nextIntent());
		assertEquals("旧名俱乐部", text(e, R.id.inp_name));
		e.findViewById(R.id.img).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A cancelled picture result must neither close the form nor reset its fields.
		Shadows.shadowOf(e).receiveResult(nextIntent(), Activity.RESULT_CANCELED, null);
		assertFalse(e.isFinishing());
		assertEquals("徐汇", text(e, R.id.inp_addr));
		// The map takes the device's position, which the club's lat must show after saving.
		App.lat = 30.5;
		// Same start and end point: a tap delivered through the root's touch dispatch.
		drag(e.findViewById(R.id.inp_addr), .5f, .5f);
		Intent mi = nextIntent();
		open(MapAction_.class, mi).findViewById(R.id.btn_sellocation).performClick();
		Shadows.shadowOf(e).receiveResult(mi, Activity.RESULT_OK, null);
		((TextView) e.findViewById(R.id.inp_name)).setText("新名俱乐部");
		e.findViewById(R.id.btn_submit).performClick();
		opt(e);
		assertEquals("新名俱乐部", App.club.getString("name"));
		assertEquals(30.5, App.club.getDouble("lat"), 0);
		assertEquals("新名俱乐部", call(false, "teams/info", "team_id", t.getString("id")).getJSONObject("data").getString("name"));
		s.findViewById(R.id.btn_diss).performClick();
		assertTrue(await(s::isFinishing));
		assertTrue(await(() -> "已解散".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(App.club);
		// Code 1: the dissolved club is gone from the server.
		assertEquals(1, call(false, "teams/info", "team_id", t.getString("id")).getInt("code"));
	}

	static JSONArray members(JSONObject t) throws Exception {
		return call(false, "teams/members", "team_id", t.getString("id")).getJSONArray("data");
	}

	/** The view with this id in the list item showing the text (null while the list reloads). */
	static View in(Activity a, String text, int id) {
		View v = find(a, text);
		while (v != null && v.findViewById(id) == null) v = v.getParent() instanceof View ? (View) v.getParent() : null;
		return v == null ? null : v.findViewById(id);
	}

	static String str(View v) {
		// "" for a missing view keeps equals checks in await polling while the list reloads.
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** Opens the club page as a club item does, with the refresh it orders. */
	static NewclubAction_ club(JSONObject t) throws Exception {
		NewclubAction_ p = (NewclubAction_) open(App.verj().getClubAction(t));
		opt(p);
		return p;
	}

	/** Signs in and leaves the user in App.login, as the home screen's login refresh does. */
	static JSONObject login(String phone) throws Exception {
		return App.login = signIn(phone);
	}

	static JSONObject team(JSONObject u, String... kv) throws Exception {
		return call(true, "teams", as(u, kv)).getJSONObject("data");
	}

	/** The current tab's content, started as the TabHost would. */
	static Activity tab(TabActivity a) throws Exception {
		// The tab content is started from the current spec's intent, as the TabHost would start
		// it.
		return open(Shadows.shadowOf(Shadows.shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** The clickable view (or the text itself) showing this text. */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			View c = v;
			while (!c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
			return c.hasOnClickListeners() ? c : v;
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	static String url(View img) throws Exception {
		// The image address lives only in RoundImageView's private _url field, so it is read by
		// reflection.
		Field f = RoundImageView.class.getDeclaredField("_url");
		f.setAccessible(true);
		return (String) f.get(img);
	}
}
