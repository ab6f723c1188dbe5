/*
 * Holds app-wide static values and small helpers: fixed user-facing texts, server endpoint strings
 * built by joining one base string, a group path and an action name, and folder paths on external
 * storage. The helper methods check email text, keep one shared alert dialog on screen at a time,
 * open the slide-out menu, show toasts, scale and circle-crop bitmaps, and start the file picker
 * or a viewer. They also record and open coach marks, and create parser objects by reflection from
 * a name. alertbox and alertDialog are shared static fields, so every alert call goes through the
 * same dialog slot.
 */
package com.sybelia.ACICO.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.coachmark.CoachmarkActivity;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.slider.MenuActivity;
import com.telveto.android.slideout.SlideoutActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * A Util class which maintains App variables and show global UI element like
 * alert dialog, toast and slideout menu. And also have regular expression for
 * validations.
 * 
 */
public class Util {

	/**
	 * Builder for the most recent alert. It is replaced each time showAlertDialog actually creates
	 * a dialog.
	 */
	public static AlertDialog.Builder alertbox;

	/**
	 * The alert currently or last shown. showAlertDialog checks it to avoid stacking alerts, and
	 * the OK handler dismisses it.
	 */
	public static AlertDialog alertDialog;

	public static String PROJECT_ID = "YOUR_GCM_SENDER_ID";

	public static String REGISTRATION_ID = "ACICO";

	public static int NOTIFICATION_ID = 0;

	/**
	 * Fixed texts shown to users. Changing one changes every screen that reads the constant.
	 */
	public static final String NO_INTERNET_CONNECTION = "Please check your internet connection.";

	public static final String NETWORK_ERROR = "Network error! Please try again later.";

	public static final String ALERT = "Alert!";

	public static final String SUCCESS = "Success!";

	public static final String ERROR = "Error!";

	public static final String INVALID_PASSWORD = "Password should be greater than 5 characters.";

	public static final String INVALID_CONFIRM_PASSWORD = "Password and confirm password do not match.";

	public static final String INVALID_BUSINESS_TITLE = "Please enter business title.";

	public static final String INVALID_DEPARTMENT = "Please enter department.";

	public static final String INVALID_USER_NAME = "Please enter full name.";

	public static final String EMAIL_SENT_WITH_PASSWORD = "An email with updated password has been sent to your email address.";

	public static final String REGISTER_SUCCESS_AND_MAIL_SENT = "You have successfully registered and verification mail has been sent to your registered email id.";

	public static final String PASSWORD_NOT_MATCH = "New password and confirm password do not match.";

	public static final String NEW_PASSWORD_NOT_MATCH = "Current password should not same as new password.";

	public static final String ENTER_PASSWORD = "Please enter password.";

	public static final String ENTER_CURRENT_PASS = "Please enter current password.";

	public static final String ENTER_NEW_PASS = "Please enter new passowrd.";

	public static final String ENTER_CONFIRM_PASSWORD = "Please enter confirm password.";

	public static final String FILE_UPLOADED_SUCCESSFULLY = "Your file has been uploaded successfully";

	public static final String FILE_NOT_UPLOADED = "Your file was not uploaded. Please try again later.";

	public static final String ADD_PROJECT_NAME = "Please add project name.";

	public static final String ADD_PROJECT_DESCRIPTION = "Please add project description.";

	public static final String ADD_TASK_NAME = "Please add task name.";

	public static final String ADD_USERS_IN_PROJECT = "please add users in project.";

	public static final String ADD_USERS_IN_TASK = "Please add users in task.";

	public static final String ADD_TASK_DESCRIPTION = "Please add task description.";

	public static final String ADD_START_DATE = "Please add start date of project.";

	public static final String START_DATE_LESS_THEN_END = "End Date Must be Grater than Start Date.";

	public static final String END_DATE_LESS_THEN_CURRENT = "End date can not be past date.";

	public static final String START_DATE_LESS_THEN_CURRENT = "Start date can not be past date.";

	public static final String ADD_END_DATE = "Please add end date of project.";

	public static final String CHOICE_SAVED = "Your choosen values are saved.";

	public static final String ADD_START_DATE_TASK = "Please add start date of task.";

	public static final String ADD_END_DATE_TASK = "Please add end date of task.";

	public static final String TASK_ADD_START_DATE = "Please add start date of task.";

	public static final String TASK_ADD_END_DATE = "Please add end date of task.";

