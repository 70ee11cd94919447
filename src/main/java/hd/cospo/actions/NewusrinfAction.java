package hd.cospo.actions;

import android.widget.LinearLayout;
import android.widget.TextView;

import common.App;
import common.CpAction;

import hd.cospo.R;

import net.lorvovan.issue.view.Img;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

// 用户基本资料
@EActivity(R.layout.new_usredt)
public class NewusrinfAction extends CpAction {
	/**
	 * Read-only view of the profile on the edit layout; the nickname field is disabled in init.
	 */
	@ViewById TextView inp_uid,inp_nick,inp_sex,inp_date;
	@ViewById LinearLayout sel_proj2;
	@ViewById Img img;

	@AfterViews
	void init() {
		back();
		inp_nick.setEnabled(false);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (isUsr()) {
			showInfo();
		}
	}

	@UiThread
	void showInfo()
	{
		JSONObject u=App.usr();
		img.setUrl(u.optString("avatar_url"), true);
		inp_uid.setText(u.optString("uuid"));
		inp_nick.setText(u.optString("nickname"));
		inp_sex.setText(u.optInt("sex",0)==0?"女":"男");
		// An empty birthday shows the age plus "岁" instead, with "0" as the default age.
		inp_date.setText(u.optString("birthday").equals("")?u.optString("age","0")+"岁":u.optString("birthday"));
		sel_proj2.removeAllViews();
		if(!u.optString("like_project_ids").equals(""))projects(sel_proj2, u.optString("like_project_ids"));
	}
}
