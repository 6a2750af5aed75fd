/*
 * One class serves as both the answer and its items. The top-level object uses state and list, and
 * each element of list uses the contact fields from id to cpName. Gson builds each element through
 * the no-arg constructor, so an element's own list is empty and its state null unless its JSON
 * carries them.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Masked contacts of a project or brand: the answer and its items in one class. */
public class ContactList extends BaseEntity {

	private State state;
	private List<ContactList> list = new ArrayList<ContactList>();

	private Integer id;
	private String manager;
	private String zhiWu;
	private String tuoZhanQuYu;
	private String telephone;
	private String mobile;
	private String email;
	private String cpName;

	public static ContactList fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ContactList.class);
	}

	public State getState() {
		return state;
	}
	public List<ContactList> getList() {
		return list;
	}
	public Integer getId() {
		return id;
	}
	public String getManager() {
		return manager;
	}
	public String getZhiWu() {
		return zhiWu;
	}
	public String getTuoZhanQuYu() {
		return tuoZhanQuYu;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	public String getCpName() {
		return cpName;
	}
}
