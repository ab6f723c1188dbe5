/*
 * Holds one task row of a task list as plain fields with accessors and no logic. Every field is a
 * String starting as "", so unset values read as empty rather than null, and the counts are text
 * that must be parsed before any arithmetic.
 */
package com.sybelia.ACICO.pojo;

/**
 * One task of a task list. Filled by the task list parsers; Count is kept as a String.
 */
public class TaskListPojo {

	private String commentCount = "";
	/**
	 * count and commentCount are separate values; nothing here keeps them related.
	 */
	private String count = "";
	private String createdDate = "";
	/**
	 * imageUrl is kept as given; nothing here checks it.
	 */
	private String imageUrl = "";
	private String taskDescription = "";
	private String taskId = "";
	private String taskName = "";
	/**
	 * taskStatus and userRole are free text; no set of allowed values is enforced here.
	 */
	private String taskStatus = "";
	private String userId = "";
	private String userName = "";
	private String userRole = "";

	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTaskDescription() {
		return taskDescription;
	}
	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserRole() {
		return userRole;
	}
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

}
