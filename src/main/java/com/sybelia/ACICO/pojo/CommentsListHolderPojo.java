/*
 * Holds two lists, date groups and a flat list of comments. Both start empty, and each getter
 * returns the stored list, so callers can fill them in place.
 */
package com.sybelia.ACICO.pojo;

import java.util.ArrayList;

public class CommentsListHolderPojo {
	
	private ArrayList<CommentListDatesPojo> dates = new ArrayList<CommentListDatesPojo>();
	private ArrayList<CommentListPojo> comments = new ArrayList<CommentListPojo>();

	public ArrayList<CommentListDatesPojo> getDates() {
		return dates;
	}

	public void setDates(ArrayList<CommentListDatesPojo> dates) {
		this.dates = dates;
	}

	public ArrayList<CommentListPojo> getComments() {
		return comments;
	}

	public void setComments(ArrayList<CommentListPojo> comments) {
		this.comments = comments;
	}
}
