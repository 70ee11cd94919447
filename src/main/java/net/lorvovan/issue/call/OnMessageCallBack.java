/*
 * Single-method callback that receives one Message model object.
 */
package net.lorvovan.issue.call;

import net.lorvovan.issue.model.Message;

public interface OnMessageCallBack {
    public void message(Message msg);
}
