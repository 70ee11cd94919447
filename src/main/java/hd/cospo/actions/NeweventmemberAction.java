/*
 * Shows the members of one side of the current event. Two buttons pick the master team or the
 * friend team; the team's leader goes into a fixed header and the other members fill a four-column
 * grid. onStart and each button click reset the two flags and call change, which toggles the
 * underlines, clears the list and, when isUsr() holds, asks for that team's users. initU then
 * fills the header and the grid on the UI thread.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.call.OnPageListener;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.ImageView;
import net.lorvovan.issue.views.RefreshFrame;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.common6_list)public class NeweventmemberAction extends CpAction {

	@ViewById RefreshFrame list;
	/**
	 * isset lets only the first leader in a response fill the header, and isfirst lets the "成员"
	 * label be built once per load; both are set back to true before each call to change.
	 */
	boolean isfirst=true,isset=true;

	LinearLayout top;

	@AfterViews
	void init() {
		top = (LinearLayout) tool().layout(R.layout.model6_member_event);
		top.findViewById(R.id.item_title).setVisibility(View.VISIBLE);
		list.setBackgroundColor(Color.parseColor("#1c1c1c"));
		// This local top shadows the field, so the selector calls below act on the team-selector
		// header, while this.top is the leader header built above.
		View top = tool().layout(R.layout.part6_selclub);

		top.findViewById(R.id.line_kdcy).setBackgroundColor(getEventColor());
		top.findViewById(R.id.line_zdcy).setBackgroundColor(getEventColor());

		// Training events hide the selector's second part, which leaves only the master team.
		if(App.event().optString("category").equals("train")){
			top.findViewById(R.id.part2).setVisibility(View.GONE);
		}

		list.appendHead(top);
		TextView lin = new TextView(this);
		lin.setBackgroundColor(Color.parseColor("#171717"));
		lin.setLayoutParams(new LinearLayout.LayoutParams(-1,12));
		list.appendHead(lin);
		list.appendHead(this.top);
		list.setNumColumns(4);
		list.setOnPageListener(new OnPageListener() {
			@Override
			public void Next(int page) {
				if (list.isAllowLoad()) {

				}
			}
		});
		this.findViewById(R.id.btn_zdcy).setOnClickListener(new changelis());
		this.findViewById(R.id.btn_kdcy).setOnClickListener(new changelis());

		if(isUsr()){
			
		}

	}
	/**
	 * id is a button id and only the matching underline stays visible; btn_kdcy, for example,
	 * shows line_kdcy and hides line_zdcy.
	 */
	private void change(int id){
		findViewById(R.id.line_zdcy).setVisibility(id==R.id.btn_zdcy?View.VISIBLE:View.GONE);
		findViewById(R.id.line_kdcy).setVisibility(id==R.id.btn_kdcy?View.VISIBLE:View.GONE);

		if (isUsr()) {
			list.clean();
			getlist(id);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isfirst=true;isset=true;
		change(R.id.btn_zdcy);
	}

	private void getlist(int typ) {
		JSONObject mc = App.event().optJSONObject("master_team");
		JSONObject fc = App.event().optJSONObject("friend_team");
		Param param = ServiceDo.getDoTeamusrsParam();
		param.appends(getCommonParams());
		// If the chosen team object is missing from the event, no team_id is sent.
		if(typ==R.id.btn_zdcy && mc!=null)param.append("team_id", mc.optString("id"));
		if(typ==R.id.btn_kdcy && fc!=null)param.append("team_id", fc.optString("id"));
		ServiceDo.doTeamusrs(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				if (message.toJson() != null)
					initU(message.toJson().optJSONArray("data"));
			}
		});
	}

	@UiThread
	void initU(JSONArray das) {
		hideload();
		if (das != null) {
			for (int i = 0; i < das.length(); i++) {
				JSONObject d = das.optJSONObject(i);
				// Once isset is false, any further leader falls into the else branch and is listed
				// as an ordinary member.
				if(d.optString("role").equals("leader") && isset){
					isset=false;
					ImageView img = (ImageView) top.findViewById(R.id.img);
					if(img!=null)img.setUrl(d.optString("avatar_url"));
					$(top,R.id.username).setText(d.optString("nickname"));

					if(d.optInt("sex",0)==0){
						$(top,R.id.img_sex).setImageResource(R.drawable.p20_icon5);
					}
				}else{
					if(isfirst){
						TextView a = new TextView(this);
						a.setPadding(15,5,5,5);
						a.setTag("aaa");a.setText("成员");a.setTextColor(Color.parseColor("#ffffff"));
						// The label is added only for training events, and only when no view
						// tagged "aaa" is already in the header, so repeated loads do not stack
						// labels.
						if(App.event().optString("category").equals("train")
								&& top.findViewWithTag("aaa")==null){
							top.addView(a);
						}
						isfirst=false;
					}
					View v = getMemberView(d,R.layout.model6_member_event,true);
					v.findViewById(R.id.pal_right).setVisibility(View.GONE);
					v.findViewById(R.id.username2).setVisibility(View.VISIBLE);
					if (i > 0)
						v.findViewById(R.id.item_title).setVisibility(View.GONE);
					list.append(v);
				}

			}
		}
	}

	/**
	 * Both selector buttons share this listener; resetting the flags lets the next response fill
	 * the leader header and the label again.
	 */
	private class changelis implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			isfirst=true;isset=true;
			change(arg0.getId());
		}

	}
}
