/*
 * Gson-parsed about page; fromJson returns null for empty input and throws JsonSyntaxException for
 * malformed JSON.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** About page data. */
public class About extends BaseEntity {

	private String aboutIcon;

	public static About fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, About.class);
	}

	public String getAboutIcon() {
		return aboutIcon;
	}
}
