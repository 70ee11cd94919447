package hd.cospo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import common.App;
import hd.cospo.actions.*;

public class CheckinTest extends Base {
	JSONObject u;

	@After
	public void home() {
		// Tests move the device. This puts it back at one fixed spot for whatever runs next.
		App.lat = 31.22;
		App.lng = 121.48;
	}

	/** A user who likes basketball, standing at a spot of their own, with a basketball venue there. */
	JSONObject user(String phone, double lat) throws Exception {
		u = signIn(phone);
		// Project 1 here matches the venue's project_id and the projectId the check-in screen is
		// started with.
		call(true, "users/update-info", as(u, "like_project_ids", "1"));
		App.login = call(false, "users/info", as(u, "user_id", u.optString("uid"))).getJSONObject("data");
		// The device stands on the venue. Each test passes its own latitude, and 0.01 degree is
		// about 1.1 km, so one test's venue is never within another's 500 m.
		App.lat = lat;
		App.lng = 120.5;
		return call(true, "locations", as(u, "name", "篮球馆" + phone, "addr", "某路", "project_id", "1", "lat", "" + lat, "lng", "120.5")).getJSONObject("data");
	}

	/** Check-in: the experience ring, check-in at a venue in a position shows level and experience (and shares); the same day it is shown again (stored on the phone, and by the server), not redone. */
	@Test
	public void checkInShowsLevelAndIsKeptForTheDay() throws Exception {
		JSONObject venue = user("13922000001", 30.01);
		NewjyAction_ jy = open(NewjyAction_.class);
		assertTrue(await(() -> VenueTest.texts(jy, R.id.value).contains("0%")));
		jy.findViewById(R.id.btn_ljts).performClick();
		Intent i = nextIntent();
		assertEquals(1, i.getIntExtra("projectId", -1));
		SignInBaseActivity s = open(SignInBaseActivity.class, i);
		assertEquals("签到", text(s, R.id.checktext));
		s.findViewById(R.id.checkimg).performClick();
		VenueTest.through(s, l -> VenueTest.tap(l, venue.optString("name")));
		assertEquals("完成", text(s, R.id.checktext));
		assertEquals("你签到的场馆:" + venue.optString("name"), text(s, R.id.tv_location));
		((RadioButton) s.findViewById(R.id.postion_second)).setChecked(true);
		s.findViewById(R.id.checkimg).performClick();
		assertTrue(await(() -> text(s, R.id.checkinTv).equals("今日已提升")));
		assertEquals("Lv1", text(s, R.id.tvLevel));
		assertEquals("20", text(s, R.id.tvExperience));
		s.findViewById(R.id.head_share).performClick();
		assertFalse(s.isFinishing());
		s.findViewById(R.id.head_back).performClick();
		Shadows.shadowOf(jy).receiveResult(i, 0, null);
		assertTrue(await(() -> VenueTest.texts(jy, R.id.value).contains("20%")));

		// Nothing listens on port 1, so this state must come from the phone's own storage. It is
		// shown at once, without await.
		System.setProperty("cospo.server", "http://127.0.0.1:1");
		assertTrue(shown(open(SignInBaseActivity.class, i), venue));
		System.setProperty("cospo.server", "http://127.0.0.1:" + server.port());
		// The server refuses a second check-in on the same day.
		assertEquals("今天已经签到过了", call(true, "events/checkin", as(u, "user_id", u.optString("uid"), "category", "Shooting_guard", "location_id", venue.optString("id"))).optString("msg"));
		// Clearing the check_<uid>_<projectId> file drops the phone's record, so the next screen
		// must fetch the state from the server, hence await.
		RuntimeEnvironment.getApplication().getSharedPreferences("check_" + u.optString("uid") + "_1", 0).edit().clear().commit();
		SignInBaseActivity again = open(SignInBaseActivity.class, i);
		assertTrue(await(() -> shown(again, venue)));
	}

	static boolean shown(SignInBaseActivity s, JSONObject venue) {
		// Every part of the finished state must hold: the text, level, experience, venue,
		// position, and the check button hidden.
		return text(s, R.id.checkinTv).equals("今日已提升") && text(s, R.id.tvLevel).equals("Lv1") && text(s, R.id.tvExperience).equals("20")
			&& text(s, R.id.tv_location).equals("你签到的场馆:" + venue.optString("name")) && ((RadioButton) s.findViewById(R.id.postion_second)).isChecked()
			&& s.findViewById(R.id.rl_check).getVisibility() == View.INVISIBLE;
	}

	/** Check-in needs a venue of the sport within 500 m, and a position. */
	@Test
	public void checkInNeedsNearbyVenueAndPosition() throws Exception {
		JSONObject venue = user("13922000002", 30.02);
		call(true, "locations", as(u, "name", "足球场13922000002", "addr", "某路", "project_id", "2", "lat", "30.02", "lng", "120.5"));
		// The football venue is at the same spot but for another sport. This one is 0.02 degree
		// (about 2.2 km) away, outside 500 m, so row 298 lists only the near basketball venue.
		call(true, "locations", as(u, "name", "远篮球馆13922000002", "addr", "某路", "project_id", "1", "lat", "30.04", "lng", "120.5"));
		App.SignInProjectId = 1;
		// Without the projectId extra the screen finishes, even with App.SignInProjectId set.
		assertTrue(open(SignInBaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInBaseActivity.class)).isFinishing());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SignInBaseActivity.class).putExtra("projectId", 1);
		SignInBaseActivity s = open(SignInBaseActivity.class, i);
		// 30.5 is about 53 km from the venue, so no venue is near.
		App.lat = 30.5;
		s.findViewById(R.id.checkimg).performClick();
		VenueTest.through(s, l -> {
			assertTrue(await(() -> text(l, R.id.pal6_msg).equals("附近500内没有场馆")));
			l.findViewById(R.id.head_back).performClick();
		});
		assertEquals("签到", text(s, R.id.checktext));
		App.lat = 30.02;
		s.findViewById(R.id.checkimg).performClick();
		VenueTest.through(s, l -> {
			VenueTest.tap(l, venue.optString("name"));
			assertEquals(List.of(venue.optString("name")), VenueTest.rows(l));
			assertEquals("您已到达的篮球场馆(附近500米)", text(l, R.id.pal6_msg));
		});
		s.findViewById(R.id.checkimg).performClick();
		// A venue without a position gives only a toast, and the screen stays at 完成.
		assertTrue(await(() -> "请选择场上位置".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("完成", text(s, R.id.checktext));
	}
}
