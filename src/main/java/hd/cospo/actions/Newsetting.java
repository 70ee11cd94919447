/*
 * A settings screen for the logged-in user. Its four switches each persist their state to their
 * own session key, and it can send the user to the reset screen for a password change or phone
 * binding. The submit button calls the login service with the current sid and, on success, drops
 * the local user and restarts the app at the login screen.
 */
package hd.cospo.actions;

import android.content.Intent;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.view.Switch;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.call.OnChangeListener;
import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.action6_setting)
public class Newsetting extends CpAction {

	public static boolean createComplete = false;

	/**
	 * Runs after the views are injected. A visitor with no user is sent back at once.
	 */
	@AfterViews
	void init() {
		if (!isUsr()) {
			finish();
			return;
		}
		back();
		if (load("设置", ACTION_TYPE)) {
			setMyTitle("设置");
			setting(0);
			// Each switch writes "1" or "0" to the session key named after it on every change, so
			// the stored value tracks the last user action.
			btn_jsxx.setOnChangeListener(new OnChangeListener() {
				@Override
				public void onChange(boolean isChange) {
					getSession("btn_jsxx").setString(
							btn_jsxx.isOpen() ? "1" : "0");
				}
			});
			btn_public.setOnChangeListener(new OnChangeListener() {
				@Override
				public void onChange(boolean isChange) {
					getSession("btn_public").setString(
							btn_public.isOpen() ? "1" : "0");
				}
			});
			btn_sy.setOnChangeListener(new OnChangeListener() {
				@Override
				public void onChange(boolean isChange) {
					getSession("btn_sy").setString(
							btn_sy.isOpen() ? "1" : "0");
				}
			});
			btn_zd.setOnChangeListener(new OnChangeListener() {
				@Override
				public void onChange(boolean isChange) {
					getSession("btn_zd").setString(
							btn_zd.isOpen() ? "1" : "0");
				}
			});
			String sbtn_jsxx = getSession("btn_jsxx").getString();
			String sbtn_public = getSession("btn_public").getString();
			String sbtn_sy = getSession("btn_sy").getString();
			String sbtn_zd = getSession("btn_zd").getString();

			// A key that has never been stored reads as an empty string, so each switch is on by
			// default; only a stored "0" starts it off.
			btn_jsxx.open(sbtn_jsxx.equals("") || sbtn_jsxx.equals("1"));
			btn_public.open(sbtn_public.equals("") || sbtn_public.equals("1"));
			btn_sy.open(sbtn_sy.equals("") || sbtn_sy.equals("1"));
			btn_zd.open(sbtn_zd.equals("") || sbtn_zd.equals("1"));
		}
	}

	@ViewById
	Switch btn_jsxx;

	@ViewById
	Switch btn_public;

	@ViewById
	Switch btn_sy;

	@ViewById
	Switch btn_zd;

	@Click(R.id.passw_ok)
	void submit() {
		Param p = ServiceDo.getDoLoginParam();
		p.append("sid", usr.getSid());
		ServiceDo.doLogin(this, p, new ServiceCallBack() {

			@Override
			public void success(Message m) {
				// Clears the user, App.login and the "msghis45" history (reset to "{}"). NEW_TASK
				// together with CLEAR_TASK empties the back stack, so Back cannot return to
				// screens that belonged to the signed-out user.
				setUser(null);
				App.login = null;
				getSession("msghis45").setString("{}");
				Intent it = new Intent(Newsetting.this, LoginAction_.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
			}
		});
	}

	/**
	 * ResetphoneAction.ititle is static and must be set before the start; it is the only thing
	 * that tells that one screen which form to show.
	 */
	@Click(R.id.btn_change_password)
	void changePassword() {
		ResetphoneAction.ititle = "密码修改";
		Start(ResetphoneAction_.class);
	}

	@Click(R.id.btn_bind_phone)
	void bindPhone() {
		ResetphoneAction.ititle = "手机绑定";
		Start(ResetphoneAction_.class);
	}

}
