package com.lorvatia.winshang.entity;

/** An item of a Brand_Item_Type group. */
public class Brand_Item extends BaseEntity {

	private String name;

	public String getName() {
		return name;
	}
}
