/*
 * Shows the current club's description and level, refreshed from App.club() on every start when
 * isUsr() holds.
 */
package hd.cospo.actions;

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

@EActivity(R.layout.new_clubinfo)
public class NewclubinfAction extends CpAction {
	@ViewById TextView lab_level,txt_more222;

	
	@AfterViews
	void init() {
		back();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		if (isUsr()) {
			showInfo();
		}
	}
	
	@Click(R.id.help_img)
	void lev()
	{
	}
	
	@UiThread
	void showInfo()
	{
		JSONObject c=App.club();
		// Missing fields fall back to a placeholder description and level 0.
		txt_more222.setText(c.optString("desc","暂无简介"));
		lab_level.setText("level "+c.optString("level","0"));
		
	}
}
