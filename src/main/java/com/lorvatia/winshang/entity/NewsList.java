/*
 * Pairs status with news rows; the list is created empty, so a missing "list" key gives zero rows.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** A page of news (also the cached list of collected news). */
public class NewsList extends BaseEntity {

	private Status status;
	private List<NewsListContent> list = new ArrayList<NewsListContent>();

	public static NewsList fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, NewsList.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<NewsListContent> getList() {
		return list;
	}

	public class NewsListContent extends BaseEntity {

		private String id;
		private String title;
		private String summary;
		private String imageUrl;
		private String readNumber;
		private String newsType;

		/**
		 * Sets only id, imageUrl, title and summary, in that parameter order; readNumber and
		 * newsType stay null. Being an inner class, it is called as newsList.new
		 * NewsListContent(...), and serializing a row also writes its NewsList.
		 */
		public NewsListContent(String id, String imageUrl, String title, String summary) {
			this.id = id;
			this.imageUrl = imageUrl;
			this.title = title;
			this.summary = summary;
		}

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getSummary() {
			return summary;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public String getReadNumber() {
			return readNumber;
		}
		public String getNewsType() {
			return newsType;
		}
	}
}
