/*
 * Gson matches JSON keys to field names, so adverts comes from the "adverts" key and stays null
 * when that key is missing.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** Adverts shown on the news detail. */
public class AdvertList extends BaseEntity {

	private Status status;
	private List<Advert> adverts;

	public static AdvertList fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, AdvertList.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<Advert> getAdverts() {
		return adverts;
	}

	/**
	 * Inner class; AdvertPagerAdapter reads its imageUrl for the picture and its url for the tap
	 * link.
	 */
	public class Advert extends BaseEntity {

		private String title;
		private String imageUrl;
		private String url;

		public String getTitle() {
			return title;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public String getUrl() {
			return url;
		}
	}
}
