package com.ralvotix.menu.app;

/**
 * One saved search, a row of Sreach_History.db: type is the bracketed search type, e.g. "[菜谱]".
 */
public class Search_History {
	private int id;
	private String type;
	private String key;

	public Search_History() {
	}

	public Search_History(String type, String key) {
		this.type = type;
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}
}
