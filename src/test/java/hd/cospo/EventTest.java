package hd.cospo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.App;
import hd.cospo.actions.*;
import hd.cospo.model.view.SellistView;
import net.braretro.http.RequestQueue;

/** Tab contents are opened directly, as the tab host starts them. */
public class EventTest extends Base {

	/**
	 * Runs before and after every test, so the SellistView selection and the cached map location
	 * from one test never carry into the next.
	 */
	@Before
	@After
	public void clean() {
		SellistView.clean();
		MapAction.locat = null;
	}

	/**
	 * Signs in and sets a nickname, so member lists can later be checked by that name.
	 */
	static JSONObject user(String phone, String nick) throws Exception {
		JSONObject u = signIn(phone);
		call(true, "users/update-info", as(u, "nickname", nick));
		return u;
	}

	/**
	 * Creates a club for u through the API and returns its data object, whose id event() needs.
	 */
	static JSONObject club(JSONObject u, String name) throws Exception {
		return call(true, "teams", as(u, "name", name, "project_id", "1", "lat", "31.22", "lng", "121.48")).getJSONObject("data");
	}

	/**
	 * Creates an event through the API. kv is appended after the defaults, so a key given there,
	 * such as project_id or is_privated, appears twice; hall() relies on the later value taking
	 * effect.
	 */
	static JSONObject event(JSONObject u, JSONObject club, String name, String cat, String... kv) throws Exception {
		String[] a = {"name", name, "category", cat, "master_team_id", club.optString("id"), "project_id", "1", "addr", "体育馆", "started_at", "2030-01-01 10:00:00", "is_privated", "0"};
		String[] r = new String[a.length + kv.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(kv, 0, r, a.length, kv.length);
		return call(true, "events", as(u, r)).getJSONObject("data");
	}

	static int count(View v, String text) {
		// Only visible TextViews with exactly this text count, so rows in a hidden tab or a gone
		// view are ignored.
		int n = v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown() ? 1 : 0;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
		return n;
	}

	static int count(Activity a, String text) {
		return count(a.getWindow().getDecorView(), text);
	}

	/** List rows (views tagged with their JSON) under v. */
	static void rows(View v, List<JSONObject> out) {
		// A tagged view is one row and its children are not searched, so a row is never collected
		// twice.
		if (v.getTag() instanceof JSONObject) out.add((JSONObject) v.getTag());
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
	}

	static View row(Activity a, String name) {
		List<JSONObject> l = new ArrayList<>();
		rows(a.getWindow().getDecorView(), l);
		// JSONObject does not override equals, so findViewWithTag returns the very view tagged
		// with o.
		for (JSONObject o : l) if (o.optString("name").equals(name)) return a.getWindow().getDecorView().findViewWithTag(o);
		return null;
	}

	static void click(Activity a, int id) {
		// performClick returns false when no listener is set, so an unwired id fails here.
		assertTrue(a.findViewById(id).performClick());
	}

	/** Waits until no request is in flight and the main looper is idle. */
	static void settle() throws Exception {
		// Reads the queue's private executor by reflection; mControler is static, hence get(null).
		// The field names must match the library's.
		Field q = RequestQueue.class.getDeclaredField("mControler"), e = RequestQueue.class.getDeclaredField("mEs");
		q.setAccessible(true);
		e.setAccessible(true);
		ThreadPoolExecutor p = (ThreadPoolExecutor) e.get(q.get(null));
		// All three must hold at once (nothing running, nothing queued, main looper idle), so
		// callbacks posted by a finished request have also run.
		assertTrue(await(() -> p.getActiveCount() == 0 && p.getQueue().isEmpty() && Shadows.shadowOf(Looper.getMainLooper()).isIdle()));
	}

	/** Waits until the child closes and hands its result to the parent that started it for a result. */
	static void done(Activity parent, Activity child) throws Exception {
		// Robolectric does not return results by itself: this calls the parent's onActivityResult
		// with the child's intent, RESULT_CANCELED and no data, and only after the child has
		// finished.
		assertTrue(await(child::isFinishing));
		Shadows.shadowOf(parent).receiveResult(child.getIntent(), Activity.RESULT_CANCELED, null);
	}

	/** Opens the event page as a list row does, with its refresh done. */
	static NeweventAction_ page(JSONObject evt) throws Exception {
		// App.verj() picks the page class from the event, as a list row would.
		NeweventAction_ a = open(NeweventAction_.class, new Intent(RuntimeEnvironment.getApplication(), App.verj().getEventAction(evt)));
		// Opening the page starts a refresh activity, which must finish before the page shows the
		// event's state.
		done(a, go());
		return a;
	}

	static boolean has(JSONObject list, String name) {
		JSONArray a = list.optJSONArray("data");
		// A missing "data" array gives false; names are compared exactly.
		for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i).optString("name").equals(name)) return true;
		return false;
	}

	/** A training created through the three screens opens on its event page and shows in My events. */
	@Test
	public void createTraining() throws Exception {
		App.login = signIn("13900140001");
		club(App.login, "创建俱乐部14");
		Newaddevent1Action_ a1 = open(Newaddevent1Action_.class, new Intent(RuntimeEnvironment.getApplication(), App.verj().getNeweventAction(null)));
		// Project tag 2 is checked at the end as project_id 2.
		a1.findViewById(R.id.pal_projects).findViewWithTag(2).performClick();
		click(a1, R.id.btn_next);
		Newaddevent2Action_ a2 = (Newaddevent2Action_) go();
		click(a2, R.id.btn_sel_fb);
		click(a2, R.id.sel_myteam);
		Activity my = go();
		assertTrue(await(() -> row(my, "创建俱乐部14") != null));
		row(my, "创建俱乐部14").performClick();
		// The chosen club reaches a2 only through the result, so done() must come before reading
		// lab_team1.
		done(a2, my);
		assertEquals("创建俱乐部14", text(a2, R.id.lab_team1));
		click(a2, R.id.btn_next);
		Neweventedt_ e = (Neweventedt_) go();
		assertEquals("发起活动", text(e, R.id.btn_submit));
		click(e, R.id.inp_addr);
		Activity map = go();
		((TextView) map.findViewById(R.id.lab_addr)).setText("徐汇体育场");
		click(map, R.id.btn_sellocation);
		done(e, map);
		assertEquals("徐汇体育场", text(e, R.id.inp_addr));
		// The time dialog's default is accepted; the always-true await only lets pending
		// main-thread work run before the next step.
		click(e, R.id.inp_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> true);
		((TextView) e.findViewById(R.id.inp_name)).setText("周末训练14");
		click(e, R.id.btn_submit);
		// The intent is taken before the page is opened; it is the event page the form starts on
		// success.
		Intent i = nextIntent();
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(e.isFinishing());
		NeweventAction_ ev = open(NeweventAction_.class, i);
		done(ev, go());
		assertEquals("创建俱乐部14", text(ev, R.id.teamlab1));
		assertEquals("管理", text(ev, R.id.btn_opt1));
		// App.event() holds the event the page loaded, which the info tab reads.
		NeweventinfAction_ inf = open(NeweventinfAction_.class);
		assertEquals("周末训练14", text(inf, R.id.lab_eventtitle));
		assertEquals("徐汇体育场", text(inf, R.id.lab_location));
		assertEquals(2, App.event().optInt("project_id"));
		assertEquals("train", App.event().optString("category"));
		Newmyevents_ me = open(Newmyevents_.class);
		assertTrue(await(() -> count(me, "周末训练14") == 1));
	}

	/** Each step refuses to go on without its choice; a challenge needs the rival club, who is then invited. */
	@Test
	public void createRefusalsAndChallenge() throws Exception {
		JSONObject b = signIn("13900140012");
		JSONObject rival = club(b, "对手俱乐部14");
		App.login = signIn("13900140011");
		club(App.login, "主队14");
		// Following the rival makes it selectable under sel_otherteam; it must not show in the
		// own-club list.
		call(true, "teams/follow-to", as(App.login, "to_id", rival.optString("id"), "type", "follow"));
		Newaddevent1Action_ a1 = open(Newaddevent1Action_.class, new Intent(RuntimeEnvironment.getApplication(), App.verj().getNeweventAction(null)));
		click(a1, R.id.btn_next);
		await(() -> true);
		assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
		// The refusal happens before any navigation, so nothing was started.
		assertNull(Shadows.shadowOf(a1).getNextStartedActivity());
		a1.findViewById(R.id.pal_projects).findViewWithTag(1).performClick();
		click(a1, R.id.btn_next);
		Newaddevent2Action_ a2 = (Newaddevent2Action_) go();
		// btn_sel_bb is the kind that requires a second club, unlike btn_sel_fb in createTraining.
		click(a2, R.id.btn_sel_bb);
		click(a2, R.id.btn_next);
		await(() -> true);
		assertEquals("请选择我的俱乐部", ShadowToast.getTextOfLatestToast());
		click(a2, R.id.sel_myteam);
		Activity my = go();
		assertTrue(await(() -> row(my, "主队14") != null));
		assertNull(row(my, "对手俱乐部14"));
		row(my, "主队14").performClick();
		done(a2, my);
		click(a2, R.id.btn_next);
		await(() -> true);
		assertEquals("请选择邀请俱乐部", ShadowToast.getTextOfLatestToast());
		click(a2, R.id.sel_otherteam);
		Activity other = go();
		assertTrue(await(() -> row(other, "对手俱乐部14") != null));
		row(other, "对手俱乐部14").performClick();
		done(a2, other);
		assertEquals("对手俱乐部14", text(a2, R.id.lab_team2));
		click(a2, R.id.btn_next);
		Neweventedt_ e = (Neweventedt_) go();
		((TextView) e.findViewById(R.id.inp_name)).setText("挑战赛14");
		// With the name set, the address check fails first, then the time, then the empty name:
		// the form checks in that order.
		click(e, R.id.btn_submit);
		await(() -> true);
		assertEquals("请选择活动地点", ShadowToast.getTextOfLatestToast());
		((TextView) e.findViewById(R.id.inp_addr)).setText("江湾体育场");
		click(e, R.id.btn_submit);
		await(() -> true);
		assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());
		click(e, R.id.inp_time);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> true);
		((TextView) e.findViewById(R.id.inp_name)).setText("");
		click(e, R.id.btn_submit);
		// Polled, since the toast may come after the click returns.
		assertTrue(await(() -> "请输入活动名称".equals(ShadowToast.getTextOfLatestToast())));
		((TextView) e.findViewById(R.id.inp_name)).setText("挑战赛14");
		click(e, R.id.btn_submit);
		NeweventAction_ ev = (NeweventAction_) go();
		done(ev, go());
		assertEquals("主队14", text(ev, R.id.teamlab1));
		assertEquals("对手俱乐部14", text(ev, R.id.teamlab2));
		// The rival's owner b receives a pk notification for the new event; index 0 is taken as
		// that one.
		JSONArray n = call(false, "notifications", as(b, "category", "pk")).getJSONArray("data");
		assertEquals("挑战赛14", n.getJSONObject(0).getJSONObject("item").optString("name"));
	}

	/** The creator edits the event from its page (完成 saves, keeping the event's time, shown on the page and in the form), then cancels it (取消活动): the page closes and the event is gone. */
	@Test
	public void editThenCancel() throws Exception {
		App.login = signIn("13900140021");
		JSONObject evt = event(App.login, club(App.login, "编辑俱乐部14"), "旧名称14", "train");
		NeweventAction_ ev = page(evt);
		// The info tab shows the stored start time before any edit.
		assertEquals("2030-01-01 10:00:00", text(open(NeweventinfAction_.class), R.id.sel_time));
		click(ev, R.id.btn_opt1);
		Neweventedt_ e = (Neweventedt_) go();
		assertEquals("旧名称14", text(e, R.id.inp_name));
		assertEquals("体育馆", text(e, R.id.inp_addr));
		assertEquals("2030-01-01 10:00:00", text(e, R.id.inp_time));
		assertFalse(e.findViewById(R.id.inp_time).isEnabled());
		((TextView) e.findViewById(R.id.inp_name)).setText("新名称14");
		// head_setting saves (完成); it starts a child that must finish before the toast and
		// App.event() update.
		click(e, R.id.head_setting);
		done(e, go());
		assertEquals("已更新", ShadowToast.getTextOfLatestToast());
		assertEquals("新名称14", App.event().optString("name"));
		JSONObject saved = call(false, "events/info", as(App.login, "event_id", evt.optString("id"))).getJSONObject("data");
		// started_at comes back unchanged, so saving the name leaves the time as it was.
		assertEquals("新名称14|2030-01-01 10:00:00", saved.optString("name") + "|" + saved.optString("started_at"));
		((TextView) e.findViewById(R.id.inp_name)).setText("再改名14");
		click(e, R.id.head_setting);
		Intent o = nextIntent();
		// Set after the intent is taken, so only the started child's request meets the closed
		// port; App.event() still takes the new name.
		System.setProperty("cospo.server", "http://127.0.0.1:1");
		done(e, open(o));
		// Restored so the remaining calls reach the test server.
		System.setProperty("cospo.server", "http://127.0.0.1:" + server.port());
		assertEquals("再改名14", App.event().optString("name"));
		assertEquals("取消活动", text(e, R.id.btn_submit));
		click(e, R.id.btn_submit);
		assertTrue(await(e::isFinishing));
		assertEquals("已取消", ShadowToast.getTextOfLatestToast());
		done(ev, e);
		assertTrue(ev.isFinishing());
		// A nonzero code from events/info means the event no longer exists.
		assertNotEquals(0, call(false, "events/info", as(App.login, "event_id", evt.optString("id"))).optInt("code"));
	}

	/** My events: the tab 我参与的活动 lists the events I run or joined (ten a page, the next page on pulling up at the end), 我关注的活动 the ones I follow. */
	@Test
	public void myEvents() throws Exception {
		JSONObject b = signIn("13900140032");
		JSONObject other = event(b, club(b, "别人的俱乐部14"), "别人的活动14", "train");
		App.login = signIn("13900140031");
		JSONObject mine = club(App.login, "我的俱乐部14");
		event(App.login, mine, "我的活动14", "train");
		// Ten newer events fill the first page of ten, pushing 我的活动14 onto page two.
		for (int n = 1; n <= 10; n++) event(App.login, mine, "我的活动14-" + n, "train");
		call(true, "events/follow", as(App.login, "event_id", other.optString("id"), "type", "follow"));
		Newmyevents_ me = open(Newmyevents_.class);
		assertEquals("我参与的活动", text(me, R.id.gl1));
		assertTrue(await(() -> count(me, "我的活动14-10") == 1));
		// Settled first, so the zero count is not taken while the first page is still loading.
		settle();
		assertEquals(0, count(me, "我的活动14"));
		VenueTest.pull(me);
		assertEquals(1, count(me, "我的活动14"));
		List<JSONObject> l = new ArrayList<>();
		rows(me.getWindow().getDecorView(), l);
		// 11 rows: ten from page one and one from page two, none doubled.
		assertEquals(11, l.size());
		assertEquals(0, count(me, "别人的活动14"));
		click(me, R.id.gl2);
		assertEquals("我关注的活动", text(me, R.id.gl2));
		assertTrue(await(() -> count(me, "别人的活动14") == 1));
		settle();
		assertEquals(0, count(me, "我的活动14"));
		row(me, "别人的活动14").performClick();
		// A row click opens the event page and stores its event in App.event().
		assertEquals(NeweventAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("别人的活动14", App.event().optString("name"));
		click(me, R.id.btn_opt1);
		assertEquals(Newaddevent1Action_.class.getName(), nextIntent().getComponent().getClassName());
	}

	/** Event hall: each public event once, newest first on 最新活动, the project filter, and search by name (the row shows the event's time). */
	@Test
	public void hall() throws Exception {
		App.login = signIn("13900140041");
		JSONObject c = club(App.login, "大厅俱乐部14");
		event(App.login, c, "篮球赛14", "train");
		event(App.login, c, "足球赛14", "train", "project_id", "2");
		event(App.login, c, "私密赛14", "train", "is_privated", "1");
		NeweventsAction_ h = open(NeweventsAction_.class);
		// Settled before collecting rows, so the whole first load is in.
		settle();
		List<JSONObject> l = new ArrayList<>();
		rows(h.getWindow().getDecorView(), l);
		Set<String> ids = new HashSet<>();
		for (JSONObject o : l) ids.add(o.optString("id"));
		assertTrue(l.size() > 0);
		// No id repeats: each event is listed once.
		assertEquals(ids.size(), l.size());
		click(h, R.id.gl2);
		settle();
		assertEquals(1, count(h, "篮球赛14"));
		assertEquals(1, count(h, "足球赛14"));
		// A private event is never listed.
		assertEquals(0, count(h, "私密赛14"));
		click(h, R.id.btn_search);
		// IDialog is the filter; btn_pro_2 picks project 2 and btn_gl applies it.
		h.IDialog.findViewById(R.id.btn_pro_2).performClick();
		h.IDialog.findViewById(R.id.btn_gl).performClick();
		settle();
		assertEquals(1, count(h, "足球赛14"));
		assertEquals(0, count(h, "篮球赛14"));
		click(h, R.id.inp_search);
		SearchAction_ s = (SearchAction_) open(SearchAction_.class, nextIntent());
		((TextView) s.findViewById(R.id.inp_search)).setText("篮球赛14");
		click(s, R.id.btn_submit);
		assertTrue(await(() -> count(s.findViewById(R.id.list), "篮球赛14") == 1));
		assertEquals(1, count(s.findViewById(R.id.list), "2030-01-01 10:00:00"));
	}

	/** Event page: an outsider follows and signs up (shown in 报名成员); a member quits. */
	@Test
	public void followSignUpQuit() throws Exception {
		JSONObject a = user("13900140051", "队长14");
		JSONObject evt = event(a, club(a, "页面俱乐部14"), "页面活动14", "train");
		App.login = user("13900140052", "路人14");
		NeweventAction_ ev = page(evt);
		assertEquals("关注", text(ev, R.id.btn_opt1));
		// An outsider gets no second button on this tab.
		assertEquals(View.GONE, ev.findViewById(R.id.btn_opt2).getVisibility());
		NeweventmemberAction_ m = open(NeweventmemberAction_.class);
		assertTrue(await(() -> count(m, "队长14") == 1));
		click(ev, R.id.btn_opt1);
		done(ev, go());
		assertEquals("取消关注", text(ev, R.id.btn_opt1));
		assertTrue(has(call(false, "users/following-events", as(App.login, "user_id", App.login.optString("id"))), "页面活动14"));
		// The sign-up button belongs to tab 2.
		ev.getTabHost().setCurrentTab(2);
		assertEquals("报名", text(ev, R.id.btn_opt2));
		click(ev, R.id.btn_opt2);
		done(ev, go());
		assertEquals("取消报名", text(ev, R.id.btn_opt2));
		Neweventmember2Action_ w = open(Neweventmember2Action_.class);
		assertTrue(await(() -> count(w, "路人14") == 1));
		// One sign-up so far: the outsider.
		assertEquals("1", text(w, R.id.colortxt_num));
		App.login = signIn("13900140053");
		// A third user is agreed into the event, so the page offers 退出活动 in place of 关注.
		call(true, "events/audit-train", as(App.login, "event_id", evt.optString("id"), "type", "agree"));
		NeweventAction_ q = page(evt);
		assertEquals("退出活动", text(q, R.id.btn_opt1));
		click(q, R.id.btn_opt1);
		done(q, go());
		assertEquals("已退出", ShadowToast.getTextOfLatestToast());
		assertTrue(q.isFinishing());
		assertFalse(has(call(false, "users/events", as(App.login, "user_id", App.login.optString("id"))), "页面活动14"));
	}

	/** A waiting challenge: its own club cannot take it; another user's club challenges and, once agreed, shows as the rival. */
	@Test
	public void challenge() throws Exception {
		JSONObject a = user("13900140061", "擂主队长14");
		App.login = a;
		JSONObject evt = event(a, club(a, "擂主14"), "擂台赛14", "wait_pk");
		NeweventAction_ own = page(evt);
		// The owner's own club cannot take the rival slot.
		click(own, R.id.img2);
		await(() -> true);
		assertEquals("无法自己队PK自己队", ShadowToast.getTextOfLatestToast());
		App.login = user("13900140062", "挑战队长14");
		club(App.login, "挑战者14");
		NeweventAction_ ev = page(evt);
		click(ev, R.id.img2);
		Activity my = go();
		assertTrue(await(() -> row(my, "挑战者14") != null));
		row(my, "挑战者14").performClick();
		done(ev, my);
		assertEquals("挑战", text(ev, R.id.btn_opt2));
		assertEquals("挑战者14", text(ev, R.id.teamlab2));
		click(ev, R.id.btn_opt2);
		done(ev, go());
		assertEquals("发起挑战成功", ShadowToast.getTextOfLatestToast());
		// The challenge notifies the owner, with the event id as item_id.
		assertEquals(evt.optString("id"), call(false, "notifications", as(a, "category", "wait_pk_success")).getJSONArray("data").getJSONObject(0).optString("item_id"));
		call(true, "events/agree-wait-pk", as(a, "event_id", evt.optString("id"), "type", "agree"));
		click(ev, R.id.btn_opt2);
		done(ev, go());
		// Once agreed, the event no longer accepts a challenge.
		assertEquals("该活动不接受挑战", ShadowToast.getTextOfLatestToast());
		App.login = a;
		NeweventAction_ back = page(evt);
		assertEquals("挑战者14", text(back, R.id.teamlab2));
		// Agreeing turns the category from wait_pk to pk.
		assertEquals("pk", App.event().optString("category"));
		NeweventmemberAction_ m = open(NeweventmemberAction_.class);
		assertTrue(await(() -> count(m, "擂主队长14") == 1));
		// btn_kdcy switches the member list from the own club to the rival's.
		drag(m.findViewById(R.id.btn_kdcy), .5f, .5f);
		assertTrue(await(() -> count(m, "挑战队长14") == 1 && count(m, "擂主队长14") == 0));
	}
}
