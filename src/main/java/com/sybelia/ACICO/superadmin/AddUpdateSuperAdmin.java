/*
 * Lets an operator see who is a super admin, browse the other users, toggle their status and send
 * the changes to the server. Two tabs share one search box: isSuperAdminSelected records which tab
 * is showing and isUserSearched records whether that tab shows search results instead of its full
 * list, so there are four lists, a full one and a searched one per tab. Every fetch is a
 * NetworkRequest with a type tag, and its reply comes back to onSuccess(DataParser, String) under
 * that tag, where pages are appended to the matching list and bound to the tab's adapter. Paging
 * requests and the showing or hiding of the save button arrive as tagged strings in
 * onSuccess(String, String). Saving posts the id changes from the visible list; on success it
 * empties both full lists and refetches the current tab from offset zero.
 */
package com.sybelia.ACICO.superadmin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.sybelia.ACICO.adapter.SelectedSuperAdminAdapter;
import com.sybelia.ACICO.adapter.UnSelectedSuperAdminAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.SuperAdminUsersPojo;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity lists the super admins and the other users. Users can be
 * searched, marked or unmarked as super admin, and the changes are saved to
 * the server.
 */
public class AddUpdateSuperAdmin extends Activity implements OnClickListener,
		INetworkListener {

	/* Menu Button */
	private ImageView _ivMenu = null;
	/* Save button */
	private ImageView _ivSaveData = null;
	/* Superadmin button */
	private ImageView _ivViewSuperAdmins = null;
	/* Add user button */
	private ImageView _ivAddSuperAdmins = null;
	/* Superadmin text */
	private TextView _tvViewSuperadmins = null;
	/* Add user text */
	private TextView _tvAddSuperAdmins = null;
	/* Search box */
	private EditText _etSearchField = null;
	/* Search layout */
	private LinearLayout _llSearchLayout = null;
	/* Superadmin container */
	private LinearLayout _llViewSuperadmin = null;
	/* Add user container */
	private LinearLayout _llAddSuperAdmin = null;
	/* Superadmin List */
	private ListView _lvViewSuperAdmins = null;
	/* Add user list */
	private ListView _lvAddSuperAdmins = null;
	/* String has Selected */
	private final String SELECTED = "yes";
	/* String has Unselected */
	private final String UNSELECTED = "no";
	/* End range */
	private int endRange = 50;
	/* These array list use to hold the users when they are selected */
	private ArrayList<SuperAdminUsersPojo> mSelectedUsers = new ArrayList<SuperAdminUsersPojo>();
	/* These array list use to hold the searched users when they are selected */
	private ArrayList<SuperAdminUsersPojo> mSearchedSelectedUser = new ArrayList<SuperAdminUsersPojo>();
	/* These array list use to hold the users when they are unselected */
	private ArrayList<SuperAdminUsersPojo> mUnSelectedUsers = new ArrayList<SuperAdminUsersPojo>();
	/* These array list use to hold the searched users when they are unselected */
	private ArrayList<SuperAdminUsersPojo> mSearchedUnSelectedUser = new ArrayList<SuperAdminUsersPojo>();
	/* To manage the Superadmin view */
	private boolean isSuperAdminSelected = false;
	/* To manage when user search users */
	private boolean isUserSearched = false;
	/* It is a adapter class use to bind user list suitable to list view */
	private SelectedSuperAdminAdapter mSelectedSuperAdminAdapter = null;
	/* It is a adapter class use to bind user list suitable to list view */
	private UnSelectedSuperAdminAdapter mUnSelectedSuperAdminAdapter = null;
	/* Just to perform task on UI thread. */
	private Handler mHandler = new Handler();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Wires the views, installs the search listeners, shows the super admin tab and fetches
		// its first page of up to endRange rows.
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_update_super_admin);
		/* Menu button initialization */
		_ivMenu = (ImageView) findViewById(R.id.menubutton);
		/* Save button initialization */
		_ivSaveData = (ImageView) findViewById(R.id.savebutton);
		/* Superadmin button initialization */
		_ivViewSuperAdmins = (ImageView) findViewById(R.id.superadmin_image);
		/* Add user button initialization */
		_ivAddSuperAdmins = (ImageView) findViewById(R.id.add_user_image);
		/* Superadmin text initialization */
		_tvViewSuperadmins = (TextView) findViewById(R.id.viewsuperadmin);
		/* Add user text initialization */
		_tvAddSuperAdmins = (TextView) findViewById(R.id.adduser);
		/* Search box initialization */
		_etSearchField = (EditText) findViewById(R.id.et_search);
		/* Search layout initialization */
		_llSearchLayout = (LinearLayout) findViewById(R.id.ll_search);
		/* Superadmin list initialization */
		_lvViewSuperAdmins = (ListView) findViewById(R.id.superadminlist);
		/* Add user initialization */
		_lvAddSuperAdmins = (ListView) findViewById(R.id.adduserlist);
		/* Superadmin view initialization */
		_llViewSuperadmin = (LinearLayout) findViewById(R.id.superadminlayout);
		/* Add user view initialization */
		_llAddSuperAdmin = (LinearLayout) findViewById(R.id.adduserlayout);
		/* Set the click listener of a view */
		_ivMenu.setOnClickListener(this);
		/* Set the click listener of a view */
		_ivSaveData.setOnClickListener(this);
		/* Set the click listener of a view */
		_llViewSuperadmin.setOnClickListener(this);
		/* Set the click listener of a view */
		_llAddSuperAdmin.setOnClickListener(this);
		/* Set the click listener of a view */
		_llSearchLayout.setOnClickListener(this);
		/* Hide save button */
		_ivSaveData.setVisibility(View.INVISIBLE);
		/* EditText listener for any changed text. */
		_etSearchField.addTextChangedListener(new TextWatcher() {

			// Nothing is searched while typing. Only clearing the box reacts, in afterTextChanged,
			// and a query is sent only from the editor action below.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Fires for every edit, including the setText("") calls made when switching tabs and
			// after a successful save. Those resets therefore also rebind the full list of
			// whichever tab isSuperAdminSelected names at that moment.
			@Override
			public void afterTextChanged(Editable s) {
				// The lowercase form is only used to test for an empty box; the search request
				// sends the trimmed text from the editor action instead.
				String searchedName = _etSearchField.getText().toString()
						.toLowerCase(Locale.getDefault());
				// An empty box ends search mode. Save is hidden, isUserSearched is cleared so a
				// later save reads the full list, and the tab's full list is rebound with adapter
				// flag 0.
				if (searchedName == null || searchedName.equalsIgnoreCase("")) {
					_ivSaveData.setVisibility(View.INVISIBLE);
					isUserSearched = false;
					if (isSuperAdminSelected) {
						/*
						 * It is a adapter class use to bind user list
						 * suitable to list view
						 */
						mSelectedSuperAdminAdapter = new SelectedSuperAdminAdapter(
								AddUpdateSuperAdmin.this, mSelectedUsers,
								0);
						// A new adapter is built over the cached mSelectedUsers instead of
						// refetching, so rows loaded by earlier pages stay visible.
						_lvViewSuperAdmins
								.setAdapter(mSelectedSuperAdminAdapter);
					} else {
						/*
						 * It is a adapter class use to bind user list
						 * suitable to list view
						 */
						mUnSelectedSuperAdminAdapter = new UnSelectedSuperAdminAdapter(
								AddUpdateSuperAdmin.this, mUnSelectedUsers,
								0);
						// Same rebinding for the non-admin tab, over mUnSelectedUsers.
						_lvAddSuperAdmins
								.setAdapter(mUnSelectedSuperAdminAdapter);
					}
				}
			}
		});
		/* Expand the search box when it is touched */
		_etSearchField.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the field switches the box to its expanded form and asks for the
				// keyboard. Returning false lets the EditText still handle the touch itself, so
				// focus and cursor placement work as usual.
				changeSearchBoxLayout(false);
				return false;
			}
		});
		/* Listener called when an action is performed on an editor. */
		_etSearchField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					// Sends a search when the keyboard reports Enter or Done.
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// && binds tighter than ||, so this reads (event != null && key is ENTER)
						// || action is DONE. The null check only guards the key-code read, and a
						// Done action with a null event still passes.
						if (event != null
								&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							_ivSaveData.setVisibility(View.INVISIBLE);
							String searchedName = _etSearchField.getText()
									.toString()
									.trim();
							// Both searched lists are emptied so the reply lands in an empty list.
							// onSuccess treats an empty list as a first page and builds a fresh
							// adapter with flag 1 over it, instead of appending to old results.
							mSearchedSelectedUser.clear();
							mSearchedUnSelectedUser.clear();
							// Set before the reply arrives, so a save tapped afterwards scans the
							// searched list, not the full one.
							isUserSearched = true;
							// The tab decides the selected_status that is sent and the tag under
							// which onSuccess files the reply. Both start at offset "0" and end at
							// endRange, e.g. "0" and "50".
							if (isSuperAdminSelected) {
								/* Make an object of network request class */
								NetworkRequest networkRequest = new NetworkRequest(
										AddUpdateSuperAdmin.this,
										"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/searchByUser",
										getSearchSuperAdminJsonData(
												SELECTED,
												"0",
												"" + endRange,
												searchedName,
												"super_admin"),
										AddUpdateSuperAdmin.this,
										"SelectedSearchUsers", false,
										null, true, null);
								/* Fetch the details from network */
								networkRequest.execute();
							} else {
								/* Make an object of network request class */
								NetworkRequest networkRequest = new NetworkRequest(
										AddUpdateSuperAdmin.this,
										"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/searchByUser",
										getSearchSuperAdminJsonData(
												UNSELECTED,
												"0",
												"" + endRange,
												searchedName,
												"super_admin"),
										AddUpdateSuperAdmin.this,
										"UnSelectedSearchUsers",
										false, null, true, null);
								/* Fetch the details from network */
								networkRequest.execute();
							}
						}
						// Returning false leaves the action unconsumed, so the system's default
						// handling for it still runs.
						return false;
					}
				});
		/* Superadmin view */
		_ivViewSuperAdmins.setBackgroundResource(R.drawable.superadmin_select);
		/* Add user view */
		_ivAddSuperAdmins.setBackgroundResource(R.drawable.add_users_deselect);
		/* Superadmin view */
		_tvViewSuperadmins.setTextColor(getResources().getColor(R.color.white));
		/* Add user view */
		_tvAddSuperAdmins.setTextColor(getResources().getColor(
				R.color.light_gery));
		/* Superadmin list */
		_lvViewSuperAdmins.setVisibility(View.VISIBLE);
		/* Add user list */
		_lvAddSuperAdmins.setVisibility(View.GONE);
		/* Set the superadmin list to default */
		isSuperAdminSelected = true;
		/* Clear selected searched superadmin */
		mSearchedSelectedUser.clear();
		/* Clear unselected searched superadmin */
		mSearchedUnSelectedUser.clear();
		/* Make an object of network request class */
		NetworkRequest networkRequest = new NetworkRequest(
				AddUpdateSuperAdmin.this,
				"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/GetAllUser",
				getUsersJsonData(SELECTED, "0", ""
						+ endRange), AddUpdateSuperAdmin.this,
				"SelectedUsers", false, null, true, null);
		/* Fetch the details from network */
		networkRequest.execute();
	}

	/**
	 * This method return the data in json format.
	 */
	private String getUsersJsonData(String isSelected, String startLimit,
			String endLimit) {
		/* Make an object of json object */
		JSONObject jsonObject = new JSONObject();
		// Builds the paging body for a full-list fetch, with all values as strings. For example,
		// the first super admin page gives selected_status "yes", start_range "0" and end_range
		// "50"; a view-more after 50 rows gives "50" and "100".
		try {
			/* Put value according to the key in json object */
			jsonObject.put("selected_status", isSelected);
			/* Put value according to the key in json object */
			jsonObject.put("start_range", startLimit);
			/* Put value according to the key in json object */
			jsonObject.put("end_range", endLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is only printed, and whatever keys were already put are still returned.
		return jsonObject.toString();
	}

	/**
	 * This method return the data in json format.
	 */
	private String getSuperAdminJsonData(String selectedUsers,
			String unSelectedUsers) {
		/* Make an object of json object */
		JSONObject jsonObject = new JSONObject();
		// Both arguments are comma-joined id strings from the save handler, which fills only one
		// of them per call. For example, unticking two super admins gives selected_user_id "" and
		// unselected_user_id "12,15".
		try {
			/* Put value according to the key in json object */
			jsonObject.put("selected_user_id", selectedUsers);
			/* Put value according to the key in json object */
			jsonObject.put("unselected_user_id", unSelectedUsers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * This method return the data in json format.
	 */
	private String getSearchSuperAdminJsonData(String isSelected,
			String startLimit, String endLimit, String userName,
			String searchedFor) {
		/* Make an object of json object */
		JSONObject jsonObject = new JSONObject();
		// Same paging keys as getUsersJsonData plus the query. group_id is always "0" here,
		// user_name is the trimmed search text, and every caller passes "super_admin" as
		// search_for.
		try {
			/* Put value according to the key in json object */
			jsonObject.put("selected_status", isSelected);
			/* Put value according to the key in json object */
			jsonObject.put("start_range", startLimit);
			/* Put value according to the key in json object */
			jsonObject.put("end_range", endLimit);
			/* Put value according to the key in json object */
			jsonObject.put("group_id", "0");
			/* Put value according to the key in json object */
			jsonObject.put("user_name", userName);
			/* Put value according to the key in json object */
			jsonObject.put("search_for", searchedFor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id. The menu and save buttons, both tab layouts and the
		// search layout all route here.
		switch (view.getId()) {
		case R.id.menubutton:
			// The keyboard is hidden first. The slider is opened 100 ms later through mHandler on
			// the main thread, after the hide request has gone out.
			hideShowKeyboard(true);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Util.callSlider(AddUpdateSuperAdmin.this,
							"superadmin");
				}
			}, 100);

			break;
		// Builds comma-separated id lists of only the rows whose status was toggled, scanning just
		// the list the user is looking at. The result is posted under the tag "UpdateSuperAdmins".
		case R.id.savebutton:
			StringBuffer selectedIds = new StringBuffer();
			StringBuffer unSelectedIds = new StringBuffer();
			// On the super admin tab, a row whose isSuperAdmin flag is now false is a removal. On
			// the other tab, a row whose flag is now true is an addition. Edits made on the tab
			// that is not showing are not collected.
			if (isSuperAdminSelected) {
				// Outside search mode the full list is scanned, otherwise only the search results,
				// matching the list bound to the visible ListView.
				if (!isUserSearched) {
					for (SuperAdminUsersPojo superAdminUsersPojo : mSelectedUsers) {
						if (!superAdminUsersPojo.isSuperAdmin()) {
							// A comma goes in only once the buffer already holds an id, so no
							// leading comma appears. For example, unticked ids 12 then 15 give
							// "12", then "12,15".
							if (!unSelectedIds
									.toString()
									.trim()
									.equalsIgnoreCase("")) {
								unSelectedIds.append(",");
							}
							unSelectedIds.append(superAdminUsersPojo
									.getUserId());
						}
					}
				} else {
					for (SuperAdminUsersPojo superAdminUsersPojo : mSearchedSelectedUser) {
						if (!superAdminUsersPojo.isSuperAdmin()) {
							if (!unSelectedIds
									.toString()
									.trim()
									.equalsIgnoreCase("")) {
								unSelectedIds.append(",");
							}
							unSelectedIds.append(superAdminUsersPojo
									.getUserId());
						}
					}
				}
			} else {
				// Mirror of the branch above for the non-admin tab, collecting additions into
				// selectedIds.
				if (!isUserSearched) {
					for (SuperAdminUsersPojo superAdminUsersPojo : mUnSelectedUsers) {
						if (superAdminUsersPojo.isSuperAdmin()) {
							if (!selectedIds.toString().trim()
									.equalsIgnoreCase("")) {
								selectedIds.append(",");
							}
							selectedIds.append(superAdminUsersPojo.getUserId());
						}
					}
				} else {
					for (SuperAdminUsersPojo superAdminUsersPojo : mSearchedUnSelectedUser) {
						if (superAdminUsersPojo.isSuperAdmin()) {
							if (!selectedIds.toString().trim()
									.equalsIgnoreCase("")) {
								selectedIds.append(",");
							}
							selectedIds.append(superAdminUsersPojo.getUserId());
						}
					}
				}
			}
			/* Make an object of network request class */
			NetworkRequest networkRequest = new NetworkRequest(this,
					"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/Make_SuperAdmin",
					getSuperAdminJsonData(selectedIds
							.toString(), unSelectedIds.toString()), this,
					"UpdateSuperAdmins", false, null, true, null);
			/* Fetch the details from network */
			networkRequest.execute();
			break;
		// Switching to the super admin tab resets search state. isSuperAdminSelected is set before
		// setText(""), so the text watcher already rebinds this tab's full list when the text is
		// cleared.
		case R.id.superadminlayout:
			/* Superadmin view */
			_ivViewSuperAdmins
					.setBackgroundResource(R.drawable.superadmin_select);
			/* Add user view */
			_ivAddSuperAdmins
					.setBackgroundResource(R.drawable.add_users_deselect);
			/* Superadmin view */
			_tvViewSuperadmins
					.setTextColor(getResources().getColor(R.color.white));
			/* Add user view */
			_tvAddSuperAdmins.setTextColor(getResources().getColor(
					R.color.light_gery));
			/* Superadmin list */
			_lvViewSuperAdmins.setVisibility(View.VISIBLE);
			/* Add user list */
			_lvAddSuperAdmins.setVisibility(View.GONE);
			/* Set the superadmin list to default */
			isSuperAdminSelected = true;
			/* Clear selected searched superadmin */
			mSearchedSelectedUser.clear();
			/* Clear unselected searched superadmin */
			mSearchedUnSelectedUser.clear();
			/* Reset search field */
			_etSearchField.setText("");
			/* Change search layout to default */
			changeSearchBoxLayout(true);
			isUserSearched = false;
			// The first page is fetched only when nothing is cached. Otherwise the cached rows,
			// including any extra pages, are rebound with flag 0, which also replaces any search
			// adapter left on this ListView.
			if (mSelectedUsers.size() <= 0) {
				/* Make an object of network request class */
				NetworkRequest selectedUsersRequest = new NetworkRequest(
						AddUpdateSuperAdmin.this,
						"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/GetAllUser",
						getUsersJsonData(SELECTED, "0", ""
								+ endRange), AddUpdateSuperAdmin.this,
						"SelectedUsers", false, null, true, null);
				/* Fetch the details from network */
				selectedUsersRequest.execute();
			} else {
				/*
				 * It is a adapter class use to bind user list suitable to
				 * list view
				 */
				mSelectedSuperAdminAdapter = new SelectedSuperAdminAdapter(
						AddUpdateSuperAdmin.this, mSelectedUsers,
						0);
				_lvViewSuperAdmins.setAdapter(mSelectedSuperAdminAdapter);
			}
			break;
		// Mirror of the tab switch above for the non-admin users list, with the same order:
		// isSuperAdminSelected is set before setText("").
		case R.id.adduserlayout:
			/* Superadmin view */
			_ivViewSuperAdmins
					.setBackgroundResource(R.drawable.superadmin_deselct);
			/* Add user view */
			_ivAddSuperAdmins.setBackgroundResource(R.drawable.add_users);
			/* Superadmin view */
			_tvViewSuperadmins.setTextColor(getResources().getColor(
					R.color.light_gery));
			/* Add user view */
			_tvAddSuperAdmins
					.setTextColor(getResources().getColor(R.color.white));
			/* Superadmin list */
			_lvViewSuperAdmins.setVisibility(View.GONE);
			/* Add user list */
			_lvAddSuperAdmins.setVisibility(View.VISIBLE);
			/* Set the add user list to default */
			isSuperAdminSelected = false;
			/* Clear selected searched superadmin */
			mSearchedSelectedUser.clear();
			/* Clear unselected searched superadmin */
			mSearchedUnSelectedUser.clear();
			/* Reset search field */
			_etSearchField.setText("");
			/* Change search layout to default */
			changeSearchBoxLayout(true);
			isUserSearched = false;
			// The list is fetched when it is empty. That is also the case after a successful save,
			// since the save reply clears both full lists.
			if (mUnSelectedUsers.size() <= 0) {
				/* Make an object of network request class */
				NetworkRequest unSelectedUsersRequest = new NetworkRequest(
						AddUpdateSuperAdmin.this,
						"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/GetAllUser",
						getUsersJsonData(UNSELECTED, "0", ""
								+ endRange), AddUpdateSuperAdmin.this,
						"UnSelectedUsers", false, null, true, null);
				/* Fetch the details from network */
				unSelectedUsersRequest.execute();
			} else {
				/*
				 * It is a adapter class use to bind user list suitable to
				 * list view
				 */
				mUnSelectedSuperAdminAdapter = new UnSelectedSuperAdminAdapter(
						AddUpdateSuperAdmin.this, mUnSelectedUsers,
						0);
				_lvAddSuperAdmins.setAdapter(mUnSelectedSuperAdminAdapter);
			}
			break;
		// Tapping the search area expands the box and shows the keyboard.
		case R.id.ll_search:
			changeSearchBoxLayout(false);
			break;
		default:
			break;
		}
	}

	/**
	 * This method use to set layout of search box according to the user click.
	 * Search box can be in two mode on mode is when user is not writing there
	 * name in the search box and other one is when user is writing there name
	 * in search box
	 * 
	 * @param isDefault
	 *            This field will help to change the search box layout according
	 *            to that.
	 */
	private void changeSearchBoxLayout(boolean isDefault) {
		// Expanded mode (isDefault false) stretches the field to full width, drops the hint, and
		// shows the cursor and the keyboard. Default mode shrinks the field to wrap its content,
		// restores the "Search" hint, and hides the cursor and the keyboard. The flag is passed
		// straight to hideShowKeyboard, where true always means hide.
		if (!isDefault) {
			/* Layout params for the search box */
			LayoutParams lparams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			_etSearchField.setLayoutParams(lparams);
			/* Set padding to the search box */
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("");
			/* Show the search box cursor */
			_etSearchField.setCursorVisible(true);
			/* Method used to hide show keyboard of the application */
			hideShowKeyboard(isDefault);
		} else {
			/* Layout params for the search box */
			LayoutParams lparams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_etSearchField.setLayoutParams(lparams);
			/* Set padding to the search box */
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("Search");
			/* Hide the search box cursor */
			_etSearchField.setCursorVisible(false);
			/* Method used to hide show keyboard of the application */
			hideShowKeyboard(isDefault);
		}
	}

	/**
	 * Method used to hide show keyboard of the application
	 * 
	 * @param hasToHide
	 *            If user has to be hide the keyboard then this field is set to
	 *            true other wise false
	 */
	private void hideShowKeyboard(boolean hasToHide) {
		/* If controls has to be hide the keyboard */
		if (hasToHide) {
			// Hiding goes through a window token, taken here from the search field.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_etSearchField.getWindowToken(), 0);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT marks the request as not explicitly made by the user, and the system
			// may ignore it if the field is not focused.
			imm.showSoftInput(_etSearchField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onSucess(Bitmap image, String type) {

	}

	/**
	 * Dispatches replies by the tag set when the request was built. For the four list tags, the
	 * object is either a String, shown as a toast, or a list of user rows. A non-empty target list
	 * means the reply is a further page, so rows are appended and the existing adapter is
	 * notified. An empty target list means a first page, so rows are copied in and a new adapter
	 * is bound.
	 */
	@Override
	public void onSuccess(DataParser message, String type) {
		if (type.equalsIgnoreCase("UnSelectedUsers")) {
			Object object = message.getObject();
			if (!(object instanceof String)) {
				// The cast is unchecked; anything that is not a String is taken to be a list of
				// SuperAdminUsersPojo.
				ArrayList<SuperAdminUsersPojo> users = (ArrayList<SuperAdminUsersPojo>) object;
				// For example, with 50 rows cached a page of 20 grows the list to 70 and the bound
				// adapter redraws; a page of 0 only shows the "No more" toast.
				if (mUnSelectedUsers.size() > 0) {
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mUnSelectedUsers.add(superAdminUsersPojo);
						}
						// Falls back to building and binding an adapter over the full list, with
						// flag 0, when none exists yet.
						if (mUnSelectedSuperAdminAdapter != null) {
							/* Notify the adapter so that it can update the view */
							mUnSelectedSuperAdminAdapter.notifyDataSetChanged();
						} else {
							/*
							 * It is a adapter class use to bind user list
							 * suitable to list view
							 */
							mUnSelectedSuperAdminAdapter = new UnSelectedSuperAdminAdapter(
									AddUpdateSuperAdmin.this, mUnSelectedUsers,
									0);
							_lvAddSuperAdmins
									.setAdapter(mUnSelectedSuperAdminAdapter);
						}
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No more users to load in the list.");
					}
				} else {
					// First page: rows are copied into mUnSelectedUsers, the same list object the
					// new adapter is given, so later appends show up through notifyDataSetChanged.
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mUnSelectedUsers.add(superAdminUsersPojo);
						}
						/*
						 * It is a adapter class use to bind user list
						 * suitable to list view
						 */
						mUnSelectedSuperAdminAdapter = new UnSelectedSuperAdminAdapter(
								AddUpdateSuperAdmin.this, mUnSelectedUsers,
								0);
						_lvAddSuperAdmins
								.setAdapter(mUnSelectedSuperAdminAdapter);
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No user list available.");
					}
				}
			} else if (object instanceof String) {
				Util.showToast(AddUpdateSuperAdmin.this, object.toString());
			}
		} else if (type.equalsIgnoreCase("SelectedUsers")) {
			Object object = message.getObject();
			if (!(object instanceof String)) {
				ArrayList<SuperAdminUsersPojo> users = (ArrayList<SuperAdminUsersPojo>) object;
				// Same first-page and next-page handling for the super admin list.
				if (mSelectedUsers.size() > 0) {
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mSelectedUsers.add(superAdminUsersPojo);
						}
						if (mSelectedSuperAdminAdapter != null) {
							/* Notify the adapter so that it can update the view */
							mSelectedSuperAdminAdapter.notifyDataSetChanged();
						} else {
							/*
							 * It is a adapter class use to bind user list
							 * suitable to list view
							 */
							mSelectedSuperAdminAdapter = new SelectedSuperAdminAdapter(
									AddUpdateSuperAdmin.this, mSelectedUsers,
									0);
							_lvViewSuperAdmins
									.setAdapter(mSelectedSuperAdminAdapter);
						}
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No more Super admin available to load.");
					}
				} else {
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mSelectedUsers.add(superAdminUsersPojo);
						}
						/*
						 * It is a adapter class use to bind user list
						 * suitable to list view
						 */
						mSelectedSuperAdminAdapter = new SelectedSuperAdminAdapter(
								AddUpdateSuperAdmin.this, mSelectedUsers,
								0);
						_lvViewSuperAdmins
								.setAdapter(mSelectedSuperAdminAdapter);
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No Super admin list available.");
					}
				}
			} else if (object instanceof String) {
				Util.showToast(AddUpdateSuperAdmin.this, object.toString());
			}
		} else if (type.equalsIgnoreCase("SelectedSearchUsers")) {
			Object object = message.getObject();
			if (!(object instanceof String)) {
				ArrayList<SuperAdminUsersPojo> users = (ArrayList<SuperAdminUsersPojo>) object;
				// Search results go into the searched lists with adapter flag 1. The tab's adapter
				// field is reused, so while searching it points at the adapter over
				// mSearchedSelectedUser.
				if (mSearchedSelectedUser.size() > 0) {
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mSearchedSelectedUser.add(superAdminUsersPojo);
						}
						// mSearchedSelectedUser becomes non-empty only through the first-page
						// branch below, which binds the adapter over it, so notifying this adapter
						// shows the appended rows.
						if (mSelectedSuperAdminAdapter != null) {
							/* Notify the adapter so that it can update the view */
							mSelectedSuperAdminAdapter.notifyDataSetChanged();
						} else {
							/*
							 * It is a adapter class use to bind user list
							 * suitable to list view
							 */
							mSelectedSuperAdminAdapter = new SelectedSuperAdminAdapter(
									AddUpdateSuperAdmin.this,
									mSearchedSelectedUser, 1);
							_lvViewSuperAdmins
									.setAdapter(mSelectedSuperAdminAdapter);
						}
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No more Super admin available to load.");
					}
				} else {
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mSearchedSelectedUser.add(superAdminUsersPojo);
						}
						/*
						 * It is a adapter class use to bind user list
						 * suitable to list view
						 */
						mSelectedSuperAdminAdapter = new SelectedSuperAdminAdapter(
								AddUpdateSuperAdmin.this, mSearchedSelectedUser,
								1);
						_lvViewSuperAdmins
								.setAdapter(mSelectedSuperAdminAdapter);
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No Super admin list available.");
					}
				}
			} else if (object instanceof String) {
				Util.showToast(AddUpdateSuperAdmin.this, object.toString());
			}
		} else if (type.equalsIgnoreCase("UnSelectedSearchUsers")) {
			Object object = message.getObject();
			if (!(object instanceof String)) {
				ArrayList<SuperAdminUsersPojo> users = (ArrayList<SuperAdminUsersPojo>) object;
				// Mirror of the search handling above for the non-admin tab, using
				// mSearchedUnSelectedUser.
				if (mSearchedUnSelectedUser.size() > 0) {
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mSearchedUnSelectedUser.add(superAdminUsersPojo);
						}
						if (mUnSelectedSuperAdminAdapter != null) {
							/* Notify the adapter so that it can update the view */
							mUnSelectedSuperAdminAdapter.notifyDataSetChanged();
						} else {
							/*
							 * It is a adapter class use to bind user list
							 * suitable to list view
							 */
							mUnSelectedSuperAdminAdapter = new UnSelectedSuperAdminAdapter(
									AddUpdateSuperAdmin.this,
									mSearchedUnSelectedUser, 1);
							_lvAddSuperAdmins
									.setAdapter(mUnSelectedSuperAdminAdapter);
						}
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No more users to load in the list.");
					}
				} else {
					if (users.size() > 0) {
						for (SuperAdminUsersPojo superAdminUsersPojo : users) {
							mSearchedUnSelectedUser.add(superAdminUsersPojo);
						}
						/*
						 * It is a adapter class use to bind user list
						 * suitable to list view
						 */
						mUnSelectedSuperAdminAdapter = new UnSelectedSuperAdminAdapter(
								AddUpdateSuperAdmin.this,
								mSearchedUnSelectedUser, 1);
						_lvAddSuperAdmins
								.setAdapter(mUnSelectedSuperAdminAdapter);
					} else {
						Util.showToast(AddUpdateSuperAdmin.this,
								"No user list available.");
					}
				}
			} else if (object instanceof String) {
				Util.showToast(AddUpdateSuperAdmin.this, object.toString());
			}
		} else if (type.equalsIgnoreCase("UpdateSuperAdmins")) {
			// The save reply is a String of the form status-message. For example, "1-Updated"
			// gives status "1" and the toast "Updated"; any other status only shows the message.
			String[] splitData = ((String) message.getObject())
					.split("-");
			if (splitData[0]
					.equalsIgnoreCase("1")) {
				Util.showToast(AddUpdateSuperAdmin.this,
						splitData[1]);
				_ivSaveData.setVisibility(View.INVISIBLE);
				// Clearing the box runs the text watcher, which ends search mode and rebinds the
				// full list before the lists are emptied below.
				_etSearchField.setText("");
				// Both full lists are cleared whichever tab is showing. The current tab is
				// refetched now, and the other one is refetched when next opened, because its tab
				// switch fetches when its list is empty.
				if (isSuperAdminSelected) {
					mSelectedUsers.clear();
					mUnSelectedUsers.clear();
					/* Make an object of network request class */
					NetworkRequest networkRequest = new NetworkRequest(
							AddUpdateSuperAdmin.this,
							"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/GetAllUser",
							getUsersJsonData(
									SELECTED, "0", ""
											+ endRange),
							AddUpdateSuperAdmin.this,
							"SelectedUsers", false, null, true, null);
					/* Fetch the details from network */
					networkRequest.execute();
				} else {
					mSelectedUsers.clear();
					mUnSelectedUsers.clear();
					/* Make an object of network request class */
					NetworkRequest networkRequest = new NetworkRequest(
							AddUpdateSuperAdmin.this,
							"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/GetAllUser",
							getUsersJsonData(
									UNSELECTED, "0", ""
											+ endRange),
							AddUpdateSuperAdmin.this,
							"UnSelectedUsers", false, null, true,
							null);
					/* Fetch the details from network */
					networkRequest.execute();
				}
			} else {
				Util.showToast(AddUpdateSuperAdmin.this, splitData[1]);
			}
		}
	}

	/**
	 * Handles string events: "view_more" requests the next page, and "save_enabled" and
	 * "save_disabled" toggle the save button.
	 */
	@Override
	public void onSuccess(String message, String type) {
		if (type.equalsIgnoreCase("view_more")) {
			// The message has two hyphen-separated parts, e.g. "super_admin-0". A first part of
			// "super_admin" picks the admin lists and any other value picks the user lists. A
			// second part of "0" pages the full list and any other value pages the search results.
			String[] splitted = message.split("-");
			if (splitted[0].equalsIgnoreCase("super_admin")) {
				// The next page starts at the number of rows already held and ends endRange
				// further on. For example, 100 cached rows give start "100" and end "150".
				if (splitted[1]
						.equalsIgnoreCase("0")) {
					/* Make an object of network request class */
					NetworkRequest networkRequest = new NetworkRequest(
							AddUpdateSuperAdmin.this,
							"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/GetAllUser",
							getUsersJsonData(
									SELECTED, "" + mSelectedUsers.size(), ""
											+ (endRange + mSelectedUsers
													.size())),
							AddUpdateSuperAdmin.this,
							"SelectedUsers", false, null, true, null);
					/* Fetch the details from network */
					networkRequest.execute();
				} else {
					// Search paging sends the box's current trimmed text, offset by
					// mSearchedSelectedUser.size(). For example, 50 results give start "50" and
					// end "100".
					String searchedName = _etSearchField.getText().toString()
							.trim();
					/* Make an object of network request class */
					NetworkRequest networkRequest = new NetworkRequest(
							AddUpdateSuperAdmin.this,
							"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/searchByUser",
							getSearchSuperAdminJsonData(
									SELECTED,
									"" + mSearchedSelectedUser.size(),
									""
											+ (endRange + mSearchedSelectedUser
													.size()), searchedName,
									"super_admin"),
							AddUpdateSuperAdmin.this,
							"SelectedSearchUsers", false, null, true,
							null);
					/* Fetch the details from network */
					networkRequest.execute();
				}
			} else {
				// Same paging for the non-admin lists, offset by the size of mUnSelectedUsers or
				// mSearchedUnSelectedUser.
				if (splitted[1]
						.equalsIgnoreCase("0")) {
					/* Make an object of network request class */
					NetworkRequest networkRequest = new NetworkRequest(
							AddUpdateSuperAdmin.this,
							"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/GetAllUser",
							getUsersJsonData(
									UNSELECTED, "" + mUnSelectedUsers.size(), ""
											+ (endRange + mUnSelectedUsers
													.size())),
							AddUpdateSuperAdmin.this,
							"UnSelectedUsers", false, null, true,
							null);
					/* Fetch the details from network */
					networkRequest.execute();
				} else {
					String searchedName = _etSearchField.getText().toString()
							.trim();
					/* Make an object of network request class */
					NetworkRequest networkRequest = new NetworkRequest(
							AddUpdateSuperAdmin.this,
							"https://backend.example/apps/app/index.php/api/super_admin/Superadmin_group/searchByUser",
							getSearchSuperAdminJsonData(
									UNSELECTED,
									"" + mSearchedUnSelectedUser.size(),
									""
											+ (endRange + mSearchedUnSelectedUser
													.size()), searchedName,
									"super_admin"),
							AddUpdateSuperAdmin.this,
							"UnSelectedSearchUsers", false, null,
							true, null);
					/* Fetch the details from network */
					networkRequest.execute();
				}
			}
		} else if (type.equalsIgnoreCase("save_enabled")) {
			// Shows the save button so the toggled rows can be posted.
			_ivSaveData.setVisibility(View.VISIBLE);
		} else if (type.equalsIgnoreCase("save_disabled")) {
			// GONE, unlike the INVISIBLE used elsewhere on this screen, also drops the button's
			// space from the layout.
			_ivSaveData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProcessStart() {

	}

	@Override
	public void onFailure(String errorMessage, String type) {
	}
}
