package hd.cospo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import common.App;
import net.braretro.AuthGate;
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
			Shadows.shadowOf(Looper.getMainLooper()).idle();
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

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