	public static final String USER_DO_NOT_HAVE_ACCESS_TO_DELETE_PROJECT = "You do not have Manager permission to delete this project.";

	public static final String PROJECT_NOT_AVAILABLE = "Projects not available";

	public static final String PROJECT_NOT_SELECTED = "Projects not available to remove.";

	public static final String USERS_NOT_SELECTED = "Users not available to remove.";

	public static final String PROJECT_GROUP_UPDATED = "Group updated with selected projects.";

	public static final String PROJECT_GROUP_NOT_UPDATED = "Group not updated with selected projects. Please try again later.";

	public static final String USER_GROUP_UPDATED = "Group updated successfully.";

	public static final String USER_GROUP_NOT_UPDATED = "Group not updated with selected users. Please try again later.";

	public static final String USER_GROUP_NOT_AVAILABLE = "User group not available";

	public static final String USER_GROUP_NOT_ADDED = "Group not added. Please try after some time.";

	public static final String PLEASE_UPDATE_DATE_TO_CHANGE_STATUS = "Please update project DATE settings to enable status options.";

	public static final String PLEASE_UPDATE_DATE_TO_CHANGE_TASK_STATUS = "Please update task DATE settings to enable status options.";

	public static final String PLEASE_ENABLE_EDIT_MODE_TO_SELECT_PROJECT_GROUP = "Please enable edit mode to select or unselect Project Group.";

	public static final String PLEASE_ENABLE_EDIT_MODE_TO_SELECT_USER_GROUP = "Please enable edit mode to select or unselect User Group.";

	public static final String DELAYED_PROJECT_CAN_NOT_MARK_TO_ACTIVE = "Delayed project can not be marked as active.";

	public static final String DELAYED_TASK_CAN_NOT_MARK_TO_ACTIVE = "Delayed task can not be marked as active.";

	public static final String IN_QUEUE_PROJECT_CAN_NOT_MARK_TO_COMPLETE = "In queue project can not be marked as complete.";

	public static final String IN_QUEUE_TASK_CAN_NOT_MARK_TO_COMPLETE = "In queue task can not be marked as complete.";

	public static final String USER_DO_NOT_HAVE_ACCESS_TO_DELETE_TASK = "You do not have Manager permission to delete this task.";

	public static final String NO_PROJECT_TO_LOAD = "No project list available";

	public static final String END_DATE_MUST_GREATER_THAN_CURRENT_DATE = "End date must be greater than current date.";

	public static final String NO_ATTACHMENTS_AVAILABLE = "No attachments are available.";

	public static final String ATTACHMENT_DELETED_SUCCESSFULLY = "Attachemnt deleted successfully.";

	public static final String ATTACHMENT_NOT_DELETED = "Attachment not deleted. Please try again later.";

	public static final String NO_SELECTS_USER_TO_LOAD = "No selected user list available.";

	public static final String NO_USER_TO_LOAD = "No user list available.";

	public static final String NO_MORE_USER_TO_LOAD = "No more users to load in the list.";

	public static final String NO_TASK_AVAILABLE = "No task available for this project.";

	public static final String NO_MORE_TASK_AVAILABLE = "No more task available for this project.";

	public static final String NO_MORE_PROJECTS_TO_LOAD = "No more projects to load in the list.";

	public static final String NO_MORE_ATTACHMENTS = "No more attachments available to load.";

	public static final String NO_SUPER_ADMIN_AVAILABLE = "No Super admin list available.";

	public static final String NO_MORE_SUPER_ADMIN_AVAILABLE = "No more Super admin available to load.";

	public static final String USER_NOT_AUTHORIZED = "You are not authorized to update this project.";

	public static final String PROJECT_CREATED_SUCCESSFULLY = "Project Created Successfully.";

	public static final String PROJECT_NOT_CREATED = "Project not created. please try again later.";

	public static final String ENTER_COMMENT_OR_TIMELOG = "Please enter time log or a comment to send.";

	public static final String PROJECT_UPDATED_SUCCESSFULLY = "Project updated Successfully.";

	public static final String TASK_CREATED_SUCCESSFULLY = "Project Task Created Successfully.";

	public static final String TASK_NOT_CREATED = "Project Task not created. please try again later.";

	public static final String TASK_NOT_AVAILABLE = "No more task available.";

	public static final String TASK_UPDATED_SUCCESSFULLY = "Project Task Updated Successfully.";

	public static final String TASK_NOT_UPDATED = "Project Task not Updated. please try again later.";

