/*
 * Pairs an answer status with brand rows. Gson calls the implicit no-arg constructor, so list is
 * empty rather than null when the "list" key is absent.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** A page of brands (also the cached list of collected brands). */
public class BrandList extends BaseEntity {

	private Status status;
	private List<BrandListContent> list = new ArrayList<BrandListContent>();

	public static BrandList fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, BrandList.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<BrandListContent> getList() {
		return list;
	}

	/**
	 * Inner class, so rows are created as brandList.new BrandListContent(brand). Each row holds
	 * its enclosing BrandList, and Java serialization writes that list along with the row.
	 */
	public class BrandListContent extends BaseEntity {

		private Integer id;
		private String name;
		private String imageUrl;
		private String type;
		private String city;
		private String proportion;
		private String brandLevel;
		private boolean vip;

		/**
		 * Maps detail fields to row fields: region becomes city, area becomes proportion and level
		 * becomes brandLevel, while vip stays false.
		 */
		public BrandListContent(Brand brand) {
			this.id = brand.getId();
			this.name = brand.getName();
			this.imageUrl = brand.getImageUrl();
			this.type = brand.getType();
			this.city = brand.getRegion();
			this.proportion = brand.getArea();
			this.brandLevel = brand.getLevel();
		}

		public Integer getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public String getType() {
			return type;
		}
		public String getCity() {
			return city;
		}
		public String getProportion() {
			return proportion;
		}
		public String getBrandLevel() {
			return brandLevel;
		}
		public boolean isVip() {
			return vip;
		}
	}
}
