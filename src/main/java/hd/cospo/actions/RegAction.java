/*
 * Registration screen, also extended by ResetphoneAction. sendCheck asks for a verification code
 * for the entered phone, stores the returned data through setData and starts the send-button
 * countdown in tick. submit registers with the phone, password, code and that data's check_token;
 * when the submit button is tagged "reset" it calls reset instead, which sets a new password.
 * After a successful registration the user is stored and, if isUsr() confirms a session, the home
 * screen opens.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.action_reg)
public class RegAction extends CpAction{
	@ViewById EditText inp_mail,inp_pwd,inp_nick,inp_yzm;
	@ViewById TextView btn_send;
	@ViewById TextView btn_submit;
	@AfterViews
	void preload(){
		if(load("",ACTION_TYPE)){
			back();
			$(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			complete();
		}
	}
	
	/**
	 * Empty hook that preload calls only when load succeeded. ResetphoneAction overrides it to
	 * relabel the screen.
	 */
	protected void complete(){
		
	}
	void reset(){
		if(!isEmpty(inp_mail) &&!isEmpty(inp_yzm) &&!isEmpty(inp_pwd)){
			// A password shorter than six characters is not sent; for example, "12345" clears the
			// field and sets the hint asking for at least six.
			if(String.valueOf(inp_pwd.getText()).length()<6){
				inp_pwd.setText("");
				inp_pwd.setHint("请至少输入6位数字或字母");
			}else{
				Param param=ServiceDo.getDoUserrpwdParam();
				param.append("mobile", String.valueOf(inp_mail.getText()));
				param.append("check_code", String.valueOf(inp_yzm.getText()));
				param.append("new_password", String.valueOf(inp_pwd.getText()));
				ServiceDo.doUserrpwd(this,param, new ServiceCallBack() {
				    
				    @Override
				    public void success(Message message) {
				    	JSONObject d = message.toJson();
				    	// Code 0 means success. A missing code defaults to 1 and so counts as
				    	// failure, as does a missing body.
				    	IMessage(d!=null&&d.optInt("code",1)==0?"设置成功":"重设失败");
				    }
				});
			}
		}
	}
	
	@Click(R.id.btn_submit) void submit(){
		// ResetphoneAction sets this tag in complete, so its submit goes to reset. An untagged
		// button gives "null" here and registers instead.
		if(String.valueOf(btn_submit.getTag()).equals("reset")){
			reset();
		}else if(inp_pwd!=null&&!isEmpty(inp_pwd)&&!isEmpty(inp_mail)&&!isEmpty(inp_yzm)){
			// Kept in a field because the success callback runs later and adds the number to the
			// returned user data as userphone.
			phone = inp_mail.getText().toString();
			Param param=ServiceDo.getDoRegParam();
			param.append("login_id", phone);
			param.append("password", inp_pwd.getText().toString());
			param.append("password_confirmation", inp_pwd.getText().toString());
			param.append("check_code", inp_yzm.getText().toString());
			// The token comes from the data saved by sendCheck's success callback, so a code must
			// be requested first.
			param.append("check_token", getData().optString("check_token", ""));
			ServiceDo.doReg(this,param, new ServiceCallBack() {
			    
			    @Override
			    public void success(Message message) {
			    	JSONObject obj = message.toJson();
			    	if(obj==null){
			    		IMessage("未知错误");
			    	}else if(obj.optInt("code",1)==0){
			    		IMessage("注册成功");
			    		JSONObject da = obj.optJSONObject("data");
			    		try{
			    			// A failing putOpt is ignored so that setUser still runs; isUsr then
			    			// decides whether the new session is usable.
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
			});
		}
	}
	@UiThread void loginsuccess(){
		Start(App.verj().getHome());
		finish();
	}
	@Click(R.id.btn_send) void sendCheck(){
		// The countdown starts before any reply arrives, so the button stays locked even if the
		// send fails.
		if(!isEmpty(inp_mail,"不能为空")){
			tick();
			Param param=ServiceDo.getDoCheckParam();
			param.append("mobile", inp_mail.getText().toString());
			ServiceDo.doCheck(this,param, new ServiceCallBack() {
			    
			    @Override
			    public void success(Message message) {
			    	JSONObject obj = message.toJson();
			    	if(obj==null){
			    		IMessage("未知错误");
			    	}else if(obj.optInt("code",1)==0){
			    		setData(obj.optJSONObject("data"));
			    	}else{
			    		IMessage(obj.optString("msg"));
			    	}
			    }
			});
		}
	}
	private String phone;
	/**
	 * Counts down once a second. Starting at 60 it shows 59 down to 1 over about 59 seconds, then
	 * restores the "发送" label and re-enables the button.
	 */
	@Background  void tick() {
		while(tickrem>1){
			tickrem--;
			tickShow(String.valueOf(tickrem),false);
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				
			}
		}
		tickShow("发送",true);
	}
	
	int tickrem = 60;
	
	/**
	 * al marks the end of the countdown: it enables the button and resets tickrem to 60 for the
	 * next send.
	 */
	@UiThread void tickShow(String lab,boolean al){
		btn_send.setText(lab);
		btn_send.setEnabled(al);
		if(al)tickrem=60;
	}
}
