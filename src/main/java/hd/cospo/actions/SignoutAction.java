/*
 * Signs the user out as soon as the screen opens: if load succeeds and a user exists, the session
 * sid goes to ServiceDo.doLogin, and on success out clears the stored user and App.login and opens
 * LoginAction_.
 */
package hd.cospo.actions;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.action_login)
public class SignoutAction extends CpAction {
	@AfterViews
	void preload() {
		if (load("退出", ACTION_TYPE) && isUsr()) {
			Param p = ServiceDo.getDoLoginParam();
			p.append("sid", usr.getSid());
			ServiceDo.doLogin(this, p, new ServiceCallBack() {
				@Override
				public void success(Message message) {
					out();
				}
			});
		}
	}

	@UiThread
	void out() {
		setUser(null);
		App.login = null;
		Start(LoginAction_.class);
	}
}
