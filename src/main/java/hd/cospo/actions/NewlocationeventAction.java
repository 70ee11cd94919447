/*
 * Events list for the current venue that reuses the parent list screen and replaces only the
 * request. It asks for pages of 10 events for App.location()'s id near the user, and the results
 * go to the inherited uilist.
 */
package hd.cospo.actions;

import auto.service.ServiceDo;

import common.App;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.common6_list)
public class NewlocationeventAction extends NewclubeventAction {
	@Override
	protected void getlist() {
		Param param = ServiceDo.getDoSitefeed();
		param.appends(getCommonParams());
		param.append("page", pid);
		param.append("per", 10);
		param.append("user_lat", App.lat);
		param.append("user_lng", App.lng);
		param.append("location_id", App.location().optString("id", "0"));
		ServiceDo.doEvents(this, param, new ServiceCallBack() {
			public void success(Message message) {
				uilist(message.toJson());
			}
		});
	}
}
