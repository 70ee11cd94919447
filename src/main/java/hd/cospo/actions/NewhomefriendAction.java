/*
 * Home tab for the friend channel: after the views are injected, load runs the shared setup from
 * CphomeAction with the friend background, mine, nearby and add images.
 */
package hd.cospo.actions;

import hd.cospo.CphomeAction;
import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.part6_main)public class NewhomefriendAction extends CphomeAction {

	@Override protected String channel() {
		return "friend";
	}

	@AfterViews void load(){
		common();
		res(R.drawable.home_friend_bg,R.drawable.home_friend_item_mine,
				R.drawable.home_friend_item_nearly,R.drawable.home_friend_item_add);
		if(!isUsr()){
		}
	}


}
