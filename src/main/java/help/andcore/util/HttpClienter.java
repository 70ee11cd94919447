/*
 * RequestQueue subclass whose only addition is a nested CallBack interface with success and end
 * hooks.
 */
package help.andcore.util;

import net.lorvovan.issue.model.Message;
import net.braretro.http.RequestQueue;

public class HttpClienter extends RequestQueue {

	public interface CallBack {
		public void success(Message message);

		public void end();
	}

}
