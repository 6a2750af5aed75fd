package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

/** Answer of a comment or post publication. */
public class SendComment extends BaseEntity {

	private Status status;

	public static SendComment fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, SendComment.class);
	}

	public Status getStatus() {
		return status;
	}
}
