/*
 * Pairs a list of users with a list of time tracking entries. Both lists start empty. The getters
 * return the stored lists, so changes a caller makes show through.
 */
package com.sybelia.ACICO.pojo;

import java.util.ArrayList;

public class TimeTrackingListPojo {
	
	private ArrayList<UserBean> mUsers = new ArrayList<UserBean>();
	private ArrayList<TimeTrackiingPojo> mTimeDetails = new ArrayList<TimeTrackiingPojo>();
	
	public ArrayList<UserBean> getmUsers() {
		return mUsers;
	}
	public void setmUsers(ArrayList<UserBean> mUsers) {
		this.mUsers = mUsers;
	}
	public ArrayList<TimeTrackiingPojo> getmTimeDetails() {
		return mTimeDetails;
	}
	public void setmTimeDetails(ArrayList<TimeTrackiingPojo> mTimeDetails) {
		this.mTimeDetails = mTimeDetails;
	}

}
