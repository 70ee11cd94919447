/*
 * Shows the logged-in user's activity feed in a paged RefreshFrame. onStart clears the list and
 * reloads from page 1, and each Next callback fetches the page in pid. uilist appends one event
 * view per feed item and advances pid only after a successful reply.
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

// 用户的运动日志
@EActivity(R.layout.common6_list)
public class NewusreventAction extends CpAction {
	@ViewById RefreshFrame list;
	@ViewById View pal_main,actionbar;
	/**
	 * A value of "list" switches on standalone mode (title, action bar, white background); it is
	 * reset to "" so it applies to one opening only.
	 */
	public static String type = "";
	/**
	 * Next page to request, starting at 1 and reset on every onStart.
	 */
	int pid = 1;

	@AfterViews
	void init() {
		if(!load("运动日志",ACTION_TYPE))return;
		back();
		if(type.equals("list"))
		{
			setMyTitle("运动日志");
			actionbar.setVisibility(View.VISIBLE);
			pal_main.setBackgroundColor(Color.parseColor("#ffffff"));
			setting(0);type="";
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
			pid = 1;
			// The list is cleared before page 1 is fetched, so returning to the screen does not
			// duplicate rows.
			list.clean();
			getlist();
		}
	}

	void getlist() {
		Param param = ServiceDo.getDoUserfeedsParam();
		param.appends(getCommonParams());
		param.append("page", pid);
		param.append("per", 10);
		// The feed belongs to App.usr()'s id, with "0" sent when there is none.
		param.append("user_id", App.usr().optString("id", "0"));
		ServiceDo.doUserfeeds(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				uilist(message.toJson());
			}
		});
	}

	@UiThread
	void uilist(JSONObject da)
	{
		if(da==null||da.optInt("code",-1)!=0)return;
		// pid advances only on code 0, so a failed page is asked for again with the same number on
		// the next Next.
		pid++;
		JSONArray sits=da.optJSONArray("data");
		for(int i=0;i<sits.length();i++)
		{
			JSONObject d=sits.optJSONObject(i);
			JSONObject ev=d.optJSONObject("event");
			// An item's nested event object is drawn when present; otherwise the item itself is
			// drawn.
			View v = getEventView(ev!=null?ev:d, R.layout.model6_vs, true);
			list.append(v);
		}
	}
}
