/*
 * Shows and edits the membership of one user group, whose id and name arrive as intent extras. Two
 * tabs share one list view: the view tab loads the group's members ("yes") and the add tab loads
 * non-members ("no"). Each tab click clears all four user lists, resets the search field and
 * requests the first page. Every request names this activity as its listener, so replies come back
 * through the onSuccess overloads, told apart by a type tag, and are appended to the list for that
 * tab. Saving reads the isInGroup flag of whichever list is on screen and posts the ids of users
 * whose flag was changed.
 */
package com.sybelia.ACICO.usergroup;

import android.app.Activity;
import android.content.Context;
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
import com.sybelia.ACICO.adapter.SelectedUserGroupDetailListAdapter;
import com.sybelia.ACICO.adapter.UnSelectedUserGroupDetailListAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All requests pass this instance as the callback, so success and failure for every call return to
 * the listener methods below; the type tag given to NetworkRequest is the only thing that tells
 * them apart.
 */
public class UserGroupDetailScreen extends Activity implements View.OnClickListener, INetworkListener
{
	private ImageView _ivBack = null;
	private ImageView _ivViewUsers = null;
	private ImageView _ivAddUsers = null;
	private ImageView _ivSaveData = null;
	private TextView _tvViewUsers = null;
	private TextView _tvAddUsers = null;
	private LinearLayout _llViewUsers = null;
	private LinearLayout _llAddUsers = null;
	private TextView _tvHeadertext = null;
	private ListView _lvUsers = null;
	private EditText _etSearchField = null;
	private LinearLayout _llSearchLayout = null;

	/**
	 * Members shown on the view tab. Pages are appended here, and the list is cleared on every tab
	 * click so each tab starts from an empty list.
	 */
	private ArrayList<UserGroupDetailListPojo> mSelectedUsers = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Non-members shown on the add tab; filled and cleared the same way as mSelectedUsers.
	 */
	private ArrayList<UserGroupDetailListPojo> mUnselectedUsers = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Search results are kept apart from the full lists, so clearing the search field can show the
	 * full list again without refetching it.
	 */
	private ArrayList<UserGroupDetailListPojo> mSelectedSearchUsers = new ArrayList<UserGroupDetailListPojo>();
	private ArrayList<UserGroupDetailListPojo> mUnselectedSearchUsers = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Sent as end_range in every list and search request; the view_more path sends it unchanged
	 * while start_range grows with the loaded list size.
	 */
	private int EndLimit = 40;
	/**
	 * Values sent as selected_status: SELECTED requests members of the group and UNSELECTED
	 * requests users outside it.
	 */
	private final String SELECTED = "yes";
	private final String UNSELECTED = "no";
	/**
	 * Overwritten in onCreate by the group_id extra, so this default never survives; a missing
	 * extra leaves null here instead.
	 */
	private String groupId = "0";

	private SelectedUserGroupDetailListAdapter mSelectedUserGroupDetailListAdapter = null;
	private UnSelectedUserGroupDetailListAdapter mUnSelectedUserGroupDetailListAdapter = null;

	/**
	 * True on the view tab and false on the add tab; picks the request status, the search status
	 * and which list the save button reads.
	 */
	private boolean isSelectedUsers = false;
	/**
	 * Set when a search is submitted and cleared when the field empties or a tab is clicked; it
	 * tells the save button to read the search lists instead of the full lists.
	 */
	private boolean isUserSearched = false;
	
