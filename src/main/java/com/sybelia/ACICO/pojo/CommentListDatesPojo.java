/*
 * Groups comments under one date: a display header, the Date itself and the comments for that
 * date. The header starts empty and the date starts null. The list starts empty rather than null
 * until setComments replaces it.
 */
package com.sybelia.ACICO.pojo;

import java.util.ArrayList;
import java.util.Date;

public class CommentListDatesPojo {

	
	private String dateHeader = "";
	
	private Date date = null;
	
	private ArrayList<CommentListPojo> mComments = new ArrayList<CommentListPojo>();

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDateHeader() {
		return dateHeader;
	}

	public void setDateHeader(String dateHeader) {
		this.dateHeader = dateHeader;
	}

	/**
	 * Returns the stored list itself, so comments a caller adds land in this group.
	 */
	public ArrayList<CommentListPojo> getComments() {
		return mComments;
	}

	public void setComments(ArrayList<CommentListPojo> mComments) {
		this.mComments = mComments;
	}
}
