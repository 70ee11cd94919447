/*
 * Venue list with three filter tabs (nearby, popular, favorites), name search and paged loading
 * into a RefreshFrame. pid, order and issearch are shared state: every reset path sets pid to 1,
 * clears the list and fetches again, and uilist advances pid after each successful page. The
 * static opt switches to selection mode, where the list is limited to 500 m for
 * App.SignInProjectId and tapping a venue returns it to the caller instead of opening its details.
 */
package hd.cospo.actions;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.Cproj;
import hd.cospo.R;
import hd.cospo.model.view.SellistView;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.net.URLEncoder;
import java.text.DecimalFormat;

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

/**
 * 场馆列表
 * */
@EActivity(R.layout.action6_clubs)
public class NewlocationsAction extends CpAction {
	@ViewById RefreshFrame list;
	@ViewById EditText inp_search;
	@ViewById TextView btn_sx_all;
	@ViewById View pal_bottom,btn_search2,gl2_line;
	@ViewById ImageView head_back_img;
	@ViewById LinearLayout head_setting;
	@ViewById TextView head_setting_lab;
	
	
	public static final int DEFAULT = 1;
	public static final int SEL = 2;
	public static final int SELWITHOUTDISTANCE = 21;
	/**
	 * Static, so a caller sets the mode before starting this screen; it is reset to 0 once a venue
	 * has been picked.
	 */
	public static int opt = DEFAULT;
	private TextView none;
	
	/**
	 * Next page to request; it starts at 1 and is raised only by a successful uilist.
	 */
	protected int pid = 1;
	protected String order = "distance";
	/**
	 * While true, paging fetches nothing more and back restores the normal list.
	 */
	boolean issearch = false;
	
	@Override
	public String[] getGls() {
		return new String[]{"附近场馆", "热门场馆", "我收藏的"};
	}
	@Override
	public void afterGl(int id) {
		pid = 1;
		issearch = false;
		list.clean();
		if(id == R.id.gl1){
			order = "distance";
			getlist();
		}
		if(id == R.id.gl2){
			order = "hot";
			getlist();
		}
		if(id == R.id.gl3){
			order = "fav";
			getlist();
		}
	}
	@Override
	public void glBack(String proj,String sex,String qy,String jd){
		pid = 1;
		issearch = false;
		list.clean();
		getlist();
	}
	