	/**
	 * Method to create group detail screen.
	 * 
	 * @param savedInstanceState
	 *            instance containing activity data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_group_detail_screen);

		_ivBack = (ImageView) findViewById(R.id.backbutton);
		_ivViewUsers = (ImageView) findViewById(R.id.view_user_image);
		_ivAddUsers = (ImageView) findViewById(R.id.add_user_image);
		_ivSaveData = (ImageView) findViewById(R.id.savebutton);
		_tvViewUsers = (TextView) findViewById(R.id.viewusers);
		_tvAddUsers = (TextView) findViewById(R.id.addusers);
		_tvHeadertext = (TextView) findViewById(R.id.headertext);
		_lvUsers = (ListView) findViewById(R.id.usergrouplist);
		_etSearchField = (EditText) findViewById(R.id.et_search);
		_llSearchLayout = (LinearLayout) findViewById(R.id.ll_search);
		_llViewUsers = (LinearLayout) findViewById(R.id.viewuserslayout);
		_llAddUsers = (LinearLayout) findViewById(R.id.adduserslayout);

		// Stays hidden until a "save_enabled" tag arrives in onSuccess(String, String).
		_ivSaveData.setVisibility(View.GONE);

		_ivBack.setOnClickListener(this);
		_llSearchLayout.setOnClickListener(this);
		_llViewUsers.setOnClickListener(this);
		_llAddUsers.setOnClickListener(this);
		_ivSaveData.setOnClickListener(this);

		_tvHeadertext.setText(getIntent().getStringExtra("group_name"));
		groupId = getIntent().getStringExtra("group_id");

		// Only afterTextChanged acts. Typing does not filter the list, because the search request
		// is sent only from the editor action below.
		_etSearchField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String text = _etSearchField.getText().toString().toLowerCase(Locale.getDefault());
				// An emptied field ends the search and binds the full list of the current tab
				// again.
				if (text == null || text.equalsIgnoreCase(""))
				{
					// Hides save, so a change flagged on the search results must be flagged again
					// through a save_enabled callback before it can be saved.
					_ivSaveData.setVisibility(View.INVISIBLE);
					isUserSearched = false;

					if (isSelectedUsers)
					{
						// The full list kept its loaded pages while results lived in the search
						// lists, so rebinding it needs no request.
						mSelectedUserGroupDetailListAdapter = new SelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mSelectedUsers, 0);
						_lvUsers.setAdapter(mSelectedUserGroupDetailListAdapter);
					}
					else
					{
						mUnSelectedUserGroupDetailListAdapter = new UnSelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mUnselectedUsers, 1);
						_lvUsers.setAdapter(mUnSelectedUserGroupDetailListAdapter);
					}
				}
			}
		});

		// Touching the field widens it and asks for the keyboard. Returning false leaves the touch
		// unconsumed, so the EditText still takes focus and places the cursor.
		_etSearchField.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				changeSearchBoxLayout(false);
				return false;
			}
		});

		_etSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Accepts a hardware Enter key, which comes with a non-null event, or the IME Done
				// action, which may come with a null event; other actions only fall through to
				// return false.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
				{
					_ivSaveData.setVisibility(View.INVISIBLE);
					// Search always asks for range 0 to EndLimit; the view_more paging only
					// extends the full lists, never the search lists.
					String searchedName = _etSearchField.getText().toString().trim();
					// Both search lists are cleared so new results replace the previous ones
					// instead of adding to them.
					mSelectedSearchUsers.clear();
					mUnselectedSearchUsers.clear();
					isUserSearched = true;

					if (isSelectedUsers)
					{
						String searchParamsJsonString = getSearchSuperAdminJsonData(SELECTED, "0", "" + EndLimit, searchedName, groupId, "group_user");
						NetworkRequest networkRequest = new NetworkRequest(UserGroupDetailScreen.this,
								"https://appserver.example/apps/demo/index.php/api/super_admin/Superadmin_group/searchByUser", searchParamsJsonString,
								UserGroupDetailScreen.this, "SelectedSearchUser", false, null, true, null);
						networkRequest.execute();
					}
					else
					{
						String searchParamsJsonString = getSearchSuperAdminJsonData(UNSELECTED, "0", "" + EndLimit, searchedName, groupId, "group_user");
						NetworkRequest networkRequest = new NetworkRequest(UserGroupDetailScreen.this,
								"https://appserver.example/apps/demo/index.php/api/super_admin/Superadmin_group/searchByUser", searchParamsJsonString,
								UserGroupDetailScreen.this, "UnselectedSearchUser", false, null, true, null);
						networkRequest.execute();
					}
				}

				return false;
			}
		});

		// Sets the view tab as the starting tab, the same way the viewuserslayout click does,
		// except that nothing needs clearing because the lists start empty.
		_tvViewUsers.setTextColor(getResources().getColor(R.color.white));
		_tvAddUsers.setTextColor(getResources().getColor(R.color.light_gery));
		_ivViewUsers.setBackgroundResource(R.drawable.view_users_selected);
		_ivAddUsers.setBackgroundResource(R.drawable.add_users_deselect);

		isSelectedUsers = true;
		// First page of members: start "0", end "40".
		String groupUserJsonString = getUserInGroupJsonString(SELECTED, "0", "" + EndLimit, groupId);
		NetworkRequest networkRequest = new NetworkRequest(UserGroupDetailScreen.this, "https://appserver.example/apps/demo/index.php/api/user/User_group/get_group_users", groupUserJsonString, UserGroupDetailScreen.this, "SelectedUser", false, null, true, null);
		networkRequest.execute();
	}



	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			
			// Collects only changed users: on the view tab a listed member whose isInGroup is now
			// false is a removal, and on the add tab a listed non-member whose isInGroup is now
			// true is an addition.
			case R.id.savebutton:
			{
				ArrayList<String> selectedUserIds = new ArrayList<String>();
				ArrayList<String> unSelectedUserIds = new ArrayList<String>();

				// Only one of the two id lists can get entries on each save, because the tab
				// decides whether removals or additions are gathered.
				if (isSelectedUsers)
				{
					if (!isUserSearched)
					{
						for (int count = 0; count < mSelectedUsers.size(); count++)
						{
							UserGroupDetailListPojo userGroupDetailListPojo = mSelectedUsers.get(count);

							if (!userGroupDetailListPojo.isInGroup())
							{
								unSelectedUserIds.add(userGroupDetailListPojo.getUserId());
							}
						}
					}
					else
					{
						for (int count = 0; count < mSelectedSearchUsers.size(); count++)
						{
							UserGroupDetailListPojo userGroupDetailListPojo = mSelectedSearchUsers.get(count);

							if (!userGroupDetailListPojo.isInGroup())
							{
								unSelectedUserIds.add(userGroupDetailListPojo.getUserId());
							}
						}
					}
				}
				else
				{
					// Example: on the add tab with three listed users, two of them flagged in
					// group, the two flagged ids go to selectedUserIds and unSelectedUserIds stays
					// empty.
					if (!isUserSearched)
					{
						for (int count = 0; count < mUnselectedUsers.size(); count++)
						{
							UserGroupDetailListPojo userGroupDetailListPojo = mUnselectedUsers.get(count);

							if (userGroupDetailListPojo.isInGroup())
							{
								selectedUserIds.add(userGroupDetailListPojo.getUserId());
							}
						}
					}
					else
					{
						for (int count = 0; count < mUnselectedSearchUsers.size(); count++)
						{
							UserGroupDetailListPojo userGroupDetailListPojo = mUnselectedSearchUsers.get(count);

							if (userGroupDetailListPojo.isInGroup())
							{
								selectedUserIds.add(userGroupDetailListPojo.getUserId());
							}
						}
					}

				}

				// Both arrays are always sent, even when one or both are empty.
				String jsonData = getUpdateUserGroupJsonString(groupId, selectedUserIds, unSelectedUserIds);
				NetworkRequest networkRequest = new NetworkRequest(UserGroupDetailScreen.this, 
						"https://appserver.example/apps/demo/index.php/api/user/User_group/add_update_group_users", jsonData, UserGroupDetailScreen.this, "AddUpdateGroupUser", false, null, true, null);
				networkRequest.execute();
				
				break;
			}
				
			case R.id.backbutton:
				// The keyboard is hidden before finish so it does not stay open over the previous
				// screen.
				hideShowKeyboard(true);	
				finish();
				break;

			case R.id.viewuserslayout:
				_tvViewUsers.setTextColor(getResources().getColor(R.color.white));
				_tvAddUsers.setTextColor(getResources().getColor(R.color.light_gery));
				_ivViewUsers.setBackgroundResource(R.drawable.view_users_selected);
				_ivAddUsers.setBackgroundResource(R.drawable.add_users_deselect);
				// Switching tabs throws away flags not yet saved, since the lists holding them are
				// cleared next.
				_ivSaveData.setVisibility(View.GONE);

				// Set before the field is cleared: setText("") fires afterTextChanged, which uses
				// this flag to bind an adapter for the right tab, here over the still-empty list.
				isSelectedUsers = true;
				mSelectedUsers.clear();
				mUnselectedUsers.clear();
				mSelectedSearchUsers.clear();
				mUnselectedSearchUsers.clear();
				_etSearchField.setText("");
				isUserSearched = false;

				// Shrinks the search box and hides the keyboard; the reply to the request below
				// refills the list.
				changeSearchBoxLayout(true);
				String groupUserJsonString = getUserInGroupJsonString(SELECTED, "0", "" + EndLimit, groupId);
				NetworkRequest networkRequest = new NetworkRequest(UserGroupDetailScreen.this,
						"https://appserver.example/apps/demo/index.php/api/user/User_group/get_group_users", groupUserJsonString, UserGroupDetailScreen.this, "SelectedUser", false, null, true, null);
				networkRequest.execute();
				break;

			// The add tab mirrors the view tab with isSelectedUsers false and the "UnselectedUser"
			// tag, so replies go to mUnselectedUsers.
			case R.id.adduserslayout:
				_tvViewUsers.setTextColor(getResources().getColor(R.color.light_gery));
				_tvAddUsers.setTextColor(getResources().getColor(R.color.white));
				_ivViewUsers.setBackgroundResource(R.drawable.view_users);
				_ivAddUsers.setBackgroundResource(R.drawable.add_users);
				_ivSaveData.setVisibility(View.GONE);

				isSelectedUsers = false;
				mUnselectedUsers.clear();
				mSelectedUsers.clear();
				mSelectedSearchUsers.clear();
				mUnselectedSearchUsers.clear();
				_etSearchField.setText("");
				isUserSearched = false;

				changeSearchBoxLayout(true);
				String unGroupUserJsonString = getUserInGroupJsonString(UNSELECTED, "0", "" + EndLimit, groupId);
				NetworkRequest unGroupUserRequest = new NetworkRequest(UserGroupDetailScreen.this,
						"https://appserver.example/apps/demo/index.php/api/user/User_group/get_group_users", unGroupUserJsonString, UserGroupDetailScreen.this, "UnselectedUser", false, null, true, null);
				unGroupUserRequest.execute();
				break;

			// Tapping the search row widens the field the same way a touch on the field does.
			case R.id.ll_search:
				changeSearchBoxLayout(false);
				break;

			default:
				break;
		}
	}



	/**
	 * Method to get JSON string for selected/unselected user group list. 
	 * 
	 * @param isSelected, "yes"/"no" flag to get the selected/unselected users list.
	 * @param startRange, starting point to fetch data from server.
	 * @param endRange, ending range to fetch data from server.
	 * @param groupId, id of the group.
	 * @return returns the created JSON string for selected/unselected user of group list.
	 */
	private String getUserInGroupJsonString(String isSelected, String startRange, String endRange, String groupId)
	{
		// Example: a member page for group "7" gives group_id "7", selected_status "yes",
		// start_range "0", end_range "40". On a JSONException the keys already put are kept and
		// the partial object is still sent.
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put("group_id", groupId);
			jsonObject.put("selected_status", isSelected);
			jsonObject.put("start_range", startRange);
			jsonObject.put("end_range", endRange);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject.toString();
	}



