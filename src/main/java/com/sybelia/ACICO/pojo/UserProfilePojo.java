/*
 * Carries one user's profile as strings, set one by one through setters and read back through
 * getters. No method checks or changes a value.
 */
package com.sybelia.ACICO.pojo;

/**
 * The profile of a user. Filled by UserProfileDataParser.
 */
public class UserProfilePojo {

	/**
	 * Defaults of "" mean a field the parser never set still reads as an empty string, not null.
	 */
	private String businessTitle = "";
	private String contact = "";
	private String department = "";
	private String emailAddress = "";
	private String imagePath = "";
	private String notification = "";
	private String userFullName = "";

	public String getBusinessTitle() {
		return businessTitle;
	}
	public void setBusinessTitle(String businessTitle) {
		this.businessTitle = businessTitle;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setNotification(String notification) {
		this.notification = notification;
	}
	public String getUserFullName() {
		return userFullName;
	}
	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

}
