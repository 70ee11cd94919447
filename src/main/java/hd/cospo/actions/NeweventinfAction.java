/*
 * Shows the details of the event held in App.event() on a read-only screen. init runs the shared
 * load check once the views are injected, and each onStart refills the fields when isUsr() holds.
 */
package hd.cospo.actions;

import android.widget.EditText;
import android.widget.TextView;

import common.App;
import common.CpAction;

import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.new_eventinfo)
public class NeweventinfAction extends CpAction {

	@ViewById TextView lab_eventtitle,lab_location,sel_time;
	@ViewById EditText txt_more;

	@SuppressWarnings("static-access")
	@AfterViews
	void init(){
		if(!load("俱乐部成员管理",ACTION_TYPE)){
			return;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(isUsr()){
			showInfo();
		}
	}
	/**
	 * Runs on the UI thread; optString returns an empty string for any missing key, so an absent
	 * field clears its view instead of failing.
	 */
	@UiThread void showInfo(){
		JSONObject c = App.event();
		txt_more.setText(c.optString("desc"));
		lab_eventtitle.setText(c.optString("name"));
		sel_time.setText(c.optString("started_at"));
		lab_location.setText(c.optString("addr"));
	}
	@Click(R.id.btn_look_regulat)void lev(){
		Alert("查看规则");
	}


}
