package hd.cospo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import common.App;
import hd.cospo.actions.DemoAction_;
import hd.cospo.actions.LoginAction_;
import hd.cospo.actions.NewhomeAction_;
import hd.cospo.actions.PrestartAction_;
import net.frame.util.Session;
import net.lorvovan.issue.view.slideview.Slide;

public class LaunchTest extends Base {

	/** Splash, then the guide; swiping to its last page and tapping it records the guide and opens login. */
	@Test
	public void firstLaunchShowsSplashThenGuide() throws Exception {
		// The manifest's application class is App.
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("hd.cospo");
		assertEquals(PrestartAction_.class.getName(), launch.getComponent().getClassName());
		PrestartAction_ a = open(PrestartAction_.class, launch);
		ViewGroup splash = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("COSPO", ((TextView) splash.getChildAt(0)).getText().toString());
		Intent i = nextIntent();
		assertEquals(DemoAction_.class.getName(), i.getComponent().getClassName());
		DemoAction_ d = open(DemoAction_.class, i);
		ViewPager pager = (ViewPager) ((ViewGroup) d.findViewById(R.id.display)).getChildAt(0);
		// Three swipes from page 0 reach page 3, the last; each waits for the pager to settle.
		for (int n = 1; n <= 3; n++) {
			drag(pager, 0.9f, 0.1f);
			final int want = n;
			assertTrue(await(() -> pager.getCurrentItem() == want));
		}
		// Swiping alone does not record the guide; only the tap on the last page does.
		assertNotEquals("ok1", new Session(d, "loader").getString());
		// Pages are found by their Slide index, since the pager's child order need not follow page
		// order.
		for (int k = 0; k < pager.getChildCount(); k++) {
			View page = pager.getChildAt(k);
			if (((Slide) page.getTag()).getIndex() == 3) page.performClick();
		}
		assertEquals("ok1", new Session(d, "loader").getString());
		assertEquals(LoginAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(d.isFinishing());
	}

	/** Once the guide is recorded, launch goes to login, or home when signed in. */
	@Test
	public void laterLaunchGoesToLoginOrHome() throws Exception {
		// With ok1 stored under "loader", the guide is skipped.
		new Session(RuntimeEnvironment.getApplication(), "loader").setString("ok1");
		open(PrestartAction_.class);
		assertEquals(LoginAction_.class.getName(), nextIntent().getComponent().getClassName());
		// signIn stores the session, so the next launch goes home.
		signIn("13900000101");
		PrestartAction_ a = open(PrestartAction_.class);
		assertEquals(NewhomeAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
