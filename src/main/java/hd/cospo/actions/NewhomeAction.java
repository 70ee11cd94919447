/*
 * Builds the five-tab home screen. initView calls order with NewoptAction.LOGIN_REF. result checks
 * for updates, opens the user's session, registers the push channel on a background thread and
 * creates the tabs the first time it runs. Each tab indicator carries an icon and a label marked
 * with tags, which changetab and setcolor look up to recolour the selected tab. At the end, result
 * selects the circle tab.
 */
package hd.cospo.actions;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.Session;
import com.avos.avoscloud.SessionManager;
import com.umeng.update.UmengUpdateAgent;

import common.App;
import common.CpTabAction;

import hd.cospo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.new_homeaction)public class NewhomeAction extends CpTabAction {


	@ViewById TabWidget tabs;

	private TabHost.TabSpec clubTab;
	private TabHost.TabSpec eventTab;
	private TabHost.TabSpec circleTab;
	private TabHost.TabSpec friendTab;
	TabHost tabhost;
	@ViewById View mainview;
	private TabHost.TabSpec moreTab;

	/**
	 * The icon is tagged with tag and the label with "txt_" plus tag; setcolor finds both by these
	 * tags, so the two formats must match.
	 */
	private View getTab(String lab,String tag){
		View but_home = tool().layout(R.layout.model_tab_item);
		but_home.setBackgroundResource(R.drawable.tab6_button);
		but_home.findViewById(R.id.icon2).setTag(tag);
		TextView text0 = (TextView) but_home.findViewById(R.id.label);
		text0.setText(lab);
		text0.setTag("txt_"+tag);
		return but_home;
	}
	@AfterViews
	void initView(){
		order(NewoptAction.LOGIN_REF);
	}

	@Override
	protected void result() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		// The null check keeps a repeated call to result from adding the tabs again, while the
		// update check and the tab selection still run every time.
		if(tabhost==null){
			// The session id is "u" followed by the login id, the same form that setpostdata uses
			// as the push channel.
			Session session = SessionManager.getInstance("u"+App.login().optString("id"));
			if (!session.isOpen())session.open("u"+App.login().optString("id"),new LinkedList<String>());
			setpostdata();
			tabhost = getTabHost();

			clubTab = tabhost
					.newTabSpec("jlb").setIndicator(getTab("俱乐部","jlb"))
					.setContent(new Intent(this, NewhomeclubAction_.class));
			tabhost.addTab(clubTab);

			eventTab = tabhost
					.newTabSpec("hd").setIndicator(getTab("活动","hd"))
					.setContent(new Intent(this, NewhomeeventAction_.class));
			tabhost.addTab(eventTab);

			circleTab = tabhost
					.newTabSpec("circle").setIndicator(getTab("运动圈","circle"))
					.setContent(new Intent(this, TabhomeCircleAction.class));
			tabhost.addTab(circleTab);

			friendTab = tabhost
					.newTabSpec("py").setIndicator(getTab("朋友","py"))
					.setContent(new Intent(this, NewhomefriendAction_.class));
			tabhost.addTab(friendTab);

			moreTab = tabhost.newTabSpec("gd")
					.setIndicator(getTab("更多","gd"))
					.setContent(new Intent(this, NewhomemoreAction_.class));
			tabhost.addTab(moreTab);

			tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					changetab(tabId);
				}
			});
		}
		// Index 2 is the third tab added, circle; changetab is called directly so the colours are
		// set even when that tab was already current and no change event fires.
		tabhost.setCurrentTab(2);
		changetab("circle");
	}

	/**
	 * Sets every tab to its inactive icon with a grey label, then gives the chosen tab the icon
	 * named ic6_tab_ plus its id and a darker label; "hd", for example, loads drawable.ic6_tab_hd.
	 */
	private void changetab(String tab){
		setcolor("jlb",R.drawable.ic6_tab_jlbact,"#818181");
		setcolor("hd",R.drawable.ic6_tab_hdact,"#818181");
		setcolor("py",R.drawable.ic6_tab_pyact,"#818181");
		setcolor("gd",R.drawable.ic6_tab_gdact,"#818181");
		setcolor("circle",R.drawable.ic6_tab_jyact,"#818181");
		setcolor(tab,tool().resourceId("drawable.ic6_tab_"+tab),"#313131");
	}
	private void setcolor(String tabId,int dr,String col){
		ImageView t = (ImageView) tabhost.findViewWithTag(tabId);
		t.setImageBitmap(tool().bitmap(dr));
		TextView t2 = (TextView) tabhost.findViewWithTag("txt_"+tabId);
		t2.setTextColor(Color.parseColor(col));
	}

	@Background
	void setpostdata(){
		String installationId =AVInstallation.getCurrentInstallation().getInstallationId();
		String tableName = "_Installation";
		AVObject da = new AVObject(tableName);
		AVQuery<AVObject> query = new AVQuery<AVObject>(tableName);
		query.whereEqualTo("installationId",installationId);
		try {
			da = query.getFirst();
		} catch (AVException e) {
			return;
		}
		List<String> aa = new ArrayList<String>();
		aa.add("u"+App.login().optString("id","0"));
		da.put("channels",aa);

		da.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException arg0) {
			}
		});
	}

	/**
	 * Returns false for every key without calling super, so this activity does no key handling of
	 * its own.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {return false;}
}
