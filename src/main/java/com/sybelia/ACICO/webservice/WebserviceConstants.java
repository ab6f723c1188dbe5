/*
 * Holds the server base address and the endpoint paths that are joined to it.
 */
package com.sybelia.ACICO.webservice;

/**
 * Constants class for web servicess URL and method name
 */

public class WebserviceConstants {
	
	public static final String API_BASE_URL = "https://server.example/apps/app/index.php/api/";

	public static final String GANTT_CHART_URL = API_BASE_URL+"GanttChart/";
	
	//METHOD NAME
	
	public static final String METHOD_CHANGE_PASSWORD="user/User_info/change_password";
	
	/**
	 * The trailing slash means getApiUrl of this constant yields a path ending in a slash, unlike
	 * the other method paths.
	 */
	public static final String METHOD_PROJECT_GROUP="project/Project_group/";
	public static final String METHOD_PRJECT_DETAIL="project/Project_group/project_detail";
	public static final String METHOD_DELETE_PROJECT="project/Project_group/delete_project";
	public static final String METHOD_UPDATE_PROJECT="project/Project_group/create_project";
	public static final String METHOD_USER_GROUP="user/User_info/";
	
	public static final String METHOD_GET_USERINFO="user/User_info/user_profile";
	public static final String METHOD_UPDATE_USERINFO="user/User_info/user_profile_update";
	public static final String METHOD_GET_BURNOUTCHART_DETAIL="super_admin/Superadmin_group/GetAllBurnOutDetail";
	
	public static final String METHOD_GET_NOTIFICATION_DETAIL="super_admin/Superadmin_group/getAllNotification_Detail";
	
	public static final String METHOD_LOGOUT="signup/Authenticate/updateUserNotificationStatus";
	
	public static String getApiUrl(String method){
		
		// Plain concatenation with no separator, so method paths must not start with a slash;
		// getApiUrl(METHOD_LOGOUT) appends the logout path directly after the base's trailing
		// slash.
		return API_BASE_URL+method;
	}
}
