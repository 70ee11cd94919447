/*
 * Friend search screen. Pressing search clears the results, checks that the keyword field is
 * filled and a user is logged in, then sends the keyword with the common params to the search-all
 * service. A reply with code 0 has each entry of data.users drawn as a member row on the UI
 * thread.
 */
package hd.cospo.actions;

import android.widget.EditText;
import android.widget.LinearLayout;

import auto.service.ServiceDo;

import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.net.URLEncoder;

import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加好友
 */
@EActivity(R.layout.action_adduser)
public class LinkuserAction extends CpAction{
	@ViewById EditText inp_search;
	@ViewById LinearLayout list;
	@AfterViews void preload(){
		if(load("添加好友",ACTION_TYPE)){
			setBackBtn();
			setting(0);
			setMyTitle("添加好友");
		}
	}
	/**
	 * The list is cleared before validation, so a failed check still leaves an empty result area.
	 */
	@Click(R.id.btn_search) void search(){
		list.removeAllViews();
		if(!isEmpty(inp_search,"请输入昵称或ID")&&isUsr()){
			Param param=ServiceDo.getDoSearchallParam();
			param.appends(getCommonParams());
			// The keyword is URL-encoded before sending, using URLEncoder's platform default
			// charset.
			param.append("keyword",URLEncoder.encode(String.valueOf(inp_search.getText())));
			ServiceDo.doSearchall(this,param, new ServiceCallBack() {
			    @Override
			    public void success(Message message) {
			    	JSONObject data = message.toJson();
			    	// A reply with a non-zero code, or one that did not parse as JSON, leaves the
			    	// list empty with no message.
			    	if(data!=null&&data.optInt("code")==0){
			    		uilist(data.optJSONObject("data"));
			    	}
			    }
			});
		}
	}
	@UiThread void uilist(JSONObject dat){
		// Missing data or a missing users array draws nothing; an empty array shows the
		// SearchAction.none placeholder instead.
		JSONArray us = dat==null?null:dat.optJSONArray("users");
		if(us==null)return;
		if(us.length()==0)list.addView(SearchAction.none(this));
		for(int i=0;i<us.length();i++){
			list.addView(getMemberView(us.optJSONObject(i),R.layout.model6_member,true));
		}
	}
	@Click(R.id.btn_txl) void txl(){
		start(NewmylinksAction_.class);
	}
}
