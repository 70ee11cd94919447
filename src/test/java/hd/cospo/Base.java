package hd.cospo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

import common.App;
import hd.cospo.actions.NewoptAction;
import net.braretro.AuthGate;
import net.frame.util.Session;
import stub.server.CospoServer;

/** Tests start behind the licence check: AuthGate's decided state is set to its WHITE value, as PROJECT.md allows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Base.Tabs.class)
public abstract class Base {
	/**
	 * One server for the whole test run: the first setup starts it and later tests reuse it and
	 * its data. That is why every test signs in with its own phone number.
	 */
	static CospoServer server;

	/** Robolectric's TabHost as Android's: the first tab is current, and setting the current tab again changes nothing (no listener call). */
	@Implements(TabHost.class)
	public static class Tabs extends ShadowTabHost {
		@Implementation
		protected void addTab(TabHost.TabSpec s) {
			super.addTab(s);
			// Only the first added tab gets selected. Once a tab is current (index 0 or more),
			// later adds leave the selection alone.
			if (getCurrentTab() < 0) super.setCurrentTab(0);
		}

		@Implementation
		protected void setCurrentTab(int i) {
			// Selecting the current tab again does nothing, so tab-change listeners run only on a
			// real change.
			if (i != getCurrentTab()) super.setCurrentTab(i);
		}

		@Implementation
		protected void setCurrentTabByTag(String tag) {
			// Specs are compared by identity. An unknown tag gives a null spec, which differs from
			// the current one and is passed on.
			if (getSpecByTag(tag) != getCurrentTabSpec()) super.setCurrentTabByTag(tag);
		}
	}

	@Before
	public void admit() throws Exception {
		// The field is static, hence the null receiver. It is written before every test, so no
		// test relies on another having run first.
		Field f = AuthGate.class.getDeclaredField("isaccess");
		f.setAccessible(true);
		f.setInt(null, 1009);
		// Port 0 lets the server take any free port; port() reads back which one.
		if (server == null) server = CospoServer.start(0);
		// This is reset before each test because a test may point it elsewhere (CheckinTest points
		// it at port 1 to cut the app off).
		System.setProperty("cospo.server", "http://127.0.0.1:" + server.port());
		// These statics outlive activities. Clearing them keeps one test's user, club or event out
		// of the next test.
		App.login = App.usr = App.club = App.event = App.location = null;
	}

	/** Runs the main looper until the condition holds (requests come back on other threads). */
	static boolean await(Callable<Boolean> c) throws Exception {
		// Gives up after 10 s of wall time and returns false rather than throwing, so callers wrap
		// it in assertTrue.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each round runs 20 ms of main-looper time, then sleeps 20 ms of real time so
			// background threads can post their replies.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// A null from the condition counts as not yet.
			if (Boolean.TRUE.equals(c.call())) return true;
			Thread.sleep(20);
		}
		return false;
	}

	static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The activity of the intent, opened as Android would. */
	static Activity open(Intent i) throws Exception {
		// The intent needs an explicit component naming an Activity class, or this throws.
		return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	/** The activity the app started last, opened as Android would. */
	static Activity next() throws Exception {
		Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Returns null right away when nothing was started. Unlike go(), it does not wait.
		if (i == null) return null;
		return open(i);
	}

	static Intent nextIntent() throws Exception {
		final Intent[] i = new Intent[1];
		// getNextStartedActivity consumes the intent, so the array carries it out of the lambda.
		// The result is null if nothing starts within 10 s.
		await(() -> (i[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Opens the activity the app starts next, once it is started (starts are posted). */
	static Activity go() throws Exception {
		return open(nextIntent());
	}

	/** Runs the NewoptAction order the screen started and hands its result back, as Android does. */
	static Activity opt(Activity host) throws Exception {
		Intent i = nextIntent();
		assertEquals(NewoptAction.class.getName(), i.getComponent().getClassName());
		Activity o = open(NewoptAction.class, i);
		assertTrue(await(o::isFinishing));
		// The host always gets CANCELED with no data. Tests check what the order did through the
		// server or the screen.
		Shadows.shadowOf(host).receiveResult(i, Activity.RESULT_CANCELED, null);
		return o;
	}

	/** A request to the server replacement, as the app sends it (form POST, or GET query); answers the JSON envelope. */
	static JSONObject call(boolean post, String path, String... kv) throws Exception {
		StringBuilder q = new StringBuilder();
		// kv alternates name and value, so an odd length throws. Values are UTF-8 URL-encoded and
		// names are not; ("q","a b") gives q=a+b.
		for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		String url = "http://127.0.0.1:" + server.port() + "/v1/" + path + ".json";
		HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + "?" + q).openConnection();
		if (post) {
			c.setDoOutput(true);
			c.getOutputStream().write(q.toString().getBytes("UTF-8"));
		}
		// The \A delimiter makes the whole body one token. An empty body makes next() throw.
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(in.next());
		}
	}

	/** Registers the phone with the check code the server issued and signs in; the user is stored as LoginAction stores it. */
	static JSONObject signIn(String phone) throws Exception {
		// A nonzero code means the phone has no account yet, so it registers first. Later calls
		// with the same phone reuse that account.
		if (call(true, "users/signin", "login_id", phone, "password", "123456").optInt("code") != 0) {
			String token = call(true, "users/send-checkcode", "mobile", phone).getJSONObject("data").getString("check_token");
			call(true, "users", "login_id", phone, "password", "123456", "password_confirmation", "123456", "check_code", server.lastCode(phone), "check_token", token);
		}
		JSONObject u = call(true, "users/signin", "login_id", phone, "password", "123456").getJSONObject("data");
		// put adds userphone to u itself, so the returned object carries it too.
		new Session(RuntimeEnvironment.getApplication(), "u14").setString(u.put("userphone", phone).toString());
		return u;
	}

	/** The params with the user's uid and sid before them, as signed-in requests send them. */
	static String[] as(JSONObject u, String... kv) {
		// as(u, "a", "1") gives uid, its value, sid, its value, a, 1. A missing uid or sid is sent
		// as "".
		String[] r = new String[kv.length + 4];
		r[0] = "uid"; r[1] = u.optString("uid"); r[2] = "sid"; r[3] = u.optString("sid");
		System.arraycopy(kv, 0, r, 4, kv.length);
		return r;
	}

	/** A finger on the view from one point of its width to another, across its middle (the same point: a tap). */
	static void drag(View v, float from, float to) {
		swipe(v, from, .5f, to, .5f);
	}

	/** A finger on the view from one point to another, each given as parts of its width and height. */
	static void swipe(View v, float fx, float fy, float tx, float ty) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Fractions are taken from the view's window position: 0 is the left or top edge, 1 the
		// right or bottom edge.
		float x0 = at[0] + v.getWidth() * fx, y0 = at[1] + v.getHeight() * fy, x1 = at[0] + v.getWidth() * tx, y1 = at[1] + v.getHeight() * ty;
		long t = SystemClock.uptimeMillis();
		View root = v.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten moves 30 ms apart, then the finger lifts at 330 ms. Events go to the root so parents
		// can take the scroll. Going from x 0 to 100 moves through 10, 20, ... 100.
		for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Pulls the list up with a finger until the view in it shows whole and the list is still, as a user scrolls to a row. */
	static View reach(View list, View v) {
		Rect r = new Rect();
		// At most 10 swipes, each from 80% to 40% of the list's height. Returns v even if it is
		// still not whole, so callers must check. The 3 s idle lets a fling settle.
		for (int i = 0; i < 10 && !(v.getGlobalVisibleRect(r) && r.height() == v.getHeight()); i++) {
			swipe(list, .5f, .8f, .5f, .4f);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		return v;
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		// Throws if the id is missing or the view is not a TextView.
		return ((TextView) v).getText().toString();
	}
}
