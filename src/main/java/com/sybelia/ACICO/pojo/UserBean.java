/*
 * Holds a user's id, name and image URL as plain strings that start as "", so unset values read as
 * empty rather than null; nothing is checked or converted.
 */
package com.sybelia.ACICO.pojo;

/**
 * A user shown in a user gallery or picked in the time tracking report.
 */
public class UserBean {

	private String userId = "";
	private String userImageUrl = "";
	private String userName = "";

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
