/*
 * Pairs status with forum rows; the list starts empty, so a response without "list" gives zero
 * rows rather than null.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** A page of forum posts (also the cached list of collected posts). */
public class ForumList extends BaseEntity {

	private Status status;
	private List<ForumListContent> list = new ArrayList<ForumListContent>();

	public static ForumList fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ForumList.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<ForumListContent> getList() {
		return list;
	}

	public class ForumListContent extends BaseEntity {

		private Integer id;
		private String title;
		private String time;
		private String replyNumber;

		/**
		 * Inner class, so rows are built as forumList.new ForumListContent(id, title, time,
		 * replyNumber). Each row then refers to that ForumList and is serialized together with it.
		 */
		public ForumListContent(Integer id, String title, String time, String replyNumber) {
			this.id = id;
			this.title = title;
			this.time = time;
			this.replyNumber = replyNumber;
		}

		public Integer getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getTime() {
			return time;
		}
		public String getReplyNumber() {
			return replyNumber;
		}
	}
}
