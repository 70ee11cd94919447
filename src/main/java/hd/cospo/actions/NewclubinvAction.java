/*
 * Shows the invite screen for the current club: a card with its name, uuid-based ID and image,
 * plus an action that opens the links screen in invite mode.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.TextView;

import common.App;
import common.CpAction;

import hd.cospo.R;

import net.lorvovan.issue.view.Img;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.new_clubinvaction)
public class NewclubinvAction extends CpAction {
	
	@ViewById TextView common_lab,common_lab2,lab_title,lab_id,lab_invfromapp;
	@ViewById View common_invpart;
	@ViewById Img img;
	
	@AfterViews
	void init() {
		if(!load("邀请成员",ACTION_TYPE))return;
		setMyTitle("邀请成员");
		// Closes immediately when isUsr() fails; the card is filled only if App.club is set.
		if (!isUsr()) { finish();}else
    	{
    		back();	
			setting(0);
			
			common_lab.setText("邀请成员");
			common_lab2.setText("分享俱乐部卡片");
			if(App.club!=null){
				JSONObject d=App.club();
				lab_title.setText(d.optString("name"));
				lab_id.setText("ID:"+d.optString("uuid"));
				img.setUrl(d.optString("img"));
			}
    	}
	}
	
	@Click(R.id.yqcy)
	void yqcy()
	{NewmylinksAction.option=NewmylinksAction.OPTION_INV;
		start(NewmylinksAction_.class);
	}

}
