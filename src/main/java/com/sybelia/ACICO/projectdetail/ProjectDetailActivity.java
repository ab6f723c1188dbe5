/*
 * Shows one project's details fetched from the server, lets a permitted user switch into an edit
 * mode, validates the edited fields and posts them back. initView wires every tappable view to
 * onClick and, when the intent carries a projectId, requests the detail with process id 0.
 * serverResponse hands each reply to _handler, which fills the form for id 0 and reports the save
 * result for id 1. Group, user, status and attachment choices come back through onActivityResult
 * keyed by request code and update shared fields such as mUserIds, mUserGroup, mProjectGroup and
 * mStatus. The save branch of onClick validates the form, then sends those fields through
 * callUpdateProjectDetailApi, converting the on-screen month-day-year dates to year-month-day.
 */
package com.sybelia.ACICO.projectdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.ProjectDetailUserGallaryAdapter;
import com.sybelia.ACICO.customview.HorizontalListView;
import com.sybelia.ACICO.ganttchart.GanttChartWebviewActivity;
import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.pojo.UserBean;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projects.SelectUserAndProjectgroup;
import com.sybelia.ACICO.task.TaskListScreen;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.webservice.Constants;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailActivity extends Activity implements View.OnClickListener, IServerResponse {
	private ImageView mUserGroupIv, mProjectGroupIv, mActiveIv, mEditButtn, mSaveButton;
	private ScrollView mScrollView;
	private TextView mReadMoreTv, mActiveTv, mStartDateTv, mEndDateTv, mAttachmentText;
	public AlertDialog alertDialog;
	public AlertDialog.Builder alertbox;
	private LinearLayout mAllAttachmentLayout = null, mAllTaskLayout = null, mStartDateLayout, mendDateLayout;
	private RelativeLayout mButnoutChartLayout = null, mActiveRl, mUserGroupRl, mDurationRl, mProjectGroupRl;
	/**
	 * isEditEnabled is toggled by the edit button and decides which inputs setFieldsEnableDisabled
	 * unlocks; isStartDateSelected records which picker was opened last, so it both routes
	 * datePickerListener and gates the past-date checks on save.
	 */
	private boolean isEditEnabled = false, isStartDateSelected = false;
	private int startOrEndDate = 0;
	int startdate_day, startdate_year, startdate_month, enddate_day, enddate_year, enddate_month;
	private ImageView mDownArrow = null;
	private HorizontalListView mUserGallaryView;
	private ImageButton mAddUserButton = null;

	private EditText mProjectTitleTv, mProjectDescriptionTv;
	/**
	 * Gallery rows for the assigned users; rebuilt from the add-users result and appended to from
	 * the detail response.
	 */
	private ArrayList<UserBean> mUserList = new ArrayList<UserBean>();
	/**
	 * Users handed to the add-users screen as a serializable extra so it can preselect them, and
	 * replaced by the list it returns.
	 */
	private ArrayList<UserGroupDetailListPojo> mSelectedUsers = new ArrayList<UserGroupDetailListPojo>();

	protected TextView mDurationTv;
	/**
	 * mUserIds is a comma-separated id list; it starts empty, and the save branch refuses to post
	 * while it is still empty.
	 */
	private String mProjectGroup, mUserGroup, mUserIds = "", mUserNames, mUserImages;
	protected String mProjectId, mProjectDescription;
	private ProjectDetailUserGallaryAdapter mUserGallaryAdapter = null;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to know
	 * which screen returned.
	 */
	private final int PROJECT_STATUS = 0, REQUEST_CODE_ADD_USER_GROUP = 11, REQUEST_CODE_ADD_PROJECT_GROUP = 12, REQUEST_CODE_ADD_USERS = 13,
			REQUEST_CODE_ATTACHMENT = 14;
	/**
	 * mStatus is the working status code (0 active, 1 complete, 2 delayed, 3 in queue, per
	 * setProjectStatus) and is what gets saved; mServerStatus keeps the code from the last detail
	 * load; mUserRole stays empty until the detail response sets it, and an empty role keeps the
	 * start picker from opening.
	 */
	private String mStatus = "", mServerStatus = "", mUserRole = "";
	/**
	 * Snapshot of the date text taken when a picker is opened, before the user picks a new value.
	 */
	String start_date_before_change="",end_date_before_change="";
	Date startdate,enddate;
	/**
	 * Filled by the save branch from the parsed dates and read only within that same click.
	 */
	boolean startBeforeToday,endAfterToday;
	int startDateCompare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, otherwise the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.project_detail_screen);

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Binds views and listeners, starts in read-only mode, and triggers the only detail load this
	 * screen performs.
	 */
	private void initView() {
		mScrollView = (ScrollView) findViewById(R.id.main_scrollview);
		// The form stays hidden until a successful detail response makes it visible, so an empty
		// form is never shown.
		mScrollView.setVisibility(View.GONE);
		mReadMoreTv = (TextView) findViewById(R.id.read_more_tv);
		mReadMoreTv.setVisibility(View.GONE);
		mDurationTv = (TextView) findViewById(R.id.duration_tv);

		mAllAttachmentLayout = (LinearLayout) findViewById(R.id.allattchmentlayout);
		mAllTaskLayout = (LinearLayout) findViewById(R.id.alltasklayout);
		mButnoutChartLayout = (RelativeLayout) findViewById(R.id.burnoutchartLayut);
		mEditButtn = (ImageView) findViewById(R.id.edit_button);
		mSaveButton = (ImageView) findViewById(R.id.save_button);
		mAddUserButton = (ImageButton) findViewById(R.id.adduser_btn);

		mProjectTitleTv = (EditText) findViewById(R.id.project_title_tv);
		mProjectDescriptionTv = (EditText) findViewById(R.id.project_description_tv);

		mUserGroupIv = (ImageView) findViewById(R.id.user_group_title_iv);
		mProjectGroupIv = (ImageView) findViewById(R.id.project_group_title_iv);

		mActiveRl = (RelativeLayout) findViewById(R.id.active_rl);
		mDurationRl = (RelativeLayout) findViewById(R.id.duration_rl);

		mProjectGroupRl = (RelativeLayout) findViewById(R.id.project_group_rl);
		mUserGroupRl = (RelativeLayout) findViewById(R.id.user_group_rl);

		mStartDateLayout = (LinearLayout) findViewById(R.id.startdatelayout);
		mendDateLayout = (LinearLayout) findViewById(R.id.enddatelayout);
		mStartDateTv = (TextView) findViewById(R.id.startdatetext);
		mEndDateTv = (TextView) findViewById(R.id.enddatetext);

		ImageView backButton = (ImageView) findViewById(R.id.back_button);
		mActiveIv = (ImageView) findViewById(R.id.active_iv);
		mActiveTv = (TextView) findViewById(R.id.active_tv);
		mAttachmentText = (TextView) findViewById(R.id.allattachement_tv);
		mUserGallaryView = (HorizontalListView) findViewById(R.id.user_gallary);
		mDownArrow = (ImageView) findViewById(R.id.active_drop_arrow_iv);

		mButnoutChartLayout.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mAllTaskLayout.setOnClickListener(this);
		mEditButtn.setOnClickListener(this);
		mAddUserButton.setOnClickListener(this);
		mUserGroupIv.setOnClickListener(this);
		mProjectGroupIv.setOnClickListener(this);
		mActiveRl.setOnClickListener(this);
		mDurationRl.setOnClickListener(this);
		mStartDateLayout.setOnClickListener(this);
		mendDateLayout.setOnClickListener(this);
		mAllTaskLayout.setOnClickListener(this);
		mAllAttachmentLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		mProjectGroupRl.setOnClickListener(this);
		mUserGroupRl.setOnClickListener(this);
		mReadMoreTv.setOnClickListener(this);
		// Applied before any data arrives; mStatus is still empty here, so the start date row is
		// disabled as well.
		setFieldsEnableDisabled(isEditEnabled);
		mProjectId = getIntent().getStringExtra("projectId");

		// Without a projectId nothing is requested and the form stays hidden.
		if (mProjectId != null) {
			callProjectDetailApi(mProjectId);
		}
	}

	/**
	 * Central switch for edit mode; every caller passes isEditEnabled after changing it, so the
	 * field enablement always follows that flag.
	 */
	private void setFieldsEnableDisabled(boolean flag) {
		mProjectTitleTv.setEnabled(flag);
		mProjectDescriptionTv.setEnabled(flag);
		mActiveRl.setEnabled(flag);
		mDurationRl.setEnabled(flag);
		mStartDateLayout.setEnabled(flag);
		mendDateLayout.setEnabled(flag);

		// The status arrow and add-user button are hidden with INVISIBLE rather than GONE, so the
		// layout keeps their space.
		if (flag) {
			mDownArrow.setVisibility(View.VISIBLE);
			mAddUserButton.setVisibility(View.VISIBLE);
		} else {
			mDownArrow.setVisibility(View.INVISIBLE);
			mAddUserButton.setVisibility(View.INVISIBLE);
		}
		// The start date can only be edited while the project is in queue.
		if (mStatus.equalsIgnoreCase("3") && flag) {
			mStartDateLayout.setEnabled(true);
		} else {
			mStartDateLayout.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Set only in the save case, to today at midnight, for the past-date checks.
		Date currentDate = null;
		switch (view.getId()) {

			// Returns RESULT_FIRST_USER, the same code used by the hardware back key and the
			// post-save OK button.
			case R.id.back_button:
				setResult(Activity.RESULT_FIRST_USER, new Intent());
				finish();
				break;

			case R.id.startdatelayout:
				Calendar calender = null;
				int year = 0, month = 0, day = 0;
				startOrEndDate = 0;
				isStartDateSelected = true;
				// The shown text is M-d-yyyy, written by datePickerListener or by the detail
				// response.
				start_date_before_change= mStartDateTv.getText().toString().trim();

				// With no date yet, the picker opens on today's date.
				if(start_date_before_change == null || start_date_before_change.equalsIgnoreCase(""))
				{
					calender = Calendar.getInstance();
					year = calender.get(Calendar.YEAR);
					month = calender.get(Calendar.MONTH);
					day = calender.get(Calendar.DAY_OF_MONTH);
				}
				else
				{
					// Split order is month, day, year; for text 7-15-yyyy the parts are "7", "15"
					// and the year.
					String[] splittedDate = start_date_before_change.split("-");
					year = Integer.parseInt(splittedDate[2]);
					// DatePickerDialog months are zero-based, so month 7 on screen becomes 6 for
					// the picker.
					month = Integer.parseInt(splittedDate[0])-1;
					day = Integer.parseInt(splittedDate[1]);
					startdate_day = day;
					startdate_month = month ;
					startdate_year = year ;
					startdate = new Date(startdate_year,startdate_month,startdate_day);
				}

				DatePickerDialog startDateDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
				// The picker is built for every role but shown only when a role has loaded and it
				// is not "users".
				if (!mUserRole.equalsIgnoreCase("users") && !mUserRole.equalsIgnoreCase("") && mUserRole != null
						&& !mUserRole.equalsIgnoreCase("null"))
					startDateDialog.show();

				break;

			case R.id.enddatelayout:
				Calendar endCalender = null;
				int endYear = 0, endMonth = 0, endDay = 0;
				startOrEndDate = 1;
				isStartDateSelected = false;
				// Unlike the start picker, no role check gates this dialog.
				end_date_before_change= mEndDateTv.getText().toString().trim();
				if(end_date_before_change == null || end_date_before_change.equalsIgnoreCase(""))
				{
					endCalender = Calendar.getInstance();
					endYear = endCalender.get(Calendar.YEAR);
					endMonth = endCalender.get(Calendar.MONTH);
					endDay = endCalender.get(Calendar.DAY_OF_MONTH);
				}
				else
				{
					String[] splittedDate = end_date_before_change.split("-");
					endYear = Integer.parseInt(splittedDate[2]);
					endMonth = Integer.parseInt(splittedDate[0])-1;
					endDay = Integer.parseInt(splittedDate[1]);
					enddate_day = endDay;
					enddate_month = endMonth + 1;
					enddate_year = endYear;
					enddate = new Date(enddate_year,enddate_month,enddate_day);
				}
				// The same listener serves both pickers; isStartDateSelected, set to false above,
				// sends the picked date to the end field.
				DatePickerDialog endDatePicker = new DatePickerDialog(this, datePickerListener, endYear, endMonth, endDay);
				if(!endDatePicker.isShowing())
					endDatePicker.show();
				break;

			// Toggles between view and edit mode by swapping the edit and save icons and hiding
			// the read-more link while editing.
			case R.id.edit_button:
				if (!isEditEnabled) {
					mEditButtn.setVisibility(View.INVISIBLE);
					mSaveButton.setVisibility(View.VISIBLE);
					mReadMoreTv.setVisibility(View.GONE);
					isEditEnabled = true;
				} else {
					mEditButtn.setVisibility(View.VISIBLE);
					mSaveButton.setVisibility(View.GONE);
					mReadMoreTv.setVisibility(View.VISIBLE);
					isEditEnabled = false;
				}
				setFieldsEnableDisabled(isEditEnabled);
				break;

			// Validates the form in a fixed order and, on success, leaves edit mode and posts the
			// update; each failure shows one alert and keeps edit mode on.
			case R.id.save_button:
				String projectName = mProjectTitleTv.getText().toString().trim();
				String projectDescription = mProjectDescriptionTv.getText().toString().trim();
				String startDateValue = mStartDateTv.getText().toString().trim();
				String endDateValue = mEndDateTv.getText().toString().trim();

				// SimpleDateFormat ignores the pattern width when parsing hyphen-separated fields,
				// so unpadded picker text such as 7-5-yyyy still parses.
				SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy", new Locale("en", "US"));
				Date newStartDate = null, newEndDate = null;

				// An empty or malformed date throws here, leaving one or both parsed dates null;
				// the empty-field checks or the final else then report it.
				try {
					newStartDate = format.parse(startDateValue);
					newEndDate = format.parse(endDateValue);
					Date today = Calendar.getInstance().getTime();
					String todayText = format.format(today);
					// Formatting today and parsing it back drops the time, so currentDate is today
					// at midnight and a start date of today is not treated as past.
					currentDate = format.parse(todayText);

					// These compare against the current time, not midnight, so a start date of
					// today counts as before now.
					startBeforeToday = newStartDate.before(today);
					endAfterToday = newEndDate.after(today);
					Date now = new Date(System.currentTimeMillis());
					// compareTo gives 1 when now is later than the start date, -1 when earlier and
					// 0 when equal.
					startDateCompare = now.compareTo(newStartDate);


				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Checks run in order, so only the first failing rule is reported: name,
				// description, users, both dates present, then start not after end.
				if (projectName.equalsIgnoreCase("")) {
					Util.showAlertDialog("Alert!", "Please add project name.",this, false);
				} else if (projectDescription.equalsIgnoreCase("")) {
					Util.showAlertDialog("Alert!", "Please add project description.",this, false);
				} else if (mUserIds.equalsIgnoreCase("")) {
					Util.showAlertDialog("Alert!", "please add users in project.", this, false);
				} else if (startDateValue.equalsIgnoreCase("")) {
					Util.showAlertDialog("Alert!", "Please add start date of project.", this, false);
				}
				else if (endDateValue.equalsIgnoreCase("")) {
					Util.showAlertDialog("Alert!", "Please add end date of project.",this, false);
				}
				else if(newStartDate != null && newEndDate != null && !newStartDate.after(newEndDate))
			    {
					// Both past-date checks run when the start picker was the last one opened,
					// because isStartDateSelected stays true until the end picker resets it. The
					// end date check also runs for an active project.
					if(newStartDate.before(currentDate) && isStartDateSelected)
					{
						Util.showAlertDialog("Alert!", "Start date can not be past date.",this, false);

					}
					else if(newEndDate.before(currentDate) && (isStartDateSelected || mStatus.equalsIgnoreCase("0")))
					{
						Util.showAlertDialog("Alert!", "End date can not be past date.",this, false);

					}
					else if(startBeforeToday)
					{
						// Reached when the start date is today or earlier and not blocked above;
						// for a start date of today at midnight, startDateCompare is 1 and the
						// update is posted.
						if(startDateCompare ==-1){
							Util.showAlertDialog("Alert!","Project greater date", this, false);
						}else {
							// The server takes yyyy-MM-dd, so the parsed dates are reformatted
							// before sending.
							SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));

							String convertedStartDate = formatt.format(newStartDate);
							String convertedEndDate = formatt.format(newEndDate);
							mEditButtn.setVisibility(View.VISIBLE);
							mSaveButton.setVisibility(View.GONE);
							isEditEnabled = false;
							setFieldsEnableDisabled(isEditEnabled);
							/* Calls webservice for updating project details. */
							callUpdateProjectDetailApi(mProjectId, projectName, projectDescription, mUserIds, mProjectGroup, mUserGroup, convertedStartDate, convertedEndDate, mStatus);
						}
					}
					else if(!endAfterToday)
					{
						Util.showAlertDialog("Alert!","Project End Date Cannot Past", this, false);
					}

					else
					{
						// Reached for a start date later than now with an end date after now;
						// startDateCompare is then -1 and the update is posted.
						if(startDateCompare==1){
							Util.showAlertDialog("Alert!","Project Same date", this, false);
						}else {
							SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));

							String convertedStartDate = formatt.format(newStartDate);
							String convertedEndDate = formatt.format(newEndDate);
							mEditButtn.setVisibility(View.VISIBLE);
							mSaveButton.setVisibility(View.GONE);
							isEditEnabled = false;
							setFieldsEnableDisabled(isEditEnabled);
							/* Calls webservice for updating project details. */
							callUpdateProjectDetailApi(mProjectId, projectName, projectDescription, mUserIds, mProjectGroup, mUserGroup, convertedStartDate, convertedEndDate, mStatus);
						}
					}

				}
				else{
					// Also reached when either date failed to parse.
					Util.showAlertDialog("Alert!", "End Date Must be Grater than Start Date.", this, false);
				}
				break;

			case R.id.read_more_tv:
				// Shows the full description kept from the detail response, not the current text
				// of the edit field.
				Util.showAlertDialog(getResources().getString(R.string.project_description), mProjectDescription, this, false);
				break;

			case R.id.user_group_rl:

				/* Starting activity for selecting user and project group. */
				Intent intent = new Intent(ProjectDetailActivity.this, SelectUserAndProjectgroup.class);
				intent.putExtra("screen", 1); // sets 1 for user group
				intent.putExtra("project_id", mProjectId); // passing project id
				intent.putExtra("task_id", "0"); // passing task id;
				intent.putExtra("group_ids", mUserGroup); // passing user group ids
				// for preselecting ids
				if (!isEditEnabled)
					intent.putExtra("has_disable", true); // passing boolean to
				// disable the checkbox
				else
					intent.putExtra("has_disable", false); // passing boolean to
				// enable the checkbox
				startActivityForResult(intent, REQUEST_CODE_ADD_USER_GROUP);
				break;

			case R.id.project_group_rl:
				/* Starting activity for selecting user and project group. */
				Intent projectGroupIntent = new Intent(ProjectDetailActivity.this, SelectUserAndProjectgroup.class);
				projectGroupIntent.putExtra("screen", 2); // sets 2 for project group
				projectGroupIntent.putExtra("project_id", mProjectId); // passing project id
				projectGroupIntent.putExtra("task_id", "0"); // passing task id;
				projectGroupIntent.putExtra("group_ids", mProjectGroup); // passing project group
				// ids for preselecting
				// ids
				if (!isEditEnabled) {
					projectGroupIntent.putExtra("has_disable", true); // passing boolean to
					// disable the checkbox
				} else {
					projectGroupIntent.putExtra("has_disable", false); // passing boolean to
					// enable the checkbox
				}

				startActivityForResult(projectGroupIntent, REQUEST_CODE_ADD_PROJECT_GROUP);
				break;

			case R.id.active_rl:

				/* Starting activity for displaying project status list. */
				Intent statusIntent = new Intent(ProjectDetailActivity.this, ProjectStatusPopupActivity.class);
				// mServerStatus, not mStatus, is sent, so the popup starts from the status last
				// loaded from the server even after a local change.
				statusIntent.putExtra("status", mServerStatus); // passing project status
				statusIntent.putExtra("key", "ProjectDetail");
				startActivityForResult(statusIntent, PROJECT_STATUS);
				break;
			case R.id.adduser_btn:

				// Hands over the current ids, names, images and user objects so the add-users
				// screen can preselect them; the result arrives under REQUEST_CODE_ADD_USERS.
				Intent adduserintent = new Intent(ProjectDetailActivity.this, ProjectDetailToAddUsersInProject.class);
				adduserintent.putExtra("project_id", mProjectId); // passing project id
				adduserintent.putExtra("task_id", "0");
				adduserintent.putExtra("user_ids", mUserIds); // passing selected user ids
				// to preselect users
				adduserintent.putExtra("user_name", mUserNames); // passing selected user
				// names to preselect
				// names
				adduserintent.putExtra("user_image", mUserImages); // passing selected
				// user images to
				// preselect images
				adduserintent.putExtra("user_array", mSelectedUsers);

				startActivityForResult(adduserintent, REQUEST_CODE_ADD_USERS);
				break;

			case R.id.allattchmentlayout:

				// Starting activity for displays all attachment
				Intent attachmentIntent = new Intent(ProjectDetailActivity.this, AllAttachmentActivity.class);
				attachmentIntent.putExtra("project_id", mProjectId); // passing project id
				startActivityForResult(attachmentIntent, REQUEST_CODE_ATTACHMENT);
				break;
			case R.id.alltasklayout:
				// Started without a result callback, so nothing on this screen refreshes when the
				// task list closes.
				Intent taskIntent = new Intent(ProjectDetailActivity.this, TaskListScreen.class);
				taskIntent.putExtra("project_id", mProjectId); // passing project id
				taskIntent.putExtra("project_name", mProjectTitleTv.getText().toString());
				taskIntent.putExtra("user_role", mUserRole); // passing user role
				startActivity(taskIntent);
				break;
			case R.id.burnoutchartLayut:
				// Opens a chooser between the burnout and Gantt chart screens.
				showChartSelectionAlertDialog("","", this, false);
				break;
		}
	}


	/**
	 * Applies a status picked in the popup, but only when the project dates allow the move; a
	 * refused change leaves mStatus and the label unchanged and shows a toast.
	 */
	private void checkEndIsGreaterThanCurrentDate(String status){
		// && binds tighter than ||, so this reads as: new status active and current status
		// delayed, or new status active and current status complete.
		if(status.equalsIgnoreCase("0") && mStatus.equalsIgnoreCase("2") || status.equalsIgnoreCase("0") && mStatus.equalsIgnoreCase("1")){
			// switching to active from delayed or complete needs an end date in the future.
			mStartDateLayout.setEnabled(false);
			// An unparseable end date throws ParseException, which is only logged, so the status
			// stays as it was.
			String endDateStr = mEndDateTv.getText().toString();
			SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy", new Locale("en", "US"));
			try {
				Date endDate = format.parse(endDateStr);

				Date currentDate = new Date();

				// Compared against the current time, so an end date of today (midnight) already
				// counts as not after now and is refused.
				if(endDate.after(currentDate)){
                    setProjectStatus(status);
				} else {
					Util.showToast(ProjectDetailActivity.this, "Please update project DATE settings to enable status options.");
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if(status.equalsIgnoreCase("0") && mStatus.equalsIgnoreCase("3")){
			// switching to active from in queue needs the start date to be today and the end date in the future.
			String endDateStr = mEndDateTv.getText().toString();
			// Both dates come from the on-screen text, so unsaved picker changes are taken into
			// account.
			String startDateStr = mStartDateTv.getText().toString();
			SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy", new Locale("en", "US"));
			try {
				Date endDate = format.parse(endDateStr);
				Date startDate = format.parse(startDateStr);

				Date currentDate = new Date();
				boolean isSameDate = false;
				// The deprecated Date getters compare calendar fields in local time, so only the
				// day matters, not the hour.
				if(startDate.getYear() == currentDate.getYear() && startDate.getMonth() == currentDate.getMonth() && startDate.getDate() == currentDate.getDate()){
					isSameDate = true;
				}

				if(isSameDate && endDate.after(currentDate)){
					setProjectStatus(status);
				} else {
					Util.showToast(ProjectDetailActivity.this, "Please update project DATE settings to enable status options.");
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// Any other change, including moves away from active, is applied without date checks.
			setProjectStatus(status);
		}
	}
	/**
	 * A null data intent skips every branch, so a screen closed without returning an intent
	 * changes nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
				case PROJECT_STATUS:
					try {
						// A missing status extra makes the check throw a NullPointerException,
						// which the empty catch absorbs, leaving the status unchanged.
						checkEndIsGreaterThanCurrentDate(data.getStringExtra("status"));

					} catch (Exception e) {

					}
					break;
				case REQUEST_CODE_ADD_USER_GROUP:
					try {
						mUserGroup = data.getStringExtra("group_ids"); // getting the group ids which are selected
					} catch (Exception e) {

					}
					break;
				case REQUEST_CODE_ADD_PROJECT_GROUP:
					try {
						mProjectGroup = data.getStringExtra("group_ids"); // getting group id

					} catch (Exception e) {

					}
					break;
				case REQUEST_CODE_ADD_USERS:
					try {
						mUserNames = data.getStringExtra("user_names"); // getting user names which are selected
						mUserImages = data.getStringExtra("user_image_url"); // getting user images which are selected
						// String concatenation turns a missing extra into the text "null" rather
						// than null.
						mUserIds = "" + data.getStringExtra("user_ids"); // getting user ids which are selected
						mSelectedUsers = (ArrayList<UserGroupDetailListPojo>) data.getSerializableExtra("user_array");

						// Rebuilds the gallery from the three comma-separated strings just stored.
						setAssignedUserInGallary();

					} catch (Exception e) {

					}

					break;

				case REQUEST_CODE_ATTACHMENT:

					try {
						/* Checks whether the attachment screen returned successfully. */
						if (resultCode == RESULT_OK) {
							// Switches the label between viewing and adding files depending on
							// whether the project now has attachments.
							boolean hasAttachment = data.getBooleanExtra("has_attachment", false);
							if (hasAttachment) {
								mAttachmentText.setText(getResources().getString(R.string.all_attachment));
							} else {
								mAttachmentText.setText(getResources().getString(R.string.add_files));
							}
						}
					} catch (Exception exception) {

					}
					break;
			}
		}
		// Called after the switch in every case, including a null data intent.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the gallery from the parallel comma-separated id, name and image strings; index i
	 * in each string must describe the same user.
	 */
	private void setAssignedUserInGallary() {
		// String.split drops trailing empty strings, so "4,9," yields two ids.
		String[] userIds = mUserIds.split(",");
		String[] userNames = mUserNames.split(",");
		String[] userImages = mUserImages.split(",");

		mUserList.clear();
		// The loop is driven by the id count; if names or images have fewer entries an
		// ArrayIndexOutOfBoundsException follows, which the calling catch in onActivityResult
		// swallows.
		for (int i = 0; i < userIds.length; i++) {
			UserBean userBean = new UserBean();
			userBean.setUserId(userIds[i]);

			// only the first name is shown in the gallery
			String name = userNames[i];
			int spacePos = name.indexOf(" ");
			// A space at position 0 keeps the whole name; otherwise the text "A B" becomes "A".
			if (spacePos > 0) {
				name = name.substring(0, spacePos);
			}
			userBean.setUserName(name);

			userBean.setUserImageUrl(userImages[i]);
			mUserList.add(userBean);
		}
		// A new adapter is created each time instead of notifying the old one.
		mUserGallaryAdapter = new ProjectDetailUserGallaryAdapter(ProjectDetailActivity.this, mUserList, true);
		mUserGallaryView.setAdapter(mUserGallaryAdapter);

	}

	/**
	 * Stores the code as the working status and updates the icon and label; an unknown code is
	 * still stored but leaves the icon and label unchanged.
	 */
	private void setProjectStatus(String status) {
		mStatus = status;
		if (status.equalsIgnoreCase("2")) { // 2: Delayed

			mActiveIv.setImageResource(R.drawable.discard_icon);
			mActiveTv.setText(ProjectDetailActivity.this.getResources().getString(R.string.delayed));
		} else if (status.equalsIgnoreCase("0")) { // 0: means active

			mActiveIv.setImageResource(R.drawable.active_icon);
			mActiveTv.setText(ProjectDetailActivity.this.getResources().getString(R.string.active));
		} else if (status.equalsIgnoreCase("1")) { // 1:Complete

			mActiveIv.setImageResource(R.drawable.complete_icon);
			mActiveTv.setText(ProjectDetailActivity.this.getResources().getString(R.string.complete));
		} else if (status.equalsIgnoreCase("3")) { // 3: On hold, shown as In Queue

			mActiveIv.setImageResource(R.drawable.onhold_icon);
			mActiveTv.setText(ProjectDetailActivity.this.getResources().getString(R.string.inqueue));
		}
	}


	/**
	 * Shared by both pickers and onCreateDialog; month 6, day 5 from the picker becomes 7-5-yyyy
	 * because picker months are zero-based.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// shows the selected date as M-d-yyyy
			if (isStartDateSelected)
				mStartDateTv.setText(new StringBuilder().append(selectedMonth + 1).append("-").append(selectedDay).append("-").append(selectedYear));
			else
				mEndDateTv.setText(new StringBuilder().append(selectedMonth + 1).append("-").append(selectedDay).append("-").append(selectedYear));

		}
	};

	/**
	 * Legacy showDialog hook; it ignores the id and returns a picker on today's date that writes
	 * through the same listener.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);

		return new DatePickerDialog(this, datePickerListener, year, month, day);
	}

	private void disp(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	private void printToConsole(String s) {
		System.out.println(s);
	}

	/**
	 * This method builds the request json for saving a project.
	 * 
	 * @param projectId
	 *            - The id of the selected project
	 * @param projectName
	 *            - The name of the selected project
	 * @param description
	 *            - The description of the selected project
	 * @param userIds
	 *            - The comma separated ids of users of the selected project
	 * @param projectgroupIds
	 *            - The ids of project group id of the selected project
	 * @param userGroupIds
	 *            - The ids of user group id of the selected project
	 * @param startDate
	 *            - The start date of the selected project
	 * @param endDate
	 *            - The end date of the selected project
	 * @param status
	 *            - The status of the selected project
	 * @return - Returns the json which is to be posted on the server.
	 */
	private JSONObject createProjectJsonString(String projectId, String projectName, String description, String userIds, String projectgroupIds,
			String userGroupIds, String startDate, String endDate, String status) {

		// A JSONException is only logged, so the object is returned with whatever keys were put
		// before the failure.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("project_name", projectName); // the project name
			jsonObject.put("project_id", projectId); // the project id
			jsonObject.put("user_id", SharedPref.getSharedPrefData(ProjectDetailActivity.this, "UserId")); // passing
			// login
			// details

			JSONObject assignUserObj = new JSONObject();
			JSONArray userArray = new JSONArray();
			JSONArray projectManagerArray = new JSONArray();

			// Every comma-separated id goes into project_manager, while users is sent as an empty
			// array.
			if (userIds != null) {
				// Trailing empty entries are dropped by split, so a stored "4,9," sends two ids.
				String[] usersIds = userIds.split(",");

				for (String id : usersIds) {
					projectManagerArray.put(id);
				}
			}
			assignUserObj.put("users", userArray); // the assigned users ids
			assignUserObj.put("project_manager", projectManagerArray); // the project manager if have

			jsonObject.put("assign_user", assignUserObj); // the assigned users of the project
			jsonObject.put("description", description); // the project description
			// Turns any slashes into hyphens; the save branch already passes yyyy-MM-dd, so its
			// values pass through unchanged.
			jsonObject.put("start_date", startDate.replaceAll("/", "-")); // the start date of the project
			jsonObject.put("end_date", endDate.replaceAll("/", "-")); // the end date of the project
			jsonObject.put("user_group", userGroupIds); // the user group ids
			jsonObject.put("project_group", projectgroupIds); // the project group ids
			jsonObject.put("status", status); // the status of the project

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * This interface method is called after receiving the response from the webservice call. This method forwards the response to the handler.
	 */
	@Override
	public void serverResponse(String response, int processid) {
		// The Handler field was created on the thread that built the activity, so handleMessage
		// runs there and may touch views; arg1 carries the process id passed to the web service
		// call.
		Message msg = new Message();
		msg.arg1 = processid;
		msg.obj = response;
		_handler.sendMessage(msg);
	}

	/**
	 * Dispatches replies by process id: 0 is the detail load from callProjectDetailApi, 1 is the
	 * update from callUpdateProjectDetailApi; other ids are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respons = msg.obj.toString();
			// An empty reply is dropped with no message, leaving the form as it was.
			if (respons == null || respons.equalsIgnoreCase("")) {
				return;
			}
			switch (msg.arg1) {
				case 0: {
					try {
						JSONObject jsonObject = new JSONObject(respons);
						String status = jsonObject.getString("status");
						String imagePath = jsonObject.getString("img_path");

						// On failure the else branch below shows the server message and closes
						// this screen.
						if (status.equalsIgnoreCase("true")) {
							mScrollView.setVisibility(View.VISIBLE);
							JSONObject projectDetailObject = jsonObject.getJSONObject("project_detail");

							// The id from the response replaces the one from the intent and is
							// used by every later request and child screen.
							mProjectId = projectDetailObject.getString("id");
							mProjectTitleTv.setText(projectDetailObject.getString("project_name"));
							mProjectDescription = projectDetailObject.getString("description");
							mProjectDescriptionTv.setText(mProjectDescription);
							// Shows the read-more link once the description fills at least three
							// lines.
							if (mProjectDescriptionTv.getLineCount() >= 3) {
								mReadMoreTv.setVisibility(View.VISIBLE);
							} else {
								mReadMoreTv.setVisibility(View.GONE);

							}

							// server dates are yyyy-MM-dd, shown as MM-dd-yyyy
							String startDate[] = projectDetailObject.getString("start_date").split("-");
							String endDate[] = projectDetailObject.getString("end_date").split("-");
							mStartDateTv.setText(new StringBuilder().append(startDate[1]).append("-").append(startDate[2]).append("-").append(startDate[0]));
							mEndDateTv.setText(new StringBuilder().append(endDate[1]).append("-").append(endDate[2]).append("-").append(endDate[0]));

							// Both fields start equal; mStatus may later change locally, while
							// mServerStatus keeps the loaded value for the status popup.
							mStatus = projectDetailObject.getString("project_status");
							mServerStatus = projectDetailObject.getString("project_status");

							setProjectStatus(mStatus);

							// optString gives a string for a missing key, so an absent flag shows
							// the add-files label.
							String hasFile = projectDetailObject.optString("project_file");
							if (hasFile != null && hasFile.equalsIgnoreCase("true")) {
								mAttachmentText.setText(getResources().getString(R.string.all_attachment));
							} else {
								mAttachmentText.setText(getResources().getString(R.string.add_files));
							}

							// An empty difference leaves the duration blank; for "1" the text
							// becomes "1 day" and for "5" it becomes "5 days".
							String days = "";
							if (projectDetailObject.getString("DiffrenceInDays").length() != 0) {
								days = projectDetailObject.getString("DiffrenceInDays");
								// A non-numeric value throws NumberFormatException, caught below,
								// which hides the form.
								if (Integer.parseInt(days) > 1) {
									days = days + " " + getResources().getString(R.string.days);
								} else {
									days = days + " " + getResources().getString(R.string.day);
								}

							}

							mDurationTv.setText(days);

							// Stored as returned and passed back unchanged to the group screens
							// and the update request.
							mUserGroup = jsonObject.getString("user_group");
							mProjectGroup = jsonObject.getString("project_group");

							// Role handling and the gallery are set up only inside this branch, so
							// a response without assign_user leaves mUserRole empty and the start
							// picker closed.
							JSONArray assignedUserArray = jsonObject.optJSONArray("assign_user");
							if (assignedUserArray != null) {
								StringBuffer userIds = new StringBuffer();
								StringBuffer userName = new StringBuffer();
								StringBuffer userImages = new StringBuffer();
								// Each user is written to three places at once: the gallery list,
								// the selection list for the add-users screen, and the
								// comma-separated id and image strings.
								for (int i = 0; i < assignedUserArray.length(); i++) {
									UserGroupDetailListPojo userGroupDetailListPojo = new UserGroupDetailListPojo();
									JSONObject userObject = assignedUserArray.getJSONObject(i);
									UserBean userBean = new UserBean();
									userBean.setUserId(userObject.getString("id"));
									userGroupDetailListPojo.setUserId(userObject.getString("id"));
									// Every id is followed by a comma, so the stored list ends
									// with one, for example "4,9,".
									userIds.append(userObject.getString("id") + ",");
									String name = userObject.getString("full_name");

									userGroupDetailListPojo.setFullName(name);
									userBean.setUserName(name);
									userBean.setUserImageUrl(imagePath + userObject.getString("img"));

									userImages.append(imagePath + userObject.getString("img") + ",");
									userGroupDetailListPojo.setUserImage(imagePath + userObject.getString("img"));
									userGroupDetailListPojo.setInGroup(true);
									// Count is one-based: the first user gets 1.
									userGroupDetailListPojo.setCount(i + 1);
									mUserList.add(userBean);

									mSelectedUsers.add(userGroupDetailListPojo);
								}

								// getJSONObject throws if user_role is missing, which ends in the
								// JSONException catch and hides the form.
								JSONObject userRoleObject = jsonObject.getJSONObject("user_role");
								mUserRole = userRoleObject.optString("role");

								// The edit button is hidden for the "users" role and when no role
								// came back, so such users never reach edit mode.
								if (mUserRole == null || mUserRole.equalsIgnoreCase("users") || mUserRole.equalsIgnoreCase("")) {
									mEditButtn.setVisibility(View.INVISIBLE);
								}

								// mUserNames is taken from userName, which the loop above never
								// appends to.
								mUserIds = userIds.toString();
								mUserNames = userName.toString();
								mUserImages = userImages.toString();

								mUserGallaryAdapter = new ProjectDetailUserGallaryAdapter(ProjectDetailActivity.this, mUserList, true);

								mUserGallaryView.setAdapter(mUserGallaryAdapter);

								// Repeats the in-queue rule from setFieldsEnableDisabled now that
								// mStatus is known.
								if (mStatus.equalsIgnoreCase("3") && isEditEnabled) {
									mStartDateLayout.setEnabled(true);
								} else {
									mStartDateLayout.setEnabled(false);

								}
							}


							// The coach mark is shown only while its preference key is still
							// empty.
							SessionManager sessionManager = new SessionManager(ProjectDetailActivity.this);
							String coachMarkValue = sessionManager.getPreference("ProjectDetailCoachMark");
							if (coachMarkValue.equalsIgnoreCase("")) {
								Util.showCoachMark(ProjectDetailActivity.this, "ProjectDetailCoachMark");
							}
						} else {
							// On failure the message is preferred, falling back to the error text;
							// the screen then closes with RESULT_OK.
							mScrollView.setVisibility(View.GONE);
							if (jsonObject.optString("msg").equalsIgnoreCase("No Project found")) {
								Util.showToast(ProjectDetailActivity.this, jsonObject.optString("msg"));
							} else {
								String mesg = jsonObject.optString("msg");

								if (mesg.equalsIgnoreCase(""))
									Util.showToast(ProjectDetailActivity.this, jsonObject.optString("error"));
								else
									Util.showToast(ProjectDetailActivity.this, mesg);
							}

							setResult(RESULT_OK);
							finish();
						}

					} catch (JSONException e) {
						// A malformed response keeps the form hidden and the screen open.
						mScrollView.setVisibility(View.GONE);
						e.printStackTrace();
					} catch (NumberFormatException e) {
						mScrollView.setVisibility(View.GONE);
						e.printStackTrace();
					}

				}
					break;
				// The success alert is this class's own dialog with redirect enabled, so pressing
				// OK closes the screen with RESULT_FIRST_USER.
				case 1: {
					try {
						JSONObject jsonObject = new JSONObject(respons);
						String status = jsonObject.getString("status");
						if (status.equalsIgnoreCase("true")) {

							showAlertDialog("Success!", jsonObject.optString("msg"), ProjectDetailActivity.this, true);
						} else {
							// getString throws if msg is missing, which is only logged.
							Util.showToast(ProjectDetailActivity.this, jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;

				default:
					break;
			}

		}
	};

	/**
	 * Shows one non-cancelable OK dialog at a time; while a previous one is showing, a new call is
	 * ignored and its message is lost.
	 */
	public void showAlertDialog(String title, String message, final Activity context, final boolean redirecttoPreviousScreen) {

		try {
			if (alertDialog == null || !alertDialog.isShowing()) {
				alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage(message);
				// Cancelable is false, so the dialog closes only through the OK button and the
				// redirect cannot be skipped with back.
				alertbox.setCancelable(false);
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						alertDialog.dismiss();

						// With the redirect flag set, the given activity finishes with
						// RESULT_FIRST_USER after the dialog closes.
						if (redirecttoPreviousScreen) {
							setResult(Activity.RESULT_FIRST_USER, new Intent());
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
	 * This method calls a web service for fetching project detail.
	 */
	public void callProjectDetailApi(String projectId) {
		// Offline, no request is sent and only an alert appears, so the form stays hidden.
		if (NetworkAvailablity.checkNetworkStatus(ProjectDetailActivity.this)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("project_id", projectId); // passing project id
				jsonObject.put("user_id", SharedPref.getSharedPrefData(ProjectDetailActivity.this, "UserId")); // passing login
				// details
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Registering this activity routes the reply to serverResponse; the process id 0
			// passed below selects the detail branch in _handler.
			WebServiceCommunicator.getInstance().registerForServerResponse(ProjectDetailActivity.this);
			WebServiceCommunicator.getInstance().callGetAppWebService(Constants.showDialog, ProjectDetailActivity.this,
					WebserviceConstants.getApiUrl("project/Project_group/project_detail"), ProjectDetailActivity.this, 0,
					false, jsonObject, false);

		} else {
			Util.showAlertDialog("", getResources().getString(R.string.please_check_your_internet_setting), ProjectDetailActivity.this, false);
		}
	}

	/**
	 * This method calls a web service for updating project detail.
	 */
	public void callUpdateProjectDetailApi(String projectId, String projectName, String description, String userIds, String projectgroupIds,
			String userGroupIds, String startDate, String endDate, String status) {
		// Same flow as the detail call, but the body comes from createProjectJsonString and the
		// process id 1 selects the save-result branch.
		if (NetworkAvailablity.checkNetworkStatus(ProjectDetailActivity.this)) {
			JSONObject jsonObject = createProjectJsonString(projectId, projectName, description, userIds, projectgroupIds, userGroupIds, startDate,
					endDate, status);
			WebServiceCommunicator.getInstance().registerForServerResponse(ProjectDetailActivity.this);
			// The update is posted to the create_project endpoint; the project_id in the body
			// identifies which project to update.
			WebServiceCommunicator.getInstance().callGetAppWebService(Constants.showDialog, ProjectDetailActivity.this,
					WebserviceConstants.getApiUrl("project/Project_group/create_project"), ProjectDetailActivity.this,
					1, false, jsonObject, false);

		} else {
			Util.showAlertDialog("", getResources().getString(R.string.please_check_your_internet_setting), ProjectDetailActivity.this, false);
		}
	}

	/**
	 * Every back key press sets RESULT_FIRST_USER and finishes here before the default handling
	 * also runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check If Key Pressed is BACK
		if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_FIRST_USER, new Intent());
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Builds a small chooser dialog each time it is called; only the project title and id reach
	 * the chart screens.
	 */
	public void showChartSelectionAlertDialog(String title, String message, final Context context, boolean redirectToPreviousScreen) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses a popup layout whose two buttons are relabeled here, so their view ids do not
		// match their roles.
		dialog.setContentView(R.layout.add_member_as_popup_screen);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		/* Initialization of ui elements. */
		TextView titleTv = (TextView) dialog.findViewById(R.id.titleTv);
		titleTv.setText(getResources().getString(R.string.pls_select_your_choice));

		Button burnoutChartBtn = (Button) dialog.findViewById(R.id.camera_btn);
		burnoutChartBtn.setText(getResources().getString(R.string.burnout_chart));

		Button ganttChartBtn = (Button) dialog.findViewById(R.id.gallary_btn);
		ganttChartBtn.setText(getResources().getString(R.string.gantt_chart));

		LinearLayout cancelLL = (LinearLayout) dialog.findViewById(R.id.cancel_ll);
		cancelLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		// Each button dismisses the chooser before starting its chart screen, so returning from
		// the chart shows the detail screen without the dialog.
		burnoutChartBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(ProjectDetailActivity.this, BournOutChartActivity.class);
				intent.putExtra("project_title", mProjectTitleTv.getText().toString());
				intent.putExtra("project_id", mProjectId);
				startActivity(intent);
			}
		});
		// The "key" extra tells the Gantt screen it was opened from the project detail.
		ganttChartBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(ProjectDetailActivity.this, GanttChartWebviewActivity.class);
				intent.putExtra("key", "projectdetail");
				intent.putExtra("project_id", mProjectId);
				startActivity(intent);
			}
		});

		dialog.show();
	}
}
