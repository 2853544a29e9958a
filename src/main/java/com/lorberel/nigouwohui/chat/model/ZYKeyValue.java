package com.lorberel.nigouwohui.chat.model;

/**
 * One request parameter. Numbers are kept as their text, since the request builder quotes every
 * value; a null value stays null and is sent as JSON null.
 */
public class ZYKeyValue {

	private String key;
	private String value;

	public ZYKeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public ZYKeyValue(String key, int value) {
		this(key, String.valueOf(value));
	}

	public ZYKeyValue(int key, String value) {
		this(String.valueOf(key), value);
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
