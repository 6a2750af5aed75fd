/*
 * Gson fills code and message; an absent code stays 0, and isSuccess holds only when code equals
 * StateCode.SUCCESS.
 */
package com.lorvatia.winshang.entity;

import com.lorvatia.winshang.config.StateCode;

/** Answer status {code, message} (key "state"). */
public class State extends BaseEntity {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public boolean isSuccess() {
		return code == StateCode.SUCCESS;
	}
}