	@AfterViews void preload() {
		// If load returns false, nothing below is set up.
		if (!load("场馆信息", ACTION_TYPE))
			return;
		
		$(R.id.pal_bottom).setDisplay(false);		// 底部导航	

		$(R.id.gl2_line).setDisplay(true);
		View btn_search2 = findViewById(R.id.btn_search2);
		if(btn_search2 != null){
			btn_search2.setTag("location");
		}
		pubsearch(SellistView.LOCATION);

		setBackBtn();
		findViewById(R.id.inp_search).setEnabled(true);		
		head_setting_lab.setText("");
		head_setting_lab.setVisibility(View.VISIBLE);
		head_setting_lab.setBackgroundResource(R.drawable.ic_add);
		head_setting_lab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NewlocationsAction.this.Start(App.verj().getNewLocationAction(null));
			}
		});
		// SEL hides search and the filter tabs and shows the message panel; SELWITHOUTDISTANCE
		// keeps the normal layout but still returns the tapped venue.
		if(opt == SEL){
			$(R.id.btn_search).setDisplay(false);
			$(R.id.head_setting_img).setDisplay(false);
			$(R.id.pal6_search).setDisplay(false);
			$(R.id.pal6_msg).setDisplay(true);
			$(R.id.gl).setDisplay(false);
			setMyTitle("签到场馆");
			if(inp_search != null)inp_search.setEnabled(false);
		}else{
			setMyTitle("场馆");
		}
		
		list.setOnPageListener(new OnPageListener() {
			@Override
			public void Next(int page) {
				list.setAllowLoad(true);
				if(!issearch)getlist();
			}
		});
	}
	
	protected void getlist3() {
		Param param = ServiceDo.getDoSitefavlist();
		param.appends(getCommonParams());
		param.append("page", pid);
		param.append("user_lng", App.lng);
		param.append("user_lat", App.lat);
		ServiceDo.doSitefavlist(NewlocationsAction.this, param, new ServiceCallBack() {
			public void success(Message message) {
				uilist(message.toJson());
			}
		});
	}
	
	protected void getlist() {
		// The favorites tab uses its own request, which has no order or filters.
		if(order.equals("fav")){
			getlist3();
		}else{
			Param param = ServiceDo.getDoSiteParam();
			param.appends(getCommonParams());
			param.append("page", pid);
			// "aa" means no filter for place or project. In SEL mode, the sign-in project and a
			// 500 distance are appended as well.
			if(!SellistView.shqy.equals("aa"))
				param.append("place", URLEncoder.encode(SellistView.shqy));
			if(!SellistView.pro.equals("aa"))
				param.append("project_id", SellistView.pro);
			param.append("order", order);
			param.append("user_lng", App.lng);
			param.append("user_lat", App.lat);
			if(opt == SEL){
				param.append("project_id", App.SignInProjectId);
				param.append("distance", 500);
			}
			ServiceDo.doSite(NewlocationsAction.this, param, new ServiceCallBack() {
				public void success(Message message) {
					uilist(message.toJson());
				}
			});
		}
		
	}
	
	@Click(R.id.btn_search2) void searchlist(){
		// A search replaces the list and sends no page number.
		issearch = true;
		list.clean();
		Param param = ServiceDo.getDoSearchsiteParam();
		param.appends(getCommonParams());
		param.append("user_lng", App.lng);
		param.append("user_lat", App.lat);
		param.append("name", URLEncoder.encode(String.valueOf(inp_search.getText())));
		ServiceDo.doSearchsite(NewlocationsAction.this, param, new ServiceCallBack() {
					public void success(Message message) {
						uilist(message.toJson());
					}
				});
	}

	@UiThread void uilist(JSONObject da) {
		hideload();
		// A null or failed response returns without advancing pid, so the same page is requested
		// next time.
		if (da == null || testfail(da))
			return;
		pid += 1;
		JSONArray sits = da.optJSONArray("data");
		if (sits == null) {
			Alert("未知错误");
		} else {
			// The empty-result placeholder is created once, added as a list header, and then only
			// shown or hidden.
			if(sits.length() == 0 && list.getPageId() == 0){
				if(none == null){
					none = SearchAction.none(this);
					list.appendHead(none);
				}
				none.setVisibility(View.VISIBLE);
				if(opt == SEL){
					$(R.id.pal6_msg).setText("附近500内没有场馆");
				}
			}else{
				if(none != null)none.setVisibility(View.GONE);
				if(opt == SEL){
					$(R.id.pal6_msg).setText("您已到达的"+Cproj.activeLabel(App.SignInProjectId)+"场馆(附近500米)");
				}
			}
			for (int i = 0; i < sits.length(); i++) {
				final JSONObject sit = sits.optJSONObject(i);
				View v = $(this).getLayout(R.layout.model6_location);
				v.setTag(sit);
				net.lorvovan.issue.views.ImageView img = (net.lorvovan.issue.views.ImageView)v.findViewById(R.id.img);
				if(img != null){
					img.setUrl(sit.optString("img"), false);
				}
				$(v, R.id.lab_name).setText(sit.optString("name"));
				$(v, R.id.lab_more).setText(sit.optString("addr"));
				if(sit.optDouble("distance",-1)<0){
					$(v, R.id.pal_dis).setDisplay(false);
				}
				// Metres are converted to kilometres with one decimal: 1234 shows "1.2km".
				double dis = sit.optDouble("distance")/1000;
				DecimalFormat df = new DecimalFormat("#.#");
				$(v, R.id.lab_dis).setText(df.format(dis) + "km");
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each row's tag holds its venue JSON. In both selection modes, the venue
						// is stored in App.location and returned as a JSON string under "station"
						// with RST_CODE, and opt falls back to 0 so later openings use the default
						// mode.
						if(opt!=SEL && opt!=SELWITHOUTDISTANCE){
							Start(App.verj().getLocationAction((JSONObject) view.getTag()));
						}else{
							// 记录所选场馆并返回给调用方
							App.location = (JSONObject) view.getTag();
							Intent data = new Intent();
							data.putExtra("station", App.location().toString());
							setResult(SignInBaseActivity.RST_CODE, data);
							finish();
							opt = 0;
						}
					}
				});
				list.append(v);
			}
		}
	}
	
	@Override
	public void BackClick(){
		// In search mode, back clears the query and reloads the current tab from page 1 instead of
		// leaving.
		if(issearch){
			inp_search.setText("");
			pid = 1;
			list.clean();
			if(none != null)none.setVisibility(View.GONE);
			getlist();
			issearch = false;
			return;
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through BackClick; false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			BackClick();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen becomes visible with a user present, the list reloads from page 1
		// and search mode ends.
		if(!isUsr())return;

		list.clean();
		pid=1;
		issearch = false;
		getlist();
	}
}
