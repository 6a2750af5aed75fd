/*
 * Gson fills the fields from keys of the same names, including access_token and the login state.
 * Only nickname, email, mobile and password have setters, so the token and industryid change only
 * by parsing again. Being Serializable through BaseEntity, a User can be stored with ACache.put
 * and held by MyApplication.setLoginUser.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** The logged-in user; password is filled by the app, not by the JSON. */
public class User extends BaseEntity {

	private State state;
	private String access_token;
	private String nickname;
	private String email;
	private String mobile;
	private String industryid;
	private String password;

	public static User fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, User.class);
	}

	public State getState() {
		return state;
	}
	public String getAccess_token() {
		return access_token;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getIndustryid() {
		return industryid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
