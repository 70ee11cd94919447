/*
 * Lists the users that the members service returns for the current event, in a four-column grid
 * under a header. Each onStart clears the grid and calls getlist, which sends the common
 * parameters plus event_id. The callback hands the response's data object to initU, which on the
 * UI thread writes watchers_count into the header and appends one member view per user.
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

@EActivity(R.layout.common6_list)public class Neweventmember2Action extends CpAction {

	@ViewById RefreshFrame list;
	View head;

	@AfterViews
	void init() {
		// The header is kept in a field so that initU can later find colortxt_num inside it.
		head = tool().layout(R.layout.part6_membertop_1c);
		list.setBackgroundColor(Color.parseColor("#1c1c1c"));
		list.setNumColumns(4);
		list.appendHead(head);
		list.setOnPageListener(new OnPageListener() {
			@Override
			public void Next(int page) {
				if (list.isAllowLoad()) {

				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isUsr()) {
			list.clean();
			getlist();
		}
	}

	private void getlist() {
		Param param = ServiceDo.getDoEventwatcherParam();
		param.appends(getCommonParams());
		// event_id falls back to "0" when the event JSON has no id.
		param.append("event_id", App.event().optString("id","0"));
		ServiceDo.doMembers(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				// A response with no JSON is ignored, so the grid stays empty after the clean in
				// onStart.
				if (message.toJson() != null)
					initU(message.toJson().optJSONObject("data"));
			}
		});
	}

	@UiThread void initU(JSONObject da) {
		if (da != null) {
			JSONObject evt = da.optJSONObject("info");
			if(evt!=null){
				$(head, R.id.colortxt_num).setText(evt.optString("watchers_count", "0"));
			}
			JSONArray das = da.optJSONArray("users");
			if (das != null) {
				for (int i = 0; i < das.length(); i++) {
					JSONObject d = das.optJSONObject(i);
					View v = getMemberView(d,R.layout.model6_member_event,true);
					v.findViewById(R.id.pal_right).setVisibility(View.GONE);
					v.findViewById(R.id.username2).setVisibility(View.VISIBLE);
					// Only the view at index 0 keeps item_title, so the title shows once above the
					// list; with three users, indexes 1 and 2 hide it.
					if (i > 0)
						v.findViewById(R.id.item_title).setVisibility(View.GONE);
					list.append(v);
				}
			}
		}
	}
}
