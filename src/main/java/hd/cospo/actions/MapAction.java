/*
 * Map screen driven by static fields. For view-only mode a caller sets local and justlooklook; for
 * picking it sets come and address. pick writes App.lat, App.lng and the chosen address into the
 * static locat and finishes, and the caller reads locat afterwards.
 */
package hd.cospo.actions;

import android.view.View;
import android.widget.TextView;

import common.App;
import common.CpAction;

import hd.cospo.R;

import net.lorvovan.issue.model.Location;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.action_map)
public class MapAction extends CpAction{
	public static JSONObject local;
	public static boolean justlooklook = false;
	public static String address = "";
	public static String come = "";
	public static Location locat;
	@ViewById TextView lab,lab_addr;
	@ViewById View btn_sellocation,btn_daiding;

	@AfterViews void init(){
		if(!load("地图",ACTION_TYPE))return;
		back();
		setting(0);
		// View-only mode needs both the flag and a non-null local; it hides both pick buttons and
		// locks the address field.
		if(justlooklook&&local!=null){
			setMyTitle("场馆位置");
			lab.setText(local.optString("name"));
			lab_addr.setText(local.optString("addr"));
			lab_addr.setEnabled(false);
			btn_sellocation.setVisibility(View.GONE);
			btn_daiding.setVisibility(View.GONE);
		}else{
			// A come of "club" or "event" picks that title; any other value, including "", gives
			// the venue title.
			setMyTitle(come.equals("club")?"俱乐部位置":come.equals("event")?"活动地点":"场馆位置");
			lab_addr.setText(address);
		}
		// The flag is reset so the next opening is in picking mode unless the caller sets it
		// again.
		justlooklook = false;
	}
	@Click(R.id.btn_sellocation) void sellocation(){
		pick(String.valueOf(lab_addr.getText()));
	}
	@Click(R.id.btn_daiding) void daiding(){
		pick("待定");
	}
	/**
	 * The coordinates always come from App.lat and App.lng, not from the text, so "待定" stores the
	 * same point as a typed address.
	 */
	void pick(String addr){
		locat = new Location();
		locat.latitude = App.lat;
		locat.longitude = App.lng;
		locat.address = addr;
		finish();
	}
}
