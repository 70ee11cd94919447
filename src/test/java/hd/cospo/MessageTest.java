package hd.cospo;

import static hd.cospo.PeopleTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.SessionManager;

import java.util.ArrayList;

import net.lorvovan.issue.util.ISession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import common.App;
import hd.cospo.actions.*;
import hd.cospo.liver.PrivateConversationActivity;

/**
 * Tests of the messages screens, built on the PeopleTest helpers imported above (user, find); each
 * test signs in through login so the app holds that user.
 */
public class MessageTest extends Base {

	/** The view with this id in the row that shows the title, or null while no such row is shown. */
	static View in(Activity a, String title, int id) {
		// Climbs from the row text to the nearest ancestor that holds a view with this id. The id
		// is then taken from the same row and not from another row in the list. If the text is not
		// shown, the result is null.
		View v = find(a, title);
		while (v != null && v.findViewById(id) == null) v = (View) v.getParent();
		return v == null ? null : v.findViewById(id);
	}

	static boolean shows(Activity a, String title, int id, String text) throws Exception {
		// Both the presence of the row and its text are checked again on each poll, because the
		// row may not be shown yet.
		return await(() -> in(a, title, id) != null && text.equals(((TextView) in(a, title, id)).getText().toString()));
	}

	/** Signs in as the home screen does: the stored user and its login refresh (NewoptAction). */
	static JSONObject login(String phone, String... kv) throws Exception {
		JSONObject u = user(phone, kv);
		// Set before opening, so that NewoptAction runs the login refresh rather than another of
		// its orders.
		NewoptAction.order = NewoptAction.LOGIN_REF;
		Activity o = open(NewoptAction.class);
		// The sign-in counts as done only once NewoptAction has finished itself.
		assertTrue(await(o::isFinishing));
		return u;
	}

	/** Club notices: applications show with agree and refuse, whole and tapped by a finger below a shorter notice; agreeing makes a member, refusing does not, and each notice then shows its state. */
	@Test
	public void clubApplicationsAgreedOrRefused() throws Exception {
		JSONObject l = user("13918000001", "nickname", "会长18");
		String tid = call(true, "teams", as(l, "name", "审批18俱乐部")).getJSONObject("data").optString("id");
		for (String ph : new String[] {"13918000002", "13918000003", "13918000005"})
			call(true, "teams/apply", as(user(ph, "nickname", "申请人" + ph.substring(9)), "team_id", tid));
		JSONObject x = user("13918000004");
		// A second club that adds the leader as a member. This produces the "joined" notice that
		// the list is first waited on.
		call(true, "teams/add-member", as(x, "team_id", call(true, "teams", as(x, "name", "他队18")).getJSONObject("data").optString("id"), "user_ids", l.optString("id")));
		login("13918000001");
		// Chooses the tab the messages screen opens on; the tests set it again before each open.
		NewmessagesAction.type = 1;
		NewmessagesAction_ m = open(NewmessagesAction_.class);
		// Waiting for this notice first means the list has loaded before any row is looked up.
		assertTrue(await(() -> find(m.findViewById(R.id.list), "您已加入他队18俱乐部") != null));
		assertTrue(shows(m, "申请人02申请加入审批18俱乐部", R.id.btn_opt1, "同意"));
		// A drag with equal start and end fractions is a finger tap at the button's centre.
		// Applicant 05 is never acted on, which keeps a later notice in the list.
		drag(reach(m.findViewById(R.id.list), in(m, "申请人02申请加入审批18俱乐部", R.id.btn_opt1)), .5f, .5f);
		assertTrue(shows(m, "申请人02申请加入审批18俱乐部", R.id.btn_opt1, "已同意"));
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
		drag(reach(m.findViewById(R.id.list), in(m, "申请人03申请加入审批18俱乐部", R.id.btn_opt2)), .5f, .5f);
		assertTrue(shows(m, "申请人03申请加入审批18俱乐部", R.id.btn_opt2, "已拒绝"));
		String members = call(false, "teams/members", as(l, "team_id", tid)).toString();
		assertTrue(members.contains("申请人02"));
		assertFalse(members.contains("申请人03"));
	}

