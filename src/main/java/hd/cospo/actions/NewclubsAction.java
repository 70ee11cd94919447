/*
 * Lists clubs in a paged, refreshable list, fetching ten per request from the teams service with
 * filters from SellistView's static project and openness choices, the user's position and a sort
 * order. preload wires the page listener and loads the first page. afterGl and glBack reset pid to
 * 1 and clear the list before fetching again. Each response goes to uilist on the UI thread, which
 * appends one club view per entry and advances pid. pid and order are the state shared between
 * requests, so any reset must happen before getlist runs.
 */
package hd.cospo.actions;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现
 */
@EActivity(R.layout.action6_clubs)
public class NewclubsAction extends CpAction {

	@ViewById
	RefreshFrame list;
	@ViewById
	LinearLayout append2child;
	@ViewById
	View pal_bar2;

	@Click(R.id.head_setting)
	void tosearch() {
		// Builds the three project choices (keys "0", "1", "2") for a SellistView shown in a
		// dialog; the dialog is kept in the inherited IDialog field.
		List<Kv> a = new ArrayList<Kv>();
		a.add(new Kv("0", "所有项目"));
		a.add(new Kv("1", "篮球"));
		a.add(new Kv("2", "足球"));
		SellistView v = new SellistView(this, a);
		IDialog = new Dialog(this, R.style.home_alert);
		IDialog.setContentView(v.target);
		IDialog.show();
	}

	@Override
	protected boolean setting_search_jump2page() {
		return true;
	}

	@Override
	public String[] getGls() {
		return new String[] {"附近俱乐部", "热门俱乐部"};
	}

	@Override
	public void afterGl(int id) {
		pid = 1;
		// The gl1 tab selects "normal" order and any other id selects "hot"; pid and the list are
		// reset so the new order starts again from page 1.
		order = id == R.id.gl1 ? "normal" : "hot";
		list.clean();
		getlist();
	}

	@Override
	public void glBack(String proj, String sex, String qy, String jd) {
		// The four arguments are not used; the filters are read again from SellistView's static
		// fields inside getlist.
		HideDialog();
		pid = 1;
		list.clean();
		getlist();
	}

	private int pid = 1;

	@AfterViews
	void preload() {
		// Setup only runs for a user and when load accepts this screen; otherwise nothing is wired
		// and no request is sent.
		if(!isUsr()) {
			finish();
		} else if (load("发现俱乐部", ACTION_TYPE)) {
			setBackBtn();
			setMyTitle("俱乐部");
			pubsearch(R.id.gl3);
			list.appendHead(pal_bar2, append2child);
			list.setOnPageListener(new OnPageListener() {
				@Override
				public void Next(int arg0) {
					// Paging re-enables loading and requests page pid, which uilist has already
					// advanced past the last loaded page.
					list.setAllowLoad(true);
					getlist();
				}
			});
			getlist();
			tool().find(R.id.pal_bottom).hide();
		}
	}

	private String order = "normal";

	private void getlist() {
		Param param = ServiceDo.getDoTeamsParam();
		param.appends(getCommonParams());
		// "aa" means no choice, so the field is left out; for example pro "aa" sends no project_id
		// and the list is not limited by project.
		if (!SellistView.pro.equals("aa")) {
			param.append("project_id", SellistView.pro);
		}
		if (!SellistView.kf.equals("aa")) {
			param.append("is_open", SellistView.kf);
		}
		// Page size is fixed at 10, so pid counts pages of ten clubs.
		param.append("page", pid);
		param.append("per", 10);
		param.append("order", order);
		param.append("user_lat", App.lat);
		param.append("user_lng", App.lng);
		ServiceDo.doTeams(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				uilist(message.toJson());
			}
		});
	}

	@UiThread
	void uilist(JSONObject da) {
		// Null or failed replies add nothing; a reply without a data array shows its error text or
		// a default message.
		if (da != null && !testfail(da)) {
			if (da.optJSONArray("data") == null) {
				Alert(da.optString("error", "未知错误"));
			} else {
				// pid moves on whenever a data array arrives, even an empty one, so the next page
				// request asks for the page after it.
				pid++;
				JSONArray sits = da.optJSONArray("data");
				for (int i = 0; i < sits.length(); i++) {
					JSONObject sit = sits.optJSONObject(i);
					View v = getClubView(sit, R.layout.model6_club, true);
					list.append(v);
				}
			}
		}
	}
}
