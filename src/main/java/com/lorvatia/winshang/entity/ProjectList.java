/*
 * Pairs status with project rows; the list starts empty, so a missing "list" key gives zero rows.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** A page of projects (also the cached list of collected projects). */
public class ProjectList extends BaseEntity {

	private Status status;
	private List<ProjectListContent> list = new ArrayList<ProjectListContent>();

	public static ProjectList fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ProjectList.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<ProjectListContent> getList() {
		return list;
	}

	/**
	 * Static nested, unlike the row classes of the other lists. It can be built with new
	 * ProjectList.ProjectListContent() without a ProjectList, and serializing it writes no
	 * enclosing list. The setters fill it field by field, but name and vip have none, so a row
	 * built this way keeps name null and vip false.
	 */
	public static class ProjectListContent extends BaseEntity {

		private Integer id;
		private String name;
		private String imageUrl;
		private String city;
		private String type;
		private String open;
		private String area;
		private boolean vip;

		public Integer getId() {
			return id;
		}
		public void setId(Integer id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getOpen() {
			return open;
		}
		public void setOpen(String open) {
			this.open = open;
		}
		public String getArea() {
			return area;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public boolean isVip() {
			return vip;
		}
	}
}
