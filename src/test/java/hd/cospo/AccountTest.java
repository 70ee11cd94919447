package hd.cospo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import com.umeng.socialize.controller.UMSocialService;

import hd.cospo.actions.LoginAction_;
import hd.cospo.actions.NewhomeAction_;
import hd.cospo.actions.Newsetting_;
import hd.cospo.actions.RegAction;
import hd.cospo.actions.RegAction_;
import hd.cospo.actions.ResetphoneAction_;
import hd.cospo.view.Switch;
import net.frame.util.Session;

public class AccountTest extends Base {
	RegAction reg;

	/** Stops the check-code countdown so it does not hold a background thread for a minute. */
	@After
	public void stopTick() throws Exception {
		if (reg == null) return;
		Field f = RegAction.class.getDeclaredField("tickrem");
		f.setAccessible(true);
		f.setInt(reg, 0);
	}

	/** Register from login: empty refusal, check code sent, wrong code refused with the server's message, then signed in at home. */
	@Test
	public void registerWithCheckCode() throws Exception {
		// Each test uses its own number, so accounts made in one test do not affect another.
		String phone = "13900000201";
		click(open(LoginAction_.class), R.id.btn_reg);
		RegAction_ r = (RegAction_) next();
		// Stored so the After hook stops this screen's countdown.
		reg = r;
		click(r, R.id.btn_submit);
		assertEquals("不能为空", ((EditText) r.findViewById(R.id.inp_pwd)).getHint().toString());
		type(r, R.id.inp_mail, phone);
		click(r, R.id.btn_send);
		// Waits for both the token and a disabled send button, so the countdown has started.
		assertTrue(await(() -> r.getData().has("check_token") && !r.findViewById(R.id.btn_send).isEnabled()));
		String code = server.lastCode(phone);
		// Picks a code that surely differs from the real one.
		type(r, R.id.inp_yzm, code.equals("000000") ? "111111" : "000000");
		type(r, R.id.inp_pwd, "abc123");
		click(r, R.id.btn_submit);
		assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		// A rejected code must not open another screen.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		type(r, R.id.inp_yzm, code);
		click(r, R.id.btn_submit);
		assertEquals(NewhomeAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, user().optString("userphone"));
		// Signing in directly proves the server stored the password.
		assertEquals(0, call(true, "users/signin", "login_id", phone, "password", "abc123").optInt("code", -1));
	}

