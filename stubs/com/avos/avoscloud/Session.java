// Stand-in for AVOS Cloud's IM v1 Session: messages go to the open sessions of their peers in this process.
package com.avos.avoscloud;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Session {
	final String selfId;
	private boolean open;
	private final Set<String> watched = new LinkedHashSet<>();

	Session(String selfId) {
		this.selfId = selfId;
	}

	public boolean isOpen() {
		return open;
	}

	public void open(String selfId, List<String> peerIds) {
		open = true;
		watchPeers(peerIds);
	}

	public void watchPeers(List<String> peerIds) {
		watched.addAll(peerIds);
	}

	public void sendMessage(AVMessage msg) {
		for (String peer : msg.toPeerIds) {
			Session to = SessionManager.find(peer);
			if (to != null && to.open)
				AVMessageReceiver.deliver(to, msg);
		}
	}
}
