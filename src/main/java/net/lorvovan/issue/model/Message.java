/*
 * Service reply holding a code and raw message text. toJson parses that text as a JSON object and
 * gives null when it is null or not a JSON object.
 */
package net.lorvovan.issue.model;

import org.json.JSONObject;

public class Message {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject toJson() {
		try {
			return new JSONObject(message);
		} catch (Exception e) {
			return null;
		}
	}
}
