/*
 * Gson-parsed status and related news from the key "newsOtherList", the exact field name; the list
 * is null when that key is absent. Each NewsOther is an inner class holding id, title, summary and
 * time as text.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** News related to a news detail. */
public class NewsOtherList extends BaseEntity {

	private Status status;
	private List<NewsOther> newsOtherList;

	public static NewsOtherList fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, NewsOtherList.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<NewsOther> getNewsOtherList() {
		return newsOtherList;
	}

	public class NewsOther extends BaseEntity {

		private String id;
		private String title;
		private String summary;
		private String time;

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getSummary() {
			return summary;
		}
		public String getTime() {
			return time;
		}
	}
}
