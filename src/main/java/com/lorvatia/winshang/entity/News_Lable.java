/*
 * Gson fills nawsclass from the key of that name, so renaming the field would leave it null after
 * parsing.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** The news categories (key "nawsclass", spelled so). */
public class News_Lable extends BaseEntity {

	private List<Lable> nawsclass;

	public static News_Lable fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, News_Lable.class);
	}

	public List<Lable> getNawsclass() {
		return nawsclass;
	}
}
