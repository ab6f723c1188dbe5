/*
 * Lets the user pick user groups or project groups for a project or task, and returns the chosen
 * ids to the caller as a comma-separated string. onCreate reads the intent extras and posts a
 * request to one endpoint, tagged "UserGroup" or "ProjectGroup". onSuccess(DataParser) uses that
 * tag to flag the preselected entries and install the matching adapter. The search box filters
 * through whichever adapter the screen uses. Save collects the flagged ids from the same list
 * objects the adapters were given, and back cancels without a result.
 */
package com.sybelia.ACICO.projects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.SelectProjectGroupAdapter;
import com.sybelia.ACICO.adapter.SelectUserGroupAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectGroupListPojo;
import com.sybelia.ACICO.pojo.UserGroupListPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserAndProjectgroup extends Activity implements View.OnClickListener, INetworkListener {
	
	private ImageView _ivBackButton = null, _ivSaveButton = null;
	private TextView _tvHeaderText = null;
	private EditText _etSearch = null;
	private ListView _lvList = null;	
	
	private SelectProjectGroupAdapter mSelectProjectGroupAdapter = null;
	private SelectUserGroupAdapter mUserGroupAdapter = null;
		
	/**
	 * Replaced wholesale by the server list in onSuccess. The adapter is built on this same list
	 * object, so onClick reads the flags from the entries the adapter displays.
	 */
	private ArrayList<ProjectGroupListPojo> mProjectGroup = new ArrayList<ProjectGroupListPojo>();
	private ArrayList<UserGroupListPojo> mUserGroup = new ArrayList<UserGroupListPojo>();
	
	/**
	 * Filled from the "group_ids" extra split on commas, and only queried with contains. Entries
	 * are not trimmed, so "2, 5" yields " 5", which does not equal "5".
	 */
	private List<String> mUserIds = new ArrayList<String>();
	/**
	 * 1 means user groups. onCreate and the search filter treat any other value as project groups,
	 * but onClick only collects ids for 1 or 2.
	 */
	private int showScreen = 0;
	/**
	 * Read-only mode: an alert is shown, the list is cut down to the selected entries, and the
	 * flag is passed to each adapter.
	 */
	private boolean mHasToDisable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_group_and_users);
		
		_ivBackButton = (ImageView) findViewById(R.id.backbutton);
		_ivSaveButton = (ImageView) findViewById(R.id.savebutton);
		_tvHeaderText = (TextView) findViewById(R.id.headertext);
		_lvList = (ListView)findViewById(R.id.list);
		_etSearch = (EditText)findViewById(R.id.et_search);
		
		
		// Stays hidden until onSuccess(String) receives the "save_enable" type, so without that
		// callback no selection can be returned.
		_ivSaveButton.setVisibility(View.GONE);
		
		mSearchLL = (LinearLayout)findViewById(R.id.ll_search);
		mSearchLL.setOnClickListener(this);
		_etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			
				// The query is lowercased with the default locale before filtering. Both adapters
				// are null until the first response arrives, so typing earlier filters nothing.
				String text = _etSearch.getText().toString().toLowerCase(Locale.getDefault());
				if(showScreen == 1)
				{
					if(mUserGroupAdapter != null)
						mUserGroupAdapter.filter(text);
				}
				else
				{
					if(mSelectProjectGroupAdapter != null)
						mSelectProjectGroupAdapter.filter(text);
				}
				
				
			}
		});
		
		
		_etSearch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeSearchBoxLayout();
				// Returning false lets the EditText still handle the touch itself, so focus and
				// cursor placement keep working.
				return false;
			}
		});
		
		
		
		_ivBackButton.setOnClickListener(this);
		_ivSaveButton.setOnClickListener(this);
		
		// A missing "screen" extra defaults to the user-group screen.
		showScreen = getIntent().getIntExtra("screen",1);
		String groupIds = getIntent().getStringExtra("group_ids");
		// A null or blank extra leaves mUserIds empty, which makes onSuccess skip the marking loop
		// and keep each entry's flag as parsed.
		if(null != groupIds && groupIds.trim().length() > 0)
			mUserIds = Arrays.asList(groupIds.split(","));		
		String projectId = getIntent().getStringExtra("project_id");
		String taskId = getIntent().getStringExtra("task_id");
		mHasToDisable = getIntent().getBooleanExtra("has_disable", false);
		if(showScreen == 1)
		{
			_tvHeaderText.setText(getResources().getString(R.string.user_group_header));
			// Both branches hit the same endpoint. Only the projectgroup value and the type tag
			// differ, and the tag is what onSuccess uses to route the response.
			NetworkRequest networkRequest = new NetworkRequest(this, 
					"https://portal.example/index.php/api/user/User_info/project_user_group_list", getGroupListData(projectId, taskId, "get_user_group"), this, "UserGroup", false, null, true, null);
			networkRequest.execute();	
			// The alert is shown right after the request starts, without waiting for the response.
			if(mHasToDisable)
				Util.showAlertDialog("", "Please enable edit mode to select or unselect User Group.", this, false);
		}
		else
		{
			_tvHeaderText.setText(getResources().getString(R.string.project_group_header));
			NetworkRequest networkRequest = new NetworkRequest(this, 
					"https://portal.example/index.php/api/user/User_info/project_user_group_list", getGroupListData(projectId, taskId, "get_project_group"), this, "ProjectGroup", false, null, true, null);
			networkRequest.execute();
			if(mHasToDisable)
				Util.showAlertDialog("", "Please enable edit mode to select or unselect Project Group.", this, false);
		}
		
		
	}

	/**
	 * projectId and taskId become project_id and task_id. groupListType goes in the projectgroup key
	 * and picks which list the server returns. A null argument drops its key, because
	 * JSONObject.put with a null value removes the key.
	 */
	private String getGroupListData(String projectId, String taskId, String groupListType)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", SharedPref.getSharedPrefData(this, "UserId"));
			jsonObject.put("project_id", projectId);
			jsonObject.put("task_id", taskId);
			jsonObject.put("projectgroup", groupListType);
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still serialized and sent.
			e.printStackTrace();
		}		
		return jsonObject.toString();
		
	}
	
	private LinearLayout mSearchLL;
	/**
	 * Called both from the search field's touch listener and from a click on its container. It
	 * widens the field to full width, clears the hint, shows the cursor and requests the soft
	 * keyboard.
	 */
	private void changeSearchBoxLayout() 
	{

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		_etSearch.setLayoutParams(lparams);
		_etSearch.setPadding(10, 0, 0, 0);
		_etSearch.setHint("");
		_etSearch.setCursorVisible(true);
		hideShowKeyboard(false);
	}
	
	/**
	 * true hides the keyboard using the search field's window token, and false asks for it
	 * implicitly on the search field.
	 */
	private void hideShowKeyboard(boolean hasToHide) 
	{
		if(hasToHide)	
		{		
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
		}
		else
		{		
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.savebutton:
				// Flagged ids are joined with a comma before every id except the first. For
				// example, flagged ids 3 and 7 give "3,7". With nothing flagged, an empty string
				// is still returned with RESULT_OK.
				StringBuilder stringBuilder = new StringBuilder();
				int count = 0;
				switch(showScreen)
				{
					case 1:
						count = mUserGroup.size();
						for(int i = 0 ; i < count ;i++)
						{
							UserGroupListPojo userGroupListPojo = mUserGroup.get(i);
							if(userGroupListPojo.isEdited())
							{
								if(!stringBuilder.toString().trim().equalsIgnoreCase(""))
								{
									stringBuilder.append(",");									
								}
								stringBuilder.append(userGroupListPojo.getUsergroupId());
							}
						}
					break;
					case 2:
						count = mProjectGroup.size();
						for(int i = 0 ; i < count ;i++)
						{
							ProjectGroupListPojo projectGroupListPojo = mProjectGroup.get(i);
							if(projectGroupListPojo.isGroupEited())
							{	
								if(!stringBuilder.toString().trim().equalsIgnoreCase(""))
								{
									stringBuilder.append(",");									
								}
								stringBuilder.append(projectGroupListPojo.getProjectGroupId());						
							}
						}
					break;
				}												
				
				Util.showToast(this,"Your choosen values are saved.");
				Intent intent = new Intent();
				intent.putExtra("group_ids", stringBuilder.toString());
				setResult(RESULT_OK, intent);
				finish();
			break;
			
			case R.id.backbutton:
				// The keyboard is hidden before finishing, and the cancelled result carries no
				// data.
				hideShowKeyboard(true);
			    setResult(RESULT_CANCELED);
				finish();
			break;
			
			case R.id.ll_search:
				changeSearchBoxLayout();
			break;
		}		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onSuccess(DataParser message, String type) {
		if(message != null)
		{		
			// The type tag given to NetworkRequest in onCreate comes back here and is matched
			// case-insensitively.
			if(type.equalsIgnoreCase("ProjectGroup"))
			{
				Object object = message.getObject();
				if(object != null)
				{
					// A String payload stands for "no list", so the current list and adapter are
					// left unchanged.
					if(object instanceof String)
					{
						Util.showToast(this, "Projects not available");
					}
					else
					{
						// Raw cast: the payload is assumed to be an ArrayList of
						// ProjectGroupListPojo.
						mProjectGroup = (ArrayList) object;
						if(mProjectGroup.size() > 0)
						{
							// When preselected ids exist, every entry's flag is overwritten to
							// reflect membership. For example, with group_ids "2,5" and server ids
							// 1, 2 and 5, groups 2 and 5 are flagged and 1 is cleared.
							if(mUserIds.size() > 0)
							{
								for(int i = 0 ; i < mProjectGroup.size();i++)
								{
									ProjectGroupListPojo projectGroupListPojo = mProjectGroup.get(i);
									if(mUserIds.contains(projectGroupListPojo.getProjectGroupId()))
										projectGroupListPojo.setGroupEited(true);
									else
										projectGroupListPojo.setGroupEited(false);
								}
							}
							// In read-only mode only the already selected groups are listed
							if(mHasToDisable)
							{
								// The copy is needed because mProjectGroup is cleared next, and
								// the loop has to read the entries from somewhere. Only flagged
								// entries are put back.
								ArrayList<ProjectGroupListPojo> tempProjectGroup = new ArrayList<ProjectGroupListPojo>( mProjectGroup);
								mProjectGroup.clear();
								for(int i = 0 ; i < tempProjectGroup.size(); i++)
								{
									ProjectGroupListPojo projectGroupListPojo = tempProjectGroup.get(i);
									if(projectGroupListPojo.isGroupEited())
										mProjectGroup.add(projectGroupListPojo);
								}
							}
							// A new adapter is built for each response on the current list, which
							// replaces any earlier one.
							mSelectProjectGroupAdapter = new SelectProjectGroupAdapter(this, mProjectGroup, mHasToDisable);
							_lvList.setAdapter(mSelectProjectGroupAdapter);
						}
						else
						{
							Util.showToast(this, "Projects not available");						
						}
					}
				}
			}
			else if(type.equalsIgnoreCase("UserGroup"))
			{
				Object object = message.getObject();
				if(object != null)
				{
					if(object instanceof String)
					{
						Util.showToast(this, "User group not available");
					}
					else
					{
						// Same steps as the project-group branch, using the isEdited flag and the
						// usergroup id.
						mUserGroup = (ArrayList) object;
						if(mUserGroup.size() > 0)
						{
							if(mUserIds.size() > 0)
							{
								for(int i = 0 ;i < mUserGroup.size();i++)
								{
									UserGroupListPojo userGroupListPojo = mUserGroup.get(i);
									if(mUserIds.contains(userGroupListPojo.getUsergroupId()))
										userGroupListPojo.setEdited(true);
									else
										userGroupListPojo.setEdited(false);
								}
							}
							// In read-only mode only the already selected groups are listed
							if(mHasToDisable)
							{
								// Copied before clearing for the same reason as the project list:
								// the loop reads from the copy and keeps only flagged entries.
								ArrayList<UserGroupListPojo> tempUserGroup = new ArrayList<UserGroupListPojo>(mUserGroup);
								mUserGroup.clear();
								for(int i = 0 ; i < tempUserGroup.size();i++)
								{
									UserGroupListPojo userGroupListPojo = tempUserGroup.get(i);
									if(userGroupListPojo.isEdited())
										mUserGroup.add(userGroupListPojo);
								}
							}
							mUserGroupAdapter = new SelectUserGroupAdapter(this, mUserGroup, mHasToDisable);
							_lvList.setAdapter(mUserGroupAdapter);
						}
						else
						{
							Util.showToast(this, "User group not available");						
						}
					}
				}		
			}				
		}		
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		// The same alert is shown whatever the request type or error message.
		Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
	}

	@Override
	public void onProcessStart() {
		
	}

	@Override
	public void onSucess(Bitmap imageBitmap, String type) {
	
	}

	@Override
	public void onSuccess(String message, String type) {
		// Only the "save_enable" type has an effect here: it reveals the save button that onCreate
		// hid.
		if(type.equalsIgnoreCase("save_enable"))
			_ivSaveButton.setVisibility(View.VISIBLE);
		
	}

}
