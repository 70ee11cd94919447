/*
 * Maps each screen role to an Activity class, so code in common can navigate without naming
 * concrete screens. An implementation may also copy the passed JSON into App's static fields, as
 * IVerj does, so the returned class should be started right away.
 */
package common;

import android.app.Activity;

import org.json.JSONObject;

public interface Verj{

	
	public Class<?> getStart();
	public Class<?> getGuide();
	public Class<? extends Activity> getHome();

	public Class<? extends Activity> getEventAction(JSONObject event);
	public Class<? extends Activity> getClubAction(JSONObject club);
	public Class<? extends Activity> getNewClubAction(JSONObject club);
	public Class<? extends Activity> getClubsAction();
	public Class<? extends Activity> getEventsAction();
	public Class<? extends Activity> getMembersAction();
	public Class<? extends Activity> getLocationsAction();
	public Class<? extends Activity> getLocationAction(JSONObject location);
	public Class<? extends Activity> getNewLocationAction(JSONObject location);
	public Class<? extends Activity> getMemberAction(JSONObject usr);
	
	public Class<? extends Activity> getNeweventAction(JSONObject event);
	
	
}
