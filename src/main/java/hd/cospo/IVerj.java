/*
 * Verj implementation that returns the generated screen classes. The methods that open an existing
 * item store the passed JSON in the matching App field, which the target screen reads. The
 * creation methods ignore their argument and reset static draft state: cleared objects, selected
 * project and tag "0", completion flags false. That way a new form starts empty. These side
 * effects happen when the class is looked up, so start the screen right after the call.
 */
package hd.cospo;

import android.app.Activity;

import common.App;
import common.Verj;

import hd.cospo.actions.DemoAction_;
import hd.cospo.actions.MapAction;
import hd.cospo.actions.Newaddclub1Action;
import hd.cospo.actions.Newaddclub1Action_;
import hd.cospo.actions.Newaddevent1Action;
import hd.cospo.actions.Newaddevent1Action_;
import hd.cospo.actions.Newaddevent2Action;
import hd.cospo.actions.Newaddlocation1Action;
import hd.cospo.actions.Newaddlocation1Action_;
import hd.cospo.actions.Newaddlocation2Action;
import hd.cospo.actions.NewclubAction_;
import hd.cospo.actions.NewclubsAction_;
import hd.cospo.actions.NeweventAction_;
import hd.cospo.actions.Neweventedt;
import hd.cospo.actions.NeweventsAction_;
import hd.cospo.actions.NewhomeAction_;
import hd.cospo.actions.NewlocationAction_;
import hd.cospo.actions.NewlocationsAction_;
import hd.cospo.actions.NewmembersAction_;
import hd.cospo.actions.NewusrAction_;
import hd.cospo.actions.PrestartAction_;

import org.json.JSONObject;

public class IVerj implements Verj{

	@Override
	public Class<?> getStart() {
		return PrestartAction_.class;
	}

	@Override
	public Class<? extends Activity> getEventAction(JSONObject event) {
		// The event screen reads its data from App.event, which is set before the class is
		// returned.
		App.event = event;
		return NeweventAction_.class;
	}
	
	@Override
	public Class<? extends Activity> getClubAction(JSONObject club) {
		App.club = club;
		return NewclubAction_.class;
	}
	@Override
	public Class<? extends Activity> getNewClubAction(JSONObject club) {
		// The club argument is ignored. Clearing App.club and the map selection keeps a previous
		// club from filling the new form.
		App.club = null;
		MapAction.local=null;
		Newaddclub1Action.selectClubProjectId="0";
		Newaddclub1Action.selectTag="0";
		return Newaddclub1Action_.class;
	}
	@Override
	public Class<? extends Activity> getClubsAction() {
		
		return NewclubsAction_.class;
	}

	@Override
	public Class<? extends Activity> getEventsAction() {
		return NeweventsAction_.class;
	}

	@Override
	public Class<? extends Activity> getMembersAction() {
		return NewmembersAction_.class;
	}

	@Override
	public Class<? extends Activity> getLocationsAction() {
		return NewlocationsAction_.class;
	}

	@Override
	public Class<? extends Activity> getLocationAction(JSONObject location) {
		App.location = location;
		return NewlocationAction_.class;
	}
	@Override
	public Class<? extends Activity> getNewLocationAction(JSONObject location) {
		// The location argument is ignored, and App.location is left as it is.
		Newaddlocation2Action.isComplete= false;
		Newaddlocation1Action.selectLocationProjectId="0";
		Newaddlocation1Action.selectTag="0";
		MapAction.local=null;
		return Newaddlocation1Action_.class;
	}
	@Override
	public Class<? extends Activity> getMemberAction(JSONObject usr) {
		App.usr = usr;
		return NewusrAction_.class;
	}

	@Override
	public Class<? extends Activity> getNeweventAction(JSONObject event) {
		// Same reset for event creation, which also resets the selected event type.
		App.event =null;
		MapAction.local=null;
		Neweventedt.createComplete=false;
		Newaddevent1Action.selectEventProjectId="0";
		Newaddevent1Action.selectTag="0";
		Newaddevent2Action.selectEventType="0";
		return Newaddevent1Action_.class;
	}

	/**
	 * App.onCreate also checks this value to decide whether push and location start.
	 */
	@Override
	public Class<? extends Activity> getHome() {
		return NewhomeAction_.class;
	}

	@Override
	public Class<?> getGuide() {
		return DemoAction_.class;
	}

}
