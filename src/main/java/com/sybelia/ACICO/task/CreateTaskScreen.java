/*
 * Collects a new task's name, description, assigned users, optional user and project groups, and
 * start and end dates, validates them, and sends them as JSON to the server. Users and groups are
 * chosen in child activities started for a result, and onActivityResult stores the returned
 * comma-separated ids in fields that the save branch reads later. Dates travel as label text: the
 * picker listener writes month-day-year into the two labels, and save parses them with MM-dd-yyyy
 * and reformats them as yyyy-MM-dd. The request is tagged "CreateTask", and onSuccess reacts only
 * to replies carrying that tag.
 */
package com.sybelia.ACICO.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projects.AddUsersInProject;
import com.sybelia.ACICO.projects.SelectUserAndProjectgroup;
import com.sybelia.ACICO.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskScreen extends Activity implements View.OnClickListener, INetworkListener {

	private ImageView _ivBackButton = null;
	private ImageView _ivSaveButton = null;
	private ImageView _ivaddUsers = null;
	private ImageView _ivAddUserGroup = null;
	private ImageView _ivAddProjectGroup = null;

	private EditText _etTaskName = null;
	private EditText _etTaskDescription = null;

	private TextView _tvStartDate = null;
	private TextView _tvEndDate = null;

	private LinearLayout _llStartDateLayout = null;
	private LinearLayout _llEndDateLayout = null;

	/**
	 * These request codes only need to differ from each other, because onActivityResult uses them
	 * to tell which picker returned.
	 */
	private final int REQUEST_CODE_ADD_USER_GROUP = 11;
	private final int REQUEST_CODE_ADD_PROJECT_GROUP = 12;
	private final int REQUEST_CODE_ADD_USERS = 13;

	/**
	 * These hold comma-separated ids as returned by the pickers; empty means nothing was chosen,
	 * and only mUserIds must be non-empty before saving.
	 */
	private String mUserGroupId = "";
	private String mProjectGroupId = "";
	private String mUserIds = "";
	private String mprojectId = "";

	/**
	 * The date-layout clicks set this before the dialog opens, and datePicker reads it to decide
	 * which label gets the chosen date.
	 */
	private int startOrEndDate = 0; // Start date = 0, End Date =1
	/**
	 * This travels to and from AddUsersInProject together with mUserIds, and a successful result
	 * replaces both at once.
	 */
	private ArrayList<UserGroupDetailListPojo> mSelectedUsers = new ArrayList<UserGroupDetailListPojo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_task_screen);
		_ivBackButton = (ImageView) findViewById(R.id.backbutton);
		_ivSaveButton = (ImageView) findViewById(R.id.savebutton);
		_ivaddUsers = (ImageView) findViewById(R.id.adduser);
		_ivAddUserGroup = (ImageView) findViewById(R.id.addtousergroup);
		_ivAddProjectGroup = (ImageView) findViewById(R.id.addprojectgroup);

		_etTaskName = (EditText) findViewById(R.id.taskname);
		// Both text fields start non-focusable, so neither takes focus when the screen opens. The
		// first touch makes a field focusable, and returning false lets the EditText handle that
		// same touch normally.
		_etTaskName.setFocusable(false);
		_etTaskName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				_etTaskName.setFocusableInTouchMode(true);

				return false;
			}
		});
		_etTaskDescription = (EditText) findViewById(R.id.taskdescription);
		_etTaskDescription.setFocusable(false);
		_etTaskDescription.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				_etTaskDescription.setFocusableInTouchMode(true);

				return false;
			}
		});

		_tvStartDate = (TextView) findViewById(R.id.startdatetext);
		_tvEndDate = (TextView) findViewById(R.id.enddatetext);

		_llStartDateLayout = (LinearLayout) findViewById(R.id.startdatelayout);
		_llEndDateLayout = (LinearLayout) findViewById(R.id.enddatelayout);
		_ivBackButton.setOnClickListener(this);
		_ivSaveButton.setOnClickListener(this);
		_ivaddUsers.setOnClickListener(this);
		_ivAddUserGroup.setOnClickListener(this);
		_ivAddProjectGroup.setOnClickListener(this);

		_llStartDateLayout.setOnClickListener(this);
		_llEndDateLayout.setOnClickListener(this);
		// This is null if the starting intent has no project_id, and it goes into the request body
		// as is.
		mprojectId = getIntent().getStringExtra("project_id");
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.savebutton:

			String taskName = _etTaskName.getText().toString().trim();
			String taskDescription = _etTaskDescription.getText().toString().trim();
			String startDate = _tvStartDate.getText().toString().trim();
			String endDate = _tvEndDate.getText().toString().trim();
			Date newStartDate = null;
			Date newEndDate = null;
			Date currentDate = null;
			// The fixed locale keeps digit parsing and formatting independent of device settings.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy", new Locale("en", "US"));
			// An empty or malformed label throws here and leaves the later dates null. Because the
			// start date is parsed first, a failure there also skips the end date and today.
			try {
				newStartDate = format.parse(startDate);
				newEndDate = format.parse(endDate);

				// Today is formatted and parsed back to drop the time of day, so a date picked for
				// today compares equal to it. Without this, a picked date at midnight would fall
				// before the current moment and be rejected.
				java.util.Date today = Calendar.getInstance().getTime();

				String reportDate = format.format(today);

				currentDate = format.parse(reportDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The checks run in order, and only the first failing one is shown. Emptiness is
			// checked before the dates because an empty label leaves its parsed date null.
			if (taskName.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add task name.", CreateTaskScreen.this, false);
			} else if (taskDescription.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add task description.", CreateTaskScreen.this, false);
			} else if (mUserIds.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add users in task.", CreateTaskScreen.this, false);
			} else if (startDate.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add start date of task.", CreateTaskScreen.this, false);
			} else if (endDate.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add end date of task.", CreateTaskScreen.this, false);
			} else if (newStartDate != null && newEndDate != null && !newStartDate.after(newEndDate)) 
			{
				// This is reached only when start is on or before end, so equal dates are
				// accepted, but both must still be today or later.
				if (newStartDate.before(currentDate)) {
					Util.showAlertDialog("Alert!", "Start date can not be past date.", CreateTaskScreen.this, false);
				} else if (newEndDate.before(currentDate)) {
					Util.showAlertDialog("Alert!", "End date can not be past date.", CreateTaskScreen.this, false);
				} else {

					// The server gets yyyy-MM-dd; for example, picked month index 2 and day 5
					// become year-03-05.
					SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
					String convertedStartDate = formatt.format(newStartDate);

					String convertedEndDate = formatt.format(newEndDate);

					// The "CreateTask" tag passed here is what onSuccess matches to handle the
					// reply.
					NetworkRequest networkRequest = new NetworkRequest(CreateTaskScreen.this,
							"https://api.example/index.php/api/task/Project_task/add_update_task", createTaskJsonString(taskName, mprojectId, taskDescription,
									mUserIds, mProjectGroupId, mUserGroupId, convertedStartDate, convertedEndDate),
							CreateTaskScreen.this, "CreateTask", false, null, true, null);
					networkRequest.execute();
				}

			} else {
				// This is also reached when either date failed to parse, because the branch above
				// needs both dates non-null.
				Util.showAlertDialog("Alert!", "End Date Must be Grater than Start Date.", CreateTaskScreen.this, false);
			}

			break;
		case R.id.adduser:

			Intent userIntent = new Intent(CreateTaskScreen.this, AddUsersInProject.class);
			// The current ids and list go to the picker, and the result comes back under the same
			// keys, read in onActivityResult.
			userIntent.putExtra("user_ids", mUserIds);
			userIntent.putExtra("user_array", mSelectedUsers);
			userIntent.putExtra("group_type", "task");
			startActivityForResult(userIntent, REQUEST_CODE_ADD_USERS);
			break;
		case R.id.addprojectgroup:

			Intent addProjectGroupIntent = new Intent(CreateTaskScreen.this, SelectUserAndProjectgroup.class);
			// Both group pickers use the same activity and are told apart by the screen extra and
			// the request code. Each sends project and task ids of "0".
			addProjectGroupIntent.putExtra("screen", 2);
			addProjectGroupIntent.putExtra("project_id", "0");
			addProjectGroupIntent.putExtra("task_id", "0");
			addProjectGroupIntent.putExtra("group_ids", mProjectGroupId);
			startActivityForResult(addProjectGroupIntent, REQUEST_CODE_ADD_PROJECT_GROUP);

			break;
		case R.id.addtousergroup:

			Intent addUserGroupIntent = new Intent(CreateTaskScreen.this, SelectUserAndProjectgroup.class);
			addUserGroupIntent.putExtra("screen", 1);
			addUserGroupIntent.putExtra("project_id", "0");
			addUserGroupIntent.putExtra("task_id", "0");
			addUserGroupIntent.putExtra("group_ids", mUserGroupId);
			startActivityForResult(addUserGroupIntent, REQUEST_CODE_ADD_USER_GROUP);
			break;
		case R.id.startdatelayout: {
			// This must be set before the dialog is shown, because datePicker reads it when a date
			// is chosen.
			startOrEndDate = 0;
			String startDateText = _tvStartDate.getText().toString().trim();
			int year;
			int monthOfYear;
			int dayOfMonth;
			// Open the picker on the already chosen date (MM-dd-yyyy), else on today
			if (startDateText != null && !startDateText.equalsIgnoreCase("")) {
				// The label reads month-day-year, so index 0 is the month and index 2 the year.
				// DatePickerDialog counts months from 0, hence the minus one: text 3-5-year opens
				// on month index 2, day 5.
				String[] splittedDate = startDateText.split("-");
				year = Integer.parseInt(splittedDate[2]);
				monthOfYear = Integer.parseInt(splittedDate[0]) - 1;
				dayOfMonth = Integer.parseInt(splittedDate[1]);
			} else {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			new DatePickerDialog(this, datePicker, year, monthOfYear, dayOfMonth).show();
			break;
		}
		case R.id.enddatelayout: {
			startOrEndDate = 1;
			String endDateText = _tvEndDate.getText().toString().trim();
			int year;
			int monthOfYear;
			int dayOfMonth;
			// This prefills the picker the same way as the start date, but from the end label.
			if (endDateText != null && !endDateText.equalsIgnoreCase("")) {
				String[] splittedDate = endDateText.split("-");
				year = Integer.parseInt(splittedDate[2]);
				monthOfYear = Integer.parseInt(splittedDate[0]) - 1;
				dayOfMonth = Integer.parseInt(splittedDate[1]);
			} else {
				Calendar calendar = Calendar.getInstance();
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH);
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}
			new DatePickerDialog(this, datePicker, year, monthOfYear, dayOfMonth).show();
			break;
		}
		}
	}

	/**
	 * Both date dialogs share this listener. The month is written 1-based without zero padding, so
	 * monthOfYear 2 and day 5 give 3-5-year, which the MM-dd-yyyy parse on save still accepts.
	 */
	DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (startOrEndDate == 0) {

				_tvStartDate.setText(String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth) + "-" + String.valueOf(year));
			} else {

				_tvEndDate.setText(String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth) + "-" + String.valueOf(year));
			}
		}
	};

	/**
	 * This builds the request body. The task id is always "0", and the current user's id comes
	 * from SharedPref under UserId.
	 */
	private String createTaskJsonString(String taskName, String parentProjectId, String taskDescription, String userids,
			String projectgroupIds, String userGroupIds, String startDate, String endDate) {

		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("task_id", "0");
			jsonObject.put("task_name", taskName);
			jsonObject.put("user_id", SharedPref.getSharedPrefData(CreateTaskScreen.this, "UserId"));
			jsonObject.put("project_id", parentProjectId);

			JSONObject assignUserObj = new JSONObject();
			JSONArray userArray = new JSONArray();
			JSONArray projectManagerArray = new JSONArray();
			// mUserIds is non-empty here because save checks it first. For example, "4,9" becomes
			// users ["4","9"], while project_manager is always an empty array.
			String[] usersIds = userids.split(",");

			for (String userId : usersIds) {
				userArray.put(userId);
			}

			assignUserObj.put("users", userArray);
			assignUserObj.put("project_manager", projectManagerArray);

			jsonObject.put("assign_user", assignUserObj);
			jsonObject.put("description", taskDescription);
			jsonObject.put("start_date", startDate.replaceAll("/", "-"));
			jsonObject.put("end_date", endDate.replaceAll("/", "-"));
			// Group ids go out as the raw comma-separated strings, or empty if none was picked.
			jsonObject.put("user_group", userGroupIds);
			jsonObject.put("project_group", projectgroupIds);
			jsonObject.put("status", "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result leaves the previous selection unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REQUEST_CODE_ADD_USER_GROUP:
				mUserGroupId = data.getStringExtra("group_ids");
				break;
			case REQUEST_CODE_ADD_PROJECT_GROUP:
				mProjectGroupId = data.getStringExtra("group_ids");
				break;
			case REQUEST_CODE_ADD_USERS:
				mUserIds = data.getStringExtra("user_ids");
				// This is replaced together with mUserIds, so the list sent back to the picker
				// matches the ids.
				mSelectedUsers = (ArrayList<UserGroupDetailListPojo>) data.getSerializableExtra("user_array");
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSucess(Bitmap image, String type) {

	}

	@Override
	public void onSuccess(DataParser message, String type) {

		if (message != null) {
			if (type.equalsIgnoreCase("CreateTask")) {
				// For this tag the payload is a String, and "1" means the task was created.
				String response = (String) message.getObject();

				if (response.equalsIgnoreCase("1")) {
					// The OK result is set before the dialog, so the calling activity receives it
					// when this one finishes.
					setResult(Activity.RESULT_OK);
					Util.showAlertDialog("Success!", "Project Task Created Successfully.", CreateTaskScreen.this, true);

				} else {
					Util.showAlertDialog("Alert!", "Project Task not created. please try again later.", CreateTaskScreen.this, false);
				}
			}
		}

	}

	@Override
	public void onSuccess(String message, String type) {

	}

	@Override
	public void onFailure(String errorMessage, String type) {

	}

	@Override
	public void onProcessStart() {

	}

}
