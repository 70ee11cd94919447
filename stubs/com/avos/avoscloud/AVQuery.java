// Stand-in for AVOS Cloud's AVQuery: queries the in-memory tables of AVObject.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
	private final String className;
	private final Map<String, Object> where = new HashMap<>();
	private String descending;
	private int limit = -1, skip;

	public AVQuery(String className) {
		this.className = className;
	}

	public AVQuery<T> whereEqualTo(String key, Object value) {
		where.put(key, value);
		return this;
	}

	public AVQuery<T> orderByDescending(String key) {
		descending = key;
		return this;
	}

	public AVQuery<T> setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public AVQuery<T> setSkip(int skip) {
		this.skip = skip;
		return this;
	}

	/**
	 * Runs the query now on the caller's thread against memory; AVOS Cloud queries its server in
	 * the background.
	 */
	public void findInBackground(FindCallback<T> cb) {
		List<T> found = find();
		AVOSCloud.post(() -> cb.done(found, null));
	}

	public T getFirst() throws AVException {
		List<T> found = find();
		if (found.isEmpty())
			throw new AVException("no " + className + " matches " + where);
		return found.get(0);
	}

	@SuppressWarnings("unchecked")
	private List<T> find() {
		List<T> rows = new ArrayList<>();
		synchronized (AVObject.tables) {
			Map<String, Map<String, Object>> table = AVObject.tables.getOrDefault(className, new HashMap<>());
			for (Map.Entry<String, Map<String, Object>> e : table.entrySet())
				if (e.getValue().entrySet().containsAll(where.entrySet())) {
					AVObject o = new AVObject(className);
					o.objectId = e.getKey();
					o.data.putAll(e.getValue());
					rows.add((T) o);
				}
		}
		if (descending != null)
			rows.sort((a, b) -> ((Comparable<Object>) b.data.get(descending)).compareTo(a.data.get(descending)));
		int from = Math.min(skip, rows.size());
		int to = limit < 0 ? rows.size() : Math.min(rows.size(), from + limit);
		return new ArrayList<>(rows.subList(from, to));
	}
}
