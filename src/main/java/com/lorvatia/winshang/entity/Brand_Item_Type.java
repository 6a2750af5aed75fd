package com.lorvatia.winshang.entity;

import java.util.List;

/** A group of Brand_Classes with its items. */
public class Brand_Item_Type extends BaseEntity {

	private String name;
	private List<Brand_Item> item;

	public String getName() {
		return name;
	}
	public List<Brand_Item> getItem() {
		return item;
	}
}
