/*
 * Home tab for the club channel: after the views are injected, load runs the shared setup from
 * CphomeAction and passes it the club background and three item images.
 */
package hd.cospo.actions;

import hd.cospo.CphomeAction;
import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.part6_main)public class NewhomeclubAction extends CphomeAction {

	@Override protected String channel() {
		return "club";
	}
	@AfterViews void load(){
		common();
		res(R.drawable.home_club_bg,R.drawable.home_club_item_mine,
				R.drawable.home_club_item_find,R.drawable.home_club_item_create);
		if(!isUsr()){
		}
	}


}
