/*
 * Shows and edits one task loaded from the server by the "task_id" intent extra, along with the
 * task's comment thread. onCreate requests the task detail. That reply fills the header views,
 * builds the assigned-user lists and then asks for the first page of comments, whose reply
 * attaches the header to the sticky list. Edit and save switch the header's enabled state by user
 * role, check the dates and post the update. Group, user and status screens report back through
 * onActivityResult. Each request carries a type string that onSuccess switches on, and the
 * m-prefixed fields carry state between these paths.
 */
package com.sybelia.ACICO.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.CommentListAdapter;
import com.sybelia.ACICO.adapter.ProjectDetailUserGallaryAdapter;
import com.sybelia.ACICO.customview.HorizontalListView;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.MultipartedNetworkRequest;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.CommentListDatesPojo;
import com.sybelia.ACICO.pojo.CommentListPojo;
import com.sybelia.ACICO.pojo.CommentsListHolderPojo;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.TaskDetailPojo;
import com.sybelia.ACICO.pojo.UserBean;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projectdetail.ProjectDetailToAddUsersInProject;
import com.sybelia.ACICO.projectdetail.ProjectStatusPopupActivity;
import com.sybelia.ACICO.projects.SelectUserAndProjectgroup;
import com.sybelia.ACICO.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as the click handler for every header and footer control, as the listener for all network
 * replies, and as the long-click listener on the comment list.
 */
