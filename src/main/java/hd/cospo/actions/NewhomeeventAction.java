/*
 * Home tab for the event channel: after the views are injected, load runs the shared setup from
 * CphomeAction with the activity background, mine, hall and create images.
 */
package hd.cospo.actions;

import hd.cospo.CphomeAction;
import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.part6_main)public class NewhomeeventAction extends CphomeAction {

	@Override protected String channel() {
		return "event";
	}
	@AfterViews void load(){
		common();
		res(R.drawable.home_activity_bg,R.drawable.home_activity_item_mine,
				R.drawable.home_activity_item_hall,R.drawable.home_activity_item_create);
		if(!isUsr()){
		}
	}


}
