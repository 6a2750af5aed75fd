/*
 * Gson-parsed status and project types as plain strings; projectType is null when its key is
 * missing.
 */
package com.lorvatia.winshang.entity;

import com.google.gson.Gson;

import java.util.List;

/** Project types. */
public class ProjectType extends BaseEntity {

	private Status status;
	private List<String> projectType;

	public static ProjectType fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ProjectType.class);
	}

	public Status getStatus() {
		return status;
	}
	public List<String> getProjectType() {
		return projectType;
	}
}
