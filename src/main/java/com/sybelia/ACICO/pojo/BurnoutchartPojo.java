/*
 * Holds one task's burnout chart values: the task id, name, status and status description, the
 * user id, and its estimated days, work hours and actual hours. Only numberOfDays is an int.
 * Estimated days, work hours and actual hours are kept as the strings they were set with, so a
 * caller must parse them before doing arithmetic. Unset strings stay null.
 */
package com.sybelia.ACICO.pojo;

public class BurnoutchartPojo {

	
	int numberOfDays;
	String task_name;
	String userId;
	String estimatedDays;
	String workHours;
	/**
	 * These fields are package-private like the others above, so classes in this package can read
	 * and write them directly without the accessors.
	 */
	String actualHours, taskStatus,taskId;
	public String getStatusDescription() {
		return statusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	String statusDescription;
	public String getActualHours() {
		return actualHours;
	}
	public void setActualHours(String actualHours) {
		this.actualHours = actualHours;
	}
	public String getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}
	public int getNumberOfDays() {
		return numberOfDays;
	}
	public void setNumberOfDays(int numberOfDays) {
		this.numberOfDays = numberOfDays;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getTask_name() {
		return task_name;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getEstimatedDays() {
		return estimatedDays;
	}
	public void setEstimatedDays(String estimatedDays) {
		this.estimatedDays = estimatedDays;
	}
	public String getWorkHours() {
		return workHours;
	}
	public void setWorkHours(String workHours) {
		this.workHours = workHours;
	}
}
