/*
 * Creates or edits an event. If App.event is set, the form is filled from it and the time is
 * locked; otherwise it is in create mode. submit checks address and time, then calls create(0) for
 * a new event, create(1) when the header done button is used in edit mode, or sends a cancel
 * request for the bottom button in edit mode. create takes category and project from the
 * Newaddevent2Action and Newaddevent1Action statics and teams from App.myclub and App.otherclub
 * for new events, and copies them from App.event for edits. The address arrives from MapAction
 * through result and the time through setTimeback.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.view.Switch2;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 活动编辑
 */
@EActivity(R.layout.new_eventedt)
public class Neweventedt extends CpAction {
	
	@ViewById
	EditText inp_name;
	
	@ViewById
	TextView inp_addr, inp_more, inp_time;
	
	@ViewById
	Switch2 btn_public, btn_zm;

	@ViewById
	View head_setting, head_setting_img;

	@ViewById
	TextView btn_submit, head_setting_lab;

	/**
	 * Set true after a successful creation; nothing in this class sets it back to false.
	 */
	public static boolean createComplete = false; //true创建完成

	@AfterViews
	void init() {
		// Clears any earlier map pick so result does not apply an old address.
		MapAction.locat = null;
		if (!isUsr()) {
			finish();
		} else {
			head_setting_img.setVisibility(View.GONE);
			head_setting.setVisibility(View.VISIBLE);
			head_setting_lab.setVisibility(View.VISIBLE);
			head_setting_lab.setText("完成");
			back();
			setMyTitle("编辑活动资料");

			if (App.event != null) {
				JSONObject evt = App.event();

				inp_name.setText(evt.optString("name"));
				inp_addr.setText(evt.optString("addr"));
				inp_time.setText(evt.optString("started_at"));
				inp_time.setEnabled(false); //不能修改时间
				inp_more.setText(evt.optString("desc"));
				// btn_public is on when the event is not private and btn_zm when is_open is 1;
				// create sends the inverse mapping.
				btn_public.open(!evt.optBoolean("is_privated", false));
				btn_zm.open(evt.optInt("is_open", 0) == 1);
				// time holds the full value sent to the service, while inp_time shows text; in
				// edit mode both start as started_at.
				time = evt.optString("started_at");
			} else {
				// In create mode the header button is hidden, so only btn_submit reaches submit.
				$(R.id.head_setting).setDisplay(false);
				btn_submit.setText("发起活动");
			}
		}
	}

	@Click(R.id.inp_addr)
	void sel_addr() {
		MapAction.come = "event";
		resultstart(MapAction_.class);
	}

	@Override
	protected void result() {
		if (MapAction.locat != null) {
			// Only a non-empty address replaces the field text.
			String addr = MapAction.locat.getAddress();
			if (addr != null && !addr.equals("")) {
				inp_addr.setText(addr);
			}
		}
	}

	@Click ({R.id.btn_submit, R.id.head_setting})
	void submit(View v) {
		// The placeholder texts count as empty input.
		if (String.valueOf(inp_addr.getText()).equals("") || String.valueOf(inp_addr.getText()).equals("请选择地点")) {
			IMessage("请选择活动地点");
		} else if (String.valueOf(inp_time.getText()).equals("") || String.valueOf(inp_time.getText()).equals("请选择时间")) {
			IMessage("请选择活动时间");
		} else {
			if (App.event == null) {
				create(0);
			} else if (v.getId() == R.id.head_setting) {
				create(1);
			} else {
				// The bottom button in edit mode cancels the event; on success App.event is
				// cleared and the screen closes.
				Param param = ServiceDo.getDoEventcancel();
				param.appends(getCommonParams());
				param.append("event_id", App.event().optString("id", "0"));
				ServiceDo.doEventadd(this, param, new ServiceCallBack() {
					@Override
					public void success(Message message) {
						IMessage("已取消");
						App.event = null;
						finish();
					}
				});
			}
		}
	}

	private void create(int type) {
		if (inp_addr.equals("")) {
			Alert("请选择活动地点");
		} else {
			Param param;
			if (type == 0) {
				// A host team is always required; a guest team only when the chosen type is "pk".
				if (App.myclub == null) {
					Alert("请选择主队");
					return;
				}
				if (App.otherclub == null && Newaddevent2Action.selectEventType.equals("pk")) {
					Alert("请选择客队");
					return;
				}
				param = ServiceDo.getDoEventaddParam();
				param.append("category", Newaddevent2Action.selectEventType);
				param.append("project_id", Newaddevent1Action.selectEventProjectId);
				param.append("master_team_id", App.myclub.optString("id", "0"));
				if (App.otherclub != null && Newaddevent2Action.selectEventType.equals("pk")) {
					param.append("friend_team_id", App.otherclub.optString("id", "0"));
				}
			} else {
				JSONObject evt = App.event();
				param = ServiceDo.getDoEventedt();
				param.append("event_id", evt.optString("id"));
				param.append("category", evt.optString("category"));
				param.append("master_team_id", evt.optString("master_team_id"));
				if (evt.optString("category").equals("pk")) {
					param.append("friend_team_id", evt.optString("friend_team_id"));
				}
				param.append("project_id", evt.optString("project_id"));
			}
			param.appends(getCommonParams());
			param.append("name", inp_name.getText().toString());
			// location_id is always 0; the place is sent as addr text, and start and stop both use
			// the one time value.
			param.append("location_id", 0);
			if (!String.valueOf(inp_addr.getText()).equals("")) {
				param.append("addr", inp_addr.getText().toString());
			}
			param.append("started_at", time);
			param.append("stoped_at", time);
			param.append("is_privated", btn_public.isOpen() ? 0 : 1);
			param.append("is_open", !btn_zm.isOpen() ? 0 : 1);
			param.append("desc", String.valueOf(inp_more.getText()));


			ServiceDo.doEventadd(this, param, new ServiceCallBack() {
				@Override
				public void success(Message message) {
					JSONObject da = message.toJson();
					// A failed reply stops here; a null reply closes the screen.
					if (da != null && testfail(da)) return;
					if (da != null) {
						if (App.event == null) { //创建活动
							createComplete = true;
							IMessage("创建成功");
							// Opens the screen for the returned event and closes this form.
							start(App.verj().getEventAction(da.optJSONObject("data")));
							finish();
						} else {
							if (da.optJSONObject("data") != null) {
								// Keeps the returned event when the reply has one, then asks for a
								// refresh.
								App.event = da.optJSONObject("data");
							}
							IMessage("已更新");
							order(NewoptAction.EVENT_REF);
						}
					} else {
						finish();
					}
				}
			});
		}
	}

	private String time = "";

	@Override
	public void setTimeback(String val, String shortval) {
		// shortval is only displayed; val is what create sends as started_at and stoped_at.
		inp_time.setText(shortval);
		time = val;
	}

	@Click(R.id.inp_time)
	void btn_seltime() {
		setTime(true);
	}
}
