/*
 * Holds a user's messages parsed from JSON: fromJson passes the text to Gson, which fills the
 * count, the Message list and the state, using the serialized names wherever the JSON keys differ
 * from the field names. Each Message carries sender and receiver ids and names, the send time,
 * content, an image URL and a news title, all as strings.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserMessage extends BaseEntity {
	@SerializedName("collection_count")
	private Integer collectionCount;
	private List<Message> collections;
	private State state;
	
	public static UserMessage fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, UserMessage.class);
	}

	public Integer getCollectionCount() {
		return collectionCount;
	}

	public List<Message> getCollections() {
		return collections;
	}

	public State getState() {
		return state;
	}



	public class Message {

		private String content;
		@SerializedName("from_id")
		private String fromId;
		@SerializedName("from_user")
		private String fromUser;
		private String id;
		private String imageurl;
		private String newstitle;

		/**
		 * The JSON key here is sendtime with no underscore, unlike from_id and to_id.
		 */
		@SerializedName("sendtime")
		private String sendTime;
		@SerializedName("to_id")
		private String toId;
		@SerializedName("to_user")
		private String toUser;

		public String getContent() {
			return content;
		}
		public String getFromId() {
			return fromId;
		}
		public String getFromUser() {
			return fromUser;
		}
		public String getId() {
			return id;
		}
		public String getSendTime() {
			return sendTime;
		}
		public String getToId() {
			return toId;
		}
		public String getToUser() {
			return toUser;
		}
		public String getNewstitle() {
			return newstitle;
		}
		public String getImageurl() {
			return imageurl;
		}


	}

}
