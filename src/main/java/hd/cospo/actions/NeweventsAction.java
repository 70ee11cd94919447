/*
 * Runs the public event hall: a paged list of events, sorted by distance or date and filtered by
 * the project and date held in SellistView's static fields. page and order are state shared by
 * every path. Each sort change, filter callback or onStart sets page to 1, cleans the list and
 * calls getlist. Each accepted response moves page forward, so the page listener fetches the
 * following page.
 */
package hd.cospo.actions;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.model.view.SellistView;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.ArrayList;
import java.util.List;

import net.lorvovan.issue.call.OnPageListener;
import net.lorvovan.issue.model.Kv;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.RefreshFrame;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.action6_clubs)
public class NeweventsAction extends CpAction {

	@Override
	protected boolean setting_search_jump2page() {
		return true;
	}

	@ViewById RefreshFrame list;
	@ViewById LinearLayout pal_main,pal_bar2,gl;
	@ViewById View pal_bottom;

	/**
	 * page starts at 1 and only initU advances it, after a response passes testfail.
	 */
	protected int page=1;
	protected String order = "distance";

	@SuppressWarnings("static-access")
	@AfterViews void preload(){
		if(isUsr()){
			if(!load("活动大厅",ACTION_TYPE)){
				return;
			}else{
				gl.removeAllViews();pal_bottom.setVisibility(View.GONE);
				gl.addView($(this).getLayout(R.layout.common_sel_event));
				setMyTitle("活动大厅");setBackBtn(true);
				pubsearch(R.id.gl4);
				list.appendHead(pal_bar2,(ViewGroup)pal_bar2.getParent());

				LinearLayout fot = new LinearLayout(this);
				fot.setPadding(10,10,10,10);
				TextView t = new TextView(this);
				t.setText("释放加载");t.setGravity(Gravity.CENTER);
				t.setTextColor(Color.parseColor("#555555"));

				fot.addView(t,new ViewGroup.LayoutParams(-1,-2));
				list.setFooter(fot);
				// Each page event asks for the page stored in the field, not the number passed to
				// Next.
				list.setOnPageListener(new OnPageListener() {
					@Override
					public void Next(int page) {
						list.isAllowLoad();
						getlist();
					}
				});
				gl.setTag("event");
				$(R.id.gl1).setText("附近活动");
				$(R.id.gl2).setText("最新活动");

				findViewById(R.id.gl1).setOnClickListener(new paixuclass());
				findViewById(R.id.gl2).setOnClickListener(new paixuclass());

			}
		}
	}

	/**
	 * Highlights only the clicked sort button, maps gl1 to distance and gl2 to date, and restarts
	 * from page 1.
	 */
	private class paixuclass implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			findViewById(R.id.gl1).setBackgroundResource(0);
			findViewById(R.id.gl2).setBackgroundResource(0);
			v.setBackgroundResource(R.drawable.btn_red2);
			if(v.getId()==R.id.gl1)order="distance";
			if(v.getId()==R.id.gl2)order="date";
			page=1;list.clean();
			getlist();
		}
	}

	@Override protected void onStart() {
		super.onStart();
		if(isUsr()){
			list.clean();
			page=1;
			getlist();
		}
	}

	protected void getlist() {
		Param param =  ServiceDo.getDoEventsParam();
		param.appends(getCommonParams());
		// The value "aa" in SellistView.pro or SellistView.qy means no filter, so that parameter
		// is left out.
		if(!SellistView.pro.equals("aa")) param.append("project_id",SellistView.pro);
		if(!SellistView.qy.equals("aa")) param.append("date",SellistView.qy);
		param.append("order", order);
		param.append("page", page);
		param.append("is_privated", 0);
		// Ten events are requested per page, along with the location stored in App.
		param.append("user_lat", App.lat);
		param.append("user_lng", App.lng);
		param.append("per", 10);
		ServiceDo.doEvents(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				initU(message.toJson());
			}
		});
	}
	@UiThread void initU(JSONObject da) {
		// A failed or null response leaves page unchanged, so the next load asks for the same page
		// again.
		if (da != null && !testfail(da)) {
			page++;
			JSONArray das = da.optJSONArray("data");
			if (das != null) {
				for (int i = 0; i < das.length(); i++) {
					JSONObject d = das.optJSONObject(i);
					View v = getEventView(d, R.layout.model6_event,true);
					list.append(v);
				}
			}
		}
	}

	@Override public String[] getGls(){ return new String[]{"附近活动","最新活动"};}
	/**
	 * gl3 opens a SellistView picker in a dialog kept in IDialog; other ids change the order as
	 * paixuclass does, but they leave the button backgrounds alone.
	 */
	@Override public void afterGl(int id){
		if(id==R.id.gl3){
			List<Kv> a = new ArrayList<Kv>();
			a.add(new Kv("0","热门"));
			a.add(new Kv("1","距离"));
			a.add(new Kv("2","时间"));
			SellistView v = new SellistView(this, a);
			this.IDialog = new Dialog(this, R.style.home_alert);
			IDialog.setContentView(v.target);
			IDialog.show();
		}else{
			if(id==R.id.gl1)order="distance";
			if(id==R.id.gl2)order="date";
			page=1;list.clean();
			getlist();
		}
	}
	/**
	 * The values passed in are not read; getlist takes its filters from SellistView's static
	 * fields.
	 */
	@Override public void glBack(String pr,String d,String jd,String jdd){
		HideDialog();
		page=1;list.clean();
		getlist();
	}
}
