/*
 * Shows the user's events in a paged RefreshFrame under two tabs whose header is rebuilt from
 * common_sel_event. The type field holds the active tab's view id. R.id.gl2 loads the
 * joined-events service, and any other value, including the initial R.id.gl, loads the user-events
 * service. Tab changes and onStart reset page to 1 and clear the list, then uilist appends one
 * event view per item.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.LinearLayout;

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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.action6_clubs)
public class Newmyevents extends CpAction{
	
	@ViewById LinearLayout gl;
	@ViewById RefreshFrame list;
	@ViewById LinearLayout pal_bottom;
	@ViewById View btn_opt1;
	@ViewById View btn_opt2;

	
	/**
	 * View id of the active tab. Both the initial 0 and R.id.gl, set in _load, fall into getlist's
	 * else branch.
	 */
	int type=0;
	
	int page = 1;
	
	@Override
	public String[] getGls() {
		return new String[]{"我参与的活动","我关注的活动"};
	}
	/**
	 * Shows create for gl1 and browse for gl2, then reloads page 1 of the tab given by id.
	 */
	@Override
	public void afterGl(int id) {
		if(id==R.id.gl1){
			btn_opt1.setVisibility(View.VISIBLE);
			btn_opt2.setVisibility(View.GONE);
		}
		if(id==R.id.gl2){
			btn_opt2.setVisibility(View.VISIBLE);
			btn_opt1.setVisibility(View.GONE);
		}
		page=1;
		type = id;
		list.clean();
		getlist();
	}
	
	@Click(R.id.btn_opt1)
	void btn_opt1(){
		start(App.verj().getNeweventAction(null));
	}
	@Click(R.id.btn_opt2)
	void btn_opt2(){
		start(App.verj().getEventsAction());
	}
	/**
	 * Installed on gl1 and gl2 for logged-in users. It marks the tapped tab with btn_red2 and
	 * reloads page 1, but unlike afterGl it leaves btn_opt1 and btn_opt2 untouched.
	 */
	private class paixuclass implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			findViewById(R.id.gl1).setBackgroundResource(0);
			findViewById(R.id.gl2).setBackgroundResource(0);
			v.setBackgroundResource(R.drawable.btn_red2);
			
			type=v.getId();
			
			page = 1;
			list.clean();
			getlist();
		}
	}
	
	@AfterViews
	void _load(){
		if (load("cospo", ACTION_TYPE)) {
						
			// gl's children are replaced with common_sel_event, which supplies the gl1 and gl2
			// views used below.
			gl.setTag("event");
			gl.removeAllViews();
			gl.addView($(this).getLayout(R.layout.common_sel_event));
			initsearch(R.id.gl1);
			
			setBackBtn(false);//不显示返回
			type=R.id.gl;
			
			$(R.id.barsearch).setDisplay(false);
			
			if (isUsr()) {
				list.setOnPageListener(new OnPageListener() {
					@Override
					public void Next(int index) {
						list.setAllowLoad(true);
						getlist();
					}
				});
				
				gl.setTag("event");
				
				setMyTitle("我的活动");
				
				btn_opt2.setVisibility(View.GONE);
				pal_bottom.setVisibility(View.VISIBLE);
				$(R.id.gl1).setText("我参与的活动");
				$(R.id.gl2).setText("我关注的活动");
				
				
				findViewById(R.id.gl1).setOnClickListener(new paixuclass());
				findViewById(R.id.gl2).setOnClickListener(new paixuclass());	
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (isUsr()) {
			list.clean();
			page = 1;
			getlist();
		}
	}
	/**
	 * Both branches send user_id, page and per=10. Only the joined-events branch calls hideload.
	 */
	protected void getlist(){
		
		if(type==R.id.gl2){
			Param param  = ServiceDo.getDoUserjoineventsParam();
			param.appends(getCommonParams());
			param.append("user_id", usr.getUid());
			param.append("page", page);
			param.append("per", 10);
			ServiceDo.doUserjoinevents(this, param, new ServiceCallBack() {
				@Override
				public void success(Message message) {
					hideload();
					uilist(message.toJson());
				}
			});
		}else{
			Param param  = ServiceDo.getDoUsereventsParam();
			param.appends(getCommonParams());
			param.append("user_id", usr.getUid());
			param.append("page", page);
			param.append("per", 10);
			ServiceDo.doUserevents(this, param, new ServiceCallBack() {
				@Override
				public void success(Message message) {
					uilist(message.toJson());
				}
			});
		}
	}
	/**
	 * page advances only when a data array arrives, so a response without one leaves the same page
	 * to be requested again. No code field is checked.
	 */
	@UiThread
	void uilist(JSONObject dats){
		if(dats!=null){
			JSONArray lid = dats.optJSONArray("data");
			if (lid != null) {
				page++;
				for (int i = 0; i < lid.length(); i++) {
					JSONObject d = lid.optJSONObject(i);
					list.append(getEventView(d, R.layout.model6_event, true));
				}
			}
		}
	}
}
