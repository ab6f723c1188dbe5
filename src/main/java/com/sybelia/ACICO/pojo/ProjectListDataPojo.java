/*
 * Holds one project of a list as plain fields with accessors and no logic. Each value is stored
 * and returned unchanged; status, dates, duration and remaining time arrive as text, and nothing
 * here computes one from another.
 */
package com.sybelia.ACICO.pojo;

/**
 * One project of the dashboard list. Filled by ProjectListDataParser; ProjectStatus is "0" active,
 * "1" complete, "2" delayed or "3" in queue.
 */
public class ProjectListDataPojo {

	/**
	 * String fields start as "", so unset ones read as empty rather than null.
	 */
	private String commentCount = "";
	/**
	 * count is an int that defaults to 0, while commentCount is a String; nothing here relates the
	 * two.
	 */
	private int count;
	private String createDate = "";
	private String createdByName = "";
	private String projectDuration = "";
	private String projectEndDate = "";
	private String projectId = "";
	private String projectName = "";
	private String projectStartDate = "";
	/**
	 * projectStatus is held as text, not as a number.
	 */
	private String projectStatus = "";
	private String projectSummary = "";
	/**
	 * remainingTime and projectDuration are stored as given and are never recomputed from the
	 * start and end dates.
	 */
	private String remainingTime = "";
	private String userId = "";
	/**
	 * userImageUrl is plain text for whoever loads the image; nothing here checks it.
	 */
	private String userImageUrl = "";

	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCreatedByName() {
		return createdByName;
	}
	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}
	public String getProjectDuration() {
		return projectDuration;
	}
	public void setProjectDuration(String projectDuration) {
		this.projectDuration = projectDuration;
	}
	public void setProjectEndDate(String projectEndDate) {
		this.projectEndDate = projectEndDate;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setProjectStartDate(String projectStartDate) {
		this.projectStartDate = projectStartDate;
	}
	public String getProjectStatus() {
		return projectStatus;
	}
	public void setProjectStatus(String projectStatus) {
		this.projectStatus = projectStatus;
	}
	public String getProjectSummary() {
		return projectSummary;
	}
	public void setProjectSummary(String projectSummary) {
		this.projectSummary = projectSummary;
	}
	public String getRemainingTime() {
		return remainingTime;
	}
	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}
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

}
