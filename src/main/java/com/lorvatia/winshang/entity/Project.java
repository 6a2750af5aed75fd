/*
 * A project detail read by Gson from one JSON object: status for the answer, plus nineteen fields
 * each filled from the key of its exact name. Missing keys leave null. fromJson returns null for
 * empty input and throws JsonSyntaxException for malformed JSON. Every value except id is text.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** A project detail. */
public class Project extends BaseEntity {

	private Status status;
	/**
	 * Integer, so a missing id stays null rather than 0, and unboxing it then would throw
	 * NullPointerException.
	 */
	private Integer id;
	private String title;
	private String imageUrl;
	private String openTime;
	private String type;
	private String area;
	private String businessArea;
	private String parking;
	private String city;
	private String investor;
	private String projectAddress;
	private String projectStatus;
	private String rentType;
	private String linkman;
	private String businessNeed;
	private String projectSummary;
	/**
	 * othercontent is all lower-case; Gson matches it only to a JSON key spelled the same way.
	 */
	private String othercontent;
	private String investorSummary;
	private String shareUrl;

	public static Project fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Project.class);
	}

	public Status getStatus() {
		return status;
	}
	public Integer getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getOpenTime() {
		return openTime;
	}
	public String getType() {
		return type;
	}
	public String getArea() {
		return area;
	}
	public String getBusinessArea() {
		return businessArea;
	}
	public String getParking() {
		return parking;
	}
	public String getCity() {
		return city;
	}
	public String getInvestor() {
		return investor;
	}
	public String getProjectAddress() {
		return projectAddress;
	}
	public String getProjectStatus() {
		return projectStatus;
	}
	public String getRentType() {
		return rentType;
	}
	public String getLinkman() {
		return linkman;
	}
	public String getBusinessNeed() {
		return businessNeed;
	}
	public String getProjectSummary() {
		return projectSummary;
	}
	public String getOthercontent() {
		return othercontent;
	}
	public String getInvestorSummary() {
		return investorSummary;
	}
	public String getShareUrl() {
		return shareUrl;
	}
}
