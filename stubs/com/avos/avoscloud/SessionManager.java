// Stand-in for AVOS Cloud's SessionManager: one chat session per peer id in this process.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {
	private static final Map<String, Session> sessions = new HashMap<>();

	public static synchronized Session getInstance(String selfId) {
		return sessions.computeIfAbsent(selfId, Session::new);
	}

	static synchronized Session find(String peerId) {
		return sessions.get(peerId);
	}
}
