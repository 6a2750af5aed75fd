/*
 * Gson-parsed contact with a status. Unlike ContactList it has no list and no id, only one
 * person's fields. Names such as companyname and tuozhanquyu must stay lower-case, because Gson
 * fills each field from the JSON key of that exact name.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** A contact in full, for a logged-in user. */
public class Jurisdiction extends BaseEntity {

	private Status status;
	private String name;
	private String companyname;
	private String post;
	private String tuozhanquyu;
	private String telephone;
	/**
	 * phone and telephone come from two separate keys, and both are kept as text.
	 */
	private String phone;
	private String email;
	private String qq;
	private String fax;
	private String website;

	public static Jurisdiction fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Jurisdiction.class);
	}

	public Status getStatus() {
		return status;
	}
	public String getName() {
		return name;
	}
	public String getCompanyname() {
		return companyname;
	}
	public String getPost() {
		return post;
	}
	public String getTuozhanquyu() {
		return tuozhanquyu;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getPhone() {
		return phone;
	}
	public String getEmail() {
		return email;
	}
	public String getQq() {
		return qq;
	}
	public String getFax() {
		return fax;
	}
	public String getWebsite() {
		return website;
	}
}
