/*
 * Shows the current venue's description, address, phone and project list from App.location(); the
 * map button opens the map in look-only mode.
 */
package hd.cospo.actions;

import android.widget.LinearLayout;
import android.widget.TextView;

import common.App;
import common.CpAction;

import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.new_locationinfo)
public class NewlocationinfAction  extends CpAction {
	
	@ViewById LinearLayout pal_projs;
	@ViewById TextView lab_addr;
	@ViewById TextView lab_phone;
	@ViewById TextView	txt_more;
	
	@AfterViews void init(){
		back();
		JSONObject d = App.location();
		txt_more.setText(d.optString("desc"));
		lab_addr.setText(d.optString("addr"));
		lab_phone.setText(d.optString("phone"));
		projects(pal_projs, d.optString("project_id"));
	}
	
	@Click(R.id.btn_map) void lev(){
		// The venue and the look-only flag are handed to the map screen through its static fields,
		// set before it starts.
		MapAction.justlooklook = true;
		MapAction.local = App.location();
		start(MapAction_.class);
	}
}
