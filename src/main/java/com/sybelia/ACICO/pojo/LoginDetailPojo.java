/*
 * Holds the fields of a login or sign-up reply as plain strings with accessors and no logic. Every
 * field starts as "", so a field missing from the reply reads as empty rather than null. Values
 * are kept exactly as set; nothing here converts or validates them.
 */
package com.sybelia.ACICO.pojo;

/**
 * The reply to a login or a sign-up. Filled by LoginDataParser; LoginScreen stores the user's fields.
 */
public class LoginDetailPojo {

	/**
	 * The names with underscores are mirrored in their accessors, such as getAdd_date_time, so
	 * renaming a field means renaming its getter and setter too.
	 */
	private String add_date_time = "";
	private String address = "";
	private String business_title = "";
	private String contact = "";
	private String department = "";
	private String device_id = "";
	private String email_id = "";
	/**
	 * errorMessage, message and status are separate values; nothing here links them, so a reader
	 * checks whichever one the reply filled.
	 */
	private String errorMessage = "";
	private String first_name = "";
	/**
	 * full_name is stored separately and is not built from first_name and last_name, so the three
	 * can disagree.
	 */
	private String full_name = "";
	private String last_name = "";
	private String message = "";
	private String password = "";
	private String role = "";
	private String status = "";
	/**
	 * userId and userImg are plain text; nothing here checks the id or the image reference.
	 */
	private String userId = "";
	private String userImg = "";

	public String getAdd_date_time() {
		return add_date_time;
	}
	public void setAdd_date_time(String add_date_time) {
		this.add_date_time = add_date_time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBusiness_title() {
		return business_title;
	}
	public void setBusiness_title(String business_title) {
		this.business_title = business_title;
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
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getEmail_id() {
		return email_id;
	}
	public void setEmail_id(String email_id) {
		this.email_id = email_id;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getFirst_name() {
		return first_name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public String getFull_name() {
		return full_name;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	public String getLast_name() {
		return last_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

}
