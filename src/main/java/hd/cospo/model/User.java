/*
 * Wraps a user JSON object and reads phone, nickname, uid and sid from it, each with a default;
 * isUser reports whether a real uid was present when the object was built.
 */
package hd.cospo.model;

import org.json.JSONObject;

public class User {
	private JSONObject data;

	public User() {
	}

	private boolean hasUid = false;

	public User(JSONObject obj) {
		if (obj != null) {
			// optString returns "xx" when uid is absent, so a missing uid and a uid of exactly
			// "xx" both leave hasUid false.
			if (!obj.optString("uid", "xx").equals("xx"))
				hasUid = true;
			data = obj;
		}
	}

	public String getUserphone() {
		return data.optString("userphone", "mobile");
	}

	public String getUsernick() {
		// Falls back to the phone, which itself falls back to "mobile".
		return data.optString("usernick", getUserphone());
	}

	public String getUid() {
		return data.optString("uid", "0");
	}

	public String getSid() {
		return data.optString("sid", "0");
	}

	public boolean isUser() {
		return hasUid;
	}
}
