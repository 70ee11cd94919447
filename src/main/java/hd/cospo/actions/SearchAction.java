/*
 * Search screen whose tab bar, labelled by getGls, filters the results of one search request.
 * getlist sends the URL-encoded keyword and passes the returned data to uilist. uilist nulls the
 * arrays the current tab excludes, then appends member, club or event rows, with section labels on
 * the gl1 tab and a "no result" placeholder on an empty single-category tab. Changing tab or
 * pressing search resets pageId and clears the list before fetching again, and the static type
 * keeps the current tab until the screen pauses.
 */
package hd.cospo.actions;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 搜索
 */
@EActivity(R.layout.action_search)
public class SearchAction extends CpAction{
	@ViewById EditText inp_search;
	@ViewById LinearLayout list;
	@ViewById(R.id.gl) View gl;
	@Override
	public String[] getGls() {
		return new String[]{"全部","成员","俱乐部","活动"};
	}
	/**
	 * Static, so a caller can preselect a tab before starting the screen; preload activates it.
	 */
	public static int type = R.id.gl1;
	@Override
	public void onPause() {
		super.onPause();
		// Every pause returns the tab to gl1, so the next opening starts on it unless a caller
		// sets type again.
		type = R.id.gl1;
	}
	@Override
	public void afterGl(int id) {
		pageId=1;
		list.removeAllViews();
		type = id;
		getlist();
	}
	int pageId=1;
	@Click({R.id.btn_search,R.id.btn_audio}) void btn_search(){
		pageId=1;
		list.removeAllViews();
		// With an empty keyword the list is cleared but no request is sent.
		if(!String.valueOf(inp_search.getText()).equals("")){
			getlist();
		}
	}
	@AfterViews void preload() {
		if(load("设置",ACTION_TYPE)){
			gl.setTag("search");
			setBackBtn();
			setting(0);
			setMyTitle("搜索");
			if(isUsr()){
				inp_search.setText("");
				// The tab is activated only if type names a view found in this layout.
				View v2 = findViewById(type);
				if(v2!=null)glactive(v2);
			}
		}
	}
	@Click(R.id.btn_submit) void getlist(){
		Param param=ServiceDo.getDoSearchallParam();
		param.appends(getCommonParams());
		// getlist is also bound to btn_submit. With an empty keyword it only sets the hint and
		// leaves the list as it was.
		if(String.valueOf(inp_search.getText()).equals("")){
			inp_search.setHint("不能为空");
		}else{
			list.removeAllViews();
			// URLEncoder.encode(String) uses the platform default charset; for example, a space
			// becomes "+".
			param.append("keyword",URLEncoder.encode(String.valueOf(inp_search.getText())));
			ServiceDo.doSearchall(this,param, new ServiceCallBack() {
			    
			    @Override
			    public void success(Message message) {
			    	
			    	JSONObject data = message.toJson();
			    	// optInt("code") returns 0 when the key is missing, so a body without a code
			    	// is still rendered.
			    	if(data!=null&&data.optInt("code")==0){
			    		JSONObject dat = data.optJSONObject("data");
			    		uilist(dat);
			    	}
			    }
			});
		}
	}
	private static TextView makeLabel(Context cont,String tit){
		TextView t = new TextView(cont);
		t.setText(tit);
		t.setPadding(12, 10, 10, 10);
		t.setTextColor(Color.parseColor("#000000"));
		t.setTextSize(16);
		return t;
	}
	public static TextView none(Context cont){
		return none(cont,"暂无结果");
	}
	/**
	 * Grey, centered placeholder with a fixed height of 400 pixels.
	 */
	public static TextView none(Context cont,String lab){
		TextView t = makeLabel(cont,lab);
		t.setTextColor(Color.parseColor("#aaaaaa"));
		t.setTextSize(20);
		t.setGravity(Gravity.CENTER);
		t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 400));
		return t;
	}
	@UiThread void uilist(JSONObject dat){
		if(dat!=null){
			JSONArray array = dat.optJSONArray("users");
			JSONArray tms = dat.optJSONArray("teams");
			JSONArray es = dat.optJSONArray("events");
			// Each single tab keeps one array: gl2 keeps users, gl3 keeps teams and gl4 keeps
			// events, while gl1 keeps all three.
			if(type==R.id.gl2){
				tms = null;
				es = null;
			}
			if(type==R.id.gl3){
				array = null;
				es = null;
			}
			if(type==R.id.gl4){
				array = null;
				tms = null;
			}
			glactive(findViewById(type));
			if(array!=null){
				int len = array.length();
				// On gl1 an empty category adds nothing, and a section label appears only when
				// rows follow. On a single tab an empty result shows the placeholder.
				if(len==0&&type!=R.id.gl1){
					list.addView(none(this));
				}else if(type==R.id.gl1&&len>0){
					list.addView(makeLabel(this,"成员"));
				}
				
				for(int i=0;i<array.length();i++){
					JSONObject d = array.optJSONObject(i);
					list.addView(getMemberView(d,R.layout.model6_member,true));
				}
			}
			if(tms!=null){
				int len = tms.length();
				if(len==0&&type!=R.id.gl1){
					list.addView(none(this));
				}else if(type==R.id.gl1&&len>0){
					list.addView(makeLabel(this,"俱乐部"));
				}
				for(int i=0;i<len;i++){
					JSONObject d = tms.optJSONObject(i);
					list.addView(getClubView(d,R.layout.model6_club,true));
				}
			}
			if(es!=null){
				int len = es.length();
				if(len==0&&type!=R.id.gl1){
					list.addView(none(this));
				}else if(type==R.id.gl1&&len>0){
					list.addView(makeLabel(this,"活动"));
				}
				for(int i=0;i<len;i++){
					JSONObject d = es.optJSONObject(i);
					list.addView(getEventView(d,R.layout.model6_vs,true));
				}
			}
		}
	}
}
