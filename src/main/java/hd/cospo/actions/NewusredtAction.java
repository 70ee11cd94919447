package hd.cospo.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.util.UploadFile;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.Calendar;
import java.util.HashMap;

import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.view.Img;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

// 编辑个人资料
@EActivity(R.layout.new_usredt)
public class NewusredtAction extends CpAction {
	@ViewById View actionbar,head_setting,head_setting_img;
	@ViewById TextView head_setting_lab,inp_uid,inp_sex,inp_date;
	@ViewById EditText inp_nick;
	@ViewById LinearLayout sel_proj2;
	@ViewById Img img;
	/**
	 * Working copy of the form; submit sends these values rather than the login JSON. sex "1"
	 * means male and anything else female.
	 */
	private String avatar_url = "", sex = "0", birthday = "", age = "0";

	@AfterViews
	void init() {
		if (!isUsr()) {
			finish();
			return;
		}
		actionbar.setVisibility(View.VISIBLE);
		head_setting_img.setVisibility(View.GONE);
		head_setting.setVisibility(View.VISIBLE);
		head_setting_lab.setVisibility(View.VISIBLE);
		head_setting_lab.setText("完成");
		back();
		setMyTitle("编辑资料");
		JSONObject d = App.login();
		avatar_url = d.optString("avatar_url");
		img.setUrl(avatar_url, true);
		inp_uid.setText(d.optString("uuid"));
		inp_nick.setText(d.optString("nickname"));
		sex = d.optString("sex", "0");
		inp_sex.setText(sex.equals("1") ? "男" : "女");
		birthday = d.optString("birthday");
		age = d.optString("age", "0");
		inp_date.setText(birthday);
		// Rebuilt from the login on each open, so choices from an earlier unsaved edit do not
		// carry over. Empty and "0" ids are dropped.
		NewusrprojAction.selected = new HashMap<String, String>();
		for (String id : d.optString("like_project_ids").split(",")) {
			if (!id.equals("") && !id.equals("0"))
				NewusrprojAction.selected.put(id, id);
		}
		result();
	}

	// 兴趣项目选择返回(以及拍照、刷新返回)后刷新项目图标
	@Override
	protected void result() {
		clearLoading();
		sel_proj2.removeAllViews();
		if (!projs().equals(""))
			projects(sel_proj2, projs());
	}

	/**
	 * Joins the selected ids with commas and no trailing comma: {3, 5} gives "3,5" in HashMap
	 * order, and an empty selection gives "".
	 */
	private String projs() {
		String pros = "";
		for (String id : NewusrprojAction.selected.values()) {
			pros += id + ",";
		}
		return pros.length() > 0 ? pros.substring(0, pros.length() - 1) : pros;
	}

	@Click(R.id.sel_proj)
	void sel_proj() {
		NewusrprojAction.autosub = false;
		resultstart(NewusrprojAction_.class);
	}

	@Click(R.id.inp_sex)
	void sel_sex() {
		sex = sex.equals("1") ? "0" : "1";
		inp_sex.setText(sex.equals("1") ? "男" : "女");
	}

	@Click(R.id.inp_date)
	void sel_date() {
		setTime(false);
	}

	@Override
	public void setTimeback(String val, String shortval) {
		birthday = shortval;
		inp_date.setText(birthday);
		// birthday must start with a four-digit year, which setTime's %04d guarantees. Age is the
		// current year minus that year, so a birthday later in the year still counts.
		age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
	}

	@Click(R.id.head_setting_lab)
	void submit() {
		if (isEmpty(inp_nick))
			return;
		Param param = ServiceDo.getDoUserupdateParam();
		param.appends(getCommonParams());
		// usr was set by isUsr() in init.
		param.append("user_id", usr.getUid());
		param.append("nickname", inp_nick.getText().toString().trim());
		param.append("like_project_ids", projs());
		param.append("age", age.equals("") ? "0" : age);
		param.append("birthday", birthday);
		param.append("sex", sex);
		// is_privated is sent back unchanged, so this save keeps the privacy setting.
		param.append("is_privated", App.login().optString("is_privated"));
		param.append("avatar_url", avatar_url);
		ServiceDo.doUserupdate(this, param, new ServiceCallBack() {
			@Override
			public void success(Message message) {
				JSONObject sta = message.toJson();
				if (sta != null && sta.optInt("code", -1) == 0) {
					IMessage("已更新");
					// On success the login data is refreshed through NewoptAction, and result()
					// runs again on return.
					order(NewoptAction.LOGIN_REF);
				} else {
					IMessage(sta == null ? "未知错误" : sta.optString("msg"));
				}
			}
		});
	}

	@Click(R.id.selpic)
	void selpic() {
		selectpicture();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 16 is camera, 32 gallery and 48 crop. The first two feed cropPhoto and the crop result
		// uploads. super runs last, so result() refreshes after each of them.
		switch (requestCode) {
			case 16:
				// Only the camera checks RESULT_OK; gallery and crop rely on data being non-null.
				if (resultCode == RESULT_OK) {
					cropPhoto(imgUri);
				}
				break;
			case 32:
				if (data != null) {
					cropPhoto(data.getData());
				}
				break;
			case 48:
				if (data != null) {
					setBitmap2(data);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setBitmap2(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			upload(bitmap);
		}
	}

	@Background
	void upload(Bitmap bitmap) {
		UploadFile.upload(bitmap, new UploadFile.OnSelectListener() {
			@Override
			public void onSuccess(String url) {
				avatar_url = url;
				setUrl2(url);
			}
		});
	}

	@UiThread
	void setUrl2(String url) {
		img.setUrl(url, false);
	}
}
