/*
 * Holds one string value per instance, stored under the instance's name in the shared "session"
 * preferences file. The number and JSON setters store text, and getJson parses it back.
 */
package net.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class Session {
	private Context context;
	private String name;

	public Session(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	private SharedPreferences prefs() {
		// All instances share this one file, so the name alone keeps values apart.
		return context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public String getString() {
		// A missing value reads as "".
		return prefs().getString(name, "");
	}

	public void setString(String value) {
		prefs().edit().putString(name, value).commit();
	}

	public JSONObject getJson() {
		try {
			// An empty or invalid value gives null.
			return new JSONObject(getString());
		} catch (Exception e) {
			return null;
		}
	}

	public void setJson(JSONObject json) {
		setString(json.toString());
	}

	public void setNumber(int value) {
		setString(String.valueOf(value));
	}
}
