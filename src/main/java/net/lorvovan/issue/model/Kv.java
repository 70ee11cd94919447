/*
 * Mutable key and value pair whose value may be any object.
 */
package net.lorvovan.issue.model;

public class Kv {
	private String key;
	private Object value;

	public Kv() {
	}

	public Kv(String key, Object value) {
		super();
		this.key = key;
		this.value = value;
	}

	/**
	 * Throws NullPointerException when value is null, as it is after the empty constructor.
	 */
	public String getString() {
		return value.toString();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Parses the toString text, so an Integer 7 or the string "7" gives 7, while "7.5" throws
	 * NumberFormatException.
	 */
	public int getInt() {
		return Integer.parseInt(getString());
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