public class TaskDetailScreen extends Activity implements View.OnClickListener,
		INetworkListener, AdapterView.OnItemLongClickListener {
	/**
	 * Shown only when the description needs three or more lines; tapping it opens the full
	 * mTaskDescription in a dialog.
	 */
	private TextView mReadMoreTv;

	private EditText _etTaskTitle = null;
	private EditText _etTaskDescription = null;
	private EditText _etAddComment = null;
	private ImageView _ivActive = null;
	private ImageView _ivSendButton = null;
	private ImageView _ivAddTimeLog = null;
	private ImageView _ivEditButton = null;
	private ImageView _ivSaveButton = null;
	private ImageView _ibBackButton = null;
	private ImageView _ivArrowButton = null;
	private TextView _tvActive = null;

	private TextView _tvStartDate = null;
	private TextView _tvEndDate = null;
	private TextView _tvDuration = null;
	private ImageButton _ibAddUsers = null;
	private StickyListHeadersListView _lvCommentsList = null;
	private RelativeLayout _rlUserGroup = null;
	private RelativeLayout _rlProjectGroup = null;
	private RelativeLayout _rlStatusLayout = null;
	private RelativeLayout _rlAllattachments = null;
	private HorizontalListView mUserGallaryView = null;

	private LinearLayout _llStartDateLayout = null;
	private LinearLayout _llEndDateLayout = null;

	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the returning
	 * screens apart.
	 */
	private final int PROJECT_STATUS = 10;
	private final int REQUEST_CODE_ADD_USER_GROUP = 11;
	private final int REQUEST_CODE_ADD_PROJECT_GROUP = 12;
	private final int REQUEST_CODE_ADD_USERS = 13;
	/**
	 * Tells the shared date picker listener which text to write: 0 writes the start date, 1 writes
	 * the end date.
	 */
	private int startOrEndDate = 0;
	/**
	 * Group id strings passed to and returned from the selection screen, then sent unchanged as
	 * user_group and project_group on save.
	 */
	private String mUserGroup = "";
	private String mProjectGroup = "";
	/**
	 * Three comma-separated lists whose positions must line up (id, name, image for the same
	 * user), because setAssignedUserInGallary splits them and reads them by index.
	 */
	private String mUserIds = "";
	private String mUserNames = "";
	private String mUserImages = "";
	/**
	 * UserBeans shown in the user gallery; their ids become assign_user.users in the update body.
	 */
	private ArrayList<UserBean> mSelectedUsers = new ArrayList<UserBean>();
	/**
	 * Starts as an empty object, so getProjectId calls before the detail reply still have a
	 * target; the parsed reply replaces it.
	 */
	private TaskDetailPojo mTaskDetailPojo = new TaskDetailPojo();
	private String mTaskId = "";
	/**
	 * mStatus is the working status that is shown and sent on save. mServerStatus keeps the status
	 * as loaded and is what the status popup receives.
	 */
	private String mStatus = "";
	private String mServerStatus = "";
	private ProjectDetailUserGallaryAdapter mUserGallaryAdapter = null;
	/**
	 * Role from the task detail. "users" or an empty value gets the restricted editing mode.
	 */
	private String mUserRole = "";
	/**
	 * Pending time log from the time picker. 0/0 means no time log. Both are reset after a comment
	 * posts.
	 */
	private int mHour = 0;
	private int mMinute = 0;

	private CommentListAdapter mCommentListAdapter = null;
	private CommentsListHolderPojo mCommentsListHolderPojo = null;
	/**
	 * Page size for comment requests: the first page asks for 0 to 100, and each later page asks
	 * for the current count up to the count plus 100.
	 */
	private final int COMMENT_RANGE = 100;
	/**
	 * Index of the comment confirmed for deletion, read when the DeleteComment reply arrives; -1
	 * means nothing to remove.
	 */
	private int mDeletedCommentPosition = -1;
	/**
	 * Assigned users in the form the add-users screen expects; sent as "user_array" and replaced
	 * by that screen's result.
	 */
	private ArrayList<UserGroupDetailListPojo> mSelectedUser = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * True from the edit tap until a save passes validation. It decides whether the group screens
	 * allow changes and whether the start date may be enabled.
	 */
	private boolean isEdited = false;
	/**
	 * Inflated once and added to the comment list only when the comment reply arrives, so the
	 * header scrolls with the comments.
	 */
	private View header = null;
	/**
	 * Set once the start date picker is opened. Only then does save reject start or end dates
	 * earlier than today.
	 */
	private boolean isStartDateSelected = false;
	/**
	 * Full description text kept for the read-more dialog.
	 */
	protected String mTaskDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_detail_screen);
		// These views are looked up on the inflated header, not the activity layout, because the
		// header lives inside the comment list.
		header = getLayoutInflater().inflate(
				R.layout.task_detail_list_header_layout, null);
		_etTaskTitle = (EditText) header.findViewById(R.id.task_title_tv);
		_etTaskDescription = (EditText) header
				.findViewById(R.id.task_description_tv);
		_rlUserGroup = (RelativeLayout) header.findViewById(R.id.user_group_rl);
		_rlProjectGroup = (RelativeLayout) header
				.findViewById(R.id.project_group_rl);
		_rlStatusLayout = (RelativeLayout) header.findViewById(R.id.active_rl);
		_ivActive = (ImageView) header.findViewById(R.id.active_iv);
		_tvActive = (TextView) header.findViewById(R.id.active_tv);

		mUserGallaryView = (HorizontalListView) header
				.findViewById(R.id.user_gallary);
		_ibAddUsers = (ImageButton) header.findViewById(R.id.adduser_btn);
		_llStartDateLayout = (LinearLayout) header
				.findViewById(R.id.startdatelayout);
		_llEndDateLayout = (LinearLayout) header
				.findViewById(R.id.enddatelayout);

		_tvStartDate = (TextView) header.findViewById(R.id.startdatetext);
		_tvEndDate = (TextView) header.findViewById(R.id.enddatetext);
		_tvDuration = (TextView) header.findViewById(R.id.duration_tv);
		_lvCommentsList = (StickyListHeadersListView) findViewById(R.id.commentlist);
		_rlAllattachments = (RelativeLayout) header
				.findViewById(R.id.all_attachments_rl);
		_ivArrowButton = (ImageView) header
				.findViewById(R.id.active_drop_arrow_iv);
		mReadMoreTv = (TextView) header.findViewById(R.id.read_more_tv);
		mReadMoreTv.setVisibility(View.GONE);

		// The comment box, send, time-log, edit, back and save controls belong to the activity
		// layout itself.
		_etAddComment = (EditText) findViewById(R.id.commentbox);
		_ivSendButton = (ImageView) findViewById(R.id.sendbutton);
		_ivAddTimeLog = (ImageView) findViewById(R.id.timeentry);
		_ivEditButton = (ImageView) findViewById(R.id.edit_button);
		_ibBackButton = (ImageView) findViewById(R.id.back_button);
		_ivSaveButton = (ImageView) findViewById(R.id.save_button);

		_rlUserGroup.setOnClickListener(this);
		_rlProjectGroup.setOnClickListener(this);
		_rlStatusLayout.setOnClickListener(this);
		_ibAddUsers.setOnClickListener(this);
		_llStartDateLayout.setOnClickListener(this);
		_llEndDateLayout.setOnClickListener(this);
		_ivSendButton.setOnClickListener(this);
		_ivAddTimeLog.setOnClickListener(this);
		_ivEditButton.setOnClickListener(this);
		_ibBackButton.setOnClickListener(this);
		_ivSaveButton.setOnClickListener(this);
		_rlAllattachments.setOnClickListener(this);
		mReadMoreTv.setOnClickListener(this);

		// Starts in view mode; the task-detail reply then disables the fields according to the
		// role.
		_ivEditButton.setVisibility(View.VISIBLE);
		_ivSaveButton.setVisibility(View.GONE);

		mTaskId = getIntent().getStringExtra("task_id");

		// The reply comes back to onSuccess with type "TaskDetail", which chains the comment
		// request.
		NetworkRequest networkRequest = new NetworkRequest(this,
				"https://api.example/index.php/api/task/Project_task/task_detail",
				getTaskDetailJsonString(mTaskId), this,
				"TaskDetail", false, null, true, null);
		networkRequest.execute();
	}

	/**
	 * Full-rights toggle. Title, description, both date rows and the status row follow value, and
	 * the drop arrow and add-user button appear only when enabled.
	 */
	private void setViewEnable(boolean value) {
		_etTaskTitle.setEnabled(value);
		_etTaskDescription.setEnabled(value);
		_llStartDateLayout.setEnabled(value);
		_llEndDateLayout.setEnabled(value);
		_rlStatusLayout.setEnabled(value);
		if (value) {
			_ivArrowButton.setVisibility(View.VISIBLE);
			_ibAddUsers.setVisibility(View.VISIBLE);
		} else {
			_ivArrowButton.setVisibility(View.INVISIBLE);
			_ibAddUsers.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Restricted mode. Text and date fields are always off, the arrow and add-user button are
	 * always hidden, and only the status row follows value.
	 */
	private void setViewEnableAccordingToUserRole(boolean value) {
		_etTaskTitle.setEnabled(false);
		_etTaskDescription.setEnabled(false);
		_llStartDateLayout.setEnabled(false);
		_llEndDateLayout.setEnabled(false);
		_rlStatusLayout.setEnabled(value);
		_ivArrowButton.setVisibility(View.INVISIBLE);
		_ibAddUsers.setVisibility(View.INVISIBLE);
	}

	/**
	 * Body {task_id, user_id}, with the user id read from shared preferences. On JSONException the
	 * trace is printed and whatever was already put is returned.
	 */
	private String getTaskDetailJsonString(String taskId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task_id", taskId);
			jsonObject.put("user_id", SharedPref.getSharedPrefData(this,
					"UserId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		Intent intent = null;
		Calendar calender;
		switch (id) {
		// Returns RESULT_OK, the same as the hardware back key.
		case R.id.back_button:
			setResult(RESULT_OK);
			finish();
			break;
		// Seeds the picker from the displayed MM-dd-yyyy text: part 0 is the month, part 1 the
		// day, part 2 the year. The month is reduced by one because DatePickerDialog months start
		// at zero, so "7-4-YYYY" opens at month 6, day 4. Empty text seeds today.
		case R.id.startdatelayout:
			isStartDateSelected = true;
			startOrEndDate = 0;
			int year = 0;
			int month = 0;
			int day = 0;
			String startDate = _tvStartDate.getText().toString().trim();
			if (startDate == null || startDate.equalsIgnoreCase("")) {
				calender = Calendar.getInstance();
				year = calender.get(Calendar.YEAR);
				month = calender.get(Calendar.MONTH);
				day = calender.get(Calendar.DAY_OF_MONTH);
			} else {
				String[] splittedDate = startDate.split("-");
				year = Integer.parseInt(splittedDate[2]);
				month = Integer.parseInt(splittedDate[0]) - 1;
				day = Integer.parseInt(splittedDate[1]);
			}
			DatePickerDialog startDateDialog = new DatePickerDialog(this,
					datePicker, year, month, day);
			// The start picker appears only for roles other than "users", "" and "null".
			if (mUserRole != null && !mUserRole.equalsIgnoreCase("users")
					&& !mUserRole.equalsIgnoreCase("")
					&& !mUserRole.equalsIgnoreCase("null")) {
				startDateDialog.show();
			}
			break;
		// Parses the same way as the start date, but the dialog is shown without the role check.
		case R.id.enddatelayout:
			startOrEndDate = 1;
			String endDate = _tvEndDate.getText().toString().trim();

			if (endDate == null || endDate.equalsIgnoreCase("")) {
				calender = Calendar.getInstance();
				year = calender.get(Calendar.YEAR);
				month = calender.get(Calendar.MONTH);
				day = calender.get(Calendar.DAY_OF_MONTH);
			} else {
				String[] splittedDate = endDate.split("-");
				year = Integer.parseInt(splittedDate[2]);
				month = Integer.parseInt(splittedDate[0]) - 1;
				day = Integer.parseInt(splittedDate[1]);
			}
			DatePickerDialog endDateDialog = new DatePickerDialog(this,
					datePicker, year, month, day);
			if (!endDateDialog.isShowing()) {
				endDateDialog.show();
			}
			break;
		// Picks full or restricted editing by role, rechecks the read-more link and swaps the edit
		// button for save. The start date row is enabled only while the status is "3", the
		// in-queue status.
		case R.id.edit_button:
			if (mUserRole != null && !mUserRole.equalsIgnoreCase("users")
					&& !mUserRole.equalsIgnoreCase("")) {
				setViewEnable(true);
			} else {
				setViewEnableAccordingToUserRole(true);
			}
			if (_etTaskDescription.getLineCount() >= 3) {
				mReadMoreTv.setVisibility(View.VISIBLE);
			} else {
				mReadMoreTv.setVisibility(View.GONE);
			}
			_ivEditButton.setVisibility(View.GONE);
			_ivSaveButton.setVisibility(View.VISIBLE);
			isEdited = true;
			if (mStatus.equalsIgnoreCase("3")) {
				_llStartDateLayout.setEnabled(true);
			} else {
				_llStartDateLayout.setEnabled(false);
			}
			break;
		// Reads the fields and validates them in a fixed order: name, description, users, start
		// text, end text, date order, then the past-date checks. Each failure shows an alert and
		// stops.
		case R.id.save_button:
			String taskName = _etTaskTitle.getText().toString().trim();
			String taskDescription = _etTaskDescription.getText().toString()
					.trim();
			String startDateValue = _tvStartDate.getText().toString().trim();
			String endDateValue = _tvEndDate.getText().toString().trim();
			Date newStartDate = null;
			Date newEndDate = null;
			Date currentDate = null;
			// currentDate is today formatted and parsed again, which drops the time of day. A
			// start date equal to today therefore compares equal rather than before.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy",
					new Locale("en", "US"));
			try {
				newStartDate = format.parse(startDateValue);
				newEndDate = format.parse(endDateValue);
				Date today = Calendar.getInstance().getTime();
				String reportDate = format.format(today);
				currentDate = format.parse(reportDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (taskName != null && !taskName.equalsIgnoreCase("")) {
				if (taskDescription != null
						&& !taskDescription.equalsIgnoreCase("")) {
					if (mUserIds.equalsIgnoreCase("")) {
						Util.showAlertDialog("Alert!",
								"Please add users in task.", this, false);
						return;
					} else if (startDateValue.equalsIgnoreCase("")) {
						Util.showAlertDialog("Alert!",
								"Please add start date of task.", this, false);
						return;
					} else if (endDateValue.equalsIgnoreCase("")) {
						Util.showAlertDialog("Alert!",
								"Please add end date of task.", this, false);
						return;
					} else if ((newStartDate == null || newEndDate == null)
							|| newStartDate.after(newEndDate)) {
						Util.showAlertDialog("Alert!",
								"End Date Must be Grater than Start Date.",
								this, false);
						return;
					} else if (newStartDate.before(currentDate)
							&& isStartDateSelected) {
						Util.showAlertDialog("Alert!",
								"Start date can not be past date.", this, false);
						return;
					} else if (newEndDate.before(currentDate)
							&& isStartDateSelected) {
						Util.showAlertDialog("Alert!",
								"End date can not be past date.", this, false);
						return;
					}
					// Returns the view to read-only mode before the request is sent, whatever the
					// server replies.
					if (mUserRole != null
							&& !mUserRole.equalsIgnoreCase("users")
							&& !mUserRole.equalsIgnoreCase("")) {
						setViewEnable(false);
					} else {
						setViewEnableAccordingToUserRole(false);
					}
					_ivEditButton.setVisibility(View.VISIBLE);
					_ivSaveButton.setVisibility(View.GONE);
					mReadMoreTv.setVisibility(View.GONE);
					isEdited = false;
					// The server expects yyyy-MM-dd, so "7-4-YYYY" is sent as "YYYY-07-04". The
					// reply arrives as type "UpdateTask".
					SimpleDateFormat formatt = new SimpleDateFormat(
							"yyyy-MM-dd", new Locale("en", "US"));
					String convertedStartDate = formatt.format(newStartDate);
					String convertedEndDate = formatt.format(newEndDate);
					NetworkRequest networkRequest = new NetworkRequest(this,
							"https://api.example/index.php/api/task/Project_task/add_update_task",
							getUpdatetaskDetailjsonData(
									taskName, taskDescription,
									convertedStartDate, convertedEndDate), this,
							"UpdateTask", false, null, true, null);
					networkRequest.execute();
				} else {
					Util.showAlertDialog("Alert!",
							"Please add task description.", this, false);
				}
			} else {
				Util.showAlertDialog("Alert!", "Please add task name.", this,
						false);
			}
			break;
		case R.id.read_more_tv:
			Util.showAlertDialog(getResources().getString(
					R.string.project_description), mTaskDescription, this,
					false);
			break;
		// Opens group selection in mode 1 (user groups). has_disable is false only while editing
		// with a privileged role; otherwise the screen is view-only.
		case R.id.user_group_rl:
			intent = new Intent(this, SelectUserAndProjectgroup.class);
			intent.putExtra("screen", 1);
			intent.putExtra("project_id", mTaskDetailPojo.getProjectId());
			intent.putExtra("task_id", mTaskDetailPojo.getTaskId());
			intent.putExtra("group_ids", mUserGroup);
			if (isEdited) {
				if (mUserRole != null
						&& !mUserRole.equalsIgnoreCase("users")
						&& !mUserRole.equalsIgnoreCase("")) {
					intent.putExtra("has_disable", false);
				} else {
					intent.putExtra("has_disable", true);
				}
			} else {
				intent.putExtra("has_disable", true);
			}
			startActivityForResult(intent, REQUEST_CODE_ADD_USER_GROUP);
			break;
		// Same flow in mode 2 for project groups, with the result stored in mProjectGroup.
		case R.id.project_group_rl:
			intent = new Intent(this, SelectUserAndProjectgroup.class);
			intent.putExtra("screen", 2);
			intent.putExtra("project_id", mTaskDetailPojo.getProjectId());
			intent.putExtra("task_id", mTaskDetailPojo.getTaskId());
			intent.putExtra("group_ids", mProjectGroup);
			if (isEdited) {
				if (mUserRole != null
						&& !mUserRole.equalsIgnoreCase("users")
						&& !mUserRole.equalsIgnoreCase("")) {
					intent.putExtra("has_disable", false);
				} else {
					intent.putExtra("has_disable", true);
				}
			} else {
				intent.putExtra("has_disable", true);
			}
			startActivityForResult(intent, REQUEST_CODE_ADD_PROJECT_GROUP);
			break;
		// The popup gets the status as loaded from the server. Its choice is checked by
		// checkEndIsGreaterThanCurrentDate before being applied.
		case R.id.active_rl:
			intent = new Intent(this, ProjectStatusPopupActivity.class);
			intent.putExtra("status", mServerStatus);
			intent.putExtra("key", "TaskDetail");
			startActivityForResult(intent, PROJECT_STATUS);
			break;
		// Passes the current comma lists and the pojo list so the add-users screen can show who is
		// already assigned.
		case R.id.adduser_btn:
			intent = new Intent(this, ProjectDetailToAddUsersInProject.class);
			intent.putExtra("project_id", mTaskDetailPojo.getProjectId());
			intent.putExtra("task_id", mTaskDetailPojo.getTaskId());
			intent.putExtra("user_ids", mUserIds);
			intent.putExtra("user_name", mUserNames);
			intent.putExtra("user_image", mUserImages);
			intent.putExtra("user_array", mSelectedUser);
			startActivityForResult(intent, REQUEST_CODE_ADD_USERS);
			break;
		case R.id.all_attachments_rl:
			intent = new Intent(this, TaskAllAttachments.class);
			intent.putExtra("project_id", mTaskDetailPojo.getProjectId());
			intent.putExtra("task_id", mTaskId);
			startActivity(intent);
			break;

		// Needs either text or a time log. The log is "H:M:00" without zero padding, so 1 h 5 min
		// gives "1:5:00", and 0/0 sends an empty worked_hours. The reply arrives as type
		// "AddComment".
		case R.id.sendbutton:
			String comment = _etAddComment.getText().toString().trim();
			if ((comment == null || comment.equalsIgnoreCase(""))
					&& mHour == 0 && mMinute == 0) {
				Util.showToast(this,
						"Please enter time log or a comment to send.");
			} else {
				String timeLog = mHour + ":" + mMinute + ":00";
				if (mHour == 0 && mMinute == 0) {
					timeLog = "";
				}
				MultipartedNetworkRequest multipartedNetworkRequest = new MultipartedNetworkRequest(
						this,
						"https://api.example/index.php/api/task/Project_task/add_task_comment",
						getCommentData(
								comment, timeLog), this, "AddComment", true);
				multipartedNetworkRequest.execute();
			}
			break;
		// Opens a 24-hour picker at the pending time log. The listener only stores the choice;
		// nothing is sent until the send button.
		case R.id.timeentry:
			int hours = 0;
			int minutes = 0;
			if (mHour != -1 && mMinute != -1) {
				hours = mHour;
				minutes = mMinute;
			}
			new TimePickerDialog(this, timePickerListener, hours, minutes, true)
					.show();
			break;
		}
	}

	/**
	 * Reports RESULT_OK, the same as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Builds the multipart form for a new comment: user, task, project, an empty
	 * comment_attachment, the text and worked_hours. Any exception is printed, and the result may
	 * be null if construction failed or partly filled.
	 */
	private MultipartEntity getCommentData(final String comment,
			final String timeLog) {
		MultipartEntity entity = null;

		try {
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("user_id", new StringBody(SharedPref
					.getSharedPrefData(this, "UserId")));
			entity.addPart("task_id", new StringBody(mTaskId));
			entity.addPart("project_id", new StringBody(mTaskDetailPojo
					.getProjectId()));
			entity.addPart("comment_attachment", new StringBody(""));
			entity.addPart("comment_text", new StringBody(comment));
			entity.addPart("worked_hours", new StringBody(timeLog));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * time picker listener
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		// Stores the chosen time for the next send; onSuccess clears it after a comment posts.
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
			mHour = hourOfDay;
			mMinute = minutes;
		}

	};

	/**
	 * Update body: task fields, the two group strings, the assigned user ids taken from
	 * mSelectedUsers, an always-empty project_manager array, and the working mStatus.
	 */
	private String getUpdatetaskDetailjsonData(String taskName,
			String taskDescription, String startDate, String endDate) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task_id", mTaskId);
			jsonObject.put("task_name", taskName);
			jsonObject.put("user_id", SharedPref.getSharedPrefData(this,
					"UserId"));

			jsonObject
					.put("project_id", mTaskDetailPojo.getProjectId());
			jsonObject.put("description", taskDescription);
			jsonObject.put("start_date", startDate);
			jsonObject.put("end_date", endDate);
			jsonObject.put("user_group", mUserGroup);
			jsonObject.put("project_group", mProjectGroup);

			JSONObject assignUserObj = new JSONObject();
			JSONArray userArray = new JSONArray();
			JSONArray projectManagerArray = new JSONArray();

			for (int i = 0; i < mSelectedUsers.size(); i++) {
				userArray.put(mSelectedUsers.get(i).getUserId());
			}

			assignUserObj.put("users", userArray);
			assignUserObj.put("project_manager", projectManagerArray);

			jsonObject.put("assign_user", assignUserObj);
			jsonObject.put("status", mStatus);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Only RESULT_OK results are handled; cancelled child screens leave the state unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PROJECT_STATUS:
				String status = data.getStringExtra("status");
				// The status is not applied directly; date rules decide whether it is taken.
				checkEndIsGreaterThanCurrentDate(status);
				break;
			case REQUEST_CODE_ADD_USER_GROUP:
				mUserGroup = data.getStringExtra("group_ids");
				break;
			case REQUEST_CODE_ADD_PROJECT_GROUP:
				mProjectGroup = data.getStringExtra("group_ids");
				break;
			// Replaces all three comma lists and the pojo list together, then rebuilds the gallery
			// from the lists.
			case REQUEST_CODE_ADD_USERS:
				mUserNames = data.getStringExtra("user_names");
				mUserImages = data.getStringExtra("user_image_url");
				mUserIds = data.getStringExtra("user_ids");
				mSelectedUser = (ArrayList<UserGroupDetailListPojo>) data
						.getSerializableExtra("user_array");
				setAssignedUserInGallary();

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rules for moving to status "0" (shown as active). From "2" or "1" the end date must be after
	 * now. From "3" the start date must be today and the end date after now. Any other change is
	 * applied directly. The end date parses to midnight, so an end date of today is not after now
	 * and shows the toast.
	 */
	private void checkEndIsGreaterThanCurrentDate(String status) {
		if ((status.equalsIgnoreCase("0") && mStatus.equalsIgnoreCase("2"))
				|| (status.equalsIgnoreCase("0") && mStatus
						.equalsIgnoreCase("1"))) {
			// The start date row is disabled on this path even when the change is rejected.
			_llStartDateLayout.setEnabled(false);
			String endDateStr = _tvEndDate.getText().toString();
			SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy",
					new Locale("en", "US"));
			Date endDate = null;
			try {
				endDate = format.parse(endDateStr);
				Date currentDate = new Date();
				if (endDate.after(currentDate)) {
					setProjectStatus(status);
				} else {
					Util.showToast(
							this,
							"Please update project DATE settings to enable status options.");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (status.equalsIgnoreCase("0")
				&& mStatus.equalsIgnoreCase("3")) {
			String endDateStr = _tvEndDate.getText().toString();
			String startDateStr = _tvStartDate.getText().toString();

			SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy",
					new Locale("en", "US"));

			Date endDate = null;
			Date startDate = null;
			try {
				endDate = format.parse(endDateStr);
				startDate = format.parse(startDateStr);
				Date currentDate = new Date();
				boolean isSameDate = false;
				// Compares only year, month and day, so the start date's midnight time does not
				// affect the same-day test.
				if (startDate.getYear() == currentDate.getYear()
						&& startDate.getMonth() == currentDate.getMonth()
						&& startDate.getDate() == currentDate.getDate()) {
					isSameDate = true;
				}

				if (isSameDate && endDate.after(currentDate)) {
					setProjectStatus(status);
				} else {
					Util.showToast(
							this,
							"Please update project DATE settings to enable status options.");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			setProjectStatus(status);
		}
	}

	/**
	 * Splits the three comma lists in parallel and rebuilds mSelectedUsers from them. Names keep
	 * only their first word ("Ann Lee" becomes "Ann"); a name starting with a space is kept whole
	 * because spacePos must be above 0.
	 */
	private void setAssignedUserInGallary() {
		String[] userIds = mUserIds.split(",");
		String[] userNames = mUserNames.split(",");
		String[] userImages = mUserImages.split(",");

		mSelectedUsers.clear();
		for (int i = 0; i < userIds.length; i++) {
			UserBean userBean = new UserBean();
			userBean.setUserId(userIds[i]);
			String name = userNames[i];
			int spacePos = name.indexOf(" ");
			if (spacePos > 0) {
				name = name.substring(0, spacePos);
			}
			userBean.setUserName(name);
			userBean.setUserImageUrl(userImages[i]);
			mSelectedUsers.add(userBean);
		}

		// A new adapter is set each time instead of notifying the old one.
		mUserGallaryAdapter = new ProjectDetailUserGallaryAdapter(this,
				mSelectedUsers, false);
		mUserGallaryView.setAdapter(mUserGallaryAdapter);
	}

	/**
	 * Always stores the code in mStatus, then shows icon and text: "0" active, "1" complete, "2"
	 * delayed, "3" in queue. Any other code leaves the display unchanged.
	 */
	private void setProjectStatus(String status) {
		mStatus = status;
		if (status.equalsIgnoreCase("2")) {
			_ivActive.setImageResource(R.drawable.discard_icon);
			_tvActive
					.setText(getResources().getString(R.string.delayed));
		} else if (status.equalsIgnoreCase("0")) {
			_ivActive.setImageResource(R.drawable.active_icon);
			_tvActive.setText(getResources().getString(R.string.active));
		} else if (status.equalsIgnoreCase("1")) {
			_ivActive.setImageResource(R.drawable.complete_icon);
			_tvActive.setText(getResources().getString(R.string.complete));
		} else if (status.equalsIgnoreCase("3")) {
			_ivActive.setImageResource(R.drawable.onhold_icon);
			_tvActive.setText(getResources().getString(R.string.inqueue));
		}
	}

	/**
	 * Date picker listener
	 */
	DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
		// Writes M-d-yyyy without zero padding (month index 0, day 5 gives "1-5-YYYY"). The
		// MM-dd-yyyy parser in save still reads it because the fields are separated by dashes.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (startOrEndDate == 0) {
				_tvStartDate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-"
						+ year);
			} else {
				_tvEndDate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-"
						+ year);
			}
		}
	};

	/**
	 * Handles parsed replies by the type string given when the request was built. A String object
	 * in a reply carries the server's error message.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(DataParser message, String type) {
		if (message != null) {
			// Fills the header from the task detail, then builds the user lists, sets the enabled
			// state and requests the comments.
			if (type.equalsIgnoreCase("TaskDetail")) {
				Object object = message.getObject();
				if (!(object instanceof String)) {
					mTaskDetailPojo = (TaskDetailPojo) object;
					mUserRole = mTaskDetailPojo.getUserRole();
					_etTaskTitle.setText(mTaskDetailPojo.getTaskName());
					mTaskDescription = mTaskDetailPojo.getDescription();
					_etTaskDescription.setText(mTaskDescription);
					if (_etTaskDescription.getLineCount() >= 3) {
						mReadMoreTv.setVisibility(View.VISIBLE);
					} else {
						mReadMoreTv.setVisibility(View.GONE);
					}
					mUserGroup = mTaskDetailPojo.getUserGroupIds();
					mProjectGroup = mTaskDetailPojo.getProjectGroupIds();
					mStatus = mTaskDetailPojo.getTaskStatus();
					mServerStatus = mTaskDetailPojo.getTaskStatus();
					setProjectStatus(mStatus);

					// Server dates come as yyyy-MM-dd and are reordered to the MM-dd-yyyy text
					// that the pickers and save parse.
					String[] startDate = mTaskDetailPojo.getStartDate().split(
							"-");
					String[] endDate = mTaskDetailPojo.getEndDate().split("-");
					_tvStartDate.setText(startDate[1] + "-" + startDate[2]
							+ "-" + startDate[0]);
					_tvEndDate.setText(endDate[1] + "-" + endDate[2] + "-"
							+ endDate[0]);
					_tvDuration
							.setText(mTaskDetailPojo.getDifferenceInDays()
									+ " days");

					// Joins user ids with commas, adding a comma only once the buffer is
					// non-empty. The same loop appends to both user lists, which are not cleared
					// here, and numbers each pojo from 1.
					StringBuffer stringBuffer = new StringBuffer();
					ArrayList<UserBean> users = mTaskDetailPojo.getUserBeans();
					for (int i = 0; i < users.size(); i++) {
						UserGroupDetailListPojo userGroupDetailListPojo = new UserGroupDetailListPojo();
						if (!stringBuffer.toString().trim()
								.equalsIgnoreCase("")) {
							stringBuffer.append(",");
						}
						stringBuffer.append(users.get(i).getUserId());
						mSelectedUsers.add(users.get(i));

						userGroupDetailListPojo.setUserId(users.get(i)
								.getUserId());
						userGroupDetailListPojo.setFullName(users.get(i)
								.getUserName());
						userGroupDetailListPojo.setUserImage(users.get(i)
								.getUserImageUrl());
						userGroupDetailListPojo.setInGroup(true);
						userGroupDetailListPojo.setCount(i + 1);

						mSelectedUser.add(userGroupDetailListPojo);
					}
					if (mUserRole != null
							&& !mUserRole.equalsIgnoreCase("users")
							&& !mUserRole.equalsIgnoreCase("")) {
						setViewEnable(false);
					} else {
						setViewEnableAccordingToUserRole(false);
					}
					mUserIds = stringBuffer.toString();
					mUserGallaryAdapter = new ProjectDetailUserGallaryAdapter(
							this, mSelectedUsers, false);
					mUserGallaryView.setAdapter(mUserGallaryAdapter);
					// The start date row stays enabled only for status "3" during an edit,
					// matching the rule used by the edit button.
					if (mStatus.equalsIgnoreCase("3") && isEdited) {
						_llStartDateLayout.setEnabled(true);
					} else {
						_llStartDateLayout.setEnabled(false);
					}
					// Comment page 0 to 100. The reply arrives as type "TaskComments".
					NetworkRequest networkRequest = new NetworkRequest(
							TaskDetailScreen.this,
							"https://api.example/index.php/api/task/Project_task/getAllTaskComment",
							getTaskCommentJsonString("0", COMMENT_RANGE + ""),
							TaskDetailScreen.this, "TaskComments", false, null,
							true, null);
					networkRequest.execute();
				} else {
					Util.showAlertDialog("Alert!", object.toString(), this,
							true);
				}
			} else if (type.equalsIgnoreCase("UpdateTask")) {
				String response = (String) message.getObject();
				if (response.equalsIgnoreCase("1")) {
					Util.showAlertDialog("Success!",
							"Project Task Updated Successfully.", this, true);
				} else {
					Util.showAlertDialog("Alert!",
							"Project Task not Updated. please try again later.",
							this, false);
				}

			} else if (type.equalsIgnoreCase("TaskComments")) {
				Object object = message.getObject();
				if (!(object instanceof String)) {
					_lvCommentsList.addHeaderView(header);
					mCommentsListHolderPojo = (CommentsListHolderPojo) object;
					mCommentListAdapter = new CommentListAdapter(this,
							mCommentsListHolderPojo);
					_lvCommentsList.setAdapter(mCommentListAdapter);
					_lvCommentsList.setOnItemLongClickListener(this);
				} else {
					_lvCommentsList.addHeaderView(header);
					_lvCommentsList.setAdapter(null);
					Util.showToast(this, object.toString());
				}
			} else if (type.equalsIgnoreCase("AddComment")) {
				Object object = message.getObject();
				if (!(object instanceof String)) {
					if (object != null) {
						CommentListPojo commentListPojo = (CommentListPojo) object;
						if (mCommentsListHolderPojo == null
								|| mCommentsListHolderPojo.getComments()
										.size() <= 0) {
							ArrayList<CommentListPojo> commentList = new ArrayList<CommentListPojo>();
							ArrayList<CommentListDatesPojo> commentsDates = new ArrayList<CommentListDatesPojo>();
							CommentListDatesPojo commentListDatesPojo = new CommentListDatesPojo();
							mCommentsListHolderPojo = new CommentsListHolderPojo();
							commentList.add(commentListPojo);
							commentListDatesPojo.setComments(commentList);
							commentListDatesPojo.setDate(commentListPojo
									.getmDate());
							commentListDatesPojo.setDateHeader(commentListPojo
									.getDateHeader());
							commentsDates.add(commentListDatesPojo);
							mCommentsListHolderPojo.setComments(commentList);
							mCommentsListHolderPojo.setDates(commentsDates);
							mCommentListAdapter = new CommentListAdapter(this,
									mCommentsListHolderPojo);
							_lvCommentsList.setAdapter(mCommentListAdapter);
							// Scrolls to the last item after the adapter is rebuilt.
							_lvCommentsList.setSelection(mCommentListAdapter
									.getCount() - 1);
							_lvCommentsList.setOnItemLongClickListener(this);
						} else {
							CommentListDatesPojo commentListDatesPojo = null;
							ArrayList<CommentListPojo> commentList = new ArrayList<CommentListPojo>();
							commentListDatesPojo = new CommentListDatesPojo();
							commentList.add(commentListPojo);
							commentListDatesPojo.setComments(commentList);
							commentListDatesPojo.setDate(commentListPojo
									.getmDate());
							commentListDatesPojo.setDateHeader(commentListPojo
									.getDateHeader());
							mCommentsListHolderPojo.getComments().add(0,
									commentListPojo);
							mCommentsListHolderPojo.getDates().add(0,
									commentListDatesPojo);
							for (int j = 0; j < mCommentsListHolderPojo
									.getComments().size(); j++) {
								CommentListPojo listedComment = mCommentsListHolderPojo
										.getComments().get(j);
								listedComment.setTotalCount(listedComment
										.getTotalCount() + 1);
							}
							mCommentListAdapter = new CommentListAdapter(this,
									mCommentsListHolderPojo);
							_lvCommentsList.setAdapter(mCommentListAdapter);
							_lvCommentsList.setSelection(mCommentListAdapter
									.getCount() - 1);
							_lvCommentsList.setOnItemLongClickListener(this);
						}
						// The time log and text box are cleared only after a successful post, so a
						// failed send keeps the input.
						mHour = 0;
						mMinute = 0;
						_etAddComment.setText("");
					}
				} else {
					Util.showToast(this, object.toString());
				}
			} else if (type.equalsIgnoreCase("DeleteComment")) {
				String status = (String) message.getObject();
				String[] split = status.split("-");
				if (split[0].equalsIgnoreCase("1")) {
					Util.showToast(this, split[1]);
					// Removes the index saved when the dialog was confirmed and lowers every
					// remaining total count by one.
					if (mDeletedCommentPosition != -1) {
						mCommentsListHolderPojo.getComments().remove(
								mDeletedCommentPosition);
						for (int j = 0; j < mCommentsListHolderPojo
								.getComments().size(); j++) {
							CommentListPojo listedComment = mCommentsListHolderPojo
									.getComments().get(j);
							listedComment.setTotalCount(listedComment
									.getTotalCount() - 1);
						}
						mCommentListAdapter = new CommentListAdapter(this,
								mCommentsListHolderPojo);
						_lvCommentsList.setAdapter(mCommentListAdapter);
						_lvCommentsList.setSelection(mCommentListAdapter
								.getCount() - 1);
						_lvCommentsList.setOnItemLongClickListener(this);
					}
				} else {
					Util.showToast(this, split[1]);
				}
			} else if (type.equalsIgnoreCase("ViewMoreComments")) {
				Object object = message.getObject();
				if (!(object instanceof String)) {
					CommentsListHolderPojo commentsListHolderPojo = (CommentsListHolderPojo) object;
					ArrayList<CommentListPojo> commentList = commentsListHolderPojo
							.getComments();
					ArrayList<CommentListDatesPojo> commentsDates = commentsListHolderPojo
							.getDates();
					for (CommentListPojo commentListPojo : commentList) {
						mCommentsListHolderPojo.getComments().add(
								commentListPojo);
					}
					for (CommentListDatesPojo commentListDatesPojo : commentsDates) {
						mCommentsListHolderPojo.getDates().add(
								commentListDatesPojo);
					}
					mCommentListAdapter = new CommentListAdapter(this,
							mCommentsListHolderPojo);
					_lvCommentsList.setAdapter(mCommentListAdapter);
					_lvCommentsList.setSelection(mCommentListAdapter.getCount() - 1);
					_lvCommentsList.setOnItemLongClickListener(this);
				} else {
					Util.showToast(this, object.toString());
				}
			}
		}
	}

	/**
	 * Body {task_id, start_range, end_range}, with both ranges sent as strings.
	 */
	private String getTaskCommentJsonString(String startRange, String endRange) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task_id", mTaskId);
			jsonObject.put("start_range", startRange);
			jsonObject.put("end_range", endRange);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onFailure(String errorMessage, String type) {
	}

	@Override
	public void onProcessStart() {
	}

	@Override
	public void onSucess(Bitmap image, String type) {
	}

	/**
	 * Handles plain-string events carried by the tags "view_more" and "delete_commnet", as named.
	 */
	@Override
	public void onSuccess(String message, String type) {
		if (type.equalsIgnoreCase("view_more")) {
			// The next page starts at the number of comments held: with 100 loaded it asks for 100
			// to 200.
			int size = mCommentsListHolderPojo.getComments().size();
			NetworkRequest networkRequest = new NetworkRequest(
					TaskDetailScreen.this,
					"https://api.example/index.php/api/task/Project_task/getAllTaskComment",
					getTaskCommentJsonString(size + "", size
							+ COMMENT_RANGE + ""), TaskDetailScreen.this,
					"ViewMoreComments", false, null, true, null);
			networkRequest.execute();
		} else if (type.equalsIgnoreCase("delete_commnet")) {
			// The message carries the comment position; an empty message means position 0.
			int position = 0;
			if (!message.equalsIgnoreCase("")) {
				position = Integer.parseInt(message);
			}
			if (mCommentsListHolderPojo != null
					&& mCommentsListHolderPojo.getComments().size() > 0) {
				String commentId = mCommentsListHolderPojo.getComments()
						.get(position).getCommentId();
				String commentUserId = mCommentsListHolderPojo.getComments()
						.get(position).getUserId();
				String userId = SharedPref.getSharedPrefData(this,
						"UserId");
				// only the author of a comment may delete it
				if (commentUserId.equalsIgnoreCase(userId)) {
					deleteCommentDialog(this, commentId, position);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * Body {comment_id}.
	 */
	private String getDeleteCommentJsonString(String commentId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("comment_id", commentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Confirms deletion with an OK/Cancel dialog that cannot be dismissed by tapping outside it.
	 */
	private void deleteCommentDialog(final Context context,
			final String commentId, final int commentPosition) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.delete_group_xml,
				new LinearLayout(context), false);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		alertDialogBuilder.setView(promptsView);

		TextView header = (TextView) promptsView
				.findViewById(R.id.addgrouptext);
		header.setText(context.getResources().getString(R.string.delete_comment));

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The position is saved only on OK, so the DeleteComment reply removes the
						// comment the user confirmed; Cancel leaves the previous value.
						mDeletedCommentPosition = commentPosition;
						NetworkRequest networkRequest = new NetworkRequest(
								TaskDetailScreen.this,
								"https://api.example/index.php/api/task/Project_task/delete_task_comment",
								getDeleteCommentJsonString(commentId),
								TaskDetailScreen.this, "DeleteComment", false,
								null, true, null);
						networkRequest.execute();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
