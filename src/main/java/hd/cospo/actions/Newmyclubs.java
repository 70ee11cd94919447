/*
 * Shows the user's clubs in a paged RefreshFrame, either for browsing or as a picker for another
 * screen. The static SELTYPE, set by the caller, chooses the source. R.id.btn_myclub uses the
 * teams service; otherwise isfav chooses between the followed-clubs and joined-clubs services.
 * Each reload resets pid and clears the list, and every service callback hands its JSON array to
 * uilist. uilist appends one club view per item and advances pid.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public class Newmyclubs extends CpAction {

	@ViewById View gl;
	@ViewById TextView gl1;
	@ViewById TextView gl2;
	
	@ViewById RefreshFrame list;
	@ViewById EditText inp_search;
	@ViewById View pal_bottom;
	@ViewById View btn_opt1;
	@ViewById View btn_opt2;
	@ViewById LinearLayout head_setting;
	@ViewById ImageView head_back_img;
	
	// 0, R.id.btn_myclub or R.id.btn_otherclub
	public static int SELTYPE =0;
	public static JSONObject club;
	
	@Override
	public String[] getGls() {
		return new String[]{"我所在的俱乐部","我关注的俱乐部"};
	}
	
	/**
	 * Tab switch: gl2 selects followed clubs, although getlist only honours isfav when SELTYPE is
	 * not btn_myclub. The list is cleared and pid reset before fetching, so rows from the two tabs
	 * never mix. gl1 reveals the create button and gl2 the browse button.
	 */
	@Override
	public void afterGl(int id) {
		isfav = (id==R.id.gl2);
		pid=1;
		list.clean();
		getlist();
		
		if(id==R.id.gl1){
			btn_opt1.setVisibility(View.VISIBLE);
			btn_opt2.setVisibility(View.GONE);
		}
		if(id==R.id.gl2){
			btn_opt2.setVisibility(View.VISIBLE);
			btn_opt1.setVisibility(View.GONE);
		}
	}
	
	@Click(R.id.btn_opt1)
	void btn_opt1(){
		start(App.verj().getNewClubAction(null));
	}
	@Click(R.id.btn_opt2)
	void btn_opt2(){
		start(App.verj().getClubsAction());
	}
	/**
	 * An empty keyword falls back to a normal page-1 reload. Otherwise the URL-encoded keyword
	 * goes to the search-all service, and only data.teams is shown, through uilist, so pid also
	 * advances on search results.
	 */
	@Click(R.id.searchlist)
	void searchlist(){
		list.clean();
		Param param = ServiceDo.getDoSearchallParam();
		param.appends(getCommonParams());
		if (String.valueOf(inp_search.getText()).equals("")) {
			pid=1;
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
							if (dat != null) {
								JSONArray cy = dat.optJSONArray("teams");
								uilist(cy);
							}
						}
					}
				}
			});
		}
	}
	/**
	 * SELTYPE is static and outlives this activity, so this returns later openings to browse mode.
	 */
	public static void clear(){
		SELTYPE = 0;
	}
	/**
	 * Resets both tabs to black text with no background, highlights the tapped one in white on
	 * pal_bottom, then reloads page 1 for the chosen set.
	 */
	@Click({R.id.gl1,R.id.gl2})
	void btn_seal(View v){
		$(R.id.gl1).setTextColor("#000000");
		$(R.id.gl2).setTextColor("#000000");
		gl1.setBackgroundResource(0);
		gl2.setBackgroundResource(0);
		$(v.getId()).setTextColor("#ffffff");
		v.setBackgroundResource(R.drawable.pal_bottom);
		isfav = v.getId()==R.id.gl2;
		pid=1;
		list.clean();
		getlist();
	}
	
	/**
	 * Next page to request. It is 1 after every reset, and uilist increments it per delivered
	 * batch, so once page 1 arrives a scroll asks for page 2 with per=10.
	 */
	protected int pid = 1;
	protected boolean isfav = false;
	
	TextView nonetext;
	/**
	 * The paging listener is attached only for a logged-in user, so guests never request further
	 * pages.
	 */
	@AfterViews
	void preload(){
		if (load("我的俱乐部", ACTION_TYPE)) {
			setMyTitle("我的俱乐部");
			setBackBtn(false);//不显示返回
			$(R.id.barsearch).setDisplay(false);
			
			if (isUsr()) {
				list.setOnPageListener(new OnPageListener() {
					@Override
					public void Next(int index) {
						list.setAllowLoad(true);
						getlist();
					}
				});
			}
			nonetext = SearchAction.none(this);
			nonetext.setVisibility(View.GONE);
			list.appendHead(nonetext);
			
			//是否仅仅显示一个
			if(SELTYPE!=0){
				if(gl!=null){
					gl.setVisibility(View.GONE);
					findViewById(R.id.btn_opt1).setVisibility(View.GONE);
				}
				if(SELTYPE==R.id.btn_otherclub){
					setMyTitle("我所关注的俱乐部");
					isfav = true;
				}
			}
			
			// btn_opt2 stays hidden unless SELTYPE is btn_otherclub, and btn_opt1 is explicitly
			// shown only for btn_myclub.
			btn_opt2.setVisibility(View.GONE);
			pal_bottom.setVisibility(View.VISIBLE);
			if(SELTYPE==R.id.btn_myclub){
				btn_opt1.setVisibility(View.VISIBLE);
			}
			if(SELTYPE==R.id.btn_otherclub){
				btn_opt2.setVisibility(View.VISIBLE);
			}
			
		}
	}
	/**
	 * Runs after preload and again whenever the activity returns to the foreground, so a logged-in
	 * user's first page loads here and is refreshed on every return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (isUsr()) {
			pid=1;
			list.clean();
			getlist();
		}
	}

	/**
	 * SELTYPE btn_myclub takes precedence over the tabs and sends location plus the login id,
	 * defaulting to "0". Responses without code 0 are dropped and pid stays unchanged.
	 */
	protected void getlist(){
		if(SELTYPE==R.id.btn_myclub){
			Param param = ServiceDo.getDoTeamsParam();
			param.appends(getCommonParams());
			param.append("page", pid);
			param.append("per", 10);
			param.append("user_lat",App.lat);
			param.append("user_lng",App.lng);
			param.append("user_id",App.login().optString("id","0"));
			ServiceDo.doTeams(this, param, new ServiceCallBack() {

				@Override
				public void success(Message message) {
					JSONObject da = message.toJson();

					if (da != null && da.optInt("code",-1)== 0) {
						JSONArray sits = da.optJSONArray("data");
						uilist(sits);
					}
				}
			});
			
		}else{
			if(isfav){
				//关注
				getlist1();
			}else{
				//参与
				getlist2();
			}
		}
	}
	
	protected void getlist2(){
		Param param = ServiceDo.getDoTeamjoinmeParam();
		param.appends(getCommonParams());
		param.append("page", pid);
		param.append("per", 10);
		param.append("user_lat",App.lat);
		param.append("user_lng",App.lng);
		param.append("user_id",App.login().optString("id","0"));
		ServiceDo.doTeamjoinme(this, param, new ServiceCallBack() {

			@Override
			public void success(Message message) {
				JSONObject da = message.toJson();

				if (da != null && da.optInt("code",-1)== 0) {
					JSONArray sits = da.optJSONArray("data");
					uilist(sits);
				}
			}
		});
	}
	
	/**
	 * Followed clubs are requested without per or location, and the user id comes from u() rather
	 * than from the login JSON.
	 */
	protected void getlist1(){
		Param param = ServiceDo.getDoTeamfollowingParam();
		param.appends(getCommonParams());
		param.append("page", pid);
		param.append("user_id",u().getUid());
		ServiceDo.doTeamfollowing(this, param, new ServiceCallBack() {

			@Override
			public void success(Message message) {
				JSONObject da = message.toJson();

				if (da != null && da.optInt("code",-1)== 0) {
					JSONArray sits = da.optJSONArray("data");
					uilist(sits);
				}
			}
		});
	}
	
	/**
	 * Runs on the UI thread. pid advances even when sits is null. A row's click reads its tag as
	 * the club JSONObject.
	 */
	@UiThread
	void uilist(JSONArray sits) {
		pid++;
		if (sits != null) {
			for (int i = 0; i < sits.length(); i++) {
				JSONObject sit = sits.optJSONObject(i);

				View v2 = getClubView(sit,R.layout.model6_club,false);
				v2.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						JSONObject da = (JSONObject) arg0.getTag();
						// Picker mode stores the tapped club for the caller, resets SELTYPE and
						// closes. Browse mode opens the club screen instead.
						if(SELTYPE==R.id.btn_myclub){
							App.myclub = da;
							SELTYPE=0;
							finish();
						}else if(SELTYPE==R.id.btn_otherclub){
							App.otherclub = da;
							SELTYPE=0;
							finish();
						}else{
							start(App.verj().getClubAction((JSONObject) arg0.getTag()));
						}
					}
					
				});
				list.append(v2);
			}
		}
	}
}
