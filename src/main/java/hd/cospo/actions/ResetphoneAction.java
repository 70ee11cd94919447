/*
 * Reuses the registration layout and flow for variants chosen by the static ititle before the
 * screen starts. complete relabels the screen and tags the submit button "reset", so
 * RegAction.submit routes to reset. For "手机绑定", reset binds the entered phone to the signed-in
 * account using the code and the stored check_token. Every other title uses the password reset
 * from RegAction.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.TextView;

import auto.service.ServiceDo;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.action_reg)
public class ResetphoneAction extends RegAction{
	@ViewById TextView title3;
	@ViewById View logoimg,actionbar;
	@Click(R.id.back) void back2() {
		finish();
	}
	@Override
	protected void complete() {
		actionbar.setVisibility(View.VISIBLE);
		back();
		setting(0);
		setMyTitle(ititle);
		logoimg.setVisibility(View.GONE);
		$(R.id.logo_title).setDisplay(false);
		// Only these three titles change the button text; any other title keeps the layout's label
		// but is still tagged "reset".
		if(ititle.equals("忘记密码")){
			btn_submit.setText("完成");
		}
		if(ititle.equals("密码修改")){
			btn_submit.setText("修改");
		}
		if(ititle.equals("手机绑定")){
			btn_submit.setText("绑定");
		}
		btn_submit.setTag("reset");
	}
	@Override
	void reset() {
		if(!ititle.equals("手机绑定")){
			super.reset();
		}else if(!isEmpty(inp_mail) &&!isEmpty(inp_yzm) && isUsr()){
			Param param=ServiceDo.getDoUserbindphoneParam();
			param.appends(getCommonParams());
			param.append("mobile", String.valueOf(inp_mail.getText()));
			param.append("check_code", String.valueOf(inp_yzm.getText()));
			param.append("check_token", getData().optString("check_token", ""));
			ServiceDo.doUserbindphone(this,param, new ServiceCallBack() {
			    
			    @Override
			    public void success(Message message) {
			    	JSONObject d = message.toJson();
			    	IMessage(d!=null&&d.optInt("code",1)==0?"设置成功":"重设失败");
			    }
			});
		}
	}
	/**
	 * Static, so the caller sets it before starting this screen and the value stays for later
	 * openings.
	 */
	public static String ititle = "绑定手机";
	
}
