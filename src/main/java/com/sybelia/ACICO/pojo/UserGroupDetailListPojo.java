/*
 * Holds one user's row data in plain get/set fields. The string fields start as "" rather than
 * null, so a getter returns "" for any field that was never set.
 */
package com.sybelia.ACICO.pojo;

import java.io.Serializable;

/**
 * One user in the user lists of groups, projects and tasks. InGroup tells whether the user is chosen.
 * Lists of it travel between screens as the Intent extra "user_array", so it is Serializable.
 */
public class UserGroupDetailListPojo implements Serializable {

	/**
	 * Java serialization checks this id when the list is read back from the Intent extra, so the
	 * id written and the id read must match.
	 */
	private static final long serialVersionUID = 1L;

	private int count;
	private String fullName = "";
	private boolean isInGroup;
	private String userId = "";
	private String userImage = "";

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public boolean isInGroup() {
		return isInGroup;
	}
	public void setInGroup(boolean isInGroup) {
		this.isInGroup = isInGroup;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

}
