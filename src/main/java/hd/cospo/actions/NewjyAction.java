/*
 * Home screen that shows the logged-in user's avatar and nickname above a sliding carousel with
 * one card per followed project, each card showing a level and an activity ring. On load, and
 * again in result(), ref() requests the user's scores. Its callback passes the JSON to lod(),
 * which rebuilds the shared Cproj.score map and then calls initBottom() to rebuild the cards from
 * that map. A card's button maps its slide index to a sign-in project id, stores the id in
 * App.SignInProjectId and opens the sign-in screen.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;

import hd.cospo.CphomeAction;
import hd.cospo.Cproj;
import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.ArrayList;
import java.util.List;

import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.view.SlideView;
import net.lorvovan.issue.view.slideview.GetCellView;
import net.lorvovan.issue.view.slideview.Slide;
import net.lorvovan.issue.widget.Ring;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.new_jyaction)
public class NewjyAction extends CphomeAction {
	/**
	 * Carousel of project cards; it is cleared and refilled each time scores arrive.
	 */
	@ViewById SlideView pal_focus;

	@Override
	protected void result() {
		JSONObject usr = App.login();
		tool().find(R.id.img_topsee).img(usr.optString("avatar_url"));
		tool().find(R.id.lab_topusrname).text(usr.optString("nickname"));
		ref();
	}
	
	@AfterViews void load(){
		common();
		pal_main.setBackgroundDrawable(draw(R.drawable.home_experience_bg));
		ref();
		String pids = App.login().optString("like_project_ids", "");
		// An empty like_project_ids, or one of the zero forms "0", "0,0" or "0,0,0", counts as no
		// project chosen; the static autosub flag is set before the project-selection screen is
		// started.
		if(pids.equals("") || 
		  pids.equals("0") || 
		  pids.equals("0,0,0") ||
		  pids.equals("0,0")){
			NewusrprojAction.autosub = true;
			resultstart(NewusrprojAction_.class);
		}
	}

	
	private void ref() {
		// Without a user, no request is sent and the cards are not rebuilt; user_id falls back to
		// "0" when the login JSON has no id.
		if(!isUsr())return;
		Param param = ServiceDo.getDoUserscoresParam();
		param.appends(getCommonParams());
		param.append("user_id", App.login().optString("id", "0"));
		ServiceDo.doUserscores(NewjyAction.this, param, new ServiceCallBack() {
			public void success(Message message) {
				lod(message.toJson());
			}
		});
	}
	
	/**
	 * A null response shows an error and leaves the cards as they were. If "data" is missing, the
	 * previous scores are kept but the cards are still rebuilt. An entry with project_id 5 is
	 * stored under "v_5".
	 */
	@UiThread void lod(JSONObject scores){
		hideload();
		if(scores == null){
			IMessage( "未知错误");
		}else{
			JSONArray ds = scores.optJSONArray("data");
			if(ds != null){
				// The map is cleared first, so projects missing from the new response lose their
				// old scores.
				Cproj.score.clear();
				for(int i = 0 ; i < ds.length(); i++){
					JSONObject d = ds.optJSONObject(i);
					Cproj.score.put("v_"+d.optInt("project_id"), d);
				}
			}
			
			initBottom();
		}
	}
	
	@UiThread void initBottom(){
		hideload();
		pal_focus.clean();
		pal_focus.hideTip();
		pal_focus.SetCellView(new GetCellView() {
			@Override
			@SuppressWarnings("deprecation")
			public LinearLayout getView(Slide slide) {
				LinearLayout v = (LinearLayout) tool().layout(R.layout.part6_home_point);
				try {
					// The tag holds the slide index as text and falls back to 0 if it is not
					// numeric. The index selects entries from the parallel Cproj icon and color
					// arrays, so it must stay within their length.
					slide.setIndex(Integer.parseInt(String.valueOf(slide.getTag())));
				} catch (Exception e) {
					slide.setIndex(0);
				}
				v.setTag(slide);
				ImageView img1 = (ImageView)v.findViewById(R.id.img_proj);
				img1.setImageBitmap(tool().bitmap(Cproj.projectIcon60s[slide.getIndex()]));
				
				ImageView img2 = (ImageView)v.findViewById(R.id.img_ts);
				img2.setImageBitmap(tool().bitmap(Cproj.projectIcontss[slide.getIndex()]));
				
				TextView t2 = (TextView)v.findViewById(R.id.lv);
				t2.setTextColor(Color.parseColor(Cproj.projectColors[slide.getIndex()]));
				
				Ring r = (Ring)v.findViewById(R.id.ring);
				r.css(Cproj.projectColors[slide.getIndex()],"#1c1c1c");
				
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

				//自定义进度条
				JSONObject dd = Cproj.score.get("v_" + Cproj.projectIds[slide.getIndex()]);
				TextView tv = (TextView)v.findViewById(R.id.value);
				if(dd == null){
					t2.setText("LV1");
					tv.setText("0%");
					r.value(0);
				}else{
					// If an entry exists but has no level, the card shows LV0, which differs from
					// the LV1 shown for a missing entry.
					t2.setText("LV"+dd.optString("level","0"));
					tv.setText(dd.optString("activity","0") + "%");
					r.value(dd.optInt("activity", 0));
				}
				
				v.findViewById(R.id.btn_ljts).setTag(slide.getIndex());
				v.findViewById(R.id.btn_ljts).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The button tag is the slide index. Indexes 0 to 4 map to project ids 1,
						// 2, 5, 6 and 7, and any other tag keeps 1; for example, index 3 gives 6.
						String ty = String.valueOf(view.getTag());
						int id=1;
						if(ty.equals("0"))id=1;
						if(ty.equals("1"))id=2;
						if(ty.equals("2"))id=5;
						if(ty.equals("3"))id=6;
						if(ty.equals("4"))id=7;
						App.SignInProjectId=id;
						resultstart(SignInBaseActivity.class, id);
					}
				});
		
				return v;
			}
			
		});
		List<Slide> models = new ArrayList<Slide>();
		// One slide is made for each project whose id appears as text within like_project_ids.
		// Both index and tag are i, and the tag is what getView parses back into the index.
		for(int i = 0; i < Cproj.projects.length;i++){
			boolean liked =  App.login().optString("like_project_ids", "").contains(String.valueOf(Cproj.projectIds[i]));
			if(liked){
		        Slide m = new Slide();
		        m.setIndex(i);
				m.setTag(i);
		        models.add(m);
			}
		}
		
        pal_focus.setModels(models);
        pal_focus.show(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly and consumes the key; other keys go to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
