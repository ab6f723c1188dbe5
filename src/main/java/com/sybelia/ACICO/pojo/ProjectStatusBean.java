/*
 * Holds one entry of a status choice list: its value, title, icon resource id and whether it is
 * ticked. isChecked starts false and statusIconResId starts 0, so a new entry is unticked and has
 * a resource id of 0 until set.
 */
package com.sybelia.ACICO.pojo;

/**
 * One status choice of the status popup: the status value, its title and icon, and whether it is chosen.
 */
public class ProjectStatusBean {

	private boolean isChecked;
	private String status = "";
	private int statusIconResId;
	private String statusTitle = "";

	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getStatusIconResId() {
		return statusIconResId;
	}
	public void setStatusIconResId(int statusIconResId) {
		this.statusIconResId = statusIconResId;
	}
	public String getStatusTitle() {
		return statusTitle;
	}
	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

}