	/** Phone and password: empty refusal, wrong password shows the server's message and stays, right one goes home. */
	@Test
	public void loginWithPassword() throws Exception {
		String phone = "13900000202";
		registered(phone);
		LoginAction_ a = open(LoginAction_.class);
		click(a, R.id.btn_submit);
		assertEquals("不能为空", ((EditText) a.findViewById(R.id.inp_mail)).getHint().toString());
		type(a, R.id.inp_mail, phone);
		type(a, R.id.inp_pwd, "654321");
		click(a, R.id.btn_submit);
		assertTrue(await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(a.isFinishing());
		type(a, R.id.inp_pwd, "123456");
		click(a, R.id.btn_submit);
		assertEquals(NewhomeAction_.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals(phone, user().optString("userphone"));
	}

	/** WeChat: without an identity stays on login; with one the server signs the WeChat user in and home opens. */
	@Test
	public void loginWithWeixin() throws Exception {
		LoginAction_ a = open(LoginAction_.class);
		// null makes the stubbed WeChat login fail.
		UMSocialService.setWeixinUser(null);
		click(a, R.id.btn_weixin);
		assertTrue(await(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Map<String, Object> wx = new HashMap<String, Object>();
		wx.put("openid", "wx-tacc-1");
		wx.put("unionid", "un-tacc-1");
		wx.put("nickname", "wxTacc");
		wx.put("sex", 1);
		wx.put("headimgurl", "");
		wx.put("city", "Shanghai");
		UMSocialService.setWeixinUser(wx);
		// finally resets the stub, so a failure here does not leave a WeChat user set for other
		// tests.
		try {
			click(a, R.id.btn_weixin);
			assertEquals(NewhomeAction_.class.getName(), nextIntent().getComponent().getClassName());
		} finally {
			UMSocialService.setWeixinUser(null);
		}
		JSONObject u = user();
		// The server's profile must carry the WeChat nickname.
		assertEquals("wxTacc", call(false, "users/info", as(u, "user_id", u.optString("uid"))).getJSONObject("data").optString("nickname"));
		// A second identity without headimgurl must end with an empty avatar_url.
		wx.put("openid", "wx-tacc-2");
		wx.remove("headimgurl");
		UMSocialService.setWeixinUser(wx);
		click(open(LoginAction_.class), R.id.btn_weixin);
		assertNotNull(nextIntent());
		UMSocialService.setWeixinUser(null);
		assertEquals("", user().optString("avatar_url"));
	}

	/** Forgotten password from login: short password refused, wrong code fails, right code sets the new password. */
	@Test
	public void forgottenPassword() throws Exception {
		String phone = "13900000203";
		registered(phone);
		click(open(LoginAction_.class), R.id.btn_fpw);
		ResetphoneAction_ r = (ResetphoneAction_) next();
		// ResetphoneAction_ is a RegAction, so the same hook stops its countdown.
		reg = r;
		assertEquals("忘记密码", text(r, R.id.logolab));
		assertEquals("完成", text(r, R.id.btn_submit));
		type(r, R.id.inp_mail, phone);
		click(r, R.id.btn_send);
		assertTrue(await(() -> r.getData().has("check_token")));
		String code = server.lastCode(phone);
		type(r, R.id.inp_yzm, code);
		// A four-character password is refused through the hint.
		type(r, R.id.inp_pwd, "6543");
		click(r, R.id.btn_submit);
		assertEquals("请至少输入6位数字或字母", ((EditText) r.findViewById(R.id.inp_pwd)).getHint().toString());
		type(r, R.id.inp_pwd, "654321");
		type(r, R.id.inp_yzm, code.equals("000000") ? "111111" : "000000");
		click(r, R.id.btn_submit);
		assertTrue(await(() -> "重设失败".equals(ShadowToast.getTextOfLatestToast())));
		type(r, R.id.inp_yzm, code);
		click(r, R.id.btn_submit);
		assertTrue(await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, call(true, "users/signin", "login_id", phone, "password", "654321").optInt("code", -1));
		// The old password must no longer work.
		assertNotEquals(0, call(true, "users/signin", "login_id", phone, "password", "123456").optInt("code", -1));
	}

	/** Settings: switches persist, password and phone screens open with their titles, a new phone is bound, log out ends the session and opens login. */
	@Test
	public void settingsSwitchesAndLogout() throws Exception {
		JSONObject u = signIn("13900000204");
		Newsetting_ s = open(Newsetting_.class);
		for (int id : new int[] {R.id.btn_jsxx, R.id.btn_sy, R.id.btn_zd}) {
			Switch w = (Switch) s.findViewById(id);
			assertTrue(w.isOpen());
			// A down and an up at (0, 1) toggle the switch as a tap would.
			w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
			w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1, 0));
		}
		// Each switch persists "0" under a session key named after its id.
		for (String k : new String[] {"btn_jsxx", "btn_sy", "btn_zd"}) assertEquals("0", new Session(s, k).getString());
		// Reopening shows the states are read back from the session.
		s = open(Newsetting_.class);
		for (int id : new int[] {R.id.btn_jsxx, R.id.btn_sy, R.id.btn_zd}) assertFalse(((Switch) s.findViewById(id)).isOpen());
		// btn_public was not touched and stays open.
		assertTrue(((Switch) s.findViewById(R.id.btn_public)).isOpen());
		click(s, R.id.btn_change_password);
		Activity p = next();
		assertEquals("密码修改", text(p, R.id.logolab));
		assertEquals("修改", text(p, R.id.btn_submit));
		click(s, R.id.btn_bind_phone);
		p = next();
		assertEquals("手机绑定", text(p, R.id.logolab));
		assertEquals("绑定", text(p, R.id.btn_submit));
		// Stored so the After hook stops the binding screen's countdown.
		reg = (RegAction) p;
		type(p, R.id.inp_mail, "13900000205");
		drag(p.findViewById(R.id.btn_send), .5f, .5f);
		assertTrue(await(() -> reg.getData().has("check_token")));
		type(p, R.id.inp_yzm, server.lastCode("13900000205"));
		drag(p.findViewById(R.id.btn_submit), .5f, .5f);
		assertTrue(await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("13900000205", call(false, "users/info", as(u, "user_id", u.optString("uid"))).getJSONObject("data").optString("mobile"));
		click(s, R.id.passw_ok);
		assertEquals(LoginAction_.class.getName(), nextIntent().getComponent().getClassName());
		// Logout empties the saved user, and the server then rejects the old session.
		assertEquals("", new Session(s, "u14").getString());
		assertNotEquals(0, call(false, "users/info", as(u, "user_id", u.optString("uid"))).optInt("code", -1));
	}

	/**
	 * Creates the account, then clears the saved user so login screens start signed out.
	 */
	static void registered(String phone) throws Exception {
		signIn(phone);
		new Session(RuntimeEnvironment.getApplication(), "u14").setString("");
	}

	/**
	 * The saved user JSON as the app keeps it under "u14".
	 */
	static JSONObject user() {
		return new Session(RuntimeEnvironment.getApplication(), "u14").getJson();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}
}