	public static final String VALID_DOMAIN_EMAIL_ADDRESS = "Please enter a valid email address ending with @company.example eg: yourname@company.example";

	public static final String INVALID_EMAIL_ADRESS = "Enter valid email address.";

	public static final String GROUP_DELETED = "Group deleted successfully.";

	public static final String GROUP_NOT_DELETED = "Group not deleted. Please try after some time.";

	public static final String TASK_DELETED = "Task deleted successfully.";

	public static final String TASK_NOT_DELETED = "Task not deleted successfully.";

	public static final String NO_USERS_ARE_ADDED = "No users are added.";

	public static final String PROJECT_NOT_UPDATED = "Project not updated.";

	public static final String NO_GROUP_NAME = "Please add group name.";

	/**
	 * Root of every endpoint constant below. These are compile-time constants, so changing this
	 * value changes all of them after a rebuild.
	 */
	public static final String API_BASE_URL = "https://api.example/apps/demo/index.php/api/";

	/**
	 * Private group paths, each ending in a slash so an action name can be appended directly.
	 */
	private static final String SIGNUP_AUTHENTICATION_METHOD = "signup/Authenticate/";

	private static final String USER_INFO_METHOD = "user/User_info/";

	private static final String PROJECT_GROUP_METHOD = "project/Project_group/";

	private static final String TASK_GROUP_METHOD = "task/Project_task/";

	private static final String USER_GROUP_METHOD = "user/User_group/";

	public static final String SUPER_ADMIN_METHOD = "super_admin/Superadmin_group/";

	/**
	 * Each endpoint is the base, then a group path, then an action. For example, LOGIN_USER is
	 * API_BASE_URL followed by signup/Authenticate/login.
	 */
	public static final String LOGIN_USER = API_BASE_URL + SIGNUP_AUTHENTICATION_METHOD + "login";

	public static final String REGISTER_USER = API_BASE_URL + SIGNUP_AUTHENTICATION_METHOD + "sign_up";

	public static final String FORGET_PASSWORD = API_BASE_URL + USER_INFO_METHOD + "forgot_password";

	public static final String GET_PROJECT_LIST = API_BASE_URL + PROJECT_GROUP_METHOD + "dashboard_project";

	public static final String GET_PROJECT_GROUP_LIST = API_BASE_URL + PROJECT_GROUP_METHOD + "project_group_list";

	public static final String GET_GROUP_PROJECTS = API_BASE_URL + PROJECT_GROUP_METHOD + "get_group_project";

	public static final String ADD_UPDATE_PROJECT_GROUP = API_BASE_URL + PROJECT_GROUP_METHOD + "add_update_project_group";

	public static final String ADD_UPDATE_GROUP_PROJECTS = API_BASE_URL + PROJECT_GROUP_METHOD + "add_update_group_project";

	public static final String DELETE_PROJECT_GROUP = API_BASE_URL + PROJECT_GROUP_METHOD + "delete_project_group";

	public static final String TASK_LIST = API_BASE_URL + TASK_GROUP_METHOD + "task_list";

	public static final String ALL_TASK_LIST = API_BASE_URL + TASK_GROUP_METHOD + "tasklist_byUser";

	public static final String TIME_TRACKING = API_BASE_URL + TASK_GROUP_METHOD + "TimeTrackingList";

	public static final String CREATE_PROJECT = API_BASE_URL + PROJECT_GROUP_METHOD + "create_project";

	public static final String TASK_DETAIL = API_BASE_URL + TASK_GROUP_METHOD + "task_detail";

	public static final String UPLOAD_PROJECT_DOCUMENT = API_BASE_URL + PROJECT_GROUP_METHOD + "upload_document_file";

	public static final String UPLOAD_TASK_DOCUMENT = API_BASE_URL + TASK_GROUP_METHOD + "upload_task_document_file";

	public static final String ADD_TASK_COMMENT = API_BASE_URL + TASK_GROUP_METHOD + "add_task_comment";

	public static final String DELETE_TASK_COMMENT = API_BASE_URL + TASK_GROUP_METHOD + "delete_task_comment";

	public static final String DELETE_PROJECT_DOCUMENT = API_BASE_URL + PROJECT_GROUP_METHOD + "delete_project_attachment";

	public static final String CREATE_TASK = API_BASE_URL + TASK_GROUP_METHOD + "add_update_task";

	public static final String DELETE_TASK_ATTACHMENT = API_BASE_URL + TASK_GROUP_METHOD + "delete_task_attachment";

