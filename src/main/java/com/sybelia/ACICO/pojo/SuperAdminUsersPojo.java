/*
 * Holds one user row of a super-admin list as plain fields: id, name, image, a count and the
 * super-admin flag. isSuperAdmin starts false, count starts 0 and the strings start as "".
 */
package com.sybelia.ACICO.pojo;

/**
 * One user of the super admin lists. SuperAdmin tells whether the user is one.
 */
public class SuperAdminUsersPojo {

	/**
	 * count is an int here, unlike the String counts of the task and project-group rows.
	 */
	private int count;
	private boolean isSuperAdmin;
	private String userId = "";
	private String userImage = "";
	private String userName = "";

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}
	public void setSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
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
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
