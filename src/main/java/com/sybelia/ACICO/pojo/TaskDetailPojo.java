/*
 * Holds the detail of one task as plain fields with accessors, including the users attached to it.
 * Values are stored and returned as given; nothing here checks the dates or computes
 * differenceInDays from them.
 */
package com.sybelia.ACICO.pojo;

import java.util.ArrayList;

/**
 * The detail of one task. Filled by TaskDetailDataParser; StartDate and EndDate are yyyy-MM-dd.
 */
public class TaskDetailPojo {

	private String description = "";
	private String differenceInDays = "";
	private String endDate = "";
	/**
	 * projectGroupIds and userGroupIds are single strings, not lists, so splitting any ids they
	 * hold is left to whoever reads them.
	 */
	private String projectGroupIds = "";
	private String projectId = "";
	private String startDate = "";
	private String taskId = "";
	private String taskName = "";
	private String taskStatus = "";
	/**
	 * Starts as an empty list, so getUserBeans never returns null unless setUserBeans is given
	 * null.
	 */
	private ArrayList<UserBean> userBeans = new ArrayList<UserBean>();
	private String userGroupIds = "";
	private String userId = "";
	private String userRole = "";

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDifferenceInDays() {
		return differenceInDays;
	}
	public void setDifferenceInDays(String differenceInDays) {
		this.differenceInDays = differenceInDays;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getProjectGroupIds() {
		return projectGroupIds;
	}
	public void setProjectGroupIds(String projectGroupIds) {
		this.projectGroupIds = projectGroupIds;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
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
	/**
	 * Returns the stored list itself, so adding to or removing from it changes this task's users
	 * directly.
	 */
	public ArrayList<UserBean> getUserBeans() {
		return userBeans;
	}
	/**
	 * Keeps the caller's list rather than a copy, so later changes to that list show up here.
	 */
	public void setUserBeans(ArrayList<UserBean> userBeans) {
		this.userBeans = userBeans;
	}
	public String getUserGroupIds() {
		return userGroupIds;
	}
	public void setUserGroupIds(String userGroupIds) {
		this.userGroupIds = userGroupIds;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserRole() {
		return userRole;
	}
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

}