	/**
	 * Builds the save body: group_id plus the arrays selected_user_id (ids to add) and
	 * unselected_user_id (ids to remove), each keeping the order of the list it came from.
	 */
	private String getUpdateUserGroupJsonString(String groupId, ArrayList<String> selectedUserIds, ArrayList<String> unSelectedUserIds)
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put("group_id", groupId);

			JSONArray jsonArraySelected = new JSONArray();

			for (int count = 0; count < selectedUserIds.size(); count++)
			{
				jsonArraySelected.put(selectedUserIds.get(count));
			}

			jsonObject.put("selected_user_id", jsonArraySelected);

			JSONArray jsonArrayUnSelected = new JSONArray();

			for (int count = 0; count < unSelectedUserIds.size(); count++)
			{
				jsonArrayUnSelected.put(unSelectedUserIds.get(count));
			}

			jsonObject.put("unselected_user_id", jsonArrayUnSelected);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject.toString();
	}



	/**
	 * Method to expand/shrink search box width.
	 * 
	 * @param isDefault, boolean flag which defines whether search box is reset to its default (shrunk) width.
	 */
	private void changeSearchBoxLayout(boolean isDefault)
	{
		// isDefault false widens the field to the parent width, clears the hint and shows the
		// cursor; true shrinks it to its content, sets the "Search" hint and hides the cursor.
		if (!isDefault)
		{
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			_etSearchField.setLayoutParams(lparams);
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("");
			_etSearchField.setCursorVisible(true);
			// Passing isDefault also links the keyboard to the layout: widening shows it and
			// shrinking hides it.
			hideShowKeyboard(isDefault);
		}
		else
		{
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			_etSearchField.setLayoutParams(lparams);
			_etSearchField.setPadding(10, 0, 0, 0);
			_etSearchField.setHint("Search");
			_etSearchField.setCursorVisible(false);
			hideShowKeyboard(isDefault);
		}
	}



	/**
	 * Method to show/hide soft keyboard.
	 * 
	 * @param hasToHide, boolean flag which defines whether keyboard has to show/hide.
	 */
	private void hideShowKeyboard(boolean hasToHide)
	{
		if (hasToHide)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding uses the search field's window token, so it works whichever view has focus in
			// that window.
			imm.hideSoftInputFromWindow(_etSearchField.getWindowToken(), 0);
		}
		else
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT is not treated as an explicit request from the user, so the system may
			// decline it, for example when the field has no focus.
			imm.showSoftInput(_etSearchField, InputMethodManager.SHOW_IMPLICIT);
		}
	}



	/**
	 * Left empty: this screen uses nothing delivered through the bitmap callback.
	 */
	@Override
	public void onSucess(Bitmap image, String type)
	{
	}



	@Override
	public void onSuccess(DataParser message, String type)
	{
		// A null parser is dropped silently, with no dialog and no change to the list.
		if (message != null)
		{
			if (type.equalsIgnoreCase("SelectedUser"))
			{
				Object object = message.getObject();

				// A String payload means the request failed and brings the error dialog; any other
				// payload is cast to the user list.
				if (!(object instanceof String))
				{
					ArrayList<UserGroupDetailListPojo> users = (ArrayList<UserGroupDetailListPojo>) object;

					// A non-empty list means this reply is a further page. Example: with 40
					// members loaded and a reply of 15, the list grows to 55 and the existing
					// adapter is notified; an empty reply only shows the "No more users" toast.
					if (mSelectedUsers.size() > 0)
					{
						if (users.size() > 0)
						{
							for (int i = 0; i < users.size(); i++)
							{
								mSelectedUsers.add(users.get(i));
							}

							if (mSelectedUserGroupDetailListAdapter != null)
							{
								mSelectedUserGroupDetailListAdapter.notifyDataSetChanged();
							}
							else
							{
								mSelectedUserGroupDetailListAdapter = new SelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mSelectedUsers, 0);
								_lvUsers.setAdapter(mSelectedUserGroupDetailListAdapter);
							}
						}
						else
						{
							Util.showToast(this, "No more users to load in the list.");
						}

					}
					else
					{
						// An empty list means this is the first page; with no members, the adapter
						// is removed and the toast names the group from the header text.
						if (users.size() > 0)
						{
							for (int i = 0; i < users.size(); i++)
							{
								mSelectedUsers.add(users.get(i));
							}

							mSelectedUserGroupDetailListAdapter = new SelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mSelectedUsers, 0);
							_lvUsers.setAdapter(mSelectedUserGroupDetailListAdapter);
						}
						else
						{
							_lvUsers.setAdapter(null);
							Util.showToast(this, "No users assigned yet to " + _tvHeadertext.getText().toString());
						}
					}
				}
				else
				{
					Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
				}
			}
			else if (type.equalsIgnoreCase("UnselectedUser"))
			{
				Object object = message.getObject();

				if (!(object instanceof String))
				{
					ArrayList<UserGroupDetailListPojo> users = (ArrayList<UserGroupDetailListPojo>) object;

					// Same paging logic as the member branch, applied to mUnselectedUsers and its
					// adapter.
					if (mUnselectedUsers.size() > 0)
					{
						if (users.size() > 0)
						{
							for (int i = 0; i < users.size(); i++)
							{
								mUnselectedUsers.add(users.get(i));
							}

							if (mUnSelectedUserGroupDetailListAdapter != null)
							{
								mUnSelectedUserGroupDetailListAdapter.notifyDataSetChanged();
							}
							else
							{
								mUnSelectedUserGroupDetailListAdapter = new UnSelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mUnselectedUsers, 0);
								_lvUsers.setAdapter(mUnSelectedUserGroupDetailListAdapter);
							}
						}
						else
						{
							Util.showToast(this, "No more users to load in the list.");
						}

					}
					else
					{
						if (users.size() > 0)
						{
							for (int i = 0; i < users.size(); i++)
							{
								mUnselectedUsers.add(users.get(i));
							}

							mUnSelectedUserGroupDetailListAdapter = new UnSelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mUnselectedUsers, 0);
							_lvUsers.setAdapter(mUnSelectedUserGroupDetailListAdapter);
						}
						else
						{
							_lvUsers.setAdapter(null);
							Util.showToast(this, "No user list available.");
						}
					}
				}
				else
				{
					Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
				}
			}
			else if (type.equalsIgnoreCase("AddUpdateGroupUser"))
			{
				// The payload is cast to String; "1" counts as success and anything else brings
				// the alert. A non-String payload here would throw ClassCastException.
				if (((String) message.getObject()).equalsIgnoreCase("1"))
				{
					Util.showAlertDialog("Success!", "Group updated successfully.", this, true);
				}
				else
				{
					Util.showAlertDialog("Alert!", "Group not updated with selected users. Please try again later.", this, false);
				}
			}
			else if (type.equalsIgnoreCase("SelectedSearchUser"))
			{
				Object object = message.getObject();

				// Unlike the full-list branches, a String payload gets no dialog, so the list
				// keeps whatever it showed before the search.
				if (!(object instanceof String))
				{
					ArrayList<UserGroupDetailListPojo> users = (ArrayList<UserGroupDetailListPojo>) object;

					if (users.size() > 0)
					{
						for (int i = 0; i < users.size(); i++)
						{
							mSelectedSearchUsers.add(users.get(i));
						}

						// Always a new adapter over the search list, since the list was cleared
						// before the request and holds only this reply.
						mSelectedUserGroupDetailListAdapter = new SelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mSelectedSearchUsers, 1);
						_lvUsers.setAdapter(mSelectedUserGroupDetailListAdapter);
					}
					else
					{
						_lvUsers.setAdapter(null);
						Util.showToast(this, "No user list available.");
					}
				}
			}
			else if (type.equalsIgnoreCase("UnselectedSearchUser"))
			{
				Object object = message.getObject();

				if (!(object instanceof String))
				{
					ArrayList<UserGroupDetailListPojo> users = (ArrayList<UserGroupDetailListPojo>) object;

					if (users.size() > 0)
					{
						for (int i = 0; i < users.size(); i++)
						{
							mUnselectedSearchUsers.add(users.get(i));
						}

						mUnSelectedUserGroupDetailListAdapter = new UnSelectedUserGroupDetailListAdapter(UserGroupDetailScreen.this, mUnselectedSearchUsers, 1);
						_lvUsers.setAdapter(mUnSelectedUserGroupDetailListAdapter);
					}
					else
					{
						_lvUsers.setAdapter(null);
						Util.showToast(this, "No user list available.");
					}
				}
			}
		}
	}



	@Override
	public void onSuccess(String message, String type)
	{
		// "view_more" fetches the next page for the tab named by the message: "true" means
		// members, anything else means non-members.
		if (type.equalsIgnoreCase("view_more"))
		{
			if (message.equalsIgnoreCase("true"))
			{
				// The next page starts at the number already loaded. Example: 40 loaded gives
				// start_range "40" and end_range "40".
				int oldLimit = mSelectedUsers.size();
				String groupUserJsonString = getUserInGroupJsonString(SELECTED, "" + oldLimit, "" + EndLimit, groupId);
				NetworkRequest networkRequest = new NetworkRequest(UserGroupDetailScreen.this, "https://appserver.example/apps/demo/index.php/api/user/User_group/get_group_users", groupUserJsonString, UserGroupDetailScreen.this, "SelectedUser", false, null, true, null);
				networkRequest.execute();
			}
			else
			{
				int oldLimit = mUnselectedUsers.size();
				String unGroupUserJsonString = getUserInGroupJsonString(UNSELECTED, "" + oldLimit, "" + EndLimit, groupId);
				NetworkRequest networkRequest = new NetworkRequest(UserGroupDetailScreen.this, "https://appserver.example/apps/demo/index.php/api/user/User_group/get_group_users", unGroupUserJsonString, UserGroupDetailScreen.this, "UnselectedUser", false, null, true, null);
				networkRequest.execute();
			}
		}
		else if (type.equalsIgnoreCase("save_enabled"))
		{
			// "save_enabled" and "save_disabled" only toggle the save button; the flags that
			// saving reads are held in the list objects themselves.
			_ivSaveData.setVisibility(View.VISIBLE);
		}
		else if (type.equalsIgnoreCase("save_disabled"))
		{
			_ivSaveData.setVisibility(View.GONE);
		}
	}



	@Override
	public void onFailure(String errorMessage, String type)
	{
		// Every failure, whatever its type, gives the same dialog, and no list or flag is reset.
		Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
	}



	@Override
	public void onProcessStart()
	{
	}
	
	
	
	/**
	 * Method to create search JSON for search API for super admin.
	 * 
	 * @param isSelected, "yes"/"no" flag to search selected/unselected users.
	 * @param startLimit, list starting point(number).
	 * @param endLimit, list ending point(number).
	 * @param userName, user name to search.
	 * @param groupId, id of the group.
	 * @param searchedFor, type of the search.
	 *            
	 * @return returns the JSON format string.
	 */
	private String getSearchSuperAdminJsonData(String isSelected, String startLimit, String endLimit, String userName, String groupId, String searchedFor)
	{
		// Like getUserInGroupJsonString, but also sends user_name and search_for; onCreate passes
		// the trimmed text as user_name and "group_user" as search_for.
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put("selected_status", isSelected);
			jsonObject.put("start_range", startLimit);
			jsonObject.put("end_range", endLimit);
			jsonObject.put("group_id", groupId);
			jsonObject.put("user_name", userName);
			jsonObject.put("search_for", searchedFor);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
}