	/** Event notices: a training invitation is attended, a challenge to one's club and a challenge of one's waiting event are agreed; each takes effect on the server. */
	@Test
	public void eventInvitationsAgreed() throws Exception {
		JSONObject l = user("13918000011", "nickname", "主队长18");
		JSONObject c = user("13918000012", "nickname", "客队长18");
		JSONObject p = user("13918000013", "nickname", "队员18");
		String t1 = call(true, "teams", as(l, "name", "主队18")).getJSONObject("data").optString("id");
		String t2 = call(true, "teams", as(c, "name", "客队18")).getJSONObject("data").optString("id");
		call(true, "teams/add-member", as(l, "team_id", t1, "user_ids", p.optString("id")));
		String train = call(true, "events", as(l, "name", "训练18", "category", "train", "master_team_id", t1)).getJSONObject("data").optString("id");
		String pk = call(true, "events", as(l, "name", "比赛18", "category", "pk", "master_team_id", t1, "friend_team_id", t2)).getJSONObject("data").optString("id");
		String wait = call(true, "events", as(l, "name", "待战18", "category", "wait_pk", "master_team_id", t1)).getJSONObject("data").optString("id");
		// The guest club takes up the waiting event. This sends the "challenge" notice to the home
		// leader checked with m3.
		call(true, "events", as(c, "category", "wait_pk_success", "event_id", wait, "friend_team_id", t2));
		login("13918000013");
		NewmessagesAction.type = 2;
		NewmessagesAction_ m = open(NewmessagesAction_.class);
		assertTrue(shows(m, "您收到一封邀请函", R.id.btn_opt1, "参加"));
		assertNotNull(find(m, "来自主队18"));
		in(m, "您收到一封邀请函", R.id.btn_opt1).performClick();
		assertTrue(shows(m, "您收到一封邀请函", R.id.btn_opt1, "已同意"));
		assertTrue(call(false, "users/events", as(p, "user_id", p.optString("id"))).toString().contains("\"id\":" + train));
		login("13918000012");
		NewmessagesAction.type = 1;
		NewmessagesAction_ m2 = open(NewmessagesAction_.class);
		m2.findViewById(R.id.btn_top_evt).performClick();
		assertTrue(shows(m2, "主队18邀请您的俱乐部参加一场比赛", R.id.btn_opt1, "同意"));
		in(m2, "主队18邀请您的俱乐部参加一场比赛", R.id.btn_opt1).performClick();
		assertTrue(shows(m2, "主队18邀请您的俱乐部参加一场比赛", R.id.btn_opt1, "已同意"));
		assertEquals("agree", call(false, "events/info", as(c, "event_id", pk)).getJSONObject("data").getString("agree_state"));
		login("13918000011");
		NewmessagesAction.type = 2;
		NewmessagesAction_ m3 = open(NewmessagesAction_.class);
		assertTrue(shows(m3, "客队18申请挑战您的活动", R.id.btn_opt1, "同意"));
		in(m3, "客队18申请挑战您的活动", R.id.btn_opt1).performClick();
		assertTrue(shows(m3, "客队18申请挑战您的活动", R.id.btn_opt1, "已同意"));
		assertEquals("pk", call(false, "events/info", as(l, "event_id", wait)).getJSONObject("data").getString("category"));
	}

