/*
 * Gson-parsed forum post: status, title, share_url, and the opening post in invitation. Keys must
 * match field names exactly, including the underscore in share_url.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** A forum post detail. */
public class ForumDetail extends BaseEntity {

	private Status status;
	private String title;
	private String share_url;
	private Invitation invitation;

	public static ForumDetail fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ForumDetail.class);
	}

	public Status getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * The one setter, which lets a caller replace title after parsing.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShare_url() {
		return share_url;
	}
	public Invitation getInvitation() {
		return invitation;
	}

	/**
	 * Inner class holding the opening post's faceUrl, name, time and content.
	 */
	public class Invitation extends BaseEntity {

		private String faceUrl;
		private String name;
		private String time;
		private String content;

		public String getFaceUrl() {
			return faceUrl;
		}
		public String getName() {
			return name;
		}
		public String getTime() {
			return time;
		}
		public String getContent() {
			return content;
		}
	}
}
