/*
 * Handles AVOS push broadcasts. It reads the payload's category and classes the push as "event" or
 * "club". That result goes to a registered MessagesListener when there is one. Otherwise, unless
 * the "btn_jsxx" session value is "0", it posts a notification that opens NewmessagesAction, with
 * type 2 for events and 1 for everything else.
 */
package hd.cospo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hd.cospo.actions.NewmessagesAction;
import hd.cospo.actions.NewmessagesAction_;
import hd.cospo.liver.MessagesListener;

import net.lorvovan.issue.util.ISession;

import org.json.JSONObject;

/**
 * AVOS推送通知
 */
public class PushReceiver extends BroadcastReceiver {

	/**
	 * While this is set, every push goes to it and no notification is posted.
	 */
	public static MessagesListener messagesListener;

	/**
	 * Each name is wrapped in commas so contains(",x,") matches whole names only, e.g.
	 * ",pk_member," matches but a category "pk_" does not.
	 */
	private static final String EVENTS = ",pk,pk_success,pk_member,train,confirm,wait_pk,wait_pk_success,wait_pk_member,";

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = "club";
		// A missing or malformed payload, or a missing category (optString gives "", so ",," is
		// searched), leaves msg as "club".
		try {
			JSONObject d = new JSONObject(intent.getStringExtra("com.avos.avoscloud.Data"));
			if (EVENTS.contains("," + d.optString("category") + ",")) msg = "event";
		} catch (Exception e) {
		}
		if (messagesListener != null) {
			messagesListener.onMessages(msg);
		} else if (!new ISession(context, "btn_jsxx").getString().equals("0")) {
			NewmessagesAction.type = msg.equals("event") ? 2 : 1;
			// The fixed notification id 1 makes each new push replace the previous notification.
			PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, NewmessagesAction_.class), PendingIntent.FLAG_IMMUTABLE);
			Notification n = new Notification.Builder(context)
					.setSmallIcon(R.drawable.bg_logomin)
					.setTicker("您有新的通知")
					.setContentTitle("Cospo")
					.setContentText("您有新的通知")
					.setContentIntent(pi)
					.setAutoCancel(true)
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, n);
		}
	}
}
