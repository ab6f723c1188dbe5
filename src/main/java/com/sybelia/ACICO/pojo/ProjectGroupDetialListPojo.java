/*
 * Holds one project row of a group's project list, with its membership flag, as plain fields.
 * String fields start as "" and isInGroup starts false, so a new row reads as outside the group
 * until setInGroup(true) is called.
 */
package com.sybelia.ACICO.pojo;

/**
 * One project in the project list of a project group. InGroup tells whether it is in the group; Count is
 * kept as a String.
 */
public class ProjectGroupDetialListPojo {

	private String count = "";
	private boolean isInGroup;
	private String projectId = "";
	private String projectName = "";

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public boolean isInGroup() {
		return isInGroup;
	}
	public void setInGroup(boolean isInGroup) {
		this.isInGroup = isInGroup;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

}
