/*
 * Single-method callback that receives each Message a Service request delivers.
 */
package help.andcore.service;

import net.lorvovan.issue.model.Message;

public interface ServiceCallBack {

	public void success(Message message);
}
