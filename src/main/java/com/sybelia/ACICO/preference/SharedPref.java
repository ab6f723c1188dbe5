/*
 * Static helpers over one private preferences file, PREFRENCE_NAME, plus key constants for coach
 * marks and user profile values. Every method opens the file by name from the given Context, so
 * there is no instance state. ChangePasswordActivity reads KEY_USERID from this file for its
 * request and clears the file after a successful password change.
 */
package com.sybelia.ACICO.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
	
	public static final String KEY_LOGIN = "false";
	public static final String PREFRENCE_NAME = "Smart_App_Saved_Values";
	
	public static final String KEY_TASK_ATTACHMENT_COACHMARK = "TaskAttachmentCoachMark";
	public static final String KEY_ALL_TASK_ATTACHMENT_COACHMARK = "AllTaskAttachmentCoachMark";
	public static final String KEY_ATTACHMENT_COACHMARK = "AttachmentCoachMark";
	public static final String KEY_TASKLIST_COACHMARK = "TaskListCoachMark";
	public static final String KEY_PROJECT_GROUP_COACHMARK = "ProjectGroupCoachMark";
	public static final String KEY_PROJECT_DETAIL_COACHMARK = "ProjectDetailCoachMark";
	public static final String KEY_DASHBOARD_COACHMARK = "DashboardCoachMark";
	public static final String KEY_USER_GROUP_COACHMARK =  "UserGroupCoachMark";
	
	public static final String KEY_USER_IMAGE_URL = "User_Image_Url";
	public static final String KEY_FULL_NAME = "Full_name";
	public static final String KEY_FIRST_NAME = "First_Name";
	public static final String KEY_LAST_NAME = "Last_Name";
	public static final String KEY_USERID = "UserId";
	public static final String KEY_EMAILID = "Emailid";
	public static final String KEY_BUSINESS_TITLE = "Business_Title";
	public static final String KEY_CONTACT = "Contact";
	public static final String KEY_DEPARTMENT = "Department";
	public static final String KEY_ROLE = "Role";
    public static final String KEY_ADDED_DATE_TIME = "Added_date_Time";
    public static final String KEY_ADDRESS = "Address";
    public static final String KEY_NOTIFICATION_LAST_UPDATE_DATE="Notification_last_update_date";

	
	/**
	 * Returns "" both when the key is absent and when the stored value is empty, so a caller
	 * cannot tell the two apart. For example, reading KEY_USERID before anything was saved gives
	 * "".
	 */
	public static String getSharedPrefData(Context context,String key){
		SharedPreferences prefs = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
		String value = "";
		if (prefs != null) {
			if (prefs.contains(key)) {
				value = prefs.getString(key, "");
			}
		}
		return value;
	}
	
	public static void setDataInSharedPrefrence(Context context,String key,String value){
		SharedPreferences prefs = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		// commit blocks until the write is done, so a read right after this call sees the new
		// value.
		edit.commit();
	}	
	
	/**
	 * Clears every key in the file, including the coach mark keys, not only the user values.
	 */
	public static void deletePrefrenceData(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
	}

}
