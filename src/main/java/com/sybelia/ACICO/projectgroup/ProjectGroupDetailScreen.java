/*
 * Shows the projects of one project group in two tabs: projects already in the group, and projects
 * that can be added to it. Both tabs load pages of 30 from the same endpoint. The
 * "selected_status" field picks the tab's data, and the request type tag ("SelectedProject" or
 * "UnselectedProject") routes each reply in onSuccess. The list adapter reports back through the
 * string onSuccess, asking for more rows or toggling the save button. Save posts the changed
 * project ids for the current tab only. The two project lists, the page limits, isSelectedGroup
 * and the single adapter field are shared state that onClick and the callbacks read and reset.
 */
package com.sybelia.ACICO.projectgroup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.ProjectGroupDetailListAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectGroupDetialListPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupDetailScreen extends Activity implements OnClickListener,INetworkListener{

	private ImageView _ivBack = null;
	private ImageView _ivViewProjects = null;
	private ImageView _ivAddProjects = null;
	private ImageView _ivSaveData = null;
	private TextView _tvViewProjects = null;
	private TextView _tvAddProjects = null;
	private LinearLayout _llViewProjects = null;
	private LinearLayout _llAddProjects = null;
	private TextView _tvHeadertext = null;
	private ListView _lvProjects = null;
	private EditText _etSearchField = null;
	private LinearLayout _llSearchLayout = null;
	/**
	 * Rows of the "in group" tab; pages are appended here, and the adapter is built on this list
	 * so notifyDataSetChanged shows appended rows.
	 */
	private ArrayList<ProjectGroupDetialListPojo> mSelectedProjects = new ArrayList<ProjectGroupDetialListPojo>();
	/**
	 * Rows of the "add" tab, kept the same way as mSelectedProjects but shown with adapter mode 1
	 * instead of 0.
	 */
	private ArrayList<ProjectGroupDetialListPojo> mUnselectedProjects = new ArrayList<ProjectGroupDetialListPojo>();
	/**
	 * Inclusive end of the last requested page for the in-group tab; the first request covers 0 to
	 * 30 and each "view_more" moves the window by 30.
	 */
	private int selectedProjectsEndLimit = 30;
	private int unSelectedProjectsEndLimit = 30;
	private final String SELECTED = "yes";
	private final String UNSELECTED = "no";
	/**
	 * Replaced in onCreate by the "group_id" intent extra, which is null if the caller omitted it.
	 */
	private String groupId = "0";
	/**
	 * One adapter shared by both tabs; whichever list it was last built on is the one search
	 * filters and notifyDataSetChanged refreshes.
	 */
	private ProjectGroupDetailListAdapter mProjectGroupDetailListAdapter = null;
	/**
	 * True while the in-group tab is shown; save uses it to decide which list to scan for changes.
	 */
	private boolean isSelectedGroup = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.project_group_detail_screen);

		_ivBack = (ImageView) findViewById(R.id.backbutton);
		_ivViewProjects = (ImageView) findViewById(R.id.view_project_image);
		_ivAddProjects = (ImageView) findViewById(R.id.add_project_image);
		_ivSaveData = (ImageView)findViewById(R.id.savebutton);
		_tvViewProjects = (TextView)findViewById(R.id.viewproject);
		_tvAddProjects = (TextView)findViewById(R.id.addprojects);
		_tvHeadertext = (TextView)findViewById(R.id.headertext);
		_lvProjects = (ListView)findViewById(R.id.projectgrouplist);
		_etSearchField = (EditText)findViewById(R.id.et_search);
		_llSearchLayout = (LinearLayout)findViewById(R.id.ll_search);
		_llViewProjects = (LinearLayout)findViewById(R.id.viewprojectlayout);
		_llAddProjects = (LinearLayout)findViewById(R.id.addprojectlayout);

		// The save button stays hidden until the adapter reports a change through the
		// "save_enabled" callback.
		_ivSaveData.setVisibility(View.GONE);
		_ivBack.setOnClickListener(this);
		_llSearchLayout.setOnClickListener(this);
		_llViewProjects.setOnClickListener(this);
		_llAddProjects.setOnClickListener(this);
		_ivSaveData.setOnClickListener(this);
		// The header text doubles as the group name in the "No projects assigned yet" toast.
		_tvHeadertext.setText(getIntent().getStringExtra("group_name"));
		groupId = getIntent().getStringExtra("group_id");

		_etSearchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Runs after every edit, including the setText("") done on tab switches, so switching
			// tabs also clears any filter on the current adapter.
			@Override
			public void afterTextChanged(Editable s) {
				// When user changed the Text
				String text = _etSearchField.getText().toString().toLowerCase(Locale.getDefault());
				// The adapter only exists after a successful non-empty load, so typing before then
				// does nothing.
				if(mProjectGroupDetailListAdapter != null){
					mProjectGroupDetailListAdapter.filter(text);
				}
			}
		});

		// Any touch on the field expands the search box and shows the keyboard; returning false
		// leaves the event unconsumed so the EditText still takes focus and places the cursor.
		_etSearchField.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {		
				changeSearchBoxLayout(false);
				return false;
			}
		});

		// Starts on the in-group tab, so the tab colours and icons are set to match before the
		// first load.
		isSelectedGroup = true;
		_tvViewProjects.setTextColor(getResources().getColor(R.color.white));
		_tvAddProjects.setTextColor(getResources().getColor(R.color.light_gery));
		_ivViewProjects.setBackgroundResource(R.drawable.view_users_selected);
		_ivAddProjects.setBackgroundResource(R.drawable.add_users_deselect);

		//Call MEthod to get Data From Server
		NetworkRequest networkRequest = new NetworkRequest(ProjectGroupDetailScreen.this, "https://api.example/apps/portal/index.php/api/project/Project_group/get_group_project", 
				getProjectInGroupJsonString(SELECTED,"0",""+selectedProjectsEndLimit,groupId), ProjectGroupDetailScreen.this,"SelectedProject",false,null,true,null);
		// First page of in-group projects, range 0 to 30; the reply arrives in onSuccess under the
		// "SelectedProject" type.
		networkRequest.execute();

	}

	@Override
	public void onClick(View view) {
		// Clicks come from the back button, the two tab layouts, the search layout and the save
		// button, all registered in onCreate.
		switch (view.getId()) {
		case R.id.backbutton:
			// Keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			hideShowKeyboard(true);
			finish();
			break;

		case R.id.viewprojectlayout:
			_tvViewProjects.setTextColor(getResources().getColor(R.color.white));
			_tvAddProjects.setTextColor(getResources().getColor(R.color.light_gery));
			_ivViewProjects.setBackgroundResource(R.drawable.view_users_selected);
			_ivAddProjects.setBackgroundResource(R.drawable.add_users_deselect);
			isSelectedGroup = true;
			_etSearchField.setText("");
			changeSearchBoxLayout(true);
			// Clearing the list makes onSuccess treat the reply as a first page and build a fresh
			// adapter rather than appending to the old rows.
			mSelectedProjects.clear();
			//Call MEthod to get Data From Server
			NetworkRequest networkRequest = new NetworkRequest(ProjectGroupDetailScreen.this, "https://api.example/apps/portal/index.php/api/project/Project_group/get_group_project", 
					getProjectInGroupJsonString(SELECTED,"0",""+selectedProjectsEndLimit,groupId), ProjectGroupDetailScreen.this,"SelectedProject",false,null,true,null);
			networkRequest.execute();
			break;

		case R.id.addprojectlayout:
			_tvViewProjects.setTextColor(getResources().getColor(R.color.light_gery));
			_tvAddProjects.setTextColor(getResources().getColor(R.color.white));
			_ivViewProjects.setBackgroundResource(R.drawable.view_users);
			_ivAddProjects.setBackgroundResource(R.drawable.add_users);
			isSelectedGroup = false;
			_etSearchField.setText("");
			changeSearchBoxLayout(true);
			// Same reset for the add tab; the reply is tagged "UnselectedProject" so it fills
			// mUnselectedProjects with adapter mode 1.
			mUnselectedProjects.clear();
			//Call MEthod to get Data From Server
			NetworkRequest unselectedProjectsRequest = new NetworkRequest(ProjectGroupDetailScreen.this, "https://api.example/apps/portal/index.php/api/project/Project_group/get_group_project", 
					getProjectInGroupJsonString(UNSELECTED,"0",""+unSelectedProjectsEndLimit,groupId), ProjectGroupDetailScreen.this,"UnselectedProject",false,null,true,null);
			unselectedProjectsRequest.execute();
			break;

		case R.id.savebutton:
			// Only one of these id lists is filled per save; the other is sent as an empty JSON
			// array.
			ArrayList<String> selectedprojectIds = new ArrayList<String>();
			ArrayList<String> unselectedprojectIds = new ArrayList<String>();
			// In the in-group tab, rows whose isInGroup flag is now false are the ones to remove.
			// In the add tab, rows now flagged true are the ones to add. For example, unticking
			// two of five in-group rows sends their two ids as "unselected_project_id".
			if(isSelectedGroup){
				for(int i = 0; i < mSelectedProjects.size(); i++){
					ProjectGroupDetialListPojo projectGroupDetialListPojo = mSelectedProjects.get(i);
					if(!projectGroupDetialListPojo.isInGroup()){
						unselectedprojectIds.add(projectGroupDetialListPojo.getProjectId());
					}
				}
			}else{
				for(int i = 0; i < mUnselectedProjects.size(); i++){
					ProjectGroupDetialListPojo projectGroupDetialListPojo = mUnselectedProjects.get(i);
					if(projectGroupDetialListPojo.isInGroup()){
						selectedprojectIds.add(projectGroupDetialListPojo.getProjectId());
					}
				}
			}
			String jsonData = getUpdateProjectGroupJsonString(groupId, selectedprojectIds, unselectedprojectIds);

			NetworkRequest saveRequest = new NetworkRequest(ProjectGroupDetailScreen.this, "https://api.example/apps/portal/index.php/api/project/Project_group/add_update_group_project", 
					jsonData, ProjectGroupDetailScreen.this,"AddUpdateGroupProject",false,null,true,null);
			saveRequest.execute();
			break;

		case R.id.ll_search:
			changeSearchBoxLayout(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the paging request body; the user id comes from shared preferences and both range
	 * bounds are sent as strings. On a JSONException the trace is printed and whatever fields were
	 * already added are still returned.
	 */
	private String getProjectInGroupJsonString(String isSelected,String startRange, String endRange, String groupId){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", SharedPref.getSharedPrefData(ProjectGroupDetailScreen.this, "UserId"));
			jsonObject.put("group_id", groupId);
			jsonObject.put("selected_status", isSelected);
			jsonObject.put("start_range", startRange);
			jsonObject.put("end_range", endRange);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Builds the save body with the group id and two arrays of project ids copied in list order;
	 * as above, a JSONException only prints a trace.
	 */
	private String getUpdateProjectGroupJsonString(String groupId,ArrayList<String> selectedProjectIds,ArrayList<String> unSelectedProjectIds ){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", SharedPref.getSharedPrefData(ProjectGroupDetailScreen.this, "UserId"));
			jsonObject.put("group_id", groupId);
			JSONArray selectedjsonArray = new JSONArray();
			for(int i = 0; i < selectedProjectIds.size(); i++){
				selectedjsonArray.put(selectedProjectIds.get(i));
			}
			jsonObject.put("selected_project_id", selectedjsonArray);
			
			JSONArray unseleectedjsonArray = new JSONArray();
			for(int i = 0; i < unSelectedProjectIds.size(); i++){
				unseleectedjsonArray.put(unSelectedProjectIds.get(i));
			}
			jsonObject.put("unselected_project_id", unseleectedjsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * false expands the field to full width, drops the hint, shows the cursor and opens the
	 * keyboard. true shrinks it to its content, restores the "Search" hint, hides the cursor and
	 * closes the keyboard. The flag is passed straight on as hideShowKeyboard's hide argument.
	 */
	private void changeSearchBoxLayout(boolean isDefault){
		if(!isDefault){
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			_etSearchField.setLayoutParams(lparams);
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("");
			_etSearchField.setCursorVisible(true);
			hideShowKeyboard(isDefault);
		}else{
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			_etSearchField.setLayoutParams(lparams);
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("Search");
			_etSearchField.setCursorVisible(false);
			hideShowKeyboard(isDefault);
		}
	}

	private void hideShowKeyboard(boolean hasToHide){
		if(hasToHide){
			// Hide the soft Keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the search field's window token, so the field must already be attached to the
			// window.
			imm.hideSoftInputFromWindow(_etSearchField.getWindowToken(), 0);

		}else{
			// Show the Sofr Keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT only asks for the keyboard; the system may decline if the field does
			// not have focus.
			imm.showSoftInput(_etSearchField,InputMethodManager.SHOW_IMPLICIT);

		}
	}


	@Override
	public void onProcessStart() {

	}

	@Override
	public void onSuccess(DataParser message, String type) {
		if(message != null){
			// For both list types a reply that is null, or a String, is treated as an error and
			// shows the generic network alert. Otherwise the object is cast to a project list.
			if(type.equalsIgnoreCase("SelectedProject")){
				
				Object object = message.getObject();
				if(object != null){
				if(!(object instanceof String)){
					ArrayList<ProjectGroupDetialListPojo> projects = (ArrayList<ProjectGroupDetialListPojo>)object;
					
					// A non-empty list means this reply is a later page: rows are appended and the
					// existing adapter is refreshed, or one is built if none exists. An empty page
					// only shows a "no more" toast.
					if(mSelectedProjects.size() > 0){
						if(projects.size() > 0){
							for(int i = 0; i < projects.size(); i++){
								mSelectedProjects.add(projects.get(i));
							}
							
							if(mProjectGroupDetailListAdapter != null){
								mProjectGroupDetailListAdapter.notifyDataSetChanged();
							}else{
								mProjectGroupDetailListAdapter = new ProjectGroupDetailListAdapter(ProjectGroupDetailScreen.this, mSelectedProjects, 0);
								_lvProjects.setAdapter(mProjectGroupDetailListAdapter);
							}
							
						}else{
							Util.showToast(ProjectGroupDetailScreen.this, "No more projects to load in the list.");
						}
						
					}else{
						// An empty list means a first page, so a new adapter (mode 0) replaces
						// whatever the ListView showed. An empty first page clears the ListView
						// and names the group in a toast.
						if(projects.size() > 0){
							for(int i = 0; i < projects.size(); i++){
								mSelectedProjects.add(projects.get(i));
							}
							mProjectGroupDetailListAdapter = new ProjectGroupDetailListAdapter(ProjectGroupDetailScreen.this, mSelectedProjects, 0);
							_lvProjects.setAdapter(mProjectGroupDetailListAdapter);
						}else{
							// The adapter field is left pointing at the previous adapter here, so
							// later search typing still filters that adapter.
							_lvProjects.setAdapter(null);
							Util.showToast(ProjectGroupDetailScreen.this, "No projects assigned yet to "+_tvHeadertext.getText().toString());
						}
					}
				}else{
					Util.showAlertDialog("Error!", "Network error! Please try again later.", ProjectGroupDetailScreen.this, false);
				}
				}else{
					Util.showAlertDialog("Error!", "Network error! Please try again later.", ProjectGroupDetailScreen.this, false);
				}
			}else if(type.equalsIgnoreCase("UnselectedProject")){
				
				Object object = message.getObject();
				if(object != null){
				if(!(object instanceof String)){
					ArrayList<ProjectGroupDetialListPojo> projects = (ArrayList<ProjectGroupDetialListPojo>)object;
					
					if(mUnselectedProjects.size() > 0){
						if(projects.size() > 0){
							for(int i = 0; i < projects.size(); i++){
								mUnselectedProjects.add(projects.get(i));
							}
							
							if(mProjectGroupDetailListAdapter != null){
								mProjectGroupDetailListAdapter.notifyDataSetChanged();
							}else{
								mProjectGroupDetailListAdapter = new ProjectGroupDetailListAdapter(ProjectGroupDetailScreen.this, mUnselectedProjects, 1);
								_lvProjects.setAdapter(mProjectGroupDetailListAdapter);
							}
							
						}else{
							Util.showToast(ProjectGroupDetailScreen.this, "No more projects to load in the list.");
						}
						
					}else{
						// First page of the add tab; unlike the in-group branch, an empty result
						// shows the "No more projects" toast.
						if(projects.size() > 0){
							for(int i = 0; i < projects.size(); i++){
								mUnselectedProjects.add(projects.get(i));
							}
							mProjectGroupDetailListAdapter = new ProjectGroupDetailListAdapter(ProjectGroupDetailScreen.this, mUnselectedProjects, 1);
							_lvProjects.setAdapter(mProjectGroupDetailListAdapter);
						}else{
							_lvProjects.setAdapter(null);
							Util.showToast(ProjectGroupDetailScreen.this, "No more projects to load in the list.");
						}
					}
				}else{
					Util.showAlertDialog("Error!", "Network error! Please try again later.", ProjectGroupDetailScreen.this, false);
				}
				}else{
					Util.showAlertDialog("Error!", "Network error! Please try again later.", ProjectGroupDetailScreen.this, false);
				}
			}else if(type.equalsIgnoreCase("AddUpdateGroupProject")){
				// The save reply object is cast to String and shown as the alert message, so a
				// non-String object here would throw ClassCastException.
				Util.showAlertDialog("Alert!", (String) message.getObject(), ProjectGroupDetailScreen.this, true);
			}
		}
	}

	@Override
	public void onSucess(Bitmap image, String type) {

	}

	@Override
	public void onSuccess(String message, String type) {
		// Receives string events from elsewhere by type. For "view_more", the message "true" pages
		// the in-group list and any other value pages the add list.
		if(type.equalsIgnoreCase("view_more")){
			// Request the next page of projects for the list shown
			if(message.equalsIgnoreCase("true")){
				// The next page starts one past the previous end: with the limit at 30 the request
				// asks for 31 to 60 and stores 60. The limits are never reset on tab switches, so
				// a later first page still asks for 0 to the grown limit.
				int oldLimit = selectedProjectsEndLimit + 1;
				selectedProjectsEndLimit = selectedProjectsEndLimit + 30;
				NetworkRequest networkRequest = new NetworkRequest(ProjectGroupDetailScreen.this, "https://api.example/apps/portal/index.php/api/project/Project_group/get_group_project", 
						getProjectInGroupJsonString(SELECTED,""+oldLimit,""+selectedProjectsEndLimit,groupId), ProjectGroupDetailScreen.this,"SelectedProject",false,null,true,null);
				networkRequest.execute();
			}else{
				int oldLimit = unSelectedProjectsEndLimit + 1;
				unSelectedProjectsEndLimit = unSelectedProjectsEndLimit + 30;
				NetworkRequest networkRequest = new NetworkRequest(ProjectGroupDetailScreen.this, "https://api.example/apps/portal/index.php/api/project/Project_group/get_group_project", 
						getProjectInGroupJsonString(UNSELECTED,""+oldLimit,""+unSelectedProjectsEndLimit,groupId), ProjectGroupDetailScreen.this,"UnselectedProject",false,null,true,null);
				networkRequest.execute();
			}
		}else if(type.equalsIgnoreCase("save_enabled")){
			// Save visibility is driven only by these two events; a tab switch leaves the button
			// in its last state.
			_ivSaveData.setVisibility(View.VISIBLE);
		}else if(type.equalsIgnoreCase("save_disabled")){
			_ivSaveData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		// Every failed request, whatever its type, shows the same generic network alert; no list
		// or limit state is rolled back.
		Util.showAlertDialog("Error!", "Network error! Please try again later.", ProjectGroupDetailScreen.this, false);
	}
}
