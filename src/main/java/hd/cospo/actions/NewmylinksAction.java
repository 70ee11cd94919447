/*
 * Lists the logged-in user's contacts, or keyword search results, as member views in one unpaged
 * list with the tab bar hidden. The static option switches to invite mode when it equals
 * OPTION_INV. In that mode rows carry the member id, and a tap sends a team-add request for
 * App.club. initU renders contacts and uilist renders search results, and both use the same row
 * rule.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.EditText;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.net.URLEncoder;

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
public class NewmylinksAction extends CpAction {

	@ViewById RefreshFrame list;
	/**
	 * Mode flag read while building rows. onPause empties it, so invite mode holds only until the
	 * screen is first paused, and rows built afterwards are plain.
	 */
	public static String option = "";
	@ViewById View gl;
	
	@ViewById EditText inp_search;
	
	@AfterViews
	void preload(){
		if(load("我的联络人", ACTION_TYPE)){
			setBackBtn(true);
			gl.setVisibility(View.GONE);
			setting(0);
			setMyTitle("我的联络人");
			if(option.equals(OPTION_INV)){
				setMyTitle("邀请成员");
			}
			list.setOnPageListener(new OnPageListener(){

				@Override
				public void Next(int index) {
					if(list.isAllowLoad()){
						
					}
				}
				
			});
			// Contacts load once per creation, and only for a logged-in user; onStart does not
			// reload them.
			if (isUsr()) {
				getlist();
			}
		}
	}
	
	/**
	 * Fetches all contacts in one call with no page parameter. The login id defaults to "0".
	 */
	private void getlist() {
		Param param = ServiceDo.getDoUsercontactsParam();
		param.appends(getCommonParams());
		param.append("user_id", App.login().optString("id", "0"));
		param.append("user_lat",App.lat);
		param.append("user_lng",App.lng);
		ServiceDo.doUsercontacts(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				initU(message.toJson());
			}
		});
	}

	public static final String OPTION_INV="邀请好友";
	@Override
	public void onPause() {
		super.onPause();
		option="";
	}
	
	/**
	 * Any response with a data array is rendered and no code is checked. Rows are appended without
	 * clearing; searchlist clears before calling getlist.
	 */
	@UiThread
	void initU(JSONObject da) {
		clearLoading();
		if (da != null && da.optJSONArray("data")!=null) {
			JSONArray das = da.optJSONArray("data");
			for (int i = 0; i < das.length(); i++) {
				JSONObject d = das.optJSONObject(i);
				// Invite mode builds the view with false and tags it with the member id, or "0"
				// when missing, which the click passes to addusr. Otherwise the view is built with
				// true and gets no handler here.
				if(option.equals(OPTION_INV)){
					View v = getMemberView(d, R.layout.model6_member, false);
					v.setTag(d.optString("id", "0"));

					v.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							addusr(String.valueOf(arg0.getTag()));
						}
						
					});
					
					list.append(v);
				}else{
					list.append(getMemberView(d, R.layout.model6_member, true));
				}
			}
		}
	}
	
	/**
	 * Does nothing unless App.club is set. Sends the club id and one id as user_ids to the
	 * team-add service and shows IMessage text on success. It then sends a contacts request with
	 * that same param and appends the result through initU.
	 */
	private void addusr(final String id) {
		//邀请成员
		if(App.club!=null){
			Param param = ServiceDo.getDoTeamaddmParam();
			param.appends(getCommonParams());
			param.append("team_id",App.club().optString("id","0"));
			param.append("user_ids", id);
			
			ServiceDo.doTeamaddm(this, param, new ServiceCallBack() {
				@Override
				public void success(Message message) {
					//邀请已经发出
					IMessage("邀请已发出");
				}
			});
			ServiceDo.doUsercontacts(this, param, new ServiceCallBack() {
				@Override
				public void success(Message message) {
					initU(message.toJson());
				}
			});
		}
	}
	/**
	 * An empty keyword reloads contacts. Otherwise results come from data.users of the search-all
	 * response, and only when code is 0.
	 */
	@Click(R.id.searchlist)
	void searchlist(){
		list.clean();
		Param param = ServiceDo.getDoSearchallParam();
		param.appends(getCommonParams());
		if (String.valueOf(inp_search.getText()).equals("")) {
			getlist();
		} else {
			//关键词
			param.append("keyword",URLEncoder.encode(String.valueOf(inp_search.getText())));
			ServiceDo.doSearchall(this, param, new ServiceCallBack() {
				@Override
				public void success(Message message) {
					JSONObject data = message.toJson();
					if (data != null) {
						if (data.optInt("code") == 0) {
							JSONObject dat = data.optJSONObject("data");
							uilist(dat);
						}
					}
				}
			});
		}
	}
	/**
	 * A missing users array ends silently, and rows follow the same invite-mode rule as initU.
	 */
	@UiThread
	void uilist(JSONObject dat){
		if (dat != null) {
			JSONArray cy = dat.optJSONArray("users");
			if (cy == null) {
				return;
			}
			
			for (int i = 0; i < cy.length(); i++) {
				JSONObject d = cy.optJSONObject(i);
				if(option.equals(OPTION_INV)){
					View v = getMemberView(d, R.layout.model6_member, false);
					v.setTag(d.optString("id", "0"));

					v.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							addusr(String.valueOf(arg0.getTag()));
						}
						
					});
					
					list.append(v);
				}else{
					list.append(getMemberView(d, R.layout.model6_member, true));
				}
			}
		}
	}
}
