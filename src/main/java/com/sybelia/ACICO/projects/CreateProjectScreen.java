/*
 * Collects a new project's name, description, users, groups and dates on one screen, checks them,
 * and posts them as JSON to the server. The add buttons open picker screens for a result, and
 * onActivityResult stores the returned ids in fields that the save step reads later, so users must
 * be picked before saving can pass. Each date row opens a DatePickerDialog seeded from the text
 * already shown, and its listener writes the choice back as month-day-year text that the save step
 * parses with the same pattern. The server reply arrives in onSuccess(DataParser, String) tagged
 * "CreateProject", and the success dialog closes the screen with RESULT_FIRST_USER.
 */
package com.sybelia.ACICO.projects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

public class CreateProjectScreen extends Activity implements
		View.OnClickListener, INetworkListener {
	
	private ImageView _ivBackButton = null;
	private ImageView _ivSaveButton = null;
	private ImageView _ivaddUsers = null;
	private ImageView _ivAddUserGroup = null;
	private ImageView _ivAddProjectGroup = null;
	private EditText _etProjectName = null;
	private EditText _etProjectDescription = null;
	private TextView _tvStartDate = null;
	private TextView _tvEndDate = null;
	public AlertDialog alertDialog;
	public AlertDialog.Builder alertbox;
	private LinearLayout _llStartDateLayout = null;
	private LinearLayout _llEndDateLayout = null;
	
	/**
	 * The three request codes let onActivityResult tell which picker screen returned.
	 */
	private final int REQUEST_CODE_ADD_USER_GROUP = 11;
	private final int REQUEST_CODE_ADD_PROJECT_GROUP = 12;
	private final int REQUEST_CODE_ADD_USERS = 13;
	
	/**
	 * Empty string means nothing has been picked yet; an empty mUserIds blocks saving, while empty
	 * group ids are sent as they are.
	 */
	private String mUserGroupId = "";
	private String mProjectGroupId = "";
	/**
	 * Comma-separated user ids, split on "," when the request body is built.
	 */
	private String mUserIds = "";
	/**
	 * Sent back to AddUsersInProject so the picker can show the earlier choice; replaced as a
	 * whole each time that screen returns OK.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList<UserGroupDetailListPojo> mSelectedUsers = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the bar above
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_project_screen);
		
		_ivBackButton = (ImageView) findViewById(R.id.backbutton);
		_ivSaveButton = (ImageView) findViewById(R.id.savebutton);
		_ivaddUsers = (ImageView) findViewById(R.id.adduser);
		_ivAddUserGroup = (ImageView) findViewById(R.id.addtousergroup);
		_ivAddProjectGroup = (ImageView) findViewById(R.id.addprojectgroup);
		_etProjectName = (EditText) findViewById(R.id.projectname);
		// Neither text field can take focus when the screen opens; the first touch makes it
		// focusable in touch mode, and returning false lets normal touch handling go on so that
		// same tap can focus it.
		_etProjectName.setFocusable(false);
		_etProjectName.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_etProjectName.setFocusableInTouchMode(true);
				return false;
			}
		});
		_etProjectDescription = (EditText) findViewById(R.id.projectdescription);
		_etProjectDescription.setFocusable(false);
		_etProjectDescription.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_etProjectDescription.setFocusableInTouchMode(true);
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
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.backbutton:
			// Back reports RESULT_CANCELED, which differs from the RESULT_FIRST_USER sent after a
			// successful create.
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
			break;
		case R.id.addtousergroup:
			Intent intent = new Intent(CreateProjectScreen.this, SelectUserAndProjectgroup.class);
			// One picker activity serves both group kinds: "screen" 1 here for user groups, 2
			// below for project groups, with the current ids passed so the picker starts from the
			// earlier pick.
			intent.putExtra("screen", 1);
			intent.putExtra("project_id", "0");
			intent.putExtra("task_id", "0");
			intent.putExtra("group_ids", mUserGroupId);
			startActivityForResult(intent,REQUEST_CODE_ADD_USER_GROUP);
			break;
		case R.id.addprojectgroup:
			Intent projectGroupIntent = new Intent(CreateProjectScreen.this, SelectUserAndProjectgroup.class);
			projectGroupIntent.putExtra("screen", 2);
			projectGroupIntent.putExtra("project_id", "0");
			projectGroupIntent.putExtra("task_id", "0");
			projectGroupIntent.putExtra("group_ids", mProjectGroupId);
			startActivityForResult(projectGroupIntent,REQUEST_CODE_ADD_PROJECT_GROUP);
			break;
		case R.id.adduser:
			// The selected pojo list travels as a Serializable extra next to the matching id
			// string.
			Intent addUsersIntent = new Intent(CreateProjectScreen.this, AddUsersInProject.class);
			addUsersIntent.putExtra("user_ids", mUserIds);
			addUsersIntent.putExtra("user_array", mSelectedUsers);
			addUsersIntent.putExtra("group_type", "project");
			startActivityForResult(addUsersIntent,REQUEST_CODE_ADD_USERS);
			break;
		case R.id.savebutton:
			String projectName = _etProjectName.getText().toString().trim();
			String projectDescription = _etProjectDescription.getText().toString().trim();
			String startDate = _tvStartDate.getText().toString().trim();
			String endDate = _tvEndDate.getText().toString().trim();
			
			// The pattern matches the unpadded month-day-year text the listeners write, which it
			// still parses.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy",new Locale("en", "US"));
			Date parsedStartDate = null;
			Date parsedEndDate = null;
			Date currentDate=null;
			// An empty date text makes parse throw, so the rest of this block is skipped and later
			// dates stay null; the empty-text checks below fire before the null check is reached.
			try {
				parsedStartDate = sdf.parse(startDate);
				parsedEndDate = sdf.parse(endDate);
				// Formatting now and parsing it back drops the time of day, so currentDate is
				// today at midnight. This lets today pass the "past date" checks below.
				Date now = Calendar.getInstance().getTime();
				String todayText = sdf.format(now);
				 currentDate = sdf.parse(todayText);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Checks run in this order and only the first failing one shows an alert; nothing is
			// sent until all pass.
			if(projectName.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add project name.", CreateProjectScreen.this, false);
			}else if(projectDescription.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add project description.", CreateProjectScreen.this, false);
			}else if(mUserIds.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "please add users in project.", CreateProjectScreen.this, false);
			}else if(startDate.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add start date of project.", CreateProjectScreen.this, false);
			}else if(endDate.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please add end date of project.", CreateProjectScreen.this, false);
			}else if(parsedStartDate==null||parsedEndDate==null||parsedStartDate.after(parsedEndDate)){
				Util.showAlertDialog("Alert!", "End Date Must be Grater than Start Date.", CreateProjectScreen.this, false);
			}
			else if(parsedStartDate.before(currentDate)){
				Util.showAlertDialog("Alert!", "Start date can not be past date.", CreateProjectScreen.this, false);
			}
			else if(parsedEndDate.before(currentDate)){
				Util.showAlertDialog("Alert!", "End date can not be past date.", CreateProjectScreen.this, false);
			}
			else {
				// The server gets year-month-day with padding, so month 3 day 7 becomes
				// "...-03-07".
				SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd",new Locale("en", "US"));
				String startDateConverted = requestDateFormat.format(parsedStartDate);
				String endDateConverted = requestDateFormat.format(parsedEndDate);
				// The type tag "CreateProject" is what onSuccess matches to handle the reply.
				NetworkRequest request = new NetworkRequest(CreateProjectScreen.this, "https://backend.example/apps/client/index.php/api/project/Project_group/create_project",
						createProjectJsonString(projectName, projectDescription, mUserIds, mProjectGroupId, mUserGroupId, startDateConverted, endDateConverted), 
						CreateProjectScreen.this, "CreateProject", false, null, true, null);
				request.execute();
			}
			break;
		case R.id.startdatelayout:
			
			
			String sdate = _tvStartDate.getText().toString().trim();
			int year; int month;  int day;
			// The shown text splits on "-" into month, day and year. The month drops by one
			// because the picker counts months from 0, so "12-5-..." opens on month index 11, day
			// 5.
			if(sdate!=null&&!sdate.equalsIgnoreCase("")) {
				String splittedDate[] = sdate.split("-");
				year= Integer.parseInt(splittedDate[2]);
				month = Integer.parseInt(splittedDate[0])-1;
				day = Integer.parseInt(splittedDate[1]);
				
			} else {
				// With no date shown yet, the picker opens on today.
				final Calendar c = Calendar.getInstance();
			 year = c.get(Calendar.YEAR);
			  month = c.get(Calendar.MONTH);
			  day = c.get(Calendar.DAY_OF_MONTH);
			}
			
			// Launch Date Picker Dialog
		               
		                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateProjectScreen.this,
		                        startDatePicker, year, month, day);
		                datePickerDialog.show();
		        
			
			
			break;
			
		case R.id.enddatelayout:
			
			
			String edate = _tvEndDate.getText().toString().trim();
			int endYear; int endMonth;  int endDay;
			// Same parsing as the start date row, applied to the end date text.
			if(edate!=null&&!edate.equalsIgnoreCase("")) {
				String splittedDate[] = edate.split("-");
				endYear= Integer.parseInt(splittedDate[2]);
				endMonth = Integer.parseInt(splittedDate[0])-1;
				endDay = Integer.parseInt(splittedDate[1]);
				
			} else {
				final Calendar c = Calendar.getInstance();
			 endYear = c.get(Calendar.YEAR);
			  endMonth = c.get(Calendar.MONTH);
			  endDay = c.get(Calendar.DAY_OF_MONTH);
			}
			
			// Launch Date Picker Dialog
		               
		                DatePickerDialog endDatePickerDialog = new DatePickerDialog(CreateProjectScreen.this,
		                        endDatePicker, endYear, endMonth, endDay);
		                endDatePickerDialog.show();
		        
			
			
			break;
			
			
			
		}
		
	}
	
	
	/**
	 * onDateSet gives a 0-based month; adding 1 keeps the text in the form the save step parses
	 * and the date rows split.
	 */
	DatePickerDialog.OnDateSetListener startDatePicker = new DatePickerDialog.OnDateSetListener()  {
        @Override
        public void onDateSet(DatePicker view, int year,
                int monthOfYear, int dayOfMonth) {
        	_tvStartDate.setText((monthOfYear+1)+"-"+dayOfMonth+"-"+year);
        }
    };
    
    /**
     * Mirrors the start listener for the end date text.
     */
    DatePickerDialog.OnDateSetListener endDatePicker = new DatePickerDialog.OnDateSetListener()  {
        @Override
        public void onDateSet(DatePicker view, int year,
                int monthOfYear, int dayOfMonth) {
        	_tvEndDate.setText((monthOfYear+1)+"-"+dayOfMonth+"-"+year);
        }
    };
    
	/**
	 * Builds the create request body. project_id "0" goes with a new project, and user_id comes
	 * from the "UserId" shared preference. All picked user ids go into "project_manager" while
	 * "users" is sent as an empty array. If a put throws JSONException, the object built so far is
	 * returned.
	 */
	private String createProjectJsonString(String projectName, String projectDescription, String userids, 
			String projectgroupIds, String userGroupIds, String startDate, String endDate){
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("project_name", projectName);
			jsonObject.put("project_id", "0");
			jsonObject.put("user_id",SharedPref.getSharedPrefData(CreateProjectScreen.this, "UserId"));
			JSONObject assignUserObj = new JSONObject();
			JSONArray userArray = new JSONArray();
			JSONArray projectManagerArray = new JSONArray();
			// "4,9" splits into "4" and "9", each added as its own array entry.
			String splitedUserIds[] = userids.split(",");
			for(String userId:splitedUserIds) {
				projectManagerArray.put(userId);
			}
			assignUserObj.put("users", userArray);
			assignUserObj.put("project_manager", projectManagerArray);
			jsonObject.put("assign_user", assignUserObj);
			jsonObject.put("description", projectDescription);
			// Turns any slashes into dashes; dates from the save step already use dashes.
			jsonObject.put("start_date", startDate.replaceAll("/", "-"));
			jsonObject.put("end_date", endDate.replaceAll("/", "-"));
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
		
		// Only RESULT_OK updates the stored picks, so a cancelled picker keeps the earlier ones.
		if(resultCode==RESULT_OK) {
			switch(requestCode) {
			case REQUEST_CODE_ADD_USER_GROUP:
				mUserGroupId = data.getStringExtra("group_ids");
			break;
			case REQUEST_CODE_ADD_PROJECT_GROUP:
				mProjectGroupId = data.getStringExtra("group_ids");
				break;
			case REQUEST_CODE_ADD_USERS:
				mUserIds = data.getStringExtra("user_ids");
				// The id string and the list are replaced together, so the next open of
				// AddUsersInProject gets matching data.
				mSelectedUsers = (ArrayList<UserGroupDetailListPojo>) data.getSerializableExtra("user_array");
				break;
					
	}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This string callback, the image callback, the failure callback and the start callback do
	 * nothing here; only the DataParser callback reacts.
	 */
	@Override
	public void onSuccess(String message, String type) {
		
	}

	@Override
	public void onSucess(Bitmap image, String type) {
		
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		
	}

	@Override
	public void onSuccess(DataParser message, String type) {
		if(message!=null) {
			if(type.equalsIgnoreCase("CreateProject")) {
				// The reply object is cast to String; "1" counts as success, and any other value
				// shows the retry alert.
				if(((String) message.getObject()).equalsIgnoreCase("1")) {
					showAlertDialog("Success!", "Project Created Successfully.", CreateProjectScreen.this, true);
				} else {
					showAlertDialog("Alert!", "Project not created. please try again later.", CreateProjectScreen.this, false);
				}
			} 
		}
	}

	@Override
	public void onProcessStart() {
		
	}
	
	/**
	 * A new dialog is built only when none is showing, so repeated saves do not stack alerts. It
	 * cannot be cancelled, so only OK closes it; when redirecttoPreviousScreen is true, OK also
	 * sets RESULT_FIRST_USER and finishes the given activity. The title argument is not applied to
	 * the dialog.
	 */
	public void showAlertDialog(String title, String message, final Activity context, final boolean redirecttoPreviousScreen) {
		
		try{
		if(alertDialog==null||!alertDialog.isShowing()) {
			
			
			alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage(message);
		
			alertbox.setCancelable(false);
			// Set a neutral button and its listener on alert dialog
			alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// alertDialog already holds this dialog, since it is assigned before show()
					// and no second one is built while it shows.
					alertDialog.dismiss();
					
						if(redirecttoPreviousScreen) {
							setResult(RESULT_FIRST_USER, new Intent());
							context.finish();
						}
					
				}
			});
			
			alertDialog = alertbox.create();
			alertDialog.show();
		} 
		} catch(NullPointerException e) {
			
		}

		}

}
