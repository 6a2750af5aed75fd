/*
 * Parses a page of comments or replies. Unlike most entities, the answer status comes from the
 * "state" key, so its field is a State. list stays null when no "list" key is present.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** A page of comments (news, projects, brands) or forum replies. */
public class Comment extends BaseEntity {

	private State state;
	private List<CommentContent> list;

	public static Comment fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Comment.class);
	}

	public State getState() {
		return state;
	}
	public List<CommentContent> getList() {
		return list;
	}

	public class CommentContent extends BaseEntity {

		private Integer id;
		private String name;
		private String content;
		private String time;
		private String faceurl;
		private String support_number;

		public Integer getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getContent() {
			return content;
		}
		public String getTime() {
			return time;
		}
		public String getFaceurl() {
			return faceurl;
		}
		public String getSupport_number() {
			return support_number;
		}
		/**
		 * The only setter, so support_number is the one value a caller can change after parsing;
		 * it is kept as text.
		 */
		public void setSupport_number(String support_number) {
			this.support_number = support_number;
		}
	}
}
