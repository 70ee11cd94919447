/*
 * Wraps RequestBuilder.request so callers pass a ServiceCallBack. Each Message delivered to the
 * inner OnMessageCallBack goes straight to back.success, with nothing filtered or changed.
 */
package help.andcore;

import help.andcore.service.ServiceCallBack;

import net.lorvovan.issue.call.OnMessageCallBack;
import net.lorvovan.issue.core.ActionBase;
import net.lorvovan.issue.model.Message;
import net.braretro.http.RequestBuilder;

public class Service extends RequestBuilder {

	public void request(ActionBase action, final ServiceCallBack back) {
		super.request(action, new OnMessageCallBack() {

			@Override
			public void message(Message message) {
				back.success(message);
			}
		});
	}
}
