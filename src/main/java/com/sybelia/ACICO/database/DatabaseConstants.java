package com.sybelia.ACICO.database;

/**
 * {@link DatabaseConstants} class contains all the constants about database and
 * database table
 * 
 * 
 */
public class DatabaseConstants {

	/**
	 * File name inside the app's databases folder. Changing it makes the app start from a new,
	 * empty database.
	 */
	public static final String DB_NAME = "SmartApp.sqlite";
	/** constant for database version. */
	public static final int DB_VERSION = 1;
	/** string constant for tag */
	public static final String TAG = "DBAdapter";
	/** string constant for database path */
	public static String DB_PATH = "";
	/** SQL for creating the notification table */
	public static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS Notification (NotificationIntId INTEGER, "
			+ "NotificationId TEXT NOT NULL, "
			+ "projectId TEXT NOT NULL, "
			+ "taskId TEXT NOT NULL, "
			+ "notificationText TEXT NOT NULL, "
			+ "notificationDate TEXT NOT NULL, "
			+ "notificationType TEXT NOT NULL, "
			+ "createdById TEXT NOT NULL, "
			+ "addedDate TEXT NOT NULL, "
			+ "userName TEXT NOT NULL, "
			+ "imageUrl TEXT NOT NULL"
			+ ");";
	
	/**
	 * profileId is the primary key, so there is at most one picture per profile. profilePic is NOT
	 * NULL, so an update with a null byte array fails.
	 */
	public static final String CREATE_TABLE_PROFILE = "CREATE TABLE IF NOT EXISTS Profile ("
			+ "profileId TEXT NOT NULL primary key, "
			+ "profilePic BLOB NOT NULL"
			+ ");";

	/**
	 * Must equal the table name in CREATE_TABLE_NOTIFICATION. That table has no primary key, so
	 * nothing prevents repeated notification ids.
	 */
	public static final String TABLE_NOTIFICATION_DATA = "Notification";
	/**
	 * Must equal the table name in CREATE_TABLE_PROFILE, since queries use this constant directly.
	 */
	public static final String TABLE_PROFILE_DATA = "Profile";
	/** string constant for notification integer id */
	public static final String COLOUMNNAME_NOTIFICATION_INT_ID = "NotificationIntId";
	/** string constant for notification id */
	public static final String COLOUMNNAME_NOTIFICATION_ID = "NotificationId";
	/** string constant for notification text */
	public static final String COLOUMNNAME_NOTIFICATION_TEXT = "notificationText";
	/** string constant for notification date */
	public static final String COLOUMNNAME_NOTIFICATION_DATE = "notificationDate";
	/** string constant for notification type */
	public static final String COLOUMNNAME_NOTIFICATION_TYPE = "notificationType";
	/** string constant for created by id */
	public static final String COLOUMNNAME_CREATED_BY_ID = "createdById";
	/** string constant for added date */
	public static final String COLOUMNNAME_ADDED_DATE = "addedDate";
	/** string constant for user name */
	public static final String COLOUMNNAME_USERNAME = "userName";
	/** string constant for image url */
	public static final String COLOUMNNAME_IMAGEURL = "imageUrl";
	/** string constant for profile id */
	public static final String COLOUMNNAME_PROFILE_ID = "profileId";
	/** string constant for profile pic */
	public static final String COLOUMNNAME_PROFILE_PIC = "profilePic";
	/** string constant for project id */
	public static final String COLOUMNNAME_PROJECT_ID = "projectId";
	/** string constant for task id */
	public static final String COLOUMNNAME_TASKID = "taskId";

}
