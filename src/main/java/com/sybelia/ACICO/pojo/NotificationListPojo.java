/*
 * Holds one notification as plain fields with accessors, filled the same way whether the data
 * comes from the server or from the table. String fields start as "", so unset ones read as empty
 * rather than null, and values are stored and returned as given.
 */
package com.sybelia.ACICO.pojo;

/**
 * One notification, as received from the server and as stored in the Notification table.
 * NotificationDate is yyyy-MM-dd; Task tells whether it belongs to a task.
 */
public class NotificationListPojo {

	/**
	 * addedDate and notificationDate are separate strings; neither is derived from the other here.
	 */
	private String addedDate = "";
	private String createdById = "";
	private String imageUrl = "";
	private String notificationDate = "";
	private String notificationId = "";
	private String notificationText = "";
	/**
	 * notificationType is free text; no fixed set of types is enforced here.
	 */
	private String notificationType = "";
	/**
	 * projectId and taskId are independent, and nothing here clears taskId when isTask is false.
	 */
	private String projectId = "";
	/**
	 * isTask starts false; its accessors use the boolean bean form isTask() and setTask().
	 */
	private boolean isTask;
	private String taskId = "";
	private String userId = "";
	private String userName = "";

	public String getAddedDate() {
		return addedDate;
	}
	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}
	public String getCreatedById() {
		return createdById;
	}
	public void setCreatedById(String createdById) {
		this.createdById = createdById;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getNotificationDate() {
		return notificationDate;
	}
	public void setNotificationDate(String notificationDate) {
		this.notificationDate = notificationDate;
	}
	public String getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}
	public String getNotificationText() {
		return notificationText;
	}
	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}
	public String getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public boolean isTask() {
		return isTask;
	}
	public void setTask(boolean isTask) {
		this.isTask = isTask;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
