/*
 * Holds one project group's list row: name, id, an edited flag and a count. The count is a string
 * that starts at "0". The name is read through getProejctGroupName and written through
 * setProjectGroupName, and both use the same field.
 */
package com.sybelia.ACICO.pojo;

public class ProjectGroupListPojo {
	
	private String projectGroupName = "";
	private String projectGroupId = "";
	private boolean isGroupEited = false;
	private String count = "0";
	
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getProejctGroupName() {
		return projectGroupName;
	}
	public void setProjectGroupName(String proejctGroupName) {
		this.projectGroupName = proejctGroupName;
	}
	public String getProjectGroupId() {
		return projectGroupId;
	}
	public void setProjectGroupId(String projectGroupId) {
		this.projectGroupId = projectGroupId;
	}
	public boolean isGroupEited() {
		return isGroupEited;
	}
	public void setGroupEited(boolean isGroupDeited) {
		this.isGroupEited = isGroupDeited;
	}
	
	

}
