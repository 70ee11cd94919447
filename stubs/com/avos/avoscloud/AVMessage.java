// Stand-in for AVOS Cloud's AVMessage (IM v1).
package com.avos.avoscloud;

import java.util.List;

public class AVMessage {
	String fromPeerId, message;
	List<String> toPeerIds;
	long timestamp;
	boolean isTransient;

	public void setFromPeerId(String fromPeerId) {
		this.fromPeerId = fromPeerId;
	}

	public String getFromPeerId() {
		return fromPeerId;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTransient(boolean isTransient) {
		this.isTransient = isTransient;
	}

	public void setToPeerIds(List<String> toPeerIds) {
		this.toPeerIds = toPeerIds;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
