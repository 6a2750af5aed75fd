/*
 * Holds a user's forum posts parsed from a JSON response: fromJson hands the whole text to Gson,
 * which fills the count, the post list and the state, matching fields by name or by the serialized
 * names given. The class declares only getters, so its values come from parsing.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserForum extends BaseEntity {
	
	/**
	 * Gson reads the JSON key list_count into this field; without the annotation it would look for
	 * a key named listCount.
	 */
	@SerializedName("list_count")
	private Integer listCount;
	
	private List<Forum> list;
	private State state;

	public static UserForum fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, UserForum.class);
	}

	public List<Forum> getList() {
		return list;
	}
	public Integer getListCount() {
		return listCount;
	}
	public State getState() {
		return state;
	}

	public class Forum {

		private String author;
		@SerializedName("browse_number")
		private String browseNumber;

		private String content;
		private Integer id;

		@SerializedName("reply_number")
		private String replyNumber;
		private String time;
		private String title;
		
		public String getAuthor() {
			return author;
		}
		public String getBrowseNumber() {
			return browseNumber;
		}
		public String getContent() {
			return content;
		}
		public Integer getId() {
			return id;
		}
		public String getReplyNumber() {
			return replyNumber;
		}
		public String getTime() {
			return time;
		}
		public String getTitle() {
			return title;
		}
	}

}
