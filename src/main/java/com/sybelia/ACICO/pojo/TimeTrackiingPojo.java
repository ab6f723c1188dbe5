/*
 * Holds one row of a time report as plain String fields, each starting as "", so unset values read
 * as empty rather than null. Worked hours are kept as text exactly as set; nothing here adds them
 * up or converts them.
 */
package com.sybelia.ACICO.pojo;

/**
 * One row of the time tracking report. Filled by TimeTrackingDataParser; TotalWorkedHours is H:MM.
 */
public class TimeTrackiingPojo {

	/**
	 * date is stored as text and never parsed, so its format is whatever the setter received.
	 */
	private String date = "";
	private String taskId = "";
	private String taskName = "";
	private String totalWorkedHours = "";
	private String trackingId = "";
	private String userId = "";
	private String userName = "";

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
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
	public String getTotalWorkedHours() {
		return totalWorkedHours;
	}
	public void setTotalWorkedHours(String totalWorkedHours) {
		this.totalWorkedHours = totalWorkedHours;
	}
	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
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
