/*
 * Lists a club's members grouped under leader, admins and ordinary members. In management mode it
 * lets the user select non-leader members to remove, or to grant or revoke admin rights. The
 * static flags isMan and manAdmin, set before launch, choose the mode, and init stores it in the
 * list's tag (man or more) so row clicks either toggle selection or open the member's profile.
 * Selected ids live in ids, which opt2 sends to the server and initU clears whenever the list is
 * rebuilt.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lorvovan.issue.call.OnPageListener;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.RefreshFrame;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.common6_list)
public class NewclubmemberAction extends CpAction {
	@ViewById RefreshFrame list;
	@ViewById TextView btn_opt1,btn_opt2;
	@ViewById View pal_bottom, pal_main,actionbar;
	public static boolean isMan=false,manAdmin=false;
	/**
	 * Used as a set of selected member ids, with key and value both holding the same id.
	 */
	private Map<String, String> ids = new HashMap<>();
	
	@Click({R.id.btn_opt2,R.id.btn_opt1})
	void opt2(View v)
	{
		// Joins the selected ids with commas and trims the trailing one, so keys 5 and 9 become
		// "5,9" in HashMap iteration order; with nothing selected the string stays empty.
		String strids="";
		for(String key:ids.keySet())
        {
        	strids=strids+key+",";
        }
        if(!strids.equals(""))strids=strids.substring(0,strids.length()-1);
		
		// In admin mode the first button adds admins and the second removes them; otherwise either
		// button removes the selected members.
		if(manAdmin)update_admin(v.getId() == R.id.btn_opt1?"add":"remove",strids);
		else{
			list.clean();
			Param param = ServiceDo.getDoTeamremoveusr();
			param.appends(getCommonParams());
			param.append("team_id", App.club.optString("id"));
			param.append("user_ids", strids);
			ServiceDo.doTeamremoveusr(this, param,
					new ServiceCallBack() {
						@Override
						public void success(Message message) {
							IMessage("已移除");
							getlist();
						}
					});
		}
	
	}
	
	
	@AfterViews
	void init() {
		if(!load("俱乐部成员管理",ACTION_TYPE))return;
		back();
		if(isMan)
		{
			setMyTitle(manAdmin?"俱乐部管理员管理":"俱乐部成员管理");
			actionbar.setVisibility(View.VISIBLE);
			pal_main.setBackgroundColor(Color.parseColor("#ffffff"));
			pal_bottom.setVisibility(View.VISIBLE);
			
			if(manAdmin){
				btn_opt1.setText("设置管理员");
				btn_opt2.setText("取消管理员");
				btn_opt2.setTag("admin");
			}else{
				btn_opt1.setVisibility(View.GONE);
				btn_opt2.setText("移除");
			}
			
				// The list tag is how the row click handlers tell management mode from browsing.
				list.setTag("man");
			// isMan is cleared after use, so a later launch without it set browses the list.
			setting(0);isMan=false;
		}else{
			list.setTag("more");
		}
		list.setOnPageListener(new OnPageListener() {
			@Override
			public void Next(int page) {
				// The whole member list comes from one request, so this only re-enables loading
				// without fetching more.
				list.isAllowLoad();
			}
		});
		
		list.setBackgroundColor(Color.parseColor("#ffffff"));

	}
	
	@Override
	protected void onStart() {
		super.onStart();

		if (isUsr()) {
			list.clean();
			getlist();
		}
	}
	
	
	private void getlist() {
		Param param = ServiceDo.getDoTeamusrsParam();
		param.appends(getCommonParams());
		param.append("team_id", App.club.optString("id"));

		ServiceDo.doTeamusrs(this, param, new ServiceCallBack() {
					@Override
					public void success(Message message) {
						if(message.toJson()!=null)
						initU(message.toJson().optJSONArray("data"));
					}
				});
	}
	
	
	private void update_admin(String type,String das)
	{
		Param param = ServiceDo.getDoClubadminParam();
		param.appends(getCommonParams());
		param.append("team_id", App.club.optString("id"));
		param.append("type", type);param.append("user_ids", das);
		ServiceDo.doTeamusrs(this, param, new ServiceCallBack() {
					@Override
					public void success(Message message) {
						tool().message("设置成功");
						getlist();
					}
				});
	}
	
	@UiThread
	void initU(JSONArray das)
	{
		if(das!=null){
			// 按角色分类后台返回的成员
			list.clean();
			// Selections are discarded on each reload, since the new rows all start unselected.
			ids = new HashMap<>();
			List<JSONObject> members = new ArrayList<>();
			List<JSONObject> admins = new ArrayList<>();
			// If the data holds no leader, an empty object is still rendered under the creator
			// heading.
			JSONObject leader= new JSONObject();
			
			for(int i=0;i<das.length();i++){
				JSONObject d=das.optJSONObject(i);
				String rol=d.optString("role");
				// Any role other than leader or adminer counts as an ordinary member.
				if(rol.equals("leader"))leader=d;else
				if(rol.equals("adminer"))admins.add(d);else
				members.add(d);
			}
			//分类后
			list.clean();
			addItem(leader,true,"俱乐部创建人");
			for(int i=0;i<admins.size();i++){
				// Only the first row of each group shows the group heading.
				addItem(admins.get(i), i==0,"管理员");
			}
			for(int i=0;i<members.size();i++){
				addItem(members.get(i), i==0,"成员");
			}
		}
	}
	
	private void addItem(JSONObject d,boolean setLab,String lab) {
		View v = getMemberView(d, R.layout.model6_member, false);
		TextView t = (TextView)v.findViewById(R.id.item_title);
		if(setLab)
     	{t.setVisibility(View.VISIBLE);
     	t.setText(lab);
     	}else t.setVisibility(View.GONE);

		v.setTag(d);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(String.valueOf(list.getTag()).equals("man"))
				{
				View t = view.findViewById(R.id.ding2);
				JSONObject dd = (JSONObject) view.getTag();
				// The leader row can't be selected. Other rows toggle the ding2 marker and add or
				// remove their id in ids.
				if(!dd.optString("role").equals("leader")){
					String id=dd==null?"0":dd.optString("id", "0");
					if (String.valueOf(t.getTag()).equals("sel"))
					{t.setVisibility(View.GONE);t.setTag("unsel");
					ids.remove(id);
					}else{
						t.setVisibility(View.VISIBLE);ids.put(id, id);
					t.setTag("sel");
					}
					}}else Start(App.verj().getMemberAction((JSONObject) view.getTag()));
			}
		});
		list.append(v);
	}

}
