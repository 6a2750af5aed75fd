/*
 * Gson-parsed status plus keywords as plain strings; keywords is null when its key is missing.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** Hot search keywords. */
public class HotKeywords extends BaseEntity {

	private Status status;
	private List<String> keywords;

	public static HotKeywords fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, HotKeywords.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<String> getKeywords() {
		return keywords;
	}
}
