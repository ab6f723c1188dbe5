/*
 * Shows the stored user's groups in a list fetched from the server, and lets the user search, add,
 * rename and open them. onCreate hides every content view and posts the group_list request. The
 * response in onSuccess chooses between an empty-state layout and the list, whose adapter is built
 * on the shared mUserGroup list. Adding and renaming go through one dialog that posts
 * add_update_group. mAddUpdateGroup is set before that dialog opens and tells both the dialog
 * header and the response handler whether to insert a new row at the top or to rename the matching
 * one.
 */
package com.sybelia.ACICO.usergroup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.UserGroupListAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupListPojo;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click and network listener, so every button, list row and request
 * result is routed back into the methods below. Network results are told apart by the type string
 * given to each NetworkRequest.
 */
public class UserGroupScreen extends Activity implements View.OnClickListener, INetworkListener, AdapterView.OnItemClickListener
{

    private ImageView _ivMenuButton          = null;
    private ImageView _bAddUserGroupFirst    = null;
    private ImageView _bAddUserGroupSecond    = null;
    private ImageView _ivEditButton          = null;
    private EditText _etSearch                  = null;
    private ListView _lvUserGroup            = null;
    private LinearLayout _llFirstAddGroupLayout = null;
    private LinearLayout _llSearchLayout        = null;


    /**
     * Shared by the adapter, the edit toggle, the add/update handler and onItemClick. The load
     * response replaces it, later inserts and renames change it in place, and each row's position
     * is looked up in it when the row is tapped.
     */
    private ArrayList<UserGroupListPojo> mUserGroup = new ArrayList<UserGroupListPojo>();
    private UserGroupListAdapter userGroupListAdapter    = null;
    /**
     * Edit mode state. The edit button flips it, and it decides which icon is shown and which
     * edited flag is pushed to every group.
     */
    private boolean isEdited                    = false;

