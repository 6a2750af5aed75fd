/*
 * A brand detail parsed by Gson from one JSON object. Each field takes the value of the key with
 * its exact name, a missing key leaves null, and status carries the answer code and message.
 * BrandList.BrandListContent copies id, name, imageUrl, type, region, area and level from here to
 * turn a brand into a list row.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** A brand detail. */
public class Brand extends BaseEntity {

	private Status status;
	/**
	 * Integer rather than int, so a missing id is null, not 0, and unboxing it would throw
	 * NullPointerException.
	 */
	private Integer id;
	private String name;
	private String imageUrl;
	private String company;
	private String type;
	private String level;
	private String area;
	private String cooperateTime;
	private String corpterm;
	private String mode;
	private String useMode;
	private String region;
	private String objCity;
	private String property;
	private String contacts;
	private String brandSummary;
	private String propertySummary;
	private String distributionSummary;
	private String shareUrl;

	/**
	 * Makes a new Gson per call; returns null for empty input and throws JsonSyntaxException for
	 * malformed JSON.
	 */
	public static Brand fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Brand.class);
	}

	public Status getStatus() {
		return status;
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
	public String getCompany() {
		return company;
	}
	public String getType() {
		return type;
	}
	public String getLevel() {
		return level;
	}
	public String getArea() {
		return area;
	}
	public String getCooperateTime() {
		return cooperateTime;
	}
	public String getCorpterm() {
		return corpterm;
	}
	public String getMode() {
		return mode;
	}
	public String getUseMode() {
		return useMode;
	}
	public String getRegion() {
		return region;
	}
	public String getObjCity() {
		return objCity;
	}
	public String getProperty() {
		return property;
	}
	public String getContacts() {
		return contacts;
	}
	public String getBrandSummary() {
		return brandSummary;
	}
	public String getPropertySummary() {
		return propertySummary;
	}
	public String getDistributionSummary() {
		return distributionSummary;
	}
	public String getShareUrl() {
		return shareUrl;
	}
}
