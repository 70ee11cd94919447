package hd.cospo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import common.App;
import hd.cospo.actions.*;

/**
 * Tests of venues: creating, searching, favouriting and the venue page.
 */
public class VenueTest extends Base {

	/** Shown text views with this id under v (list rows). */
	static List<TextView> views(View v, int id) {
		List<TextView> r = new ArrayList<TextView>();
		// Collected depth first, in the same order each time, so rows and views index alike. With
		// View.NO_ID, views without an id are gathered.
		if (v.getId() == id && v instanceof TextView && v.isShown()) r.add((TextView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(views(((ViewGroup) v).getChildAt(i), id));
		return r;
	}

	static List<String> texts(Activity a, int id) {
		List<String> r = new ArrayList<String>();
		for (TextView t : views(a.getWindow().getDecorView(), id)) r.add(t.getText().toString());
		return r;
	}

	static List<String> rows(Activity a) {
		return texts(a, R.id.lab_name);
	}

	interface Act { void on(Activity a) throws Exception; }

	/** Opens the screen the app started last, acts on it, waits until it closes and hands its result back to the caller. */
	static Activity through(Activity caller, Act act) throws Exception {
		Intent i = nextIntent();
		Activity a = open(i);
		act.on(a);
		assertTrue(await(() -> a.isFinishing()));
		// The same intent is passed as the request, so the caller's request code matches. The
		// activity's result code and data are passed on.
		Shadows.shadowOf(caller).receiveResult(i, Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
		// Lets the caller's handling of the result run before the caller checks the screen.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static Activity through(Activity caller) throws Exception {
		return through(caller, a -> {});
	}

	/** Waits for the list row with this name and taps it. */
	static void tap(Activity a, String name) throws Exception {
		assertTrue(await(() -> rows(a).contains(name)));
		// With duplicate names, the first row is taken.
		View row = views(a.getWindow().getDecorView(), R.id.lab_name).get(rows(a).indexOf(name));
		while (!(row.getTag() instanceof JSONObject)) row = (View) row.getParent();
		row.performClick();
	}

	/** A venue added through the two create screens and the map is found by search, opens, and favouriting it shows; favourites and search page by finger, each venue once. */
	@Test
	public void addVenueSearchOpenAndFavourite() throws Exception {
		JSONObject u = signIn("13921000001");
		NewlocationsAction.opt = NewlocationsAction.DEFAULT;
		NewlocationsAction_ list = open(NewlocationsAction_.class);
		list.findViewById(R.id.head_setting_lab).performClick();
		Intent i = nextIntent();
		assertEquals(Newaddlocation1Action_.class.getName(), i.getComponent().getClassName());
		Newaddlocation1Action_ a1 = open(Newaddlocation1Action_.class, i);
		a1.findViewById(R.id.btn_next).performClick();
		// Next is refused until a project is chosen.
		assertTrue(await(() -> "请选择项目".equals(ShadowToast.getTextOfLatestToast())));
		((ViewGroup) a1.findViewById(R.id.pal_projects)).getChildAt(0).performClick();
		a1.findViewById(R.id.btn_sel_tag2).performClick();
		a1.findViewById(R.id.btn_next).performClick();
		i = nextIntent();
		Newaddlocation2Action_ a2 = open(Newaddlocation2Action_.class, i);
		((EditText) a2.findViewById(R.id.inp_name)).setText("松江体育馆");
		((EditText) a2.findViewById(R.id.inp_phone)).setText("021-5555");
		a2.findViewById(R.id.inp_addr).performClick();
		Intent mi = nextIntent();
		MapAction_ map = open(MapAction_.class, mi);
		((EditText) map.findViewById(R.id.lab_addr)).setText("上海市松江区人民北路1号");
		map.findViewById(R.id.btn_sellocation).performClick();
		assertTrue(map.isFinishing());
		// No result data is handed back, yet the address must show.
		Shadows.shadowOf(a2).receiveResult(mi, 0, null);
		assertEquals("上海市松江区人民北路1号", text(a2, R.id.inp_addr));
		// A rightward drag on the switch; the venue is then stored with is_privated false.
		drag(a2.findViewById(R.id.btn_public), .1f, .9f);
		a2.findViewById(R.id.btn_submit).performClick();
		assertTrue(await(() -> a2.isFinishing()));
		assertEquals("创建完成", ShadowToast.getTextOfLatestToast());
		Shadows.shadowOf(a1).receiveResult(i, 0, null);
		assertTrue(a1.isFinishing());

		((EditText) list.findViewById(R.id.inp_search)).setText("松江体育");
		list.findViewById(R.id.btn_search2).performClick();
		tap(list, "松江体育馆");
		JSONObject v = call(false, "locations/search", "name", "松江体育馆", "user_lat", "" + App.lat, "user_lng", "" + App.lng).getJSONArray("data").getJSONObject(0);
		assertFalse(v.getBoolean("is_privated"));
		// All five fields are joined in one string, so one assertion shows every mismatch
		// together.
		assertEquals("1|gongyi|上海市松江区人民北路1号|021-5555|0.0", v.optString("project_id") + "|" + v.optString("kind") + "|" + v.optString("addr") + "|" + v.optString("phone") + "|" + v.optDouble("distance"));
		i = nextIntent();
		assertEquals(NewlocationAction_.class.getName(), i.getComponent().getClassName());
		NewlocationAction_ loc = open(NewlocationAction_.class, i);
		// The screen the venue page starts must run and return before the title and button show.
		through(loc);
		assertEquals("松江体育馆", text(loc, R.id.title));
		assertEquals("关注收藏", text(loc, R.id.btn_opt1));
		loc.findViewById(R.id.btn_opt1).performClick();
		through(loc);
		assertEquals("取消收藏", text(loc, R.id.btn_opt1));

		NewlocationsAction_ favs = open(NewlocationsAction_.class);
		favs.findViewById(R.id.gl3).performClick();
		assertTrue(await(() -> rows(favs).equals(List.of("松江体育馆"))));
		// 20 more favourites make 21, more than one page.
		for (int n = 1; n <= 20; n++) call(true, "locations/favorite", as(u, "type", "favorite", "location_id", call(true, "locations", as(u, "name", "松江馆" + n)).getJSONObject("data").optString("id")));
		favs.findViewById(R.id.gl3).performClick();
		pull(favs);
		assertEquals(21, rows(favs).size());
		// With rows present, the no-result text must not show.
		assertFalse(texts(favs, View.NO_ID).contains("暂无结果"));
		favs.findViewById(R.id.gl1).performClick();
		EventTest.settle();
		((EditText) favs.findViewById(R.id.inp_search)).setText("松江");
		favs.findViewById(R.id.btn_search2).performClick();
		pull(favs);
		// "松江" matches all 21 names, and each must appear only once after paging.
		assertEquals(21, rows(favs).size());
	}

	/** Pulls the list up by finger past its end, letting each page load. */
	static void pull(Activity a) throws Exception {
		EventTest.settle();
		// A fixed 16 swipes, each followed by a wait for the page to load.
		for (int n = 0; n < 16; n++) {
			swipe(a.findViewById(R.id.list), .5f, .9f, .5f, .1f);
			EventTest.settle();
		}
	}

	/** The create screen refuses a venue without name, phone or place. */
	@Test
	public void addVenueRefusesMissingFields() throws Exception {
		signIn("13921000002");
		Newaddlocation2Action_ a = open(Newaddlocation2Action_.class);
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("不能为空", ((EditText) a.findViewById(R.id.inp_name)).getHint().toString());
		((EditText) a.findViewById(R.id.inp_name)).setText("无址球馆");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("不能为空", ((EditText) a.findViewById(R.id.inp_phone)).getHint().toString());
		((EditText) a.findViewById(R.id.inp_phone)).setText("021-5555");
		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(await(() -> "请选择场馆位置".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
		// A refused venue is never stored.
		assertEquals(0, call(false, "locations/search", "name", "无址球馆").getJSONArray("data").length());
	}

	/** The venue page and its tabs (opened as its TabHost does: Robolectric's TabActivity hosts no tab content) show its details and events; favouriting again takes it off the favourites. */
	@Test
	public void venuePageTabsAndUnfavourite() throws Exception {
		JSONObject u = signIn("13921000003");
		String id = call(true, "locations", as(u, "name", "静安网球中心", "addr", "上海市静安区南京西路2号", "desc", "室内六片场地", "project_id", "6", "lat", "31.22", "lng", "121.48")).getJSONObject("data").optString("id");
		call(true, "locations/favorite", as(u, "location_id", id, "type", "favorite"));
		String team = call(true, "teams", as(u, "name", "网球队13921000003", "project_id", "6")).getJSONObject("data").optString("id");
		call(true, "events", as(u, "name", "周末网球训练", "category", "train", "master_team_id", team, "location_id", id));
		NewlocationsAction.opt = NewlocationsAction.DEFAULT;
		NewlocationsAction_ list = open(NewlocationsAction_.class);
		list.findViewById(R.id.gl3).performClick();
		tap(list, "静安网球中心");
		NewlocationAction_ loc = open(NewlocationAction_.class, nextIntent());
		through(loc);
		assertEquals("取消收藏", text(loc, R.id.btn_opt1));
		Activity inf = open(NewlocationinfAction_.class);
		assertEquals("上海市静安区南京西路2号", text(inf, R.id.lab_addr));
		assertEquals("室内六片场地", text(inf, R.id.txt_more));
		Activity evs = open(NewlocationeventAction_.class);
		assertTrue(await(() -> texts(evs, R.id.toptext1).equals(List.of("周末网球训练"))));
		loc.findViewById(R.id.btn_opt1).performClick();
		through(loc);
		assertEquals("关注收藏", text(loc, R.id.btn_opt1));
		list.findViewById(R.id.gl3).performClick();
		// Unfavouriting empties the favourites, which then show the no-result text.
		assertTrue(await(() -> rows(list).isEmpty() && texts(list, View.NO_ID).contains("暂无结果")));
	}
}
