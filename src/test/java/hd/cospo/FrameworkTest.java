package hd.cospo;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import auto.service.ServiceDo;
import common.CpAction;
import hd.cospo.actions.LoginAction_;
import help.andcore.util.Param;
import net.braretro.AuthGate;
import net.lorvovan.beta.Aquery;
import net.lorvovan.issue.view.Img;
import net.lorvovan.issue.views.RefreshFrame;
import net.lorvovan.issue.widget.Ring;
import net.ui.gauge.PieView;
import net.frame.util.Session;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.util.IString;

public class FrameworkTest extends Base {

	/** A Session keeps its value under its name across instances; IString's checks and time-before text. */
	@Test
	public void sessionAndStringRules() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		new Session(c, "tacc").setString("v1");
		assertEquals("v1", new Session(c, "tacc").getString());
		// An unknown name reads as an empty string.
		assertEquals("", new Session(c, "tacc2").getString());
		assertTrue(IString.load("a.b@mail.com").isEmail());
		assertFalse(IString.load("a.b@mail").isEmail());
		assertTrue(IString.load("13900000000").isPhone());
		// Ten digits is not a phone; eleven is.
		assertFalse(IString.load("1390000000").isPhone());
		assertTrue(IString.load("-12.5").isNumber());
		assertFalse(IString.load("12a").isNumber());
		assertEquals(3, IString.load("{\"a\":3}").toJson().optInt("a"));
		// toJson gives null for anything but a JSON object, a JSON array included.
		assertNull(IString.load("[1]").toJson());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis(), m = 60000;
		assertEquals("刚刚", IString.load(f.format(new Date(now - 5000))).getTimeBefore());
		// The extra five seconds keep the value clear of the minute boundary while the test runs;
		// 5 minutes 5 seconds reads 5分钟前.
		assertEquals("5分钟前", IString.load(f.format(new Date(now - 5 * m - 5000))).getTimeBefore());
		assertEquals("2小时前", IString.load(f.format(new Date(now - 121 * m))).getTimeBefore());
		// ISO UTC timestamps with milliseconds and Z are read too: 3 days 1 hour ago reads 3天前.
		f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("3天前", IString.load(f.format(new Date(now - 3 * 1440 * m - 60 * m))).getTimeBefore());
		// Unparseable text gives an empty string.
		assertEquals("", IString.load("yesterday").getTimeBefore());
	}

	/** A ServiceDo request reaches the server at the address setting and comes back as a Message; failed answers are reported. */
	@Test
	public void requestReachesServerAsMessage() throws Exception {
		LoginAction_ a = open(LoginAction_.class);
		Param p = ServiceDo.getDoCheckParam();
		// The base address comes from the cospo.server property the test sets.
		assertEquals("http://127.0.0.1:" + server.port() + "/v1/users/send-checkcode.json", p.getUrl());
		Message m = send(a, p, "mobile", "13900000301");
		assertEquals(200, m.getCode());
		// server.lastCode is the check code the server issued to that mobile: six digits.
		assertEquals(server.lastCode("13900000301").length(), 6);
		assertFalse(a.testfail(m.toJson()));
		Message[] ad = new Message[1];
		ServiceDo.doAd(a, ServiceDo.getDoAdParam(), x -> ad[0] = x);
		assertTrue(await(() -> ad[0] != null));
		assertEquals(0, ad[0].toJson().optInt("code", -1));
		Param wx = ServiceDo.getDoWeixinParam();
		wx.setMethodType(3);
		wx.append("weixin_openid", "wx-json-20");
		// Quotes, a backslash and a slash survive the request and the JSON answer unchanged.
		assertEquals("他说\"好\" a\\b/c", send(a, wx, "nickname", "他说\"好\" a\\b/c").toJson().getJSONObject("data").optString("nickname"));
		JSONObject bad = send(a, ServiceDo.getDoCheckParam(), "mobile", "abc").toJson();
		// testfail is true for the server's error answer and toasts its msg.
		assertTrue(a.testfail(bad));
		assertTrue(await(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast())));
		// Without the property the built-in server address is used; the property is set again at
		// once, to a closed port.
		System.clearProperty("cospo.server");
		assertEquals("https://203.0.113.10:3000/v1/users/signin.json", ServiceDo.getDoLoginParam().getUrl());
		System.setProperty("cospo.server", "http://127.0.0.1:1");
		m = send(a, ServiceDo.getDoCheckParam(), "mobile", "13900000301");
		// With no answer the code is -100 and the message is not JSON.
		assertEquals(-100, m.getCode());
		assertNull(m.toJson());
		// An HTML error body also gives null JSON, which testfail reports as 网络错误.
		Message html = new Message();
		html.setMessage("<html>502 Bad Gateway</html>");
		assertNull(html.toJson());
		assertTrue(a.testfail(html.toJson()));
		assertTrue(await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** A signed-in user's requests carry uid and sid, so the server accepts them; setUser(null) signs out. */
	@Test
	public void signedInRequestsCarrySession() throws Exception {
		String uid = signIn("13900000302").optString("uid");
		LoginAction_ a = open(LoginAction_.class);
		assertTrue(a.isUsr());
		JSONObject r = info(a, uid);
		assertEquals(0, r.optInt("code", -1));
		assertEquals("13900000302", r.getJSONObject("data").optString("mobile"));
		a.setUser(null);
		assertFalse(a.isUsr());
		// setUser(null) also clears the stored session under "u14".
		assertEquals("", new Session(a, "u14").getString());
		assertEquals("登录信息已过期,请重新登录", info(a, uid).optString("msg"));
	}

	/** With the licence state undecided the gate refuses the app and the request is not sent. */
	@Test
	public void licenceRefusesApp() throws Exception {
		LoginAction_ a = open(LoginAction_.class);
		Field f = AuthGate.class.getDeclaredField("isaccess");
		f.setAccessible(true);
		Message[] m = new Message[1];
		// The field is static, hence setInt(null, ...).
		f.setInt(null, 0);
		try {
			assertFalse(AuthGate.getIntance().pass(a));
			Param p = ServiceDo.getDoCheckParam();
			p.append("mobile", "13900000303");
			ServiceDo.doCheck(a, p, x -> m[0] = x);
		} finally {
			// Restored in finally, so a failed assertion still leaves the gate as later tests
			// expect.
			f.setInt(null, 1009);
		}
		// A full round trip after reopening gives the refused request time to arrive had it been
		// sent; neither the callback nor the server saw it.
		send(a, ServiceDo.getDoCheckParam(), "mobile", "13900000304");
		assertNull(m[0]);
		assertNull(server.lastCode("13900000303"));
	}

	/** Framework views: the gauge flashes up to its target, and again to a lower one; a cleaned list keeps a prepended row first; setSize sizes width and height; Aquery on a view reaches its child. */
	@Test
	public void frameworkViewRules() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Ring g = new Ring(c);
		// progress is private in PieView; child 0 of the Ring is read through reflection.
		Field p = PieView.class.getDeclaredField("progress");
		p.setAccessible(true);
		g.flash(5);
		assertTrue(await(() -> p.getInt(g.getChildAt(0)) == 5));
		// A lower target is reached too: the gauge goes down as well as up.
		g.flash(3);
		assertTrue(await(() -> p.getInt(g.getChildAt(0)) == 3));
		RefreshFrame f = new RefreshFrame(c);
		View a = new View(c), b = new View(c);
		f.clean();
		f.append(a);
		f.prepend(b);
		// After clean(), the prepended row is position 0 of the GridView, child 1 of the frame's
		// first child.
		assertSame(b, ((GridView) ((ViewGroup) f.getChildAt(0)).getChildAt(1)).getAdapter().getView(0, null, null));
		Img im = new Img(c) {{ setSize(30, 20); }};
		assertEquals(30, im.getChildAt(1).getLayoutParams().width);
		LinearLayout v = new LinearLayout(c), t = new LinearLayout(c);
		// Id 7 is what Aquery looks up under v.
		t.setId(7);
		v.addView(t);
		new Aquery(c, v, 7).setOnClickListener(x -> {});
		assertTrue(t.hasOnClickListeners());
		new Aquery(c, v, 7).setLinearLayoutResource(R.drawable.p20_icon5);
		assertNotNull(t.getBackground());
	}

	static Message send(CpAction a, Param p, String k, String v) throws Exception {
		p.append(k, v);
		Message[] m = new Message[1];
		ServiceDo.doCheck(a, p, x -> m[0] = x);
		assertTrue(await(() -> m[0] != null));
		return m[0];
	}

	static JSONObject info(CpAction a, String uid) throws Exception {
		Param p = ServiceDo.getDoUserinfoParam();
		p.append("user_id", uid);
		p.appends(a.getCommonParams());
		Message[] m = new Message[1];
		ServiceDo.doUserinfo(a, p, x -> m[0] = x);
		assertTrue(await(() -> m[0] != null));
		return m[0].toJson();
	}
}
