/*
 * Holds one user group's list row: id, name, an edited flag and a count kept as a string. The id
 * and name start empty, the flag starts false and the count starts at "0".
 */
package com.sybelia.ACICO.pojo;

public class UserGroupListPojo {
	
	private String usergroupId = "";
	private String userGroupName = "";
	private boolean isEdited = false;
	private String count = "0";
	
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public boolean isEdited() {
		return isEdited;
	}
	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}
	public String getUsergroupId() {
		return usergroupId;
	}
	public void setUsergroupId(String usergroupId) {
		this.usergroupId = usergroupId;
	}
	public String getUserGroupName() {
		return userGroupName;
	}
	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

}
