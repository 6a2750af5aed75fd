/*
 * Gson-parsed news detail. commentCount is an Integer, so it is null, not 0, when absent. The id
 * is text here, while Brand and Project use Integer ids.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** A news detail. */
public class News extends BaseEntity {

	private Status status;
	private String id;
	private String title;
	private String time;
	private String type;
	private Integer commentCount;
	private String content;
	private String shareUrl;

	public static News fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, News.class);
	}

	public Status getStatus() {
		return status;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
	public String getType() {
		return type;
	}
	public Integer getCommentCount() {
		return commentCount;
	}
	public String getContent() {
		return content;
	}
	public String getShareUrl() {
		return shareUrl;
	}
}