    /**
     * 0 means the dialog adds a group, any other value means it renames one. The "update_name"
     * callback sets it to 1, and the add buttons set it back to 0.
     */
    private int mAddUpdateGroup                 = 0;
    /**
     * Sent as end_range with start_range "0", so the only request made here asks for the range 0
     * to 30.
     */
    private int endUserLimit                    = 30;

/**
 * Runs on the UI thread's looper and is used only to delay opening the slider menu.
 */
private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_user_group_screen);
        _ivMenuButton           = (ImageView) findViewById(R.id.menubutton);
        _bAddUserGroupFirst     = (ImageView) findViewById(R.id.addusergroup);
        _bAddUserGroupSecond    = (ImageView) findViewById(R.id.addusergroupsecond);
        _ivEditButton           = (ImageView) findViewById(R.id.editbutton);
        _lvUserGroup            = (ListView) findViewById(R.id.usergrouplist);
        _llFirstAddGroupLayout  = (LinearLayout) findViewById(R.id.addgroupfirstlayout);
        _llSearchLayout         = (LinearLayout)findViewById(R.id.ll_search);
        _llSearchLayout.setOnClickListener(this);
        _etSearch = (EditText)findViewById(R.id.et_search);
        _etSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Lower-cases the query with the device locale before handing it to the
                    // adapter. The null check matters because typing can happen before the first
                    // list response has created the adapter.
                    String text = _etSearch.getText().toString().toLowerCase(Locale.getDefault());
                    if(userGroupListAdapter != null) {
                        userGroupListAdapter.filter(text);
                    }
                }
            });

        // Returning false from the touch handler leaves the touch to the EditText, so focus and
        // cursor placement still work after the box is widened.
        _etSearch.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    changeSearchBoxLayout();
                    return false;
                }
            });

        _ivMenuButton.setOnClickListener(this);
        _bAddUserGroupFirst.setOnClickListener(this);
        _bAddUserGroupSecond.setOnClickListener(this);
        _ivEditButton.setOnClickListener(this);
        _llSearchLayout.setOnClickListener(this);

        // Every content area starts hidden, and the edit button is INVISIBLE rather than GONE so
        // it still takes up its space. onSuccess or onFailure later decides what is shown.
        _llFirstAddGroupLayout.setVisibility(View.GONE);
        _lvUserGroup.setVisibility(View.GONE);
        _llSearchLayout.setVisibility(View.GONE);
        _ivEditButton.setVisibility(View.INVISIBLE);
        isEdited = false;
        mAddUpdateGroup = 0;
        // The tag "UserGroup" is what onSuccess and onFailure compare against to recognise this
        // list response.
        NetworkRequest networkRequest = new NetworkRequest(this,
                "https://server.example/apps/app/index.php/api/user/User_group/group_list", 
                getGroupListData("0",""+endUserLimit), this, "UserGroup", false, null, true,null);
        networkRequest.execute();

    }

    /**
     * Builds the list request body from the stored user id and the two range values. A
     * JSONException is only printed, so the JSON built so far is still returned.
     */
    private String getGroupListData(String startLimit, String endLimit)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("user_id", SharedPref.getSharedPrefData(this, "UserId"));
            jsonObject.put("start_range", startLimit);
            jsonObject.put("end_range", endLimit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.menubutton:
            hideShowKeyboard(true);
            // The keyboard is hidden first and the slider is opened 100 ms later, so the hide
            // request is issued before the slider is shown.
            mHandler.postDelayed(new Runnable(){

					@Override
					public void run() {
						Util.callSlider(UserGroupScreen.this,"usergroup");

					}
				}, 100);
            break;
            // Example: with isEdited false, one press shows the save icon, sets edited true on
            // every group, refreshes the list and sets isEdited true. The next press restores the
            // edit icon and clears the flags.
            case R.id.editbutton:
            hideShowKeyboard(true);
            if (isEdited)
            {
                _ivEditButton.setImageResource(R.drawable.edit);
            }

            // Both branches change the groups only when the list is non-empty and the adapter
            // exists. isEdited still flips either way, so the icon and the flag stay in step.
            if (!isEdited)
            {
                _ivEditButton.setImageResource(R.drawable.save);
                if (mUserGroup.size() > 0)
                    if (userGroupListAdapter != null)
                {
                    for (int i = 0; i < mUserGroup.size(); i++) {
                        UserGroupListPojo userGroupListPojo = mUserGroup.get(i);
                        userGroupListPojo.setEdited(true);
                    }
                    userGroupListAdapter.notifyDataSetChanged();
                }
                isEdited = true;

            } else
            {
                if (mUserGroup.size() > 0)
                    if (userGroupListAdapter != null)
                {
                    for (int i = 0; i < mUserGroup.size(); i++) {
                        UserGroupListPojo userGroupListPojo = mUserGroup.get(i);
                        userGroupListPojo.setEdited(false);
                    }
                    userGroupListAdapter.notifyDataSetChanged();
                }
                isEdited = false;
            }
            break;
            case R.id.addusergroup://first
            hideShowKeyboard(true);
            // A group id of "0" and an empty name mark a new group. Both add buttons behave the
            // same; one sits in the empty-state layout and the other is shown with the list.
            mAddUpdateGroup = 0;
            addUpdateUserDialog(this, "0","");
            break;
            case R.id.addusergroupsecond://second
            hideShowKeyboard(true);
            mAddUpdateGroup = 0;
            addUpdateUserDialog(this, "0","");
            break;

            case R.id.ll_search:
            changeSearchBoxLayout();
            break;
            default:
            break;
        }
    }
    /**
     * Widens the search field to the full width of its parent, clears the hint, shows the cursor
     * and asks for the soft keyboard. It runs on both a touch of the field and a click on its
     * container.
     */
    private void changeSearchBoxLayout() {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _etSearch.setLayoutParams(lparams);
        _etSearch.setPadding(10, 0, 0, 0);
        _etSearch.setHint("");
        _etSearch.setCursorVisible(true);

        hideShowKeyboard(false);
    }

    /**
     * true hides the keyboard using the search field's window token. false asks for it to be shown
     * implicitly for the search field.
     */
    private void hideShowKeyboard(boolean hasToHide) {
    	if(hasToHide){
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
    	}
    	else{
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
    	}
		
	}

	/**
	 * Shows a non-cancelable prompt, pre-filled with groupname, whose OK button posts the
	 * add/update request. The groupid is captured and sent unchanged, so "0" adds a group and an
	 * existing id renames it.
	 */
	private void addUpdateUserDialog(final Context context, final String groupid, String groupname) {

        final LayoutInflater li = LayoutInflater.from(context);

        // A throwaway LinearLayout is passed as the parent only so the layout's params resolve.
        // With attachToRoot set to false, the view is not added to it.
        final View promptsView = li.inflate(R.layout.add_group_input_dialog, new LinearLayout(context), false);


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.edittextdialoguserinput);
        final TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
        // The header text follows mAddUpdateGroup, so callers must set that field before opening
        // the dialog.
        if (mAddUpdateGroup == 0) {
            header.setText(context.getResources().getString(R.string.add_group_name));
        } else {
            header.setText(context.getResources().getString(R.string.edit_group_name));
        }
        userInput.setText(groupname);
        // setCancelable(false) means back and outside taps do nothing, so the dialog closes only
        // through OK or Cancel.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String groupName = userInput.getText().toString().trim();
                        // The name is trimmed first, so input made only of spaces counts as empty
                        // and shows a toast instead of sending a request.
                        if (groupName != null && !groupName.equalsIgnoreCase("")) {
                            NetworkRequest networkRequest = new NetworkRequest(context,
                                    "https://server.example/apps/app/index.php/api/user/User_group/add_update_group", 
                                    getUserGroupJson(groupName, groupid) , UserGroupScreen.this, "AddUpdateUserGroup", false, null, true,null);
                            networkRequest.execute();
                        } else {
                            Util.showToast(context, "Please add group name.");
                        }
                    }
                }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Hides the keyboard raised for the dialog's input field before the dialog
                        // is cancelled.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Request body for add_update_group. group_id is "0" for a new group or the existing id for a
     * rename.
     */
    private String getUserGroupJson(String groupName, String groupId) {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("group_id", groupId);
            jsonObject.put("group_title", groupName);
            jsonObject.put("user_id", SharedPref.getSharedPrefData(this, "UserId"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    @Override
    public void onSuccess(DataParser message, String type)
    {
        if (message != null)
        {
            // A String payload is taken as "no groups" and shows only the empty-state layout. Any
            // other payload is cast to the group list.
            if (type.equalsIgnoreCase("UserGroup")) {
                Object object = message.getObject();
                if (object != null)
                {
                    if (object instanceof String)
                    {
                        _llFirstAddGroupLayout.setVisibility(View.VISIBLE);
                        _lvUserGroup.setVisibility(View.GONE);
                        _bAddUserGroupSecond.setVisibility(View.GONE);
                        _llSearchLayout.setVisibility(View.GONE);
                        _ivEditButton.setVisibility(View.INVISIBLE);
                    } else
                    {
                        // The list shown is this response object itself, reversed in place after
                        // the visibility is chosen. An empty list also gets an adapter, so a later
                        // add can still insert into it.
                        mUserGroup = (ArrayList<UserGroupListPojo>) object;
                        if (mUserGroup.size() > 0)
                        {

                            _llFirstAddGroupLayout.setVisibility(View.GONE);
                            _lvUserGroup.setVisibility(View.VISIBLE);
                            _bAddUserGroupSecond.setVisibility(View.VISIBLE);
                            _llSearchLayout.setVisibility(View.VISIBLE);
                            _ivEditButton.setVisibility(View.VISIBLE);
                        } else
                        {
                            _llFirstAddGroupLayout.setVisibility(View.VISIBLE);
                            _lvUserGroup.setVisibility(View.GONE);
                            _bAddUserGroupSecond.setVisibility(View.GONE);
                           _llSearchLayout.setVisibility(View.GONE);
                            _ivEditButton.setVisibility(View.INVISIBLE);
                        }

                      //  Reverse the list
                         Collections.reverse(mUserGroup);

                        userGroupListAdapter = new UserGroupListAdapter(this, mUserGroup);
                        _lvUserGroup.setAdapter(userGroupListAdapter);
                        _lvUserGroup.setOnItemClickListener(this);
                        // The coach mark is shown only while the UserGroupCoachMark preference is
                        // still empty.
                        if(new SessionManager(this).getPreference("UserGroupCoachMark").equalsIgnoreCase("")){
                        	Util.showCoachMark(this, "UserGroupCoachMark");
                        		}
                    }
                }

            } else if (type.equalsIgnoreCase("AddUpdateUserGroup")) {
                Object object = message.getObject();
                if (object instanceof UserGroupListPojo)
                {
                    final UserGroupListPojo userGroupListPojo = (UserGroupListPojo) object;
                    // In rename mode, every group whose id matches the response id, ignoring case,
                    // takes the new name in place, and the list is refreshed.
                    if (mAddUpdateGroup != 0) {
                        for (int i = 0; i < mUserGroup.size(); i++) {
                            UserGroupListPojo existingGroup = mUserGroup.get(i);
                            if (existingGroup.getUsergroupId().equalsIgnoreCase
                                    (userGroupListPojo.getUsergroupId())) {
                                existingGroup.setUserGroupName(userGroupListPojo.getUserGroupName());
                            }
                        }
                        userGroupListAdapter.notifyDataSetChanged();
                        Util.showToast(this, "Group updated successfully.");
                    } else {
                        // Either way the new group is put at index 0, which is the top of the
                        // reversed list, and a new adapter is set. Only the else branch registers
                        // the item-click listener.
                        if (mUserGroup.size() > 0 && userGroupListAdapter != null) {
                            mUserGroup.add(0,userGroupListPojo);
                            userGroupListAdapter = new UserGroupListAdapter(this, mUserGroup);
                            _lvUserGroup.setAdapter(userGroupListAdapter);
                        } else {
                            mUserGroup.add(0,userGroupListPojo);
                            userGroupListAdapter = new UserGroupListAdapter(this, mUserGroup);
                            _lvUserGroup.setAdapter(userGroupListAdapter);
                            _lvUserGroup.setOnItemClickListener(this);
                        }
                    }
                    // After any successful add or rename, the list, search box, second add button
                    // and edit button are shown and the empty-state layout is hidden.
                    _llFirstAddGroupLayout.setVisibility(View.GONE);
                    _lvUserGroup.setVisibility(View.VISIBLE);
                    _bAddUserGroupSecond.setVisibility(View.VISIBLE);
                    _llSearchLayout.setVisibility(View.VISIBLE);
                    _ivEditButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    // An add/update response without a group object is reported as a failed add,
                    // even when mAddUpdateGroup marks a rename.
                    Util.showAlertDialog("Alert!", "Group not added. Please try after some time.",
                        this, false);
                }

            } else if (type.equalsIgnoreCase("DeleteGroup")) {

            }
        }
    }

    @Override
    public void onSuccess(String message, String type)
    {
        // "reset_view" puts the screen back into the empty-state layout without changing
        // mUserGroup.
        if(type.equalsIgnoreCase("reset_view")){
            _llFirstAddGroupLayout.setVisibility(View.VISIBLE);
            _lvUserGroup.setVisibility(View.GONE);
            _bAddUserGroupSecond.setVisibility(View.GONE);
            _llSearchLayout.setVisibility(View.GONE);
            _ivEditButton.setVisibility(View.INVISIBLE);
        }
        else if(type.equalsIgnoreCase("update_name")){
            // Switches the dialog and the response handler into rename mode. Example: "12-Team-A"
            // splits into "12" and "Team-A", which become the group id and the pre-filled name.
            mAddUpdateGroup = 1;
            // message is "<id>-<name>"; the name itself may contain dashes
            String []  messages = message.split("-", 2);
            addUpdateUserDialog(this,messages[0],messages[1]);
        }
    }

    @Override
    public void onFailure(String errorMessage, String type)
    {
        // A failed list load hides even the empty-state layout, so only the error dialog and the
        // header buttons remain.
        if (type.equalsIgnoreCase("UserGroup")) {
            _llFirstAddGroupLayout.setVisibility(View.GONE);
            _lvUserGroup.setVisibility(View.GONE);
            _llSearchLayout.setVisibility(View.GONE);
            _bAddUserGroupSecond.setVisibility(View.GONE);
            _ivEditButton.setVisibility(View.INVISIBLE);
            Util.showAlertDialog("Error!", "Network error! Please try again later.",
                    this, false);
        } else
        if (type.equalsIgnoreCase("AddUpdateUserGroup")) {
            Util.showAlertDialog("Error!", "Network error! Please try again later.",
                    this, false);
        } else if (type.equalsIgnoreCase("DeleteGroup")) {
            Util.showAlertDialog("Error!", "Network error! Please try again later.",
                    this, false);
        }
    }

    @Override
    public void onProcessStart()
    {

    }

    @Override
    public void onSucess(Bitmap image, String type)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
    {
        switch (parent.getId())
        {
            case R.id.usergrouplist:
            // The id and name come from mUserGroup at the tapped position and are passed to
            // UserGroupDetailScreen as the "group_id" and "group_name" extras.
            String id = mUserGroup.get(position).getUsergroupId();
            String groupName = mUserGroup.get(position).getUserGroupName();
            Intent intent = new Intent(UserGroupScreen.this, UserGroupDetailScreen.class);
            intent.putExtra("group_name",groupName);
            intent.putExtra("group_id", id);
            startActivity(intent);
            break;
        }
    }

}
