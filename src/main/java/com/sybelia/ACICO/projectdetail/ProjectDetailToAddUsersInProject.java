/*
 * Lets the user review the users already picked for a project or task, check more from a paged
 * server list, and return the chosen ids, names, images and user objects to the caller. onCreate
 * puts the passed users in the view tab and freezes them as a Gson JSON snapshot. Each tab switch
 * or cleared search rebuilds the view list from new objects parsed from that snapshot, so it shows
 * the state the screen opened with. The add tab requests pages from the user_list endpoint, and
 * the INetworkListener callbacks merge the results into the shared lists and adapters. Save
 * collects the checked users from the open tab's lists and returns them with RESULT_OK.
 */
package com.sybelia.ACICO.projectdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.SelectedUserListAdapter;
import com.sybelia.ACICO.adapter.UnselectedUserListAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;
import com.sybelia.ACICO.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the tabs, search box, back and save controls, and as the listener
 * for every request this screen starts, so all callbacks read and change the same field state.
 */
public class ProjectDetailToAddUsersInProject extends Activity implements
		OnClickListener, INetworkListener {
	/**
	 * Views are looked up once in onCreate; the save button starts hidden and is shown again only
	 * through the save_enabled callback.
	 */
	private ImageView _ivBack = null, _ivViewUsers = null, _ivAddUsers = null,
			_ivSaveData = null;
	private TextView _tvViewUsers = null, _tvAddUsers = null;
	private LinearLayout _llViewUsers = null, _llAddUsers = null;
	private ListView _lvSelectedUsers = null, _lvUnselectedList = null;
	private EditText _etSearchField = null;
	private LinearLayout _llSearchLayout = null;

	/**
	 * Users shown in the view tab. It is rebuilt from mGsonString on each tab switch and cleared
	 * search, and SelectedUser pages append to it.
	 */
	private ArrayList<UserGroupDetailListPojo> mSelectedUsers = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Users of the add tab, grown page by page from UnselectedUser responses; whether it is empty
	 * decides if a response is handled as a first page.
	 */
	private ArrayList<UserGroupDetailListPojo> mUnselectedUsers = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Results of the latest add-tab search; it is cleared before each search request and shown
	 * with adapter mode 1.
	 */
	private ArrayList<UserGroupDetailListPojo> mUnselectedSearchUsers = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Users from the user_array extra; replaced by a fresh parse of mGsonString whenever the view
	 * list is rebuilt.
	 */
	private ArrayList<UserGroupDetailListPojo> mPassedUsers = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Ids from the comma-separated user_ids extra. Ids in it are dropped from unselected pages and
	 * routed to mSelectedUsers on selected pages; it stays an empty list when the extra is missing
	 * or empty.
	 */
	private List<String> mUserIdList = new ArrayList<String>();

	/**
	 * Set on the matching ListView when built; a later page of the same list calls
	 * notifyDataSetChanged on the existing adapter instead of making a new one.
	 */
	private UnselectedUserListAdapter mUnselectedUserListAdapter = null;
	private SelectedUserListAdapter mSelectedUserListAdapter = null;

	/**
	 * True while the view tab is shown; it picks local filtering versus a server search, and
	 * decides which lists save reads.
	 */
	private boolean mIsViewUserTabOpend = false;
	/**
	 * Set by an IME search and cleared by tab switches or an emptied search field; save reads it
	 * to choose between the search list and the full list.
	 */
	private boolean isUserSearched = false;
	/**
	 * Replaced with the project_id and task_id extras at the end of onCreate, which may be null;
	 * callers test mTaskId for null, empty and "0" before treating the screen as task-wise.
	 */
	private String mProjectId = "";
	private String mTaskId = "";

	/*
	 * These three range are used to show the range of user list with in
	 * scroll view.
	 */
	private int mEndRange = 40;
	/**
	 * Offset of the next selected page; it grows by mEndRange on each selected view-more and
	 * nothing in this class resets it.
	 */
	private int mSelectedStartRange = 0;
	/**
	 * Start offset of the next unselected page. It grows by mEndRange on each "view more" and is
	 * reset when the add tab is opened again.
	 */
	private int mUnselectedStartRange = 0;

	/**
	 * Sent as selected_status so the endpoint knows whether selected or unselected users are
	 * wanted.
	 */
	private final String SELECTED = "yes";
	private final String UNSELECTED = "no";
	/**
	 * Counts unselected-page users dropped because their id is in mUserIdList. It is added to on
	 * every unselected response and reset when the add tab is opened again.
	 */
	private int skippedUserCount = 0;

	/**
	 * Gson needs the full generic type, captured through an anonymous TypeToken subclass, to
	 * rebuild UserGroupDetailListPojo elements rather than generic maps.
	 */
	private Type mListType = new TypeToken<ArrayList<UserGroupDetailListPojo>>() {
	}.getType();
	/**
	 * Snapshot written only in onCreate, so every rebuild from it returns the view list to its
	 * opening state.
	 */
	private String mGsonString = "";

	/**
	 * Wires views and listeners, reads the intent extras, snapshots the passed users and opens the
	 * view tab with them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content; a
		// later call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_users_in_project);

		 _ivBack=(ImageView) findViewById(R.id.backbutton);
		 _ivViewUsers=(ImageView) findViewById(R.id.view_user_image);
		 _ivAddUsers=(ImageView) findViewById(R.id.add_user_image);
		 _ivSaveData=(ImageView) findViewById(R.id.savebutton);
		 _tvViewUsers=(TextView) findViewById(R.id.viewusers);
		 _tvAddUsers=(TextView) findViewById(R.id.addusers);
		 _lvSelectedUsers=(ListView) findViewById(R.id.usergroupselectedlist);
		 _lvUnselectedList=(ListView) findViewById(R.id.usergroupunselectedlist);
		 _etSearchField=(EditText) findViewById(R.id.et_search);
		 _llSearchLayout=(LinearLayout) findViewById(R.id.ll_search);
		 _llViewUsers=(LinearLayout) findViewById(R.id.viewuserslayout);
		 _llAddUsers=(LinearLayout) findViewById(R.id.adduserslayout);

		_ivSaveData.setVisibility(View.GONE);
		// Each of these controls routes to onClick, which dispatches on the view id.
		_ivBack.setOnClickListener(this);
		_llSearchLayout.setOnClickListener(this);
		_llViewUsers.setOnClickListener(this);
		_llAddUsers.setOnClickListener(this);
		_ivSaveData.setOnClickListener(this);

		// Example: "12,45" becomes ["12","45"]. Arrays.asList gives a fixed-size list backed by
		// the split array, and it is only read afterwards.
		String selectedUserIds = getIntent().getStringExtra("user_ids");
		if (selectedUserIds != null
				&& !selectedUserIds.equalsIgnoreCase("")) {
			mUserIdList = Arrays.asList(selectedUserIds.split(","));
		}

		// The cast is unchecked; when the extra is absent, mPassedUsers keeps its empty initial
		// list and the snapshot becomes an empty JSON array.
		if (getIntent().getSerializableExtra("user_array") != null)
			mPassedUsers = (ArrayList<UserGroupDetailListPojo>) getIntent()
					.getSerializableExtra("user_array");

		/*
		 * Here converting selected users object into Gson string. so that if
		 * any changes occured in the object we can again convert that Gson
		 * string into object and set on the screen.
		 */
		mGsonString = getGsonString(mPassedUsers);

		// Only afterTextChanged acts, and only when the field becomes empty: it leaves search mode
		// and restores the full list of the open tab.
		_etSearchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = _etSearchField.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (text == null || text.equalsIgnoreCase("")) {
					isUserSearched = false;
					// The view tab is rebuilt from the snapshot so that filtering done during the
					// search is undone; the add tab just rebinds mUnselectedUsers, which the
					// search results never touched.
					if (mIsViewUserTabOpend) {
						mSelectedUsers.clear();
						mPassedUsers.clear();
						mPassedUsers = getListData(mGsonString);
						for (UserGroupDetailListPojo userGroupDetailListPojo : mPassedUsers) {
							mSelectedUsers.add(userGroupDetailListPojo);
						}

						mSelectedUserListAdapter = new SelectedUserListAdapter(
								ProjectDetailToAddUsersInProject.this,
								mSelectedUsers, 0);
						_lvSelectedUsers.setAdapter(mSelectedUserListAdapter);
					} else {
						mUnselectedUserListAdapter = new UnselectedUserListAdapter(
								ProjectDetailToAddUsersInProject.this,
								mUnselectedUsers, 0);
						_lvUnselectedList
								.setAdapter(mUnselectedUserListAdapter);
					}
				}
			}
		});

		// Returning false lets the EditText still handle the touch, so focus and cursor placement
		// keep working after the box expands.
		_etSearchField.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				changeSearchBoxLayout(false);
				return false;
			}
		});

		// Set on Editor action listener
		_etSearchField
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Runs on Enter or the Done action; the event is null for IME actions,
						// which is why it is tested before use.
						if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							// The save button comes back only when an adapter
							// reports "save_enabled".
							_ivSaveData.setVisibility(View.INVISIBLE);
							String searchedName = _etSearchField.getText()
									.toString().trim();
							// Old results are cleared so the response fills the list with this
							// search only.
							mUnselectedSearchUsers.clear();
							isUserSearched = true;
							String groupWise;
							String groupId;
							// Example: mTaskId "0" with mProjectId "8" sends search_for "project"
							// and group_id "8"; a task id such as "15" sends "task" and "15".
							if (mTaskId != null && !mTaskId.equalsIgnoreCase("")
									&& !mTaskId.equalsIgnoreCase("0")) {
								groupWise = "task";
								groupId = mTaskId;
							} else {
								groupWise = "project";
								groupId = mProjectId;
							}
							// The view tab filters its adapter in place with no request. The add
							// tab asks the server for the first page of matches, always from 0;
							// with mEndRange 40 that is start_range "0" and end_range "40".
							if (mIsViewUserTabOpend) {
								if (mSelectedUserListAdapter != null)
									mSelectedUserListAdapter
											.filter(searchedName);
							} else {
								NetworkRequest networkRequest = new NetworkRequest(
										ProjectDetailToAddUsersInProject.this,
										"https://app.example/apps/client/index.php/api/super_admin/Superadmin_group/searchByUser",
										getSearchSuperAdminJsonData(UNSELECTED,
												"0", mEndRange + "",
												searchedName, groupWise,
												groupId),
										ProjectDetailToAddUsersInProject.this,
										"UnselectedSearchUser", false, null,
										true, null);
								networkRequest.execute();
							}
						}
						// Returning false leaves the action unconsumed, so default IME handling
						// still runs.
						return false;
					}
				});

		// Read after the listeners are set up; those listeners fire only later, so they see these
		// values.
		mProjectId = getIntent().getStringExtra("project_id");
		mTaskId = getIntent().getStringExtra("task_id");
		/************* By default view user tab is selected *************/
		mIsViewUserTabOpend = true;
		_tvViewUsers.setTextColor(getResources().getColor(R.color.white));
		_tvAddUsers.setTextColor(getResources().getColor(R.color.light_gery));
		_ivViewUsers.setBackgroundResource(R.drawable.view_users_selected);
		_ivAddUsers.setBackgroundResource(R.drawable.add_users_deselect);
		_lvSelectedUsers.setVisibility(View.VISIBLE);
		_lvUnselectedList.setVisibility(View.GONE);
		/************* End of By default view user tab is selected *************/

		for (UserGroupDetailListPojo userGroupDetailListPojo : mPassedUsers) {
			mSelectedUsers.add(userGroupDetailListPojo);
		}

		// Mode 0 is used here as for the other full lists; only the search result adapter gets 1.
		mSelectedUserListAdapter = new SelectedUserListAdapter(this,
				mSelectedUsers, 0);
		_lvSelectedUsers.setAdapter(mSelectedUserListAdapter);
	}

	/**
	 * @param isSelected
	 * @param startLimit
	 * @param endLimit
	 * @param userName
	 * @param searchedFor
	 * @param groupId
	 * @return This method returns JSONObject in the form of String which
	 *         contains search on assigned user for the selected project/task.
	 */
	private String getSearchSuperAdminJsonData(String isSelected,
			String startLimit, String endLimit, String userName,
			String searchedFor, String groupId) {
		// A JSONException from put is only logged, and the method then returns whatever keys were
		// already set. Limits go out as strings, for example start_range "0".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("selected_status", isSelected);
			jsonObject.put("start_range", startLimit);
			jsonObject.put("end_range", endLimit);
			jsonObject.put("group_id", groupId);
			jsonObject.put("user_name", userName);
			jsonObject.put("search_for", searchedFor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Serialises with mListType so getListData can rebuild the same element type.
	 */
	private String getGsonString(ArrayList<UserGroupDetailListPojo> list) {
		Gson gson = new Gson();
		return gson.toJson(list, mListType);
	}

	/**
	 * Each call returns a new list of new objects, independent of the lists on screen, which is
	 * what lets rebuilds drop changes made to displayed objects.
	 */
	private ArrayList<UserGroupDetailListPojo> getListData(String gsonString) {
		Gson gson = new Gson();
		return gson.fromJson(gsonString, mListType);
	}

	/**
	 * @param projectId
	 * @param taskId
	 * @param startRange
	 * @param endRange
	 * @param selectedStatus
	 * @return Return the JSONObject of form String which contain the assigned
	 *         users of a project/task with same group.
	 */
	private String getUserListJsonData(String projectId, String taskId,
			String startRange, String endRange, String selectedStatus) {
		// Ranges arrive as strings made by concatenating ints with ""; the second unselected page,
		// for example, sends start_range "40" and end_range "40".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("project_id", projectId);
			jsonObject.put("task_id", taskId);
			jsonObject.put("start_range", startRange);
			jsonObject.put("end_range", endRange);
			jsonObject.put("selected_status", selectedStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Collects the users to return from the lists of the open tab and search state, then
		// encodes them for the caller.
		case R.id.savebutton:
			ArrayList<UserGroupDetailListPojo> savedUsers = new ArrayList<UserGroupDetailListPojo>();
			if (!mIsViewUserTabOpend) {
				/*************************** If Add User tab is opened ***************************/
				if (!isUserSearched) {
					/*
					 * mUnselectedUsers holds the users of the add user tab with
					 * their check state, mSelectedUsers the users loaded at
					 * start. The checked users of both lists are collected in
					 * users.
					 */
					for (int i = 0; i < mUnselectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupDetailListPojo = mUnselectedUsers
								.get(i);
						if (userGroupDetailListPojo.isInGroup()) {
							savedUsers.add(userGroupDetailListPojo);
						}
					}
					// Checked users of the view list come after the add-tab picks, so new picks
					// lead the returned order.
					for (int i = 0; i < mSelectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupDetailListPojo = mSelectedUsers
								.get(i);
						if (userGroupDetailListPojo.isInGroup()) {
							savedUsers.add(userGroupDetailListPojo);
						}
					}
				} else {
					/*
					 * mUnselectedSearchUsers holds the searched users with
					 * their check state. The checked searched users and the
					 * checked selected users are collected in savedUsers.
					 */
					for (int i = 0; i < mUnselectedSearchUsers.size(); i++) {
						UserGroupDetailListPojo userGroupDetailListPojo = mUnselectedSearchUsers
								.get(i);
						if (userGroupDetailListPojo.isInGroup()) {
							savedUsers.add(userGroupDetailListPojo);
						}
					}
					for (int i = 0; i < mSelectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupDetailListPojo = mSelectedUsers
								.get(i);
						if (userGroupDetailListPojo.isInGroup()) {
							savedUsers.add(userGroupDetailListPojo);
						}
					}

				}
				/*************************** End of If Add User tab is opened ***************************/
			} else {
				/*************************** If View User tab is opened ***************************/
				if (isUserSearched) {
					// Example: snapshot holds A and B, both checked, and mSelectedUsers has B
					// unchecked, so keptUsers is [A]. Ids are compared ignoring case, and
					// unchecked snapshot users kept here are filtered out later when the strings
					// are built.
					ArrayList<UserGroupDetailListPojo> keptUsers = new ArrayList<UserGroupDetailListPojo>();
					/*
					 * Every user saved at start is kept unless a user with the
					 * same id in the filtered list has a changed check state.
					 */
					ArrayList<UserGroupDetailListPojo> tmpList = getListData(mGsonString);
					for (UserGroupDetailListPojo fetchedUser : tmpList) {
						boolean isTemporaryUserAdded = true;
						for (UserGroupDetailListPojo selectedUser : mSelectedUsers) {
							if (fetchedUser.getUserId().equalsIgnoreCase(
									selectedUser.getUserId())) {
								if (fetchedUser.isInGroup() != selectedUser
										.isInGroup()) {
									// One mismatching entry is enough to drop the user, so the
									// inner loop stops.
									isTemporaryUserAdded = false;
									break;
								}
							}
						}
						if (isTemporaryUserAdded)
							keptUsers.add(fetchedUser);
					}

					savedUsers.addAll(keptUsers);
				} else {
					for (int i = 0; i < mSelectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupDetailListPojo = mSelectedUsers
								.get(i);
						if (userGroupDetailListPojo.isInGroup()) {
							savedUsers.add(userGroupDetailListPojo);
						}
					}
				}

				/*************************** End of If View User tab is opend ***************************/
			}

			/******* Fetching user ids and their name from the savedUsers variable *******/
			int size = savedUsers.size();
			// Builds three parallel comma-separated strings in the same order. A comma is added
			// only once a builder already holds non-blank text. Example: users 5/Ann and 9/Bob
			// give user_ids "5,9" and user_names "Ann,Bob".
			StringBuilder userIdBuilder = new StringBuilder();
			StringBuilder userNamebuilder = new StringBuilder();
			StringBuilder userImageBuilder = new StringBuilder();

			for (int i = 0; i < size; i++) {
				UserGroupDetailListPojo userGroupListPojo = savedUsers.get(i);
				// Checked again because the searched view-tab path adds snapshot users without
				// testing isInGroup.
				if (userGroupListPojo.isInGroup()) {
					if (!userIdBuilder.toString().trim()
							.equalsIgnoreCase("")) {
						userIdBuilder.append(",");
					}
					if (!userNamebuilder.toString().trim()
							.equalsIgnoreCase("")) {
						userNamebuilder.append(",");
					}
					if (!userImageBuilder.toString().trim()
							.equalsIgnoreCase("")) {
						userImageBuilder.append(",");
					}
					userIdBuilder.append(userGroupListPojo.getUserId());
					userNamebuilder.append(userGroupListPojo.getFullName());
					userImageBuilder.append(userGroupListPojo.getUserImage());

				}
			}

			Util.showToast(this, "Your choosen values are saved.");
			Intent data = new Intent();
			data.putExtra("user_ids", userIdBuilder.toString());
			data.putExtra("user_names", userNamebuilder.toString());
			data.putExtra("user_image_url", userImageBuilder.toString());
			// Carries savedUsers as collected, so in the searched view-tab case it can hold
			// unchecked users that the string extras leave out.
			data.putExtra("user_array", savedUsers);
			setResult(RESULT_OK, data);
			finish();
			break;

		case R.id.backbutton:
			// The keyboard is hidden before finishing; the caller gets RESULT_CANCELED with no
			// data.
			hideShowKeyboard(true);
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.viewuserslayout:
			// Resets search state and rebuilds the view list from the snapshot; no request is
			// sent.
			mIsViewUserTabOpend = true;
			_tvViewUsers.setTextColor(getResources().getColor(R.color.white));
			_tvAddUsers.setTextColor(getResources().getColor(R.color.light_gery));
			_ivViewUsers.setBackgroundResource(R.drawable.view_users_selected);
			_ivAddUsers.setBackgroundResource(R.drawable.add_users_deselect);
			/**************** Selected user tab should be visible ****************/
			_lvSelectedUsers.setVisibility(View.VISIBLE);
			_lvUnselectedList.setVisibility(View.GONE);
			/**************** End of Selected user tab should be visible ****************/
			isUserSearched = false;
			_etSearchField.setText("");
			changeSearchBoxLayout(true);
			_ivSaveData.setVisibility(View.GONE);
			mSelectedUsers.clear();
			this.mPassedUsers.clear();
			this.mPassedUsers = getListData(mGsonString);
			for (UserGroupDetailListPojo userGroupDetailListPojo : this.mPassedUsers) {
				mSelectedUsers.add(userGroupDetailListPojo);
			}
			mSelectedUserListAdapter = new SelectedUserListAdapter(this,
					mSelectedUsers, 0);
			_lvSelectedUsers.setAdapter(mSelectedUserListAdapter);
			break;

		case R.id.adduserslayout:
			// The view list is restored from the snapshot here too, because save on the add tab
			// also reads mSelectedUsers; then the first unselected page is requested.
			mIsViewUserTabOpend = false;
			_tvViewUsers.setTextColor(getResources().getColor(
					R.color.light_gery));
			_tvAddUsers.setTextColor(getResources().getColor(R.color.white));
			_ivViewUsers.setBackgroundResource(R.drawable.view_users);
			_ivAddUsers.setBackgroundResource(R.drawable.add_users);
			/**************** UnSelected user tab should be visible ****************/
			_lvSelectedUsers.setVisibility(View.GONE);
			_lvUnselectedList.setVisibility(View.VISIBLE);
			/**************** End of UnSelected user tab should be visible ****************/
			_ivSaveData.setVisibility(View.GONE);
			_etSearchField.setText("");
			changeSearchBoxLayout(true);
			isUserSearched = false;
			mSelectedUsers.clear();
			this.mPassedUsers.clear();
			this.mPassedUsers = getListData(mGsonString);
			for (UserGroupDetailListPojo userGroupDetailListPojo : this.mPassedUsers) {
				mSelectedUsers.add(userGroupDetailListPojo);
			}
			// Cleared before the request so the response takes the first-page branch in onSuccess
			// and builds a new adapter; the list then starts again from its first page.
			mUnselectedUsers.clear();
			mUnselectedStartRange = 0;
			skippedUserCount = 0;

			// For a task, the project id is sent empty; otherwise both ids go out, with mTaskId
			// possibly null, empty or "0".
			if (mTaskId != null && !mTaskId.equalsIgnoreCase("")
					&& !mTaskId.equalsIgnoreCase("0")) {
				NetworkRequest networkRequest = new NetworkRequest(this,
						"https://app.example/apps/client/index.php/api/user/User_info/user_list",
						getUserListJsonData("", mTaskId, mUnselectedStartRange
								+ "", mEndRange + "", UNSELECTED), this,
						"UnselectedUser", false, null, true, null);
				networkRequest.execute();
			} else {
				NetworkRequest networkRequest = new NetworkRequest(this,
						"https://app.example/apps/client/index.php/api/user/User_info/user_list",
						getUserListJsonData(
								mProjectId, mTaskId, mUnselectedStartRange + "",
								mEndRange + "", UNSELECTED), this,
						"UnselectedUser", false, null, true, null);
				networkRequest.execute();
			}

			break;
		case R.id.ll_search:
			/********** Changing the layout of SearchField when CLICK ACTION occur. **********/
			/********** ShowKeyBoard when CLICK ACTION occur. **********/
			changeSearchBoxLayout(false);
			/********** End Of ShowKeyBoard when CLICK ACTION occur. **********/
			/********** Changing the layout of SearchField when CLICK ACTION occur. **********/
			break;
		}
	}

	/**
	 * @param isDefault
	 *            To specified whether to change the layout to default [if true]
	 *            or not [if false].
	 */
	private void changeSearchBoxLayout(boolean isDefault) {
		// False widens the field to full width, clears the hint, shows the cursor and opens the
		// keyboard. True shrinks it back with the Search hint and hides the cursor and keyboard.
		// The flag goes straight to hideShowKeyboard, where true means hide.
		if (!isDefault) {
			LayoutParams lparams = new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			_etSearchField.setLayoutParams(lparams);
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("");
			_etSearchField.setCursorVisible(true);
			/*** Opening keyboard when click on search field*****/
			hideShowKeyboard(isDefault);
			/***** End of opening keyboard when click on search field*****/
		} else {
			LayoutParams lparams = new LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			_etSearchField.setLayoutParams(lparams);
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("Search");
			_etSearchField.setCursorVisible(false);
			hideShowKeyboard(isDefault);
		}
	}

	/**
	 * @param hasToHide
	 *            To specified that keyboard has to hide or show
	 */
	private void hideShowKeyboard(boolean hasToHide) {
		// Hiding uses the field's window token; SHOW_IMPLICIT asks for the keyboard without
		// forcing it, so the system may decline.
		if (hasToHide) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_etSearchField.getWindowToken(), 0);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(_etSearchField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onSuccess(DataParser message, String type) {
		// Tags are compared ignoring case, so the "UnselectedUser" tag used by the requests
		// matches "UnSelectedUser" here.
		if (message != null) {
			if (type.equalsIgnoreCase("UnSelectedUser")) {
				Object object = message.getObject();
				// A String object carries a server message, which is shown as a toast instead of a
				// list.
				if (!(object instanceof String)) {
					ArrayList<UserGroupDetailListPojo> userList = (ArrayList<UserGroupDetailListPojo>) object;
					// A non-empty list means a later page, so the users are appended and the
					// existing adapter is refreshed; an empty list means a first page, which gets
					// a new adapter.
					if (mUnselectedUsers.size() > 0) {
						if (userList.size() > 0) {
							for (UserGroupDetailListPojo userGroupDetailListPojo : userList) {
								if (!mUserIdList.contains(userGroupDetailListPojo
										.getUserId())) {
									mUnselectedUsers
											.add(userGroupDetailListPojo);
								}
								else{
									skippedUserCount++;
								}
							}

							// skippedUserCount is cumulative, so the last user's count is cut by
							// every skip since the tab opened. Example: page 1 skips 3 and its
							// last user has count 100, giving 97; page 2 skips 2 more, so a new
							// last user with count 100 becomes 95.
							int totalCount = mUnselectedUsers.get(
									mUnselectedUsers.size() - 1).getCount();
							mUnselectedUsers.get(mUnselectedUsers.size() - 1)
									.setCount(totalCount - skippedUserCount);

							if (mUnselectedUserListAdapter != null) {
								mUnselectedUserListAdapter
										.notifyDataSetChanged();
							} else {
								mUnselectedUserListAdapter = new UnselectedUserListAdapter(
										ProjectDetailToAddUsersInProject.this,
										mUnselectedUsers, 0);
								_lvUnselectedList
										.setAdapter(mUnselectedUserListAdapter);
							}
						} else {
							// An empty later page only reports that the list has ended.
							Util.showToast(this,
									"No more users to load in the list.");
						}
					} else {
						if (userList.size() > 0) {
							for (UserGroupDetailListPojo userGroupDetailListPojo : userList) {
								if (!mUserIdList.contains(userGroupDetailListPojo
										.getUserId())) {
									mUnselectedUsers
											.add(userGroupDetailListPojo);
								}
								else{
									skippedUserCount++;
								}
							}
							int totalCount = mUnselectedUsers.get(
									mUnselectedUsers.size() - 1).getCount();
							mUnselectedUsers.get(mUnselectedUsers.size() - 1)
									.setCount(totalCount - skippedUserCount);
							mUnselectedUserListAdapter = new UnselectedUserListAdapter(
									ProjectDetailToAddUsersInProject.this,
									mUnselectedUsers, 0);
							_lvUnselectedList
									.setAdapter(mUnselectedUserListAdapter);
						} else {
							Util.showToast(this,
									"No user list available.");
						}
					}
				} else if ((object instanceof String)) {
					Util.showToast(this,
							object.toString());
				}
			}

			else if (type.equalsIgnoreCase("SelectedUser")) {
				Object object = message.getObject();

				if (!(object instanceof String)) {
					ArrayList<UserGroupDetailListPojo> userList = (ArrayList<UserGroupDetailListPojo>) object;
					// On selected pages, ids in mUserIdList go to mSelectedUsers and the rest to
					// mUnselectedUsers. movedUserCount counts the ones moved and, unlike skippedUserCount, starts at
					// 0 for each response.
					if (mSelectedUsers.size() > 0) {
						if (userList.size() > 0) {
							 int movedUserCount=0;
							for (UserGroupDetailListPojo userGroupDetailListPojo : userList) {
								 if (mUserIdList.contains(userGroupDetailListPojo
								 .getUserId())) {
								mSelectedUsers.add(userGroupDetailListPojo);
								 }
								 else{
									 mUnselectedUsers.add(userGroupDetailListPojo);
									 movedUserCount++;
								 }
							}
							// Example: if the last selected user has count 60 and this page moved
							// 4 users, its count becomes 56.
							int totalCount = mSelectedUsers
									.get(mSelectedUsers.size() - 1).getCount();
							mSelectedUsers.get(mSelectedUsers.size() - 1)
									.setCount(totalCount - movedUserCount);
							if (mSelectedUserListAdapter != null) {
								mSelectedUserListAdapter.notifyDataSetChanged();
							} else {
								mSelectedUserListAdapter = new SelectedUserListAdapter(
										ProjectDetailToAddUsersInProject.this,
										mSelectedUsers, 0);
								_lvSelectedUsers
										.setAdapter(mSelectedUserListAdapter);
							}
						} else {
							Util.showToast(this,
									"No more users to load in the list.");
						}
					} else {
						if (userList.size() > 0) {
								int movedUserCount=0;
							for (UserGroupDetailListPojo userGroupDetailListPojo : userList) {	
								if (mUserIdList.contains(userGroupDetailListPojo
										.getUserId())) {
									mSelectedUsers.add(userGroupDetailListPojo);
								}
								else{
									mUnselectedUsers.add(userGroupDetailListPojo);
									 movedUserCount++;
								}
							}
							int totalCount = mSelectedUsers
									.get(mSelectedUsers.size() - 1).getCount();
							mSelectedUsers.get(mSelectedUsers.size() - 1)
									.setCount(totalCount - movedUserCount);
							 mSelectedUserListAdapter = new
							 SelectedUserListAdapter(this,
							 mSelectedUsers, 0);
							 _lvSelectedUsers.setAdapter(mSelectedUserListAdapter);
						} else {
							Util.showToast(this,
									"No user list available.");
						}
					}
				} else if ((object instanceof String)) {
					Util.showToast(this,
							object.toString());
				}
			}

			else if (type.equalsIgnoreCase("UnSelectedSearchUser")) {
				Object object = message.getObject();
				// Search pages are not filtered by mUserIdList; they replace the adapter with mode
				// 1 over mUnselectedSearchUsers, and a String result is not shown.
				if (!(object instanceof String)) {
					ArrayList<UserGroupDetailListPojo> userList = (ArrayList<UserGroupDetailListPojo>) object;
					if (userList.size() > 0) {
						for (int i = 0; i < userList.size(); i++) {
							mUnselectedSearchUsers.add(userList.get(i));
						}

						mUnselectedUserListAdapter = new UnselectedUserListAdapter(
								this, mUnselectedSearchUsers, 1);
						_lvUnselectedList.setAdapter(mUnselectedUserListAdapter);
					} else {
						Util.showToast(this,
								"No user list available.");
					}
				}
			}
		}
	}

	@Override
	public void onProcessStart() {

	}

	@Override
	public void onSucess(Bitmap image, String type) {

	}

	@Override
	public void onSuccess(String message, String type) {
		// Handles UI signals that come as plain strings: save_enabled and save_disabled toggle the
		// save button, and view_more requests the next page.
		if (type.equalsIgnoreCase("save_enabled")) {
			_ivSaveData.setVisibility(View.VISIBLE);
		} else if (type.equalsIgnoreCase("save_disabled")) {
			_ivSaveData.setVisibility(View.GONE);
		}else if (type.equalsIgnoreCase("view_more")) {
			// The message is split on "-". The first part picks the list, and a second part of "0"
			// is needed before any request. Example: "Selected_User-0" moves mSelectedStartRange
			// from 0 to 40 and requests that page; any other first part goes to the unselected
			// list.
			String[] splitted = message.split("-");
			if (splitted[0].equalsIgnoreCase("Selected_User")) {
				if (splitted[1].equalsIgnoreCase("0")) {
					mSelectedStartRange = mSelectedStartRange + mEndRange;
					NetworkRequest networkRequest = new NetworkRequest(this,
							"https://app.example/apps/client/index.php/api/user/User_info/user_list",
							getUserListJsonData(
									mProjectId, mTaskId, mSelectedStartRange
											+ "", mEndRange + "", SELECTED),
							this, "SelectedUser", false, null, true, null);
					networkRequest.execute();
				}
			} else {

				if (splitted[1].equalsIgnoreCase("0")) {
					// Unlike the first add-tab request, this always sends mProjectId, even for a
					// task. Example: the second unselected page sends start_range "40" and
					// end_range "40".
					mUnselectedStartRange = mUnselectedStartRange + mEndRange;

					NetworkRequest networkRequest = new NetworkRequest(this,
							"https://app.example/apps/client/index.php/api/user/User_info/user_list",
							getUserListJsonData(
									mProjectId, mTaskId, mUnselectedStartRange
											+ "", mEndRange + "", UNSELECTED),
							this, "UnselectedUser", false, null, true, null);
					networkRequest.execute();
				}
			}
		}
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		// Shows the same alert for every request type and leaves the lists and ranges as they are.
		Util.showAlertDialog("Error!", "Network error! Please try again later.",
				this, false);
	}

}
