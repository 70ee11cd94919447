/*
 * Home tab for the more channel: after the views are injected, load runs the shared setup from
 * CphomeAction with the background, search, venue and setting images.
 */
package hd.cospo.actions;

import hd.cospo.CphomeAction;
import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.part6_main)public class NewhomemoreAction extends CphomeAction {

	@Override protected String channel() {
		return "more";
	}
	@AfterViews void load(){
		common();
		res(R.drawable.home_more_bg,R.drawable.home_more_item_search,
				R.drawable.home_more_item_venue,R.drawable.home_more_item_setting);
		if(!isUsr()){
		}
	}


}
