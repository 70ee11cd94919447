/*
 * Login screen with two paths, id and password or WeChat. Both send the server reply to signin. On
 * code 0, signin stores the reply's data object as the user, and once isUsr then holds it opens
 * the home activity from App.verj() and closes this screen.
 */
package hd.cospo.actions;

import android.widget.EditText;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.Iterator;

import net.lorvovan.issue.model.Message;
import net.lorvovan.social.Linker;
import net.lorvovan.social.WeixinLinker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.action_login)
public class LoginAction extends CpAction{
	@ViewById EditText inp_mail,inp_pwd;
	/**
	 * Login id typed on the password path, stored into the user data as userphone; the WeChat path
	 * sets it to null.
	 */
	private String phone;
	@AfterViews
	void preload(){
		load("登录",ACTION_TYPE);
	}
	@Click(R.id.btn_submit) void submit(){
		// Both fields must be non-empty before any request is sent.
		if(!isEmpty(inp_mail)&&!isEmpty(inp_pwd)){
			phone = inp_mail.getText().toString();
			Param param=ServiceDo.getDoLoginParam();
			param.append("login_id", phone);
			param.append("password", inp_pwd.getText().toString());
			ServiceDo.doLogin(this,param, new ServiceCallBack() {
			    @Override
			    public void success(Message message) {
			    	signin(message.toJson());
			    }
			});
		}
	}
	/**
	 * A null reply shows "未知错误"; a reply without code counts as failure through the default 1 and
	 * shows the server's msg.
	 */
	void signin(JSONObject obj){
		if(obj==null){
			IMessage("未知错误");
		}else if(obj.optInt("code",1)==0){
			JSONObject da = obj.optJSONObject("data");
			// On the WeChat path phone is null and putOpt adds nothing, so no userphone is stored.
			try{
				da.putOpt("userphone", phone);
			}catch(Exception err){}
			setUser(da);
			if(isUsr()){
				loginsuccess();
			}
		}else{
			IMessage(obj.optString("msg"));
		}
	}
	@UiThread void loginsuccess(){
		Start(App.verj().getHome());
		finish();
	}
	@Click(R.id.btn_reg) void reg(){
		Start(RegAction_.class);
	}
	@Click(R.id.btn_fpw) void fpw(){
		// The title is set on the static field before starting, so the reset screen opens with the
		// forgot-password title.
		ResetphoneAction.ititle = "忘记密码";
		Start(ResetphoneAction_.class);
	}
	@Click(R.id.btn_weixin) void weixin(){
		WeixinLinker wx = new WeixinLinker(this);
		wx.setApp("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		wx.setOnLinkListener(new Linker.OnLinkListener() {
			@Override
			public void Success(JSONObject data) {
				phone = null;
				Param param=ServiceDo.getDoWeixinParam();
				// Every key WeChat returns is copied as a string parameter of the WeChat login
				// request.
				Iterator<String> ks = data.keys();
				while(ks.hasNext()){
					String k = ks.next();
					param.append(k, data.optString(k));
				}
				ServiceDo.doWeixin(LoginAction.this,param, new ServiceCallBack() {
				    @Override
				    public void success(Message message) {
				    	signin(message.toJson());
				    }
				});
			}
			@Override
			public void Error(JSONObject data) {
				IMessage("微信登录失败");
			}
			@Override
			public void onClean() {
			}
		});
		wx.link();
	}
}
