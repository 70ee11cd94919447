package hd.cospo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import common.App;
import net.braretro.AuthGate;
import net.frame.util.Session;
import stub.server.CospoServer;

/** Tests start behind the licence check: AuthGate's decided state is set to its WHITE value, as PROJECT.md allows. */
@RunWith(RobolectricTestRunner.class)
public abstract class Base {
	static CospoServer server;

	@Before
	public void admit() throws Exception {
		Field f = AuthGate.class.getDeclaredField("isaccess");
		f.setAccessible(true);
		f.setInt(null, 1009);
		if (server == null) server = CospoServer.start(0);
		System.setProperty("cospo.server", "http://127.0.0.1:" + server.port());
		App.login = App.usr = App.club = App.event = App.location = null;
	}

	/** Runs the main looper until the condition holds (requests come back on other threads). */
	static boolean await(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

	/** The activity the app started last, opened as Android would. */
	static Activity next() throws Exception {
		Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null) return null;
		return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	static Intent nextIntent() throws Exception {
		final Intent[] i = new Intent[1];
		await(() -> (i[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** A request to the server replacement, as the app sends it (form POST, or GET query); answers the JSON envelope. */
	static JSONObject call(boolean post, String path, String... kv) throws Exception {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		String url = "http://127.0.0.1:" + server.port() + "/v1/" + path + ".json";
		HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + "?" + q).openConnection();
		if (post) {
			c.setDoOutput(true);
			c.getOutputStream().write(q.toString().getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(in.next());
		}
	}

	/** Registers the phone with the check code the server issued and signs in; the user is stored as LoginAction stores it. */
	static JSONObject signIn(String phone) throws Exception {
		if (call(true, "users/signin", "login_id", phone, "password", "123456").optInt("code") != 0) {
			String token = call(true, "users/send-checkcode", "mobile", phone).getJSONObject("data").getString("check_token");
			call(true, "users", "login_id", phone, "password", "123456", "password_confirmation", "123456", "check_code", server.lastCode(phone), "check_token", token);
		}
		JSONObject u = call(true, "users/signin", "login_id", phone, "password", "123456").getJSONObject("data");
		new Session(RuntimeEnvironment.getApplication(), "u14").setString(u.put("userphone", phone).toString());
		return u;
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
