/*
 * Lists a club's activity feed ten items per page, reloading from page one each time the screen
 * starts and appending the next page when the list asks for more. Two flags change the layout. The
 * static isMan, set before launch and cleared once used, turns on a management title and a white
 * background. isopt adds a header view and is then cleared.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.View;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.call.OnPageListener;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.RefreshFrame;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.common6_list)
public class NewclubeventAction extends CpAction {
	@ViewById RefreshFrame list; 
	/**
	 * Next page to request; reset to 1 in onStart and advanced only after a successful response.
	 */
	int pid = 1;
	public static boolean isMan=false;
	@ViewById View pal_main,actionbar;

	public  boolean isopt=false;
	
	@AfterViews
	void init() {
		if(!load("俱乐部日志管理",ACTION_TYPE))return;
		back();
		if(isMan)
		{
			setMyTitle("俱乐部日志管理");
			actionbar.setVisibility(View.VISIBLE);
			pal_main.setBackgroundColor(Color.parseColor("#ffffff"));
			setting(0);isMan=false;
		}
		if(isopt){
			View top=tool().layout(R.layout.part6_membertop);
			list.appendHead(top);
			isopt=false;
		}
		
		
		list.setOnPageListener(new OnPageListener() {
			@Override
			public void Next(int page) {
				list.isAllowLoad();
				getlist();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		if (isUsr()) {
			list.clean();
			pid = 1;
			getlist();
		}
	}

	protected void getlist() {
		
		Param param = ServiceDo.getDoEventsParam();
		param.appends(getCommonParams());
		param.append("team_id", App.club().optString("id","0"));
		param.append("page", pid);
		param.append("per", 10);
		
		ServiceDo.doTeamfeeds(this, param,
				new ServiceCallBack() {
					@Override
					public void success(Message message) {
						uilist(message.toJson());
					}
				});
	}
	
	@UiThread
	void uilist(JSONObject da)
	{
		
		// Responses without code 0 are ignored, leaving pid unchanged so the same page is
		// requested again on the next load.
		if(da==null||da.optInt("code",-1)!=0)return;
		pid++;
		JSONArray sits=da.optJSONArray("data");
		for(int i=0;i<sits.length();i++)
	{
		JSONObject d=sits.optJSONObject(i);
		// A feed item may wrap its event in an event object; otherwise the item itself is rendered
		// as the event.
		JSONObject ev=d.optJSONObject("event");
		if(ev!=null){
			View v = getEventView(ev, R.layout.model6_vs, true);
			list.append(v);
		}else {
			View v = getEventView(d, R.layout.model6_vs, true);
			list.append(v);
		}
	}
	}
	
}