	public static final String DELETE_TASK = API_BASE_URL + TASK_GROUP_METHOD + "delete_task";

	public static final String USER_LIST = API_BASE_URL + USER_INFO_METHOD + "user_list";

	public static final String ADD_UPDATE_GROUP_USERS = API_BASE_URL + USER_GROUP_METHOD + "add_update_group_users";

	public static final String ADD_UPDATE_USER_GROUP = API_BASE_URL + USER_GROUP_METHOD + "add_update_group";

	public static final String GET_ALL_TASK_COMMENTS = API_BASE_URL + TASK_GROUP_METHOD + "getAllTaskComment";

	public static final String GET_ALL_USERS = API_BASE_URL + SUPER_ADMIN_METHOD + "GetAllUser";

	public static final String GET_ALL_SEARCHED_USERS = API_BASE_URL + SUPER_ADMIN_METHOD + "searchByUser";

	public static final String PROJECT_USER_GROUP_LIST = API_BASE_URL + USER_INFO_METHOD + "project_user_group_list";

	public static final String GET_USER_GROUP_LIST = API_BASE_URL + USER_GROUP_METHOD + "group_list";

	public static final String UPDATE_SUPER_ADMINS = API_BASE_URL + SUPER_ADMIN_METHOD + "Make_SuperAdmin";

	public static final String GET_GROUP_USERS = API_BASE_URL + USER_GROUP_METHOD + "get_group_users";

	public static final String DELETE_USER_GROUP = API_BASE_URL + USER_GROUP_METHOD + "delete_group";

	public static final String GET_ALL_PROJECT_ATTACHMENTS = API_BASE_URL + PROJECT_GROUP_METHOD + "GetAll_Attachment";

	public static final String GET_ALL_TASK_ATTACHMENTS = API_BASE_URL + TASK_GROUP_METHOD + "GetAll_Task_Attachment";

	public static final String ABOUT_US_METHOD = API_BASE_URL + SUPER_ADMIN_METHOD + "AboutUs_Content";

	/**
	 * Resolved once, when Util is first loaded, from the external storage root plus a fixed folder
	 * name. Nothing here creates the folder.
	 */
	public static final String DOWNLOADED_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloaded_Documents";

	public static final String TIME_REPORT_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Project_Reports";

	/**
	 * Static, so its value is shared by all callers and lasts as long as the process.
	 */
	public static int count = 0;

