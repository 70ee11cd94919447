/*
 * Splash screen. Once load succeeds, tick waits two seconds on a background thread and routeNext
 * then picks the next screen on the UI thread. If the "loader" session value is not "ok1" it opens
 * the demo; otherwise it opens the home screen for a signed-in user or the login screen, and
 * closes itself.
 */
package hd.cospo.actions;

import android.view.KeyEvent;

import common.App;
import common.CpAction;

import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.action_start)
public class PrestartAction extends CpAction{

	@AfterViews void preload(){
		if(load("启动",ACTION_TYPE)){
			tick();
		}
	}
	
	@Background void tick(){
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		routeNext();
	}
	@UiThread void routeNext() {
		
		if(!getSession("loader").getString().equals("ok1")){
			//Demo
			start(DemoAction_.class);
		}else{
			if(isUsr()){
				Start(App.verj().getHome());
			}else{
				Start(LoginAction_.class);
			}
			// Only this branch closes the splash; after the demo is started it stays open.
			isfinish=true;
			finish();
		}
	}
	/**
	 * Disable back key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
