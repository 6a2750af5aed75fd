/*
 * Status plus banner entries parsed by Gson; list has no initializer, so it stays null when its
 * key is missing.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** The news banner pictures. */
public class NewsImageList3_0 extends BaseEntity {

	private Status status;
	private List<NewsImage> list;

	public static NewsImageList3_0 fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, NewsImageList3_0.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<NewsImage> getList() {
		return list;
	}

	public class NewsImage extends BaseEntity {

		private String news_id;
		private String title;
		/**
		 * pic_rul must keep this exact name, because Gson fills it only from the JSON key of the
		 * same name.
		 */
		private String pic_rul;

		public String getNews_id() {
			return news_id;
		}
		public String getTitle() {
			return title;
		}
		public String getPic_rul() {
			return pic_rul;
		}
	}
}
