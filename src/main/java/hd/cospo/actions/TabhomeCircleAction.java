/*
 * Same paged feed as the activity log screen, but built as a home tab. It sets up its own layout
 * in onCreate, takes the user id from App.login(), and moves the reply onto the UI thread with
 * runOnUiThread. onStart resets to page 1, Next loads the following page, and pid advances only on
 * success.
 */
package hd.cospo.actions;

import android.os.Bundle;
import android.view.View;

import auto.service.ServiceDo;

import common.App;

import hd.cospo.CphomeAction;
import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.call.OnPageListener;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.RefreshFrame;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运动圈
 */
public class TabhomeCircleAction extends CphomeAction {
	/**
	 * Found by id in onCreate, so onStart must run after onCreate.
	 */
	RefreshFrame list;
	int pid = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.part6_circle);
		common();
		list = (RefreshFrame) findViewById(R.id.list);
		list.setOnPageListener(new OnPageListener() {
			@Override
			public void Next(int page) {
				// The page argument is ignored; the request uses pid.
				getlist();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isUsr()) {
			list.clean();
			// Clearing and resetting to 1 on every start reloads the first page whenever the tab
			// returns.
			pid = 1;
			getlist();
		}
	}

	private void getlist() {
		Param param = ServiceDo.getDoUserfeedsParam();
		param.appends(getCommonParams());
		param.append("user_id", App.login().optString("id", "0"));
		param.append("page", pid);
		param.append("per", 10);
		ServiceDo.doUserfeeds(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				final JSONObject da = message.toJson();
				// The reply is parsed on the callback's thread, and only adding views is posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uilist(da);
					}
				});
			}
		});
	}

	private void uilist(JSONObject da) {
		if (da == null || da.optInt("code", -1) != 0) return;
		// Only a code 0 reply advances the page, so a failed one is requested again with the same
		// number.
		pid++;
		JSONArray sits = da.optJSONArray("data");
		for (int i = 0; i < sits.length(); i++) {
			JSONObject d = sits.optJSONObject(i);
			JSONObject ev = d.optJSONObject("event");
			View v = getEventView(ev != null ? ev : d, R.layout.model6_vs, true);
			list.append(v);
		}
	}
}
