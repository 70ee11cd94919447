/*
 * Edits the club held in App.club. init sets the header to a done label and calls result, which
 * turns the club's is_privated and is_open values into the two switches. head_setting sends the
 * club's stored fields with the switch states to the service, and delclub dissolves the club and
 * clears App.club. The remaining buttons open the add, event and member screens, first setting
 * those classes' static flags.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.view.Switch;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.ImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 俱乐部设置
 */
@EActivity(R.layout.action6_clubsetting)
public class NewclubsettingAction extends CpAction {

	@ViewById
	TextView lab_title;

	@Click(R.id.btn_diss)
	void delclub() {
		Param param = ServiceDo.getDoTeamoverParam();
		param.appends(getCommonParams());
		param.append("team_id", App.club().optString("id", "0"));
		ServiceDo.doTeamover(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				IMessage("已解散");
				App.club = null;
				finish();
			}
		});
	}

	@ViewById(R.id.lab_id)
	TextView lab_id;

	@AfterViews
	void init() {
		setBackBtn();
		setMyTitle("编辑资料");
		// finish does not return from init, so the header setup and result below still run.
		if (!isUsr()) finish();
		head_setting_img.setVisibility(View.GONE);
		head_setting_lab.setVisibility(View.VISIBLE);
		head_setting_lab.setText("完成");
		// This second title replaces the one set above.
		setMyTitle("设置与管理");
		tool().find(R.id.btn_pic).hide();
		result();
	}

	@ViewById
	View img_icon2, head_setting_img;

	@ViewById
	TextView inp_addr, head_setting_lab;

	@ViewById
	Switch btn_public, btn_zm;

	@ViewById
	ImageView img;

	@Override
	protected void result() {
		JSONObject c = App.club();
		// The switches use opposite senses: btn_public is on when is_privated is 0 (missing counts
		// as 1, so off), btn_zm is on when is_open is 1 (missing counts as 0, so off).
		btn_public.open(c.optInt("is_privated", 1) == 0);
		btn_zm.open(c.optInt("is_open", 0) == 1);
	}

	@Click(R.id.head_setting)
	void head_setting() {
		JSONObject c = App.club();
		Param param = ServiceDo.getDoTeamedtParam();
		param.append("team_id", c.optString("id"));
		param.appends(getCommonParams());

		// Image, name, address and description are sent unchanged from App.club; only the two
		// flags come from this screen.
		param.append("img", c.optString("img"));
		param.append("name", c.optString("name"));
		param.append("addr", c.optString("addr"));
		param.append("desc", c.optString("desc"));
		// Inverse of result: public on sends is_privated 0, btn_zm on sends is_open 1.
		param.append("is_privated", btn_public.isOpen() ? 0 : 1);
		param.append("is_open", !btn_zm.isOpen() ? 0 : 1);


		ServiceDo.doTeamadd(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				IMessage("已更新");
				order(NewoptAction.CLUB_REF);
			}
		});
	}

	@Click(R.id.btn_adds)
	void openAddClub() {
		resultstart(Newaddclub2Action_.class);
	}

	@Click(R.id.man_event)
	void man_event() {
		// The static flag on the target class is set before the screen starts.
		NewclubeventAction.isMan = true;
		start(NewclubeventAction_.class);
	}

	@Click ({R.id. man_member, R.id.man_admin})
	void man_member(View v) {
		NewclubmemberAction.isMan = true;
		// Both buttons share this handler; manAdmin is true only for the admin button.
		NewclubmemberAction.manAdmin = v.getId() == R.id.man_admin;
		start(NewclubmemberAction_.class);
	}
}
