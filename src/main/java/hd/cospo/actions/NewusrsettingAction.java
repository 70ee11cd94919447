/*
 * Settings screen for a signed-in user, with a privacy switch, a header label that saves, and
 * buttons that open profile editing, the club list and the event list. btn_submit rebuilds a user
 * update request from the stored login object, taking is_privated from the switch and every other
 * field unchanged. On success it shows a notice and orders LOGIN_REF.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.view.Switch;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.action6_usrsetting)
public class NewusrsettingAction extends CpAction{
	@ViewById View head_setting_img;
	@ViewById TextView head_setting_lab;
	@ViewById Switch btn_public;
	@Override
	protected void result() {
		// Clears the loading state instead of closing, so the screen stays open after a request.
		clearLoading();
	}
	
	@AfterViews void init(){
		if(!isUsr()){
			finish();
			return;
		}
		back();
		// The header's image is swapped for a text label, which the @Click on btn_submit listens
		// to.
		head_setting_img.setVisibility(View.GONE);
		head_setting_lab.setVisibility(View.VISIBLE);
		head_setting_lab.setText("完成");
		setMyTitle("设置与管理");
		tool().find(R.id.btn_pic).hide();
		// The switch starts from the stored is_privated value, and optBoolean gives false when the
		// key is missing.
		btn_public.open(App.login().optBoolean("is_privated"));
	}
	
	@Click(R.id.head_setting_lab) void btn_submit(){
		Param param=ServiceDo.getDoUserupdateParam();
        param.appends(getCommonParams());
        param.append("user_id", usr.getUid());
		JSONObject d = App.login();
        param.append("nickname", d.optString("nickname"));
        param.append("like_project_ids",d.optString("like_project_ids"));
        param.append("age", d.optString("age"));
        param.append("birthday", d.optString("birthday"));
        param.append("sex",d.optString("sex"));
        // Here the flag is sent as the strings "true" or "false", whereas the interest screen
        // sends 1 or 0.
        param.append("is_privated", btn_public.isOpen()?"true":"false");
        param.append("birthday", d.optString("birthday"));
        param.append("avatar_url",d.optString("avatar_url"));
        ServiceDo.doUserupdate(this,param, new ServiceCallBack() {
            
            @Override
            public void success(Message message) {
            	// The notice and refresh run only when testfail does not report the response as
            	// failed.
            	if (testfail(message.toJson())) return;
            	IMessage("已更新");
            	order(NewoptAction.LOGIN_REF);
            }
        });
	}
	@Click(R.id.btn_02) void openProfileEdit(){
		start(NewusredtAction_.class);
	}
	
	@Click(R.id.btn_04) void openClubs(){
		// The static type is set to "list" before the target screen starts.
		NewusrclubAction.type = "list";
		start(NewusrclubAction_.class);
	}
	
	@Click(R.id.btn_03) void openEvents(){
		NewusreventAction.type = "list";
		start(NewusreventAction_.class);
	}
}
