package hd.cospo;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import common.App;
import hd.cospo.actions.DemoAction_;
import hd.cospo.actions.PrestartAction_;

public class LaunchTest extends Base {

	@Test
	public void firstLaunchShowsSplashThenGuide() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("hd.cospo");
		assertEquals(PrestartAction_.class.getName(), launch.getComponent().getClassName());
		PrestartAction_ a = open(PrestartAction_.class, launch);
		assertNotNull(a.findViewById(android.R.id.content));
		assertEquals(DemoAction_.class.getName(), nextIntent().getComponent().getClassName());
	}
}
