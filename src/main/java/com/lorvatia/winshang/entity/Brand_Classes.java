package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** A two-level category tree (brand types, project needs, industries). */
public class Brand_Classes extends BaseEntity {

	private List<Brand_Item_Type> category;

	public static Brand_Classes fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Brand_Classes.class);
	}

	public List<Brand_Item_Type> getCategory() {
		return category;
	}
}