	/** A private message reaches the peer's open session (a notice, and the peer's chat list shows it), a long one shows whole, and the sender reads it back from the history when opening the chat again from the chat list; a paused and resumed chat shows the next message. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void privateChatDeliversAndKeepsHistory() throws Exception {
		// Answers every data source with empty media info, so any MediaPlayer the app prepares
		// during the chat does not fail.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
		JSONObject b = user("13919000002", "nickname", "收信人19");
		String bid = "u" + b.optString("id");
		// The peer's session must be open before the sender signs in, or the message has no open
		// session to reach. The peer id is the user id prefixed with "u".
		SessionManager.getInstance(bid).open(bid, new ArrayList<String>());
		login("13919000001", "nickname", "发信人19");
		// Chooses whose profile NewusrAction_ shows; the chat is started from there.
		App.usr = b;
		NewusrAction_ u = open(NewusrAction_.class);
		opt(u);
		u.findViewById(R.id.btn_opt1).performClick();
		PrivateConversationActivity c = (PrivateConversationActivity) go();
		assertEquals("收信人19", text(c, R.id.lab_headusernick));
		((EditText) c.findViewById(R.id.inp_message)).setText("你好19");
		c.findViewById(R.id.btn_submit).performClick();
		assertTrue(await(() -> find(c, "你好19") != null));
		String longer = "一条很长的消息".repeat(20);
		((EditText) c.findViewById(R.id.inp_message)).setText(longer);
		c.findViewById(R.id.btn_submit).performClick();
		assertTrue(await(() -> find(c, longer) != null));
		Rect shown = new Rect();
		assertTrue(find(c, longer).getGlobalVisibleRect(shown));
		// The visible height equals the full height only when the long message is not clipped.
		assertEquals(find(c, longer).getHeight(), shown.height());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification, raised for the peer's open session.
		assertTrue(await(() -> Shadows.shadowOf(nm).size() == 1));
		c.onBackPressed();
		NewmessagesAction_ m = open(NewmessagesAction_.class);
		m.findViewById(R.id.btn_top_msg).performClick();
		assertTrue(await(() -> in(m, "收信人19", R.id.btn_send) != null));
		in(m, "收信人19", R.id.btn_send).performClick();
		Activity again = go();
		assertTrue(await(() -> find(again, "你好19") != null));
		login("13919000002");
		NewmessagesAction.type = 3;
		NewmessagesAction_ m2 = open(NewmessagesAction_.class);
		// On the peer's chat list, the row for the sender shows the last message in lab_age.
		assertTrue(shows(m2, "发信人19", R.id.lab_age, "你好19"));
		in(m2, "发信人19", R.id.btn_send).performClick();
		// The peer's chat is paused and resumed before the next message, which must still arrive.
		ActivityController<PrivateConversationActivity> bc = Robolectric.buildActivity(PrivateConversationActivity.class, nextIntent()).setup().pause().resume();
		((EditText) again.findViewById(R.id.inp_message)).setText("再见19");
		again.findViewById(R.id.btn_submit).performClick();
		assertTrue(await(() -> find(bc.get(), "再见19") != null));
	}

	static void push(String category) {
		// A push as the push receiver gets it: this action, with the category in the JSON data.
		// The intent is limited to this package so that only the app's receivers get it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.avos.UPDATE_STATUS").setPackage("hd.cospo").putExtra("com.avos.avoscloud.Channel", "").putExtra("com.avos.avoscloud.Data", "{\"category\":\"" + category + "\"}"));
		// Runs the receivers before the caller checks the screen or the notifications.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean ding(Activity a, int tab) {
		// A tab shows a pending notice by making its child tagged "ding" visible.
		return a.findViewById(tab).findViewWithTag("ding").getVisibility() == View.VISIBLE;
	}

	/** Push notices: the open messages screen marks the event or club tab; otherwise a notification opens the messages on that tab, unless notices are off. */
	@Test
	public void pushNoticesSortedAndNotified() throws Exception {
		login("13920000001");
		ActivityController<NewmessagesAction_> mc = Robolectric.buildActivity(NewmessagesAction_.class).setup();
		push("pk");
		assertTrue(ding(mc.get(), R.id.btn_top_evt));
		assertFalse(ding(mc.get(), R.id.btn_top_club));
		push("apply");
		assertTrue(ding(mc.get(), R.id.btn_top_club));
		// Once paused, the screen is no longer in front, so the next push must become a
		// notification.
		mc.pause();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		push("train");
		Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
		Intent i = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NewmessagesAction_.class.getName(), i.getComponent().getClassName());
		ActivityController<NewmessagesAction_> m = Robolectric.buildActivity(NewmessagesAction_.class, i).setup();
		// The background of the event tab is the sign that the notification opened that tab.
		assertEquals(0xff474747, ((ColorDrawable) m.get().findViewById(R.id.btn_top_evt).getBackground()).getColor());
		m.pause();
		nm.cancelAll();
		// Turns notices off through this stored setting; after it, a push raises no notification.
		new ISession(m.get(), "btn_jsxx").setString("0");
		push("apply");
		assertEquals(0, Shadows.shadowOf(nm).size());
	}
}
