/*
 * Parses a verification result from JSON with Gson, holding a returned status string, a head
 * picture value and a state.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;
import com.lorvatia.winshang.util.StringUtil;

public class Vertify extends BaseEntity {
	
	private String headpic;
	private String ret;
	private State state;

	public static Vertify fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Vertify.class);
	}


	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public String getRet() {
		return ret;
	}
	public State getState() {
		return state;
	}
	/**
	 * Compares ret case-sensitively with "success"; any other value gives false.
	 */
	public boolean isSuccess() {
		return !StringUtil.isEmpty(ret) && ret.equals("success");
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public void setState(State state) {
		this.state = state;
	}
	
}
