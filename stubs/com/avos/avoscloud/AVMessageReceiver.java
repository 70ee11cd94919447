// Stand-in for AVOS Cloud's AVMessageReceiver: the app's manifest receivers of this type get each delivered message.
package com.avos.avoscloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.List;

public abstract class AVMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// messages come straight from Session.sendMessage, not as broadcasts
	}

	public abstract void onSessionPaused(Context context, Session session);
	public abstract void onSessionResumed(Context context, Session session);
	public abstract void onSessionOpen(Context context, Session session);
	public abstract void onMessage(Context context, Session session, AVMessage message);
	public abstract void onMessageSent(Context context, Session session, AVMessage message);
	public abstract void onMessageDelivered(Context context, Session session, AVMessage message);
	public abstract void onMessageFailure(Context context, Session session, AVMessage message);
	public abstract void onStatusOnline(Context context, Session session, List<String> peerIds);
	public abstract void onStatusOffline(Context context, Session session, List<String> peerIds);
	public abstract void onError(Context context, Session session, Throwable exception);
	public abstract void onPeersWatched(Context context, Session session, List<String> peerIds);
	public abstract void onPeersUnwatched(Context context, Session session, List<String> peerIds);

	/**
	 * Only onMessage is ever called in this stub; the real SDK also calls the session, status and
	 * sent callbacks.
	 */
	static void deliver(Session to, AVMessage msg) {
		Context c = AVOSCloud.context;
		try {
			for (ActivityInfo r : c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
				Class<?> k = Class.forName(r.name);
				if (AVMessageReceiver.class.isAssignableFrom(k)) {
					AVMessageReceiver receiver = (AVMessageReceiver) k.getDeclaredConstructor().newInstance();
					AVOSCloud.post(() -> receiver.onMessage(c, to, msg));
				}
			}
		} catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
