/*
 * Shows a paged list of members fetched from the server, narrowed by sort order, project and sex.
 * The tab callback (afterGl) and the filter dialog callback (glBack) both set page back to 1,
 * clear the list and fetch again. The page listener advances page and fetches the next batch,
 * which is appended. getlist builds each request from the shared filter fields and the stored
 * coordinates, and initU renders the response on the UI thread, one member view per entry of the
 * data array.
 */
package hd.cospo.actions;

import android.widget.LinearLayout;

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

@EActivity(R.layout.action6_clubs)
public class NewmembersAction extends CpAction {

	@ViewById
	LinearLayout append2child, pal_bar2;

	@ViewById
	RefreshFrame list;

	/**
	 * The value "aa" means no value: getlist leaves out the matching request parameter for any
	 * field holding it. sortOrder starts as "experience", so the first request sends
	 * order=experience unless a tab callback has already replaced it.
	 */
	private String sortOrder = "experience", projectFilter = "aa", sexFilter = "aa";
	/**
	 * 1-based page number sent to the server; every new query sets it back to 1.
	 */
	private int page = 1;

	@Override
	protected boolean setting_search_jump2page() {
		return true;
	}

	@Override
	public String[] getGls() {
		return new String[] { "附近的", "热门的" };
	}

	@Override
	public void afterGl(int id) {
		// The first tab clears the sort order so no order parameter is sent, and the second asks
		// for "hot". Any other id keeps the current order but still restarts from page 1.
		if (id == R.id.gl1) {
			sortOrder = "aa";
		}
		if (id == R.id.gl2) {
			sortOrder = "hot";
		}
		page = 1;
		list.clean();
		getlist();
		refreshGl();
	}

	@Override
	public void glBack(String proj, String sex, String qy, String jd) {
		// qy and jd are accepted but not used by this screen.
		projectFilter = proj;
		sexFilter = sex;
		HideDialog();
		page = 1;
		list.clean();
		getlist();
	}

	@AfterViews
	void preload() {
		if (load("发现同伴", ACTION_TYPE)) {
			setBackBtn(true);
			pubsearch(R.id.gl2);
			setMyTitle("发现同伴");
			list.appendHead(pal_bar2, append2child);
			list.setOnPageListener(new OnPageListener() {
				@Override
				public void Next(int pageIndex) {
					list.isAllowLoad();
					// The page is advanced before the request, so after the first load of page 1
					// the later calls fetch 2, 3 and so on, each appended below the earlier rows.
					page++;
					getlist();
				}
			});
			// The first fetch happens only for a logged-in user.
			if (isUsr()) {
				getlist();
			}
		}
	}

	private void getlist() {
		Param param = ServiceDo.getDoMembersParam();
		param.appends(this.getCommonParams());
		param.append("page", page);
		param.append("per", 10);
		if (!sortOrder.equals("aa")) {
			param.append("order", sortOrder);
		}
		if (!sexFilter.equals("aa")) {
			param.append("sex", sexFilter);
		}
		if (!projectFilter.equals("aa")) {
			param.append("project_id", projectFilter);
		}
		// 纬度,经度
		param.append("user_lat", App.lat);
		param.append("user_lng", App.lng);

		ServiceDo.doMembers(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				initU(message.toJson());
			}
		});
	}

	@UiThread
	void initU(JSONObject da) {
		hideload();
		// A null response, or one without a data array, just hides the loader and leaves the list
		// as it was.
		if (da == null || da.optJSONArray("data") == null) {
			return;
		}
		JSONArray das = da.optJSONArray("data");
		for (int i = 0; i < das.length(); i++) {
			JSONObject d = das.optJSONObject(i);
			list.append(getMemberView(d, R.layout.model6_member, true));
		}
	}
}
