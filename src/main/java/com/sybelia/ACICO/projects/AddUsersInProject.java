/*
 * Lets the user review a set of users handed in by the caller, pick more from a paged server list,
 * and return the chosen ids and user objects. Two tabs share one ListView: the view tab shows
 * mSelectedUsers, rebuilt from a JSON snapshot of the passed users, and the add tab shows pages
 * fetched through NetworkRequest. Responses return to onSuccess keyed by the tags "AddUserList"
 * and "UnselectedSearchUser", while string callbacks tagged save_enabled, save_disabled and
 * view_more toggle the save button or load the next page. Saving keeps users whose isInGroup is
 * true, joins their ids with commas and returns both with RESULT_OK.
 */
package com.sybelia.ACICO.projects;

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
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.AddUpdateUsersListAdapter;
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

public class AddUsersInProject extends Activity implements View.OnClickListener,
		INetworkListener {

	private ImageView _ivBack = null, _ivViewUsers = null, _ivAddUsers = null,
			_ivSaveData = null;
	private TextView _tvViewUsers = null, _tvAddUsers = null;
	private LinearLayout _llViewUsers = null, _llAddUsers = null;
	private ListView _lvUsers = null;
	private EditText _etSearchField = null;
	private LinearLayout _llSearchLayout = null;

	/**
	 * Users shown on the view tab; every tab switch or cleared search refills it from mGsonString,
	 * so checkbox changes made there are dropped by a reload.
	 */
	private ArrayList<UserGroupDetailListPojo> mSelectedUsers = new ArrayList<UserGroupDetailListPojo>();

	/**
	 * Pages of add-tab users gathered across "AddUserList" responses, minus users whose ids are in
	 * mUserIdList; cleared only when the add tab is opened.
	 */
	private ArrayList<UserGroupDetailListPojo> mUnselectedUsers = new ArrayList<UserGroupDetailListPojo>();

	/**
	 * Results of the latest add-tab search; emptied before each new search so results never pile
	 * up across searches.
	 */
	private ArrayList<UserGroupDetailListPojo> mUnselectedSearchUsers = new ArrayList<UserGroupDetailListPojo>();

	/**
	 * Users from the "user_array" extra; later replaced by fresh deserialised copies rather than
	 * edited in place.
	 */
	private ArrayList<UserGroupDetailListPojo> mPassedUsers = new ArrayList<UserGroupDetailListPojo>();
	
	/**
	 * Ids from the "user_ids" extra, split on commas with no trimming, so "3,7" gives ["3","7"]
	 * but "3, 7" gives " 7"; Arrays.asList makes it fixed-size, and it is only read through
	 * contains.
	 */
	private List<String> mUserIdList = new ArrayList<String>();

	private AddUpdateUsersListAdapter mAddUpdateUsersListAdapter = null;

	/**
	 * mIsViewUserTabOpend picks which list search, save and responses work on; isUserSearched
	 * tells save to read search results instead of the paged list.
	 */
	private boolean mIsViewUserTabOpend = false, isUserSearched = false;

	/**
	 * mStartRange is the offset sent for the next page, mEndRange is sent unchanged as end_range,
	 * and removedUserCount counts fetched users dropped because they were already chosen.
	 */
	private int mStartRange = 0, mEndRange = 0, removedUserCount = 0;

	/**
	 * The TypeToken keeps the generic element type so Gson builds UserGroupDetailListPojo items
	 * instead of generic maps.
	 */
	private Type mListType = new TypeToken<ArrayList<UserGroupDetailListPojo>>() {
	}.getType();

	/**
	 * mGsonString is the JSON snapshot of the passed users taken once in onCreate; groupWise holds
	 * the "group_type" extra, sent as search_for.
	 */
	private String mGsonString = "", groupWise = "";

	/**
	 * Sent as selected_status so the server returns users not yet selected.
	 */
	private final String UNSELECTED = "no";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_users_in_project);

		_ivBack = (ImageView) findViewById(R.id.backbutton);
		_ivViewUsers = (ImageView) findViewById(R.id.view_user_image);
		_ivAddUsers = (ImageView) findViewById(R.id.add_user_image);
		_ivSaveData = (ImageView) findViewById(R.id.savebutton);

		_tvViewUsers = (TextView) findViewById(R.id.viewusers);
		_tvAddUsers = (TextView) findViewById(R.id.addusers);

		_lvUsers = (ListView) findViewById(R.id.usergroupselectedlist);

		// The second list is hidden; both tabs render into _lvUsers.
		ListView unselectedList = (ListView) findViewById(R.id.usergroupunselectedlist);

		unselectedList.setVisibility(View.GONE);

		_etSearchField = (EditText) findViewById(R.id.et_search);
		_llSearchLayout = (LinearLayout) findViewById(R.id.ll_search);

		_llViewUsers = (LinearLayout) findViewById(R.id.viewuserslayout);
		_llAddUsers = (LinearLayout) findViewById(R.id.adduserslayout);

		// Save stays hidden until a save_enabled callback shows it.
		_ivSaveData.setVisibility(View.GONE);

		_ivBack.setOnClickListener(this);
		_llSearchLayout.setOnClickListener(this);
		_llViewUsers.setOnClickListener(this);
		_llAddUsers.setOnClickListener(this);
		_ivSaveData.setOnClickListener(this);
		
		String selectedUserIds = getIntent().getStringExtra("user_ids");
		// An empty or missing extra leaves mUserIdList empty, which later skips the already-chosen
		// filter for fetched pages.
		if (selectedUserIds != null && !selectedUserIds.equalsIgnoreCase("")) {
			mUserIdList = Arrays.asList(selectedUserIds.split(","));
		}

		if (getIntent().getSerializableExtra("user_array") != null) {
			this.mPassedUsers = (ArrayList<UserGroupDetailListPojo>) getIntent()
					.getSerializableExtra("user_array");
		}

		this.groupWise = getIntent().getStringExtra("group_type");

		// The snapshot is taken before any list is changed, so it always reflects the caller's
		// original selection.
		mGsonString = getGsonString(mPassedUsers);

		_etSearchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = _etSearchField.getText().toString()
						.toLowerCase(Locale.getDefault());

				// Clearing the search box undoes a search: the view tab is rebuilt from the
				// snapshot, and the add tab reattaches its accumulated pages.
				if (text == null || text.equalsIgnoreCase("")) {
					isUserSearched = false;
					if (mIsViewUserTabOpend) {

						mSelectedUsers.clear();
						AddUsersInProject.this.mPassedUsers.clear();
						AddUsersInProject.this.mPassedUsers = getListData(mGsonString);

						for (UserGroupDetailListPojo userGroupDetailListPojo : AddUsersInProject.this.mPassedUsers) {
							mSelectedUsers.add(userGroupDetailListPojo);
						}

						mAddUpdateUsersListAdapter = new AddUpdateUsersListAdapter(
								AddUsersInProject.this, mSelectedUsers, false);
						_lvUsers.setAdapter(mAddUpdateUsersListAdapter);
					} else {
						mAddUpdateUsersListAdapter = new AddUpdateUsersListAdapter(
								AddUsersInProject.this, mUnselectedUsers, false);
						_lvUsers.setAdapter(mAddUpdateUsersListAdapter);
					}
				}
			}
		});

		// Touching the field widens it and asks for the keyboard; returning false lets the
		// EditText still handle the touch.
		_etSearchField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				changeSearchBoxLayout();
				return false;
			}
		});

		_etSearchField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only Enter or the IME done action runs a search; returning false leaves
						// the default editor-action handling in place.
						if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {

							// INVISIBLE hides save while a search is showing but keeps its space
							// in the layout.
							_ivSaveData.setVisibility(View.INVISIBLE);
							String searchedName = _etSearchField.getText()
									.toString().trim();
							mUnselectedSearchUsers.clear();

							isUserSearched = true;
							// The view tab filters locally through the adapter; the add tab asks
							// the server, starting at offset 0 with group_id "0".
							if (mIsViewUserTabOpend) {
								if (mAddUpdateUsersListAdapter != null) {
									mAddUpdateUsersListAdapter
											.filter(searchedName);
								}
							} else {
								NetworkRequest networkRequest = new NetworkRequest(
										AddUsersInProject.this,
										"https://app-server.example/apps/demo/index.php/api/super_admin/Superadmin_group/searchByUser",
										getSearchSuperAdminJsonData(UNSELECTED,
												"0", "" + mEndRange,
												searchedName, groupWise, "0"),
										AddUsersInProject.this,
										"UnselectedSearchUser", false, null,
										true, null);
								networkRequest.execute();
							}
						}

						return false;
					}
				});

		// The screen opens on the view tab with the passed users listed.
		mIsViewUserTabOpend = true;
		_tvViewUsers.setTextColor(getResources().getColor(R.color.white));
		_tvAddUsers.setTextColor(getResources().getColor(R.color.light_gery));

		_ivViewUsers.setBackgroundResource(R.drawable.view_users_selected);
		_ivAddUsers.setBackgroundResource(R.drawable.add_users_deselect);

		_ivSaveData.setVisibility(View.GONE);

		for (UserGroupDetailListPojo userGroupDetailListPojo : mPassedUsers) {
			mSelectedUsers.add(userGroupDetailListPojo);
		}

		if (mSelectedUsers.size() <= 0) {
			Util.showToast(this, "No users are added.");
		}

		mAddUpdateUsersListAdapter = new AddUpdateUsersListAdapter(this,
				mSelectedUsers, false);
		_lvUsers.setAdapter(mAddUpdateUsersListAdapter);
	}

	/**
	 * Builds the search body, e.g. ("no","0","0","ann","x","0") gives selected_status "no",
	 * start_range "0", end_range "0", group_id "0", user_name "ann", search_for "x"; the keys are
	 * literals, so the catch only logs.
	 */
	private String getSearchSuperAdminJsonData(String isSelected,
			String startLimit, String endLimit, String userName,
			String searchedFor, String groupId) {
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
	 * Serialises with mListType so getListData can read the string back as the same list type.
	 */
	private String getGsonString(ArrayList<UserGroupDetailListPojo> list) {

		Gson gson = new Gson();
		return gson.toJson(list, this.mListType);
	}

	/**
	 * Every call returns a new list of new objects, so changes to one copy never reach the
	 * snapshot or other copies.
	 */
	private ArrayList<UserGroupDetailListPojo> getListData(String gsonString) {
		Gson gson = new Gson();
		return gson.fromJson(gsonString, this.mListType);
	}

	/**
	 * Body for the paged user list; callers pass empty project and task ids.
	 */
	private String getUserListJsonData(String projectId, String taskId,
			String startRange, String endRange, String selectedStatus) {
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
		case R.id.savebutton:
			ArrayList<UserGroupDetailListPojo> savedUsers = new ArrayList<UserGroupDetailListPojo>();
			StringBuilder userIdBuilder = new StringBuilder();
			int i;
			// On the add tab, checked users from the fetched pages, or from the last search, come
			// first, followed by checked view-tab users; with pages C(in), D(out) and selected
			// A(in), B(in), savedUsers is C, A, B.
			if (!mIsViewUserTabOpend) {
				// Add users tab
				if (!isUserSearched) {
					for (i = 0; i < mUnselectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupListPojo = mUnselectedUsers
								.get(i);
						if (userGroupListPojo.isInGroup()) {
							savedUsers.add(userGroupListPojo);
						}
					}

					for (i = 0; i < mSelectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupListPojo = mSelectedUsers
								.get(i);
						if (userGroupListPojo.isInGroup()) {
							savedUsers.add(userGroupListPojo);
						}
					}
				} else {
					for (i = 0; i < mUnselectedSearchUsers.size(); i++) {
						UserGroupDetailListPojo userGroupListPojo = mUnselectedSearchUsers
								.get(i);
						if (userGroupListPojo.isInGroup()) {
							savedUsers.add(userGroupListPojo);
						}
					}

					for (i = 0; i < mSelectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupListPojo = mSelectedUsers
								.get(i);
						if (userGroupListPojo.isInGroup()) {
							savedUsers.add(userGroupListPojo);
						}
					}
				}
			} else {
				// View users tab
				if (isUserSearched) {
					ArrayList<UserGroupDetailListPojo> searchedUser = new ArrayList<UserGroupDetailListPojo>();
					searchedUser.clear();

					ArrayList<UserGroupDetailListPojo> selectedUserList = getListData(mGsonString);

					for (UserGroupDetailListPojo userGroupDetailListPojo : selectedUserList) {
						boolean checkSelected = true;
						
						for (UserGroupDetailListPojo selectedUser : mSelectedUsers) {
							
							if (userGroupDetailListPojo.getUserId()
									.equalsIgnoreCase(selectedUser.getUserId())) {
								
								if(userGroupDetailListPojo.isInGroup() != selectedUser.isInGroup()) {
									checkSelected = false;
									break;
								} 
							}
						}
						
						if(checkSelected){
							savedUsers.add(userGroupDetailListPojo);
						}
					}
				} else {
					// Without a search, only view-tab users still checked are kept.
					for (i = 0; i < mSelectedUsers.size(); i++) {
						UserGroupDetailListPojo userGroupListPojo = mSelectedUsers.get(i);
						if (userGroupListPojo
								.isInGroup()) {
							savedUsers.add(userGroupListPojo);
						}
					}
				}
			}

			// A comma is added only once the builder has text, so ids join without a leading
			// comma; isInGroup is tested again, so ids list only checked users even when
			// savedUsers holds others.
			int userSize = savedUsers.size();
			for (i = 0; i < userSize; i++) {
				UserGroupDetailListPojo userGroupListPojo = savedUsers.get(i);
				if (userGroupListPojo.isInGroup()) {
					if (!userIdBuilder.toString().trim().equalsIgnoreCase("")) {
						userIdBuilder.append(",");
					}

					userIdBuilder.append(userGroupListPojo.getUserId());
				}
			}
			Util.showToast(this, "Your choosen values are saved.");

			Intent intent = new Intent();
			intent.putExtra("user_ids", userIdBuilder.toString());
			// The whole list goes back as a Serializable extra alongside the id string.
			intent.putExtra("user_array", savedUsers);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.backbutton:
			// The keyboard is hidden before finishing, and RESULT_CANCELED returns no extras.
			hideShowKeyboard(true);
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.viewuserslayout:
			// Opening the view tab drops any search and restores the passed users from the
			// snapshot.
			mIsViewUserTabOpend = true;
			isUserSearched = false;
			_tvViewUsers.setTextColor(getResources().getColor(R.color.white));
			_tvAddUsers
					.setTextColor(getResources().getColor(R.color.light_gery));

			_ivViewUsers.setBackgroundResource(R.drawable.view_users_selected);
			_ivAddUsers.setBackgroundResource(R.drawable.add_users_deselect);

			mSelectedUsers.clear();

			_ivSaveData.setVisibility(View.GONE);

			this.mPassedUsers.clear();
			this.mPassedUsers = getListData(mGsonString);

			for (UserGroupDetailListPojo userGroupDetailListPojo : this.mPassedUsers) {
				mSelectedUsers.add(userGroupDetailListPojo);
			}

			mAddUpdateUsersListAdapter = new AddUpdateUsersListAdapter(this,
					mSelectedUsers, false);
			_lvUsers.setAdapter(mAddUpdateUsersListAdapter);
			break;
		case R.id.adduserslayout:
			mIsViewUserTabOpend = false;
			isUserSearched = false;
			_tvViewUsers.setTextColor(getResources().getColor(R.color.light_gery));
			_tvAddUsers.setTextColor(getResources().getColor(R.color.white));

			_ivViewUsers.setBackgroundResource(R.drawable.view_users);
			_ivAddUsers.setBackgroundResource(R.drawable.add_users);

			// Opening the add tab resets paging to offset 0 and clears dropped-user counting
			// before the first page is requested.
			mUnselectedUsers.clear();
			mStartRange = 0;
			removedUserCount = 0;

			_ivSaveData.setVisibility(View.GONE);

			// mSelectedUsers is refilled here too so saving from the add tab can merge in the
			// passed users.
			mSelectedUsers.clear();

			this.mPassedUsers.clear();
			this.mPassedUsers = getListData(mGsonString);

			for (UserGroupDetailListPojo userGroupDetailListPojo : this.mPassedUsers) {
				mSelectedUsers.add(userGroupDetailListPojo);
			}

			NetworkRequest networkRequest = new NetworkRequest(this,
					"https://app-server.example/apps/demo/index.php/api/user/User_info/user_list",
					getUserListJsonData("", "",
							"" + mStartRange, "" + mEndRange, UNSELECTED), this,
					"AddUserList", false, null, true, null);

			networkRequest.execute();
			break;
		case R.id.ll_search:
			changeSearchBoxLayout();
			break;
		default:
			break;
		}
	}

	/**
	 * Widens the search field to full width, clears its hint, shows the cursor and requests the
	 * keyboard.
	 */
	private void changeSearchBoxLayout() {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		_etSearchField.setLayoutParams(lparams);
		_etSearchField.setPadding(10, 0, 0, 0);
		_etSearchField.setHint("");
		_etSearchField.setCursorVisible(true);

		hideShowKeyboard(false);
	}

	/**
	 * true hides the keyboard using the search field's window token; false asks to show it for
	 * that field.
	 */
	private void hideShowKeyboard(boolean hasToHide) {
		if (hasToHide) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_etSearchField.getWindowToken(), 0);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(_etSearchField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Image results are not used by this screen.
	 */
	@Override
	public void onSucess(Bitmap image, String type) {
	}

	/**
	 * A String payload means an error; otherwise the payload is cast to a list of users.
	 */
	@Override
	public void onSuccess(DataParser message, String type) {
		if (message != null) {
			if (type.equalsIgnoreCase("AddUserList")) {
				Object object = message.getObject();

				if (!(object instanceof String)) {
					ArrayList<UserGroupDetailListPojo> users = (ArrayList<UserGroupDetailListPojo>) object;

					int userSize = users.size();
					UserGroupDetailListPojo userGroupDetailListPojo;
					if (userSize > 0) {
						
						// With ids passed in, already-chosen users are dropped and counted, and
						// the last kept user's count is reduced by the running total; a first page
						// of 10 with 2 dropped and a last count of 50 keeps 8 and sets 48.
						if(mUserIdList.size() > 0){
						for (int i = 0; i < userSize; i++) {
							userGroupDetailListPojo = users.get(i);
							if (mUserIdList.contains(userGroupDetailListPojo.getUserId())) {
								removedUserCount++;
							} else {
								mUnselectedUsers.add(userGroupDetailListPojo);
							}
						}
							
							if (mUnselectedUsers.size() > 0) {
								int totalCount = mUnselectedUsers.get(
										mUnselectedUsers.size() - 1).getCount();
								mUnselectedUsers
										.get(mUnselectedUsers.size() - 1)
										.setCount(
												totalCount - removedUserCount);
							}
						} else {
							mUnselectedUsers.addAll(users);
							
							if(mUnselectedUsers.size() == 0) {
								Util.showToast(this, "No selected user list available.");
							}
						}

						// The adapter is reattached to whichever tab is open when the response
						// arrives, since the tab may have changed while the request ran.
						if (!mIsViewUserTabOpend) {
							mAddUpdateUsersListAdapter = new AddUpdateUsersListAdapter(
									this, mUnselectedUsers, false);
							_lvUsers.setAdapter(mAddUpdateUsersListAdapter);
						} else {
							mAddUpdateUsersListAdapter = new AddUpdateUsersListAdapter(
									this, mSelectedUsers, false);
							_lvUsers.setAdapter(mAddUpdateUsersListAdapter);
						}
					} else {
						Util.showToast(this, "No user list available.");
					}
				} else {
					Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
				}
			} else if (type.equalsIgnoreCase("UnselectedSearchUser")) {
				Object object = message.getObject();

				if (!(object instanceof String)) {
					ArrayList<UserGroupDetailListPojo> users = (ArrayList<UserGroupDetailListPojo>) object;
					if (users.size() > 0) {
						for (int i = 0; i < users.size(); i++) {
							mUnselectedSearchUsers.add(users.get(i));
						}

						mAddUpdateUsersListAdapter = new AddUpdateUsersListAdapter(
								this, mUnselectedSearchUsers, true);
						_lvUsers.setAdapter(mAddUpdateUsersListAdapter);
					} else {
						Util.showToast(this, "No user list available.");
					}
				}
			}
		}
	}

	/**
	 * Nothing is done when a request starts.
	 */
	@Override
	public void onProcessStart() {

	}

	/**
	 * String callbacks drive the save button and paging rather than carrying data.
	 */
	@Override
	public void onSuccess(String message, String type) {
		if (type.equalsIgnoreCase("save_enabled")) {
			_ivSaveData.setVisibility(View.VISIBLE);
		} else if (type.equalsIgnoreCase("save_disabled")) {
			_ivSaveData.setVisibility(View.GONE);
		} else if (type.equalsIgnoreCase("view_more")) {

			// The next page starts after every user fetched so far, shown or left out.
			mStartRange = mUnselectedUsers.size() + removedUserCount;

			// The next page reuses the "AddUserList" tag so it is filtered and appended like the
			// first; 8 shown plus 2 dropped gives start_range 10.
			NetworkRequest networkRequest = new NetworkRequest(this,
					"https://app-server.example/apps/demo/index.php/api/user/User_info/user_list",
					getUserListJsonData("", "",
							"" + mStartRange, "" + mEndRange, UNSELECTED), this,
					"AddUserList", false, null, true, null);
			networkRequest.execute();
		}
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
	}
}
