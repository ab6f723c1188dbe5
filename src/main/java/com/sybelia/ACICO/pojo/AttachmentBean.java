/*
 * Carries one attachment's data as plain fields with getters and setters and no logic. Each value
 * is stored and returned unchanged, so the format of date or filePath is whatever the caller set.
 */
package com.sybelia.ACICO.pojo;

/**
 * One attachment of a project or a task. Filled by the attachment parsers; TotalCount is the number of
 * attachments the server has for the list, used for paging.
 */
public class AttachmentBean {

	/**
	 * String fields start as "", so unset ones read as empty rather than null.
	 */
	private String date = "";
	private String fileName = "";
	private String fileNameToShow = "";
	private String filePath = "";
	private String resId = "";
	private String taskId = "";
	/**
	 * totalCount is the only numeric field and reads 0 until it is set.
	 */
	private int totalCount;
	private String userId = "";
	private String userName = "";

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileNameToShow() {
		return fileNameToShow;
	}
	public void setFileNameToShow(String fileNameToShow) {
		this.fileNameToShow = fileNameToShow;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getResId() {
		return resId;
	}
	public void setResId(String resId) {
		this.resId = resId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getUserId() {
		return userId;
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
