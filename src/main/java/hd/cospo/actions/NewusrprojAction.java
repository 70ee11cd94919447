/*
 * Shows every project in Cproj as a three-column grid of icon tiles that the signed-in user taps
 * to mark interest. The choice is kept in the static selected map, keyed by project id. load2
 * builds a notice header and one tile per index through item; each tile's click handler flips a
 * check mark and adds or removes that id. When a caller has set autosub, the back button instead
 * calls btn_submit. btn_submit copies the profile fields from App.login(), joins the selected ids
 * with commas and sends a user update request.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.Cproj;
import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.HashMap;
import java.util.Map;

import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.RefreshFrame;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

// 用户兴趣项目
@EActivity(R.layout.common6_list)
public class NewusrprojAction extends CpAction {
	/**
	 * 为 true 时，返回按钮改为提交所选项目
	 */
	public static boolean autosub = false;
	/**
	 * Static, so picks survive between openings of this screen. Key and value are both the project
	 * id as a string, and item reads the map to pre-mark earlier picks.
	 */
	public static Map<String, String> selected = new HashMap<String, String>();
    @ViewById View actionbar,head_back;
	@ViewById RefreshFrame list;
	@ViewById View pal_main;

	/**
	 * Whenever the base class calls this hook, this screen just closes.
	 */
	@Override
	protected void result() {
		finish();
	}

	@UiThread
	void bac() {
		finish();
	}

	@AfterViews
	void load2() {
		// Without a signed-in user the screen closes before any view is built.
		if (!isUsr()) {
			finish();
		} else {
			if (autosub) {
				head_back.setTag("event");
				back();
				isfinish = false;
				// A view holds only one click listener, so this replaces whatever back() attached
				// to head_back.
				head_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Submission is refused while nothing is picked, for example after the
						// user unticks every tile.
						if(selected.size()==0){
							Alert("请选择至少一个感兴趣的项目");
						}else{
							btn_submit();
						}
					}
				});
				// Cleared at once, so the submit-on-back mode applies to this opening only and the
				// caller must set it again each time.
				autosub = false;
			}else{
				back();
			}
			pal_main.setBackgroundColor(Color.parseColor("#ffffff"));
			actionbar.setVisibility(View.VISIBLE);
			setting(0);
			setMyTitle("兴趣项目");
			TextView dd = new TextView(this);
			dd.setPadding(10, 10, 10, 10);
			dd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			dd.setText("未选择的项目将不会累计相关经验值,但是仍然可以加入该项目的俱乐部和活动");
			dd.setBackgroundColor(Color.parseColor("#171717"));
			dd.setTextColor(Color.parseColor("#ffffff"));
			list.appendHead(dd);
			// Three columns match the width()/3 tile size used in item.
			list.setNumColumns(3);
			// projectIcon60s is read with the same index, so it must be at least as long as
			// projectIds.
			for (int i = 0; i < Cproj.projectIds.length; i++) {
				item(i);
			}
		}
	}

	private void item(final int i) {
		final RelativeLayout lay = new RelativeLayout(this);
		final LinearLayout iner = new LinearLayout(this);
		ImageView img = new ImageView(this);
		img.setImageBitmap(tool().bitmap(
				Cproj.projectIcon60s[i]));
		// These fixed ids let the click handler find the icon and the check mark inside this tile.
		// The icon's tag records whether the tile is selected.
		img.setId(222222);
		ImageView tt = new ImageView(this);
		tt.setImageBitmap(tool().bitmap(
				R.drawable.ic6_evet_selected));
		tt.setId(111111);
		// Tiles whose id is already in selected start with the check mark shown, so reopening
		// keeps earlier picks.
		if (selected.get(String.valueOf(Cproj.projectIds[i])) == null) {
			tt.setVisibility(View.GONE);
		} else {
			tt.setVisibility(View.VISIBLE);
			img.setTag("selected");
		}
		iner.setGravity(Gravity.CENTER);
		iner.addView(img);
		iner.addView(tt);
		// The project id tag becomes the map key in the click handler, and setId(i) gives each
		// tile a distinct view id.
		iner.setTag(Cproj.projectIds[i]);
		iner.setId(i);
		// Square tiles a third of the screen wide; for example, a width of 360 gives 120 by 120
		// tiles.
		int szi = width() / 3;
		iner.setLayoutParams(new RelativeLayout.LayoutParams(
				szi, szi));
		// Even indexes get the darker grey and odd ones the lighter grey.
		iner.setBackgroundColor(Color.parseColor(i % 2 == 0 ? "#aaaaaa"
				: "#e2e2e2"));
		iner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tt = String.valueOf(v.getTag());
				View vv = v.findViewById(222222);
				// The icon's tag, not the map, decides which way the toggle goes. A null tag
				// becomes "null" and counts as unselected.
				if (String.valueOf(vv.getTag()).equals("selected")) {
					v.findViewById(111111).setVisibility(View.GONE);
					vv.setTag("");
					selected.remove(tt);
				} else {
					v.findViewById(111111).setVisibility(View.VISIBLE);
					vv.setTag("selected");
					selected.put(tt, tt);
				}
			}
		});
		list.append(lay);
		lay.addView(iner);
	}
	
	private void btn_submit() {
		JSONObject o = App.login();
        Param param=ServiceDo.getDoUserupdateParam();
        param.appends(getCommonParams());
        param.append("user_id", usr.getUid());
        param.append("nickname", o.optString("nickname"));
        String age = o.optString("age","0");
        // optString returns a stored empty string as is, because its fallback applies only when
        // the key is absent. So an empty age or sex is replaced with "0" here.
        if(age.equals("")){
        	age = "0";
        }
        param.append("age", age);
        String sex = o.optString("sex","0");
        if(sex.equals("")){
        	sex = "0";
        }
        param.append("sex", sex);
        // The privacy flag is sent as 1 or 0.
        param.append("is_privated", o.optBoolean("is_privated")?1:0);
        param.append("birthday", o.optString("birthday"));
        param.append("avatar_url", o.optString("avatar_url"));
        Map<String, String> ps = NewusrprojAction.selected;
        String pros="";
        // Builds the list from the map values, then drops the trailing comma: {3, 7} becomes "3,7"
        // in HashMap order. An empty map sends "".
        for(Object obj:ps.values()){
        	pros+=String.valueOf(obj)+",";
        }
        if(pros.length()>0){
        	pros=pros.substring(0, pros.length()-1);
        }
        param.append("like_project_ids", pros);
        ServiceDo.doUserupdate(this,param, new ServiceCallBack() {
            
            @Override
            public void success(Message message) {
            	JSONObject sta = message.toJson();
            	// A missing body or status 500 opens the login screen. LOGIN_REF is ordered in
            	// every case.
            	if(sta==null||sta.optInt("status",1)==500){
            		start(LoginAction_.class);
            	}
            	order(NewoptAction.LOGIN_REF);
            }
        });
    }
}
