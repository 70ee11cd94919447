package hd.cospo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import common.App;
import hd.cospo.actions.*;

/**
 * Tests of users: discover, friends, profile settings, interests and search. The helpers here are
 * shared with the other tests.
 */
public class PeopleTest extends Base {

	/** Signs the phone in, sets profile fields (kv) and answers the user as users/info gives it, with sid. */
	static JSONObject user(String phone, String... kv) throws Exception {
		// kv alternates field names and values.
		JSONObject u = signIn(phone);
		call(true, "users/update-info", as(u, kv));
		// The users/info answer is returned with the sid from the sign-in added to it.
		return call(false, "users/info", as(u, "user_id", u.optString("id"))).getJSONObject("data").put("sid", u.getString("sid"));
	}

	static TextView find(View v, String s) {
		// Hidden subtrees are skipped, so rows that are not shown never match.
		if (v.getVisibility() != View.VISIBLE) return null;
		// Only exact text matches. EditText is left out so typed input does not count as shown
		// text. The first match in depth-first order wins.
		if (v instanceof TextView && !(v instanceof EditText) && s.equals(((TextView) v).getText().toString())) return (TextView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), s);
			if (t != null) return t;
		}
		return null;
	}

	static TextView find(Activity a, String s) {
		return find(a.getWindow().getDecorView(), s);
	}

	static View tagged(Activity a, Object tag) {
		return a.getWindow().getDecorView().findViewWithTag(tag);
	}

	/** Taps the row holding the view (the nearest clickable ancestor). */
	static void tap(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		// If no ancestor has a listener, the climb reaches the window root and the cast fails.
		v.performClick();
	}

	/** Opens the tab's content activity with the intent the app gave the tab (Robolectric's TabHost only keeps the specs). */
	static Activity tab(TabActivity t, String tag) throws Exception {
		// The spec's own shadow is needed to read the intent the app gave the tab.
		ShadowTabHost.ShadowTabSpec s = Shadow.extract(Shadows.shadowOf(t.getTabHost()).getSpecByTag(tag));
		return open(s.getContentAsIntent());
	}

	/** Hands the caller the result of the activity it started for a result, once that one has finished. */
	static void back(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		// The finished screen's own intent is passed as the request, so the caller's request is
		// matched. The result code is always RESULT_CANCELED, with no data.
		Shadows.shadowOf(caller).receiveResult(done.getIntent(), Activity.RESULT_CANCELED, null);
	}

	/** A user opened from the discover list (hot, women only) shows their clubs, data and log in the three tabs. */
	@Test
	public void discoverFilterOpensProfileWithThreeTabs() throws Exception {
		// sex "1" and "0" go with the filter below, which keeps only the second user.
		JSONObject m = user("13916000001", "nickname", "男队员16", "sex", "1");
		JSONObject b = user("13916000002", "nickname", "女队员16", "sex", "0");
		String tid = call(true, "teams", as(b, "name", "女队员的球队16", "project_id", "1")).getJSONObject("data").optString("id");
		call(true, "events", as(b, "name", "女队员的训练16", "category", "train", "master_team_id", tid));
		call(true, "users/follow-to", as(b, "to_id", m.optString("id"), "type", "follow"));
		JSONObject a = user("13916000003", "nickname", "看客16");
		call(true, "users/follow-to", as(a, "to_id", m.optString("id"), "type", "follow"));
		call(true, "users/follow-to", as(a, "to_id", b.optString("id"), "type", "follow"));
		call(true, "users/follow-to", as(m, "to_id", b.optString("id"), "type", "follow"));
		App.login = a;
		NewmembersAction_ d = open(NewmembersAction_.class);
		d.findViewById(R.id.gl2).performClick();
		assertTrue(await(() -> find(d, "男队员16") != null));
		d.findViewById(R.id.btn_search).performClick();
		// The filter dialog's buttons are tapped; the result is checked by the list showing only
		// the woman.
		d.IDialog.findViewById(R.id.btn_sex_nu).performClick();
		d.IDialog.findViewById(R.id.btn_gl).performClick();
		assertTrue(await(() -> find(d, "女队员16") != null && find(d, "男队员16") == null));
		tap(find(d, "女队员16"));
		NewusrAction_ u = (NewusrAction_) go();
		opt(u);
		assertEquals("女队员16", text(u, R.id.usr_name));
		assertEquals("ID:" + b.optString("uuid"), text(u, R.id.usr_id));
		assertEquals("取消关注", text(u, R.id.btn_opt2));
		// The tags cycy, jbxx and bmcy hold the clubs, the data and the log, in the order the
		// assertions check them.
		Activity clubs = tab(u, "cycy");
		assertTrue(await(() -> find(clubs, "女队员的球队16") != null));
		Activity inf = tab(u, "jbxx");
		assertEquals("女队员16", text(inf, R.id.inp_nick));
		assertEquals("女", text(inf, R.id.inp_sex));
		Activity log = tab(u, "bmcy");
		assertTrue(await(() -> find(log, "女队员的训练16") != null));
	}

	/** Add a friend: the keyword is required, no match says so, a found user is followed from the profile and then listed in the contacts. */
	@Test
	public void addFriendBySearchFollowAndContacts() throws Exception {
		JSONObject c = user("13916000011", "nickname", "待加好友16");
		App.login = user("13916000012", "nickname", "加友人16");
		LinkuserAction_ l = open(LinkuserAction_.class);
		l.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入昵称或ID", ((EditText) l.findViewById(R.id.inp_search)).getHint().toString());
		((EditText) l.findViewById(R.id.inp_search)).setText("无此人16");
		l.findViewById(R.id.btn_search).performClick();
		assertTrue(await(() -> find(l, "暂无结果") != null));
		((EditText) l.findViewById(R.id.inp_search)).setText("待加好友16");
		l.findViewById(R.id.btn_search).performClick();
		assertTrue(await(() -> find(l, "待加好友16") != null));
		assertNull(find(l, "暂无结果"));
		tap(find(l, "待加好友16"));
		NewusrAction_ u = (NewusrAction_) go();
		opt(u);
		assertEquals("关注", text(u, R.id.btn_opt2));
		u.findViewById(R.id.btn_opt2).performClick();
		opt(u);
		assertEquals("取消关注", text(u, R.id.btn_opt2));
		assertTrue(call(false, "users/info", as(App.login, "user_id", c.optString("id"))).getJSONObject("data").getBoolean("is_me_follow"));
		l.findViewById(R.id.btn_txl).performClick();
		Activity t = go();
		assertTrue(t instanceof NewmylinksAction_);
		assertTrue(await(() -> find(t, "待加好友16") != null));
	}

	/** Own settings: an empty nickname is refused; a new nickname and interest are saved and shown on one's profile. */
	@Test
	public void editOwnNicknameAndInterests() throws Exception {
		JSONObject me = App.usr = App.login = user("13916000021", "nickname", "旧昵称16");
		NewusrAction_ u = open(NewusrAction_.class);
		opt(u);
		assertEquals("旧昵称16", text(u, R.id.usr_name));
		assertEquals("设置与管理", text(u, R.id.btn_opt1));
		u.findViewById(R.id.btn_opt1).performClick();
		Activity s = go();
		assertFalse(((hd.cospo.view.Switch) s.findViewById(R.id.btn_public)).isOpen());
		// Points the app at an unreachable loopback port, so the action below fails with the
		// network error toast.
		System.setProperty("cospo.server", "http://127.0.0.1:1");
		drag(s.findViewById(R.id.head_setting_lab), .5f, .5f);
		assertTrue(await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
		// Restored to the test server before anything further is saved.
		System.setProperty("cospo.server", "http://127.0.0.1:" + server.port());
		s.findViewById(R.id.btn_02).performClick();
		NewusredtAction_ e = (NewusredtAction_) go();
		EditText nick = e.findViewById(R.id.inp_nick);
		assertEquals("旧昵称16", nick.getText().toString());
		// A blank nickname counts as empty; the refusal shows in the hint.
		nick.setText(" ");
		e.findViewById(R.id.head_setting_lab).performClick();
		assertEquals("不能为空", nick.getHint().toString());
		e.findViewById(R.id.sel_proj).performClick();
		Activity p = go();
		// The interest with tag 5; it is saved below as like_project_ids "5".
		tagged(p, 5).performClick();
		p.findViewById(R.id.head_back).performClick();
		back(e, p);
		// One chosen interest shows as one child.
		assertEquals(1, ((ViewGroup) e.findViewById(R.id.sel_proj2)).getChildCount());
		nick.setText("新昵称16");
		e.findViewById(R.id.head_setting_lab).performClick();
		assertTrue(await(() -> "已更新".equals(ShadowToast.getTextOfLatestToast())));
		opt(e);
		JSONObject d = call(false, "users/info", as(me, "user_id", me.optString("id"))).getJSONObject("data");
		assertEquals("新昵称16", d.getString("nickname"));
		assertEquals("5", d.getString("like_project_ids"));
		e.findViewById(R.id.head_back).performClick();
		s.findViewById(R.id.head_back).performClick();
		back(u, s);
		assertEquals("新昵称16", text(u, R.id.usr_name));
		assertEquals(1, ((ViewGroup) u.findViewById(R.id.projbox)).getChildCount());
	}

	/** The forced interest picker (new users) will not close with nothing chosen, then saves the choice. */
	@Test
	public void forcedInterestPickerNeedsOne() throws Exception {
		JSONObject me = App.login = user("13916000031", "nickname", "新人16", "is_privated", "true");
		// selected is static; it is cleared so choices from earlier tests do not carry over.
		NewusrprojAction.selected.clear();
		NewusrprojAction.autosub = true;
		NewusrprojAction_ p = open(NewusrprojAction_.class);
		p.findViewById(R.id.head_back).performClick();
		assertTrue(await(() -> "请选择至少一个感兴趣的项目".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(p.isFinishing());
		tagged(p, 1).performClick();
		tagged(p, 7).performClick();
		p.findViewById(R.id.head_back).performClick();
		opt(p);
		assertTrue(p.isFinishing());
		String ids = call(false, "users/info", as(me, "user_id", me.optString("id"))).getJSONObject("data").getString("like_project_ids");
		// The two ids may be stored in either order.
		assertTrue(ids.equals("1,7") || ids.equals("7,1"));
		// Saving interests leaves is_privated as it was set.
		assertTrue(call(false, "users/info", as(me, "user_id", me.optString("id"))).getJSONObject("data").getBoolean("is_privated"));
	}

	/** Search: no keyword, no search; a keyword finds members, clubs and events; a tab keeps its kind, and a new search on it shows only its own results, or says there are none. */
	@Test
	public void searchMembersClubsEvents() throws Exception {
		JSONObject a = App.login = user("13916000041", "nickname", "搜遍16甲");
		String tid = call(true, "teams", as(a, "name", "搜遍16俱乐部", "project_id", "2")).getJSONObject("data").optString("id");
		call(true, "events", as(a, "name", "搜遍16活动", "category", "train", "master_team_id", tid));
		SearchAction.type = R.id.gl1;
		SearchAction_ s = open(SearchAction_.class);
		EditText k = s.findViewById(R.id.inp_search);
		View list = s.findViewById(R.id.list);
		// With no keyword, no search runs and the hint shows the refusal.
		s.findViewById(R.id.btn_submit).performClick();
		assertEquals("不能为空", k.getHint().toString());
		k.setText("搜遍16");
		s.findViewById(R.id.btn_search).performClick();
		assertTrue(await(() -> find(list, "搜遍16活动") != null));
		for (String t : new String[] {"成员", "搜遍16甲", "俱乐部", "搜遍16俱乐部", "活动"}) assertNotNull(t, find(list, t));
		// gl3 keeps only clubs and gl4 only events, as the checks after each tap show.
		s.findViewById(R.id.gl3).performClick();
		assertTrue(await(() -> find(list, "搜遍16俱乐部") != null));
		assertNull(find(list, "搜遍16甲"));
		assertNull(find(list, "搜遍16活动"));
		s.findViewById(R.id.gl4).performClick();
		assertTrue(await(() -> find(list, "搜遍16活动") != null));
		k.setText("搜遍16甲");
		// A new search on the events tab with a member's name finds no events.
		drag(s.findViewById(R.id.btn_submit), .5f, .5f);
		assertTrue(await(() -> find(list, "暂无结果") != null));
		assertNull(find(list, "搜遍16活动"));
	}
}
