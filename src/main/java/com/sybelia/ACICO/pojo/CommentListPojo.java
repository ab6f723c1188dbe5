/*
 * Holds one entry of a task's comment list as plain fields with accessors. Values are stored and
 * returned as given; dateHeader, commentPostedTime and totalWorkedTime are never derived here from
 * mDate, so whoever fills the object has to keep them consistent.
 */
package com.sybelia.ACICO.pojo;

import java.util.Date;

/**
 * One comment or time log entry of a task. Filled by the comment parsers; mDate and DateHeader give the day
 * it is listed under, TotalWorkedTime is H:MM.
 */
public class CommentListPojo {

	/**
	 * String fields start as "", so unset ones read as empty rather than null.
	 */
	private String attachmentUrl = "";
	private String commentId = "";
	private String commentOrInfo = "";
	private String commentPostedTime = "";
	private String dateHeader = "";
	private boolean hasAttachment;
	/**
	 * Unlike the strings, mDate has no default, so getmDate returns null until setmDate is called.
	 */
	private Date mDate;
	/**
	 * totalCount reads 0 until it is set.
	 */
	private int totalCount;
	private String totalWorkedTime = "";
	private String userId = "";
	private String userImage = "";
	private String userName = "";

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getCommentOrInfo() {
		return commentOrInfo;
	}
	public void setCommentOrInfo(String commentOrInfo) {
		this.commentOrInfo = commentOrInfo;
	}
	public String getCommentPostedTime() {
		return commentPostedTime;
	}
	public void setCommentPostedTime(String commentPostedTime) {
		this.commentPostedTime = commentPostedTime;
	}
	public String getDateHeader() {
		return dateHeader;
	}
	public void setDateHeader(String dateHeader) {
		this.dateHeader = dateHeader;
	}
	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}
	/**
	 * Returns the stored Date object itself, so changing it changes this entry.
	 */
	public Date getmDate() {
		return mDate;
	}
	public void setmDate(Date mDate) {
		this.mDate = mDate;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getTotalWorkedTime() {
		return totalWorkedTime;
	}
	public void setTotalWorkedTime(String totalWorkedTime) {
		this.totalWorkedTime = totalWorkedTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
