package hd.cospo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.server.CospoServer;

/**
 * The start (README): runs the app as a phone would, in Robolectric, with the licence check in force.
 * The real App from the manifest, the launcher activity, the server replacement on loopback, the main looper
 * running; each screen that comes to the front is printed with its texts and saved as target/screens/N-Name.png.
 * -Dtaps="id swipe:id ..." taps those views (or swipes them left), one whenever the front screen has settled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Base.Tabs.class)
public class Phone {

	/**
	 * Runs until no new screen has come and no tap has been made for 5 seconds.
	 */
	@Test
	public void run() throws Exception {
		CospoServer server = CospoServer.start(0);
		System.setProperty("cospo.server", "http://127.0.0.1:" + server.port());
		List<String> taps = new ArrayList<String>();
		for (String t : System.getProperty("taps", "").split("\\s+")) if (!t.isEmpty()) taps.add(t);
		// The launcher intent from the manifest; each later screen is the activity the app started
		// last.
		Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("hd.cospo");
		Activity front = null;
		int n = 0;
		long quiet = System.currentTimeMillis();
		while (System.currentTimeMillis() - quiet < 5000) {
			if (next != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				front = Robolectric.buildActivity(cls, next).setup().get();
				quiet = System.currentTimeMillis();
			}
			// Each round runs the main looper and draws for 800 ms in 20 ms steps. The real sleep
			// lets the server threads answer.
			long settle = System.currentTimeMillis() + 800;
			while (System.currentTimeMillis() < settle) {
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				frame(front);
				Thread.sleep(20);
			}
			// Only newly opened screens are printed and saved, numbered from 1.
			if (next != null) show(front, ++n);
			next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A tap is made only with no screen pending and after 2.5 s of quiet, so the front
			// screen has settled.
			if (next == null && !taps.isEmpty() && System.currentTimeMillis() - quiet > 2500) {
				String id = taps.remove(0);
				System.out.println("  " + id);
				boolean swipe = id.startsWith("swipe:");
				// The id is looked up by resource name in hd.cospo; an unknown name gives no view.
				View v = front.findViewById(front.getResources().getIdentifier(id.substring(id.indexOf(':') + 1), "id", "hd.cospo"));
				// A swipe goes from 0.9 to 0.1 of the width, leftwards; a tap starts and ends at
				// the centre.
				Base.drag(v, swipe ? 0.9f : 0.5f, swipe ? 0.1f : 0.5f);
				quiet = System.currentTimeMillis();
			}
		}
		server.stop();
	}

	/** Draws the screen, as the display does on every frame (scrolls and animations advance in draw). */
	private static Bitmap frame(Activity a) {
		View root = a.getWindow().getDecorView();
		// At least 1×1, because createBitmap refuses a zero size before layout.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	private static void show(Activity a, int n) throws Exception {
		List<String> texts = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), texts);
		System.out.println("[" + n + "] " + a.getClass().getSimpleName() + " " + texts);
		Bitmap b = frame(a);
		File f = new File("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void texts(View v, List<String> out) {
		// isShown skips views hidden by themselves or by an ancestor.
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}
}
