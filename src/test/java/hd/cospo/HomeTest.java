package hd.cospo;

import static hd.cospo.ClubTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import common.App;
import hd.cospo.actions.*;
import net.frame.util.Session;

public class HomeTest extends Base {

	/** Home: the login refresh updates the stored user; five tabs, the sports circle in front with the user's name and avatar; loading goes when loading ends or times out. */
	@Test
	public void homeRefreshesLoginAndShowsTabs() throws Exception {
		JSONObject u = signIn("13900050001");
		call(true, "users/update-info", as(u, "nickname", "阿明", "avatar_url", "http://127.0.0.1/a.jpg"));
		NewhomeAction_ h = open(NewhomeAction_.class);
		// After the refresh, both App.login and the stored userinfo carry the nickname set on the
		// server.
		opt(h);
		assertEquals("阿明", App.login.optString("nickname"));
		assertTrue(new Session(RuntimeEnvironment.getApplication(), "userinfo").getString().contains("阿明"));
		TabHost th = h.getTabHost();
		ShadowTabHost st = Shadows.shadowOf(th);
		String[] tags = {"jlb", "hd", "circle", "py", "gd"}, labs = {"俱乐部", "活动", "运动圈", "朋友", "更多"};
		Class<?>[] cls = {NewhomeclubAction_.class, NewhomeeventAction_.class, TabhomeCircleAction.class, NewhomefriendAction_.class, NewhomemoreAction_.class};
		for (int i = 0; i < 5; i++) {
			TabHost.TabSpec s = st.getSpecByTag(tags[i]);
			assertEquals(labs[i], label(s).getText().toString());
			assertEquals(cls[i].getName(), Shadows.shadowOf(s).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("circle", th.getCurrentTabTag());
		// The selected tab's label is dark, the others lighter; switching tabs moves the dark
		// colour.
		assertEquals(0xff313131, label(st.getSpecByTag("circle")).getCurrentTextColor());
		Activity c = tab(h);
		assertEquals("阿明", text(c, R.id.lab_topusrname));
		assertEquals("http://127.0.0.1/a.jpg", url(c.findViewById(R.id.img_topsee)));
		th.setCurrentTabByTag("jlb");
		assertEquals(0xff313131, label(st.getSpecByTag("jlb")).getCurrentTextColor());
		assertEquals(0xff818181, label(st.getSpecByTag("circle")).getCurrentTextColor());
		ShadowLooper l = Shadows.shadowOf(Looper.getMainLooper());
		h.showload();
		l.idleFor(Duration.ofSeconds(1));
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(d.isAttachedToWindow());
		h.hideload();
		l.idleFor(Duration.ofSeconds(1));
		assertFalse(d.isAttachedToWindow());
		h.showload();
		// Left alone, the loading dialog closes by itself within seven seconds.
		l.idleFor(Duration.ofSeconds(7));
		assertFalse(ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow());
	}

	/** A stored session the server no longer knows sends the user to login. */
	@Test
	public void homeRefreshWithExpiredSessionOpensLogin() throws Exception {
		JSONObject u = signIn("13900050002");
		// The server drops the session while the app still stores it.
		call(true, "users/signout", as(u));
		open(NewhomeAction_.class);
		// Home starts NewoptAction for the refresh; on the expired answer it opens login and
		// finishes.
		Activity o = open(NewoptAction.class, nextIntent());
		assertEquals(LoginAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(await(o::isFinishing));
		assertEquals("登录信息已过期,请重新登录", ShadowToast.getTextOfLatestToast());
	}

	/** The sports circle lists the user's own feed (an event the user made, a check-in), not others'; a push marks the messages; an item opens its event, a check-in its check-in. */
	@Test
	public void circleShowsOwnFeed() throws Exception {
		JSONObject b = login("13900050004");
		call(true, "events", as(b, "master_team_id", team(b, "name", "圈乙队").optString("id"), "category", "train", "name", "别人的训练"));
		JSONObject u = login("13900050003");
		JSONObject e = call(true, "events", as(u, "master_team_id", team(u, "name", "圈甲队").optString("id"), "category", "train", "name", "晨跑训练")).getJSONObject("data");
		String lid = call(true, "locations", as(u, "name", "圈球馆", "project_id", "1", "lat", "" + App.lat, "lng", "" + App.lng)).getJSONObject("data").optString("id");
		call(true, "events/checkin", as(u, "location_id", lid, "category", "Shooting_guard"));
		Activity c = open(TabhomeCircleAction.class);
		assertTrue(await(() -> find(c, "晨跑训练") != null && find(c, "圈球馆") != null));
		// Another user's event is not in this feed.
		assertNull(find(c, "别人的训练"));
		MessageTest.push("pk");
		// A pk push sets NewmessagesAction.type to 2.
		assertEquals(2, NewmessagesAction.type);
		drag(find(c, "晨跑训练"), .5f, .5f);
		assertEquals(NeweventAction_.class.getName(), nextIntent().getComponent().getClassName());
		// Opening an item stores its event in App.event.
		assertEquals(e.getInt("id"), App.event.getInt("id"));
		drag(find(c, "圈球馆"), .5f, .5f);
		Activity k = open(nextIntent());
		assertEquals("你签到的场馆:圈球馆", text(k, R.id.tv_location));
		assertFalse(k.isFinishing());
	}

	static TextView label(TabHost.TabSpec s) {
		return (TextView) Shadows.shadowOf(s).getIndicatorAsView().findViewById(R.id.label);
	}
}
