/*
 * Plain item with getters and setters and no fromJson. Gson fills it as an element of News_Lable's
 * nawsclass list, and the setters let a caller build or edit categories.
 */
package com.lorvatia.winshang.entity;

/** A news category; news_type "1" shows it as a tab. */
public class Lable extends BaseEntity {

	private String news_id;
	private String newsclass_title;
	private String news_type;

	public String getNews_id() {
		return news_id;
	}
	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}
	public String getNewsclass_title() {
		return newsclass_title;
	}
	public void setNewsclass_title(String newsclass_title) {
		this.newsclass_title = newsclass_title;
	}
	public String getNews_type() {
		return news_type;
	}
	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}
}