	/**
	 * To validate email address
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		// Expects a local part of word characters, dots or hyphens, then @, then one or more
		// labels each followed by a dot, then a final label of at least two letters. Text with no
		// dot after the @ fails, and so does a last label of only one letter.
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		// CASE_INSENSITIVE lets the [A-Z] part match lowercase letters too. matches() requires the
		// whole string to fit the pattern, not just part of it. A null email makes matcher throw
		// NullPointerException.
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Alert dialog for common use
	 */
	public static void showAlertDialog(String title, String message, final Activity context, final boolean redirecttoPreviousScreen) {

		try {
			// Only one alert is shown at a time. If the shared dialog is still showing, this call
			// does nothing and its message and redirect flag are dropped.
			if (alertDialog == null || !alertDialog.isShowing()) {
				alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage(message);
				// Not cancelable, so OK is the only way to close the alert and the redirect choice
				// always runs.
				alertbox.setCancelable(false);
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Dismisses the shared field. At this point it holds the dialog this
						// listener belongs to, because no new dialog is created while one is
						// showing.
						alertDialog.dismiss();
						if (redirecttoPreviousScreen) {
							// RESULT_OK is set before finish() so the activity that started this
							// one receives it in its result callback.
							context.setResult(Activity.RESULT_OK);
							context.finish();
						}
					}
				});
				alertDialog = alertbox.create();
				alertDialog.show();
			}
		} catch (NullPointerException e) {

		}
	}

	/**
	 * To display user information in side slide menu
	 * 
	 * @param activity
	 * @param Screen
	 */
	public static void callSlider(Activity activity, String Screen) {
		// Converts 60 dp to pixels for this screen; at a density of 2.0 this gives 120.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, activity.getResources().getDisplayMetrics());

		// The slide-out helper is given the calling activity, its R.id.mainlayout id and the pixel
		// width before MenuActivity is started.
		SlideoutActivity.prepare(activity, R.id.mainlayout, width);

		Intent intent = new Intent(activity, MenuActivity.class);
		// Passes the caller's screen name under the key ScreenName.
		intent.putExtra("ScreenName", Screen);
		activity.startActivity(intent);
		// Zero animation ids turn off the default transition for this start.
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * To show toast
	 * 
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * File scaling image
	 * 
	 * @param file
	 * @return
	 */
	public static Bitmap decodeFile(File file) {

		Bitmap decodedFile = null;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the image width and height into o, without allocating
			// pixels. That stream is then used up, so a second stream is opened below.
			o.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(file);
			BitmapFactory.decodeStream(stream, null, o);
			stream.close();

			// The new size we want to scale to
			final int REQUIRED_SIZE = 70;

			// Find the scale value
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Doubles scale while halving both sides would still leave each at least 70. For
			// example, 1000x800 goes to 500x400, then 250x200, then 125x100, and stops because 62
			// is under 70, giving scale 8. An image already under 140 on either side keeps scale
			// 1.
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// With inSampleSize 8 the decoder keeps one pixel in eight along each side, so the
			// 1000x800 example decodes to about 125x100.
			o2.inSampleSize = scale;
			stream = new FileInputStream(file);
			decodedFile = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();

		} catch (OutOfMemoryError e) {

		} catch (FileNotFoundException e) {

		} catch (Exception e) {

		}
		// Null when the file is missing, cannot be read, is not an image, or is too large to
		// decode, because every failure is caught without a message.
		return decodedFile;
	}

	/**
	 * Creating round edged image of bitmap
	 * 
	 * @param scaleBitmapImage
	 * @return
	 */
	public static Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		// The output is always 125x125, whatever the size of the source.
		int targetWidth = 125;
		int targetHeight = 125;
		// A new ARGB_8888 bitmap starts fully transparent, so pixels outside the clip stay
		// see-through.
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		// The circle is centred at (62, 62) with a radius of 62.5, so it reaches all four edges of
		// the square.
		path.addCircle(((float) targetWidth - 1) / 2, ((float) targetHeight - 1) / 2, (Math.min(((float) targetWidth), ((float) targetHeight)) / 2), Path.Direction.CCW);

		// The clip must be set before drawing, so that paint lands only inside the circle.
		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		// The whole source is stretched into the 125x125 square, so a non-square source is
		// distorted rather than cropped.
		canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);
		return targetBitmap;
	}

	/**
	 * Opening file browser to select file from local directory
	 * 
	 * @param context
	 */
	public static void openFileBrowser(Activity context) {
		Intent intent = new Intent();
		intent.setType("*/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		context.startActivityForResult(Intent.createChooser(intent, "Open from"), 0);
	}

	public static void openDocument(Activity activity, String FILE_PATH) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(FILE_PATH);
		if (file.exists()) {
			// The extension is taken from the file URI text; for example, report.pdf gives pdf,
			// and a name without an extension gives an empty string.
			String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

			if (!extension.equalsIgnoreCase("") && mimetype != null) {
				// if there is an application to handle this file's MIME type
				intent.setDataAndType(Uri.fromFile(file), mimetype);
			} else {
				// if there is not then ask for text editor to handle it
				intent.setDataAndType(Uri.fromFile(file), "text/*");
			}
			// createChooser makes the system show the app list every time, instead of opening a
			// default app.
			activity.startActivity(Intent.createChooser(intent, "Choose an Application:"));
		} else {
			// Only the local path is checked; no download is attempted here.
			showToast(activity, "File not available on server.");
		}
	}

	public static void showCoachMark(Activity activity, String screenName) {
		// Stores the value "true" under the screen name in session preferences before the
		// coach-mark screen starts. The same name is passed on in the screenName extra.
		SessionManager session = new SessionManager(activity);
		session.setPreference(screenName, "true");
		Intent intent = new Intent(activity, CoachmarkActivity.class);
		intent.putExtra("screenName", screenName);
		activity.startActivity(intent);
	}

	public static DataParser getObject(String className) {
		DataParser dataParser = null;
		try {
			// The class name is built by convention: className Project loads
			// com.sybelia.ACICO.xmlparser.ProjectDataParser. That class needs a no-argument
			// constructor that newInstance can call.
			Class<?> c = Class.forName("com.sybelia.ACICO.xmlparser." + className + "DataParser");
			// Any failure, such as a missing class, a constructor that throws, or a class that is
			// not a DataParser, is printed and gives null.
			dataParser = (DataParser) c.newInstance();
			return dataParser;
		} catch (Exception e) {
			e.printStackTrace();
			return dataParser;
		}
	}
}
