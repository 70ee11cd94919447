// Stand-in for AVOS Cloud's AVObject: rows are kept in this process's memory, one table per class name.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVObject {
	static final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
	private static int lastId;
	final String className;
	String objectId;
	final Map<String, Object> data = new HashMap<>();

	public AVObject(String className) {
		this.className = className;
	}

	public void put(String key, Object value) {
		data.put(key, value);
	}

	public String getString(String key) {
		return (String) data.get(key);
	}

	/**
	 * Saves synchronously into memory; AVOS Cloud saves to its server in the background.
	 */
	public void saveInBackground() {
		save();
	}

	public void saveInBackground(SaveCallback cb) {
		save();
		AVOSCloud.post(() -> cb.done(null));
	}

	private void save() {
		synchronized (tables) {
			Map<String, Map<String, Object>> table = tables.computeIfAbsent(className, k -> new LinkedHashMap<>());
			if (objectId == null)
				objectId = String.valueOf(++lastId);
			table.put(objectId, new HashMap<>(data));
		}
	}
}
