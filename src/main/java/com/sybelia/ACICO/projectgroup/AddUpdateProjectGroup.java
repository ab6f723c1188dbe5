/*
 * Shows the signed-in user's project groups, fetched from a backend, and lets the user search
 * them, toggle an edit mode, add or rename a group through a dialog, and open a group's detail
 * screen. Every backend call goes through NetworkRequest with a type tag ("ProjectGroup",
 * "AddUpdateProjectGroup"), and the onSuccess and onFailure callbacks branch on that tag. The list
 * in mProjectGroup is shared with the adapter, which is rebuilt whenever the list is replaced or a
 * group is added. mAddUpdateGroup must be set before the dialog opens, because both the dialog
 * header and the handling of the server's reply read it to decide between adding and renaming.
 */
package com.sybelia.ACICO.projectgroup;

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
import com.sybelia.ACICO.adapter.ProjectGroupListAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectGroupListPojo;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener, item click listener and network listener for every view and
 * request on this screen, so each callback branches on a view id or a type tag.
 */
public class AddUpdateProjectGroup extends Activity implements 
															View.OnClickListener, 
															INetworkListener,
															AdapterView.OnItemClickListener{

	private ImageView _ivMenuButton=null;
	private ImageView _bAddProjectGroupFirst=null;
	private ImageView _bAddProjectGroupSecond=null;
	private ImageView _ivEditButton=null;
	private EditText _etSearch=null;
	private ListView _lvProjectGroup=null;
	/**
	 * Empty-state layout, shown instead of the list whenever the user has no groups or the list
	 * request fails.
	 */
	private LinearLayout _llFirstAddGroupLayout=null;
	private LinearLayout _llSearchLayout=null;
	/**
	 * Replaced as a whole by the list response and shared with the adapter built on it; new groups
	 * are inserted at index 0.
	 */
	private ArrayList<ProjectGroupListPojo> mProjectGroup=new ArrayList<ProjectGroupListPojo>();
	private ProjectGroupListAdapter projectGroupListAdapter=null;
	/**
	 * True while edit mode is on; the edit button flips it and flags every item to match.
	 */
	private boolean isEdited=false;
	/**
	 * 0 means the dialog adds a new group; any other value means it renames one. Set just before
	 * the dialog opens and read again when the reply arrives.
	 */
	private int mAddUpdateGroup=0;
	/**
	 * Sent as end_range with start_range "0", so only the range 0 to 30 is requested here.
	 */
	private int endUserLimit=30;
	/**
	 * Created during activity construction on the main thread, so posted runnables run on the UI
	 * thread.
	 */
	private Handler mHandler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_update_project_group);
		_ivMenuButton=(ImageView) findViewById(R.id.menubutton);
		_bAddProjectGroupFirst=(ImageView)findViewById(R.id.addprojectgroup);
		_bAddProjectGroupSecond=(ImageView)findViewById(R.id.addprojectgroupsecond);
		_ivEditButton=(ImageView)findViewById(R.id.editbutton);
		_lvProjectGroup=(ListView)findViewById(R.id.projectgrouplist);
		_llFirstAddGroupLayout=(LinearLayout)findViewById(R.id.addgroupfirstlayout);
		_llSearchLayout=(LinearLayout)findViewById(R.id.ll_search);
		_etSearch= (EditText) findViewById(R.id.et_search);
		_etSearch.addTextChangedListener(new TextWatcher() {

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

				// Filters on every edit using the lowercased text; before the list response has
				// built the adapter, typing has no effect on the list.
				String text = _etSearch.getText().toString().toLowerCase(Locale.getDefault());
				if (projectGroupListAdapter != null) {
					projectGroupListAdapter.filter(text);
				}
			}
		});
		_etSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeSearchBoxLayout();
				// Returning false leaves the touch to the EditText, so it still takes focus and
				// places the cursor after the box is widened.
				return false;
			}
		});

		_ivMenuButton.setOnClickListener(this);
		_bAddProjectGroupFirst.setOnClickListener(this);
		_bAddProjectGroupSecond.setOnClickListener(this);
		_ivEditButton.setOnClickListener(this);
		_llSearchLayout.setOnClickListener(this);

		// Every section starts hidden until the list response decides between the list state and
		// the empty state; INVISIBLE keeps the edit button's space in the layout.
		_llFirstAddGroupLayout.setVisibility(View.GONE);
		_lvProjectGroup.setVisibility(View.GONE);
		_llSearchLayout.setVisibility(View.GONE);
		_ivEditButton.setVisibility(View.INVISIBLE);

		isEdited=false;
		mAddUpdateGroup=0;

		//Get project group list
		
		NetworkRequest networkRequest=new NetworkRequest(
				this,
				"https://backend.example/apps/app/index.php/api/project/Project_group/project_group_list",
				getGroupListData("0",""+endUserLimit),this,"ProjectGroup", 
				false, null, true, null);
		// The "ProjectGroup" tag sends the reply to the list branches of onSuccess and onFailure.
		networkRequest.execute();

	} 

	//Get user data in to json parser
	private String getGroupListData(String startLimit,String endLimit){

		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("user_id", SharedPref.getSharedPrefData(this, "UserId"));
			jsonObject.put("start_range", startLimit);
			jsonObject.put("end_range", endLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();

	}

	//Click listeners
	@Override
	public void onClick(View view) {

		int id=view.getId();

		switch (id){

		//OPen Menu Layout 
		case R.id.menubutton:
			
			// The keyboard is hidden first and the slider opens 100 ms later through mHandler,
			// once the hide request has been issued.
			hideShowKeyboard(true);
			
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					//Sliding Menu
					Util.callSlider(AddUpdateProjectGroup.this, "projectgroup");
				}
			}, 100);

			break;

			//Edit all data
		case R.id.editbutton:
			// The first tap shows the save icon and sets the edited flag on every item; the next
			// tap shows the edit icon and clears the flags. isEdited flips even when the list is
			// empty or the adapter is null.
			if(isEdited){
				_ivEditButton.setImageResource(R.drawable.edit);
			}
			if(!isEdited){

				_ivEditButton.setImageResource(R.drawable.save);
				if((mProjectGroup.size()>0)&&(projectGroupListAdapter!=null)){
					for (int i = 0; i < mProjectGroup.size(); i++) {
						ProjectGroupListPojo projectGroupListPojo=mProjectGroup.get(i);
						projectGroupListPojo.setGroupEited(true);
					}
					projectGroupListAdapter.notifyDataSetChanged();
				}

				isEdited=true;
			}else{

				if((mProjectGroup.size()>0)&&(projectGroupListAdapter!=null)){
					for (int i = 0; i < mProjectGroup.size(); i++) {
						ProjectGroupListPojo projectGroupListPojo=mProjectGroup.get(i);
						projectGroupListPojo.setGroupEited(false);
					}
					projectGroupListAdapter.notifyDataSetChanged();
				}
				isEdited=false;
			}
			break;

			//Add New Group
		case R.id.addprojectgroup:
			hideShowKeyboard(true);
			// Resetting to 0 makes the dialog show the add header and makes the reply be inserted
			// as a new group; group id "0" goes to the server with it.
			mAddUpdateGroup=0;
			addUpdateProjectDialog(this,"0","");
			break;

			//Add new group while user has have other groups
		case R.id.addprojectgroupsecond:
			hideShowKeyboard(true);
			mAddUpdateGroup=0;
			addUpdateProjectDialog(this,"0","");
			break;

			//Search Callback
		case R.id.ll_search:

			changeSearchBoxLayout();

			break;

		default:
			break;
		}
	}

	//Search Box layout after touch the screen
	private void changeSearchBoxLayout(){
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		_etSearch.setLayoutParams(lparams);
        _etSearch.setPadding(10,0,0,0);
        _etSearch.setHint("");
        _etSearch.setCursorVisible(true);
		hideShowKeyboard(false);
	}

	//Show and hide keyboard fumtion
	private void hideShowKeyboard(boolean hasToHide){
		if(hasToHide){

			InputMethodManager imm =(InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
		}else{

			InputMethodManager imm =(InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
		}

	}

	//Add and edit project dialog
	private void addUpdateProjectDialog(
			final Context context,final String groupid, String groupName) {

		LayoutInflater li = LayoutInflater.from(context);
		// Inflating against a throwaway LinearLayout with attachToRoot false gives the root view
		// layout params without attaching it to any parent.
		View promptsView = li.inflate(R.layout.add_group_input_dialog, 
				new LinearLayout(context),false);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.edittextdialoguserinput);
		TextView header=(TextView)promptsView.findViewById(R.id.addgrouptext);

		if(mAddUpdateGroup==0){
			header.setText(context.getResources().getString(R.string.add_group_name));}
		else{
			header.setText(context.getResources().getString(R.string.edit_group_name));
		}
		// Empty for a new group; for a rename it holds the current name so the user edits it in
		// place.
		userInput.setText(groupName);


		// The dialog is not cancelable, so only OK or Cancel closes it. OK trims the input: a
		// blank name shows a toast and sends nothing, any other name sends an add or rename
		// request tagged "AddUpdateProjectGroup".
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {

				String groupName=userInput.getText().toString().trim();
				if((groupName!=null)&&(!groupName.equalsIgnoreCase(""))){

					NetworkRequest networkRequest=new NetworkRequest(
							context,
							"https://backend.example/apps/app/index.php/api/project/Project_group/add_update_project_group",
							getProjectGroupJson(groupName, groupid),AddUpdateProjectGroup.this,
							"AddUpdateProjectGroup", false, null, true, null);
					networkRequest.execute();

				}else{

					Util.showToast(context, "Please add group name.");
				}

			}
		}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				// The keyboard was opened for the dialog's field, so it is hidden through that
				// field's window token before the dialog is cancelled.
				InputMethodManager imm =(InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	//Get Project group in to json request
	private String getProjectGroupJson(String groupName,String groupId){

		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("user_id", SharedPref.getSharedPrefData(this, "UserId"));
			jsonObject.put("group_id", groupId);
			jsonObject.put("group_title", groupName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	@Override
	public void onSuccess(DataParser message, String type) {

		if(message!=null){

			//Parse project group
			if(type.equalsIgnoreCase("ProjectGroup")){

				Object object=message.getObject();
				if(object!=null){
					if(!(object instanceof String)){
						// When the parser yields a list, it replaces mProjectGroup. Any non-String
						// object is cast unchecked to a list of ProjectGroupListPojo.
						mProjectGroup=(ArrayList<ProjectGroupListPojo>)object;
						//User have some project groups
						if(mProjectGroup.size()>0){

							_llFirstAddGroupLayout.setVisibility(View.GONE);
							_lvProjectGroup.setVisibility(View.VISIBLE);
							_bAddProjectGroupSecond.setVisibility(View.VISIBLE);
							_llSearchLayout.setVisibility(View.VISIBLE);
							_ivEditButton.setVisibility(View.VISIBLE);
						}else{
							_llFirstAddGroupLayout.setVisibility(View.VISIBLE);
							_lvProjectGroup.setVisibility(View.GONE);
							_bAddProjectGroupSecond.setVisibility(View.GONE);
							_llSearchLayout.setVisibility(View.GONE);
							_ivEditButton.setVisibility(View.INVISIBLE);
						}

						// The adapter is rebuilt even for an empty list, so later adds and edits
						// work on the same list object the activity holds.
						projectGroupListAdapter=new ProjectGroupListAdapter(this,mProjectGroup);
						_lvProjectGroup.setAdapter(projectGroupListAdapter);
						_lvProjectGroup.setOnItemClickListener(this);

						/*	Show the coach mark if it has not been shown yet */
						SessionManager sessionManager=new SessionManager(this);
						// The coach mark is shown only while this preference reads empty.
						if(sessionManager.getPreference("ProjectGroupCoachMark").equalsIgnoreCase("")){
							Util.showCoachMark(this, "ProjectGroupCoachMark");
						}
					}
					else{
						
						// A String in place of a list is treated like having no groups, so the
						// empty state is shown.
						_llFirstAddGroupLayout.setVisibility(View.VISIBLE);
						_lvProjectGroup.setVisibility(View.GONE);
						_bAddProjectGroupSecond.setVisibility(View.GONE);
						_llSearchLayout.setVisibility(View.GONE);
						_ivEditButton.setVisibility(View.INVISIBLE);
					}
				}
			}

			//Parse Data after ut updating group
			else if(type.equalsIgnoreCase("AddUpdateProjectGroup")){

				Object object=message.getObject();

				if(object instanceof ProjectGroupListPojo){

					ProjectGroupListPojo projectGroupListPojo=(ProjectGroupListPojo)object;
					//Edit group name
					if(mAddUpdateGroup!=0){

						//update group through all other
						for (int i = 0; i < mProjectGroup.size(); i++) {

							ProjectGroupListPojo projectGroupData=mProjectGroup.get(i);
							if(projectGroupData.getProjectGroupId().equalsIgnoreCase(projectGroupListPojo.getProjectGroupId())){

								projectGroupData.setProjectGroupName(projectGroupListPojo.getProejctGroupName());
							}
						}
						
						//Update group name in list
						projectGroupListAdapter.notifyDataSetChanged();
						Util.showToast(this, "Group updated successfully.");
					}

					//Add group or update list after after adding group
					else{
						// Add: both branches put the new group first, so [A, B] plus C becomes [C,
						// A, B], and both rebuild the adapter. Only the branch for an empty list
						// or missing adapter registers the item click listener, since the list
						// branch of the earlier reply has already registered it otherwise.
						if((mProjectGroup.size()>0)&&(projectGroupListAdapter!=null)){

							mProjectGroup.add(0, projectGroupListPojo);
							projectGroupListAdapter=new ProjectGroupListAdapter(this, mProjectGroup);
							_lvProjectGroup.setAdapter(projectGroupListAdapter);
						}else{

							mProjectGroup.add(0, projectGroupListPojo);
							projectGroupListAdapter=new ProjectGroupListAdapter(this, mProjectGroup);
							_lvProjectGroup.setAdapter(projectGroupListAdapter);
							_lvProjectGroup.setOnItemClickListener(this);
						}
					}

					// After any successful add or rename the screen switches to the list state,
					// which replaces the empty state after a first group is added.
					_llFirstAddGroupLayout.setVisibility(View.GONE);
					_lvProjectGroup.setVisibility(View.VISIBLE);
					_bAddProjectGroupSecond.setVisibility(View.VISIBLE);
					_llSearchLayout.setVisibility(View.VISIBLE);
					_ivEditButton.setVisibility(View.VISIBLE);

				}else{

					// Any reply object that is not a ProjectGroupListPojo, including null, counts
					// as a failed add or rename.
					Util.showAlertDialog("Alert!", 
							"Group not added. Please try after some time.",this, false);
				}

			}
			
			//Nothing to do after deleting a group
			else if(type.equalsIgnoreCase("DeleteGroup")){

			}
		}
	}

	@Override
	public void onSuccess(String message, String type) {

		//No groups left, show the empty view
		if(type.equalsIgnoreCase("reset_view")){

			_llFirstAddGroupLayout.setVisibility(View.VISIBLE);
			_lvProjectGroup.setVisibility(View.GONE);
			_bAddProjectGroupSecond.setVisibility(View.GONE);
			_llSearchLayout.setVisibility(View.GONE);
			_ivEditButton.setVisibility(View.INVISIBLE);

		}else if(type.equalsIgnoreCase("update_name")){

			//Update group name
			mAddUpdateGroup=1;
			String[] messages=message.split("-", 2);
			addUpdateProjectDialog(this, messages[0], messages[1]);
		}
	}

	@Override
	public void onSucess(Bitmap image, String type) {
	}

	@Override
	public void onFailure(String errorMessage, String type) {

		//Failed while getting the project groups
		if(type.equalsIgnoreCase("ProjectGroup")){

			_llFirstAddGroupLayout.setVisibility(View.VISIBLE);
			_lvProjectGroup.setVisibility(View.GONE);
			_llSearchLayout.setVisibility(View.GONE);
			_bAddProjectGroupSecond.setVisibility(View.GONE);
			_ivEditButton.setVisibility(View.INVISIBLE);
			Util.showAlertDialog("Error!", "Network error! Please try again later.",this, false);
		}

		//failed while updating the group 
		else if(type.equalsIgnoreCase("AddUpdateProjectGroup")){
			Util.showAlertDialog("Error!", "Network error! Please try again later.",this, false);
		}

		//Failed while delete the group 
		else if(type.equalsIgnoreCase("DeleteGroup")){
			Util.showAlertDialog("Error!", "Network error! Please try again later.",this, false);
		}
	}

	@Override
	public void onProcessStart() {

	}

	//Open current clicked project detail screen
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		int id=parent.getId();

		switch (id) {

		case R.id.projectgrouplist:

			// The clicked position indexes mProjectGroup directly; the group's name and id go to
			// ProjectGroupDetailScreen as the "group_name" and "group_id" extras.
			String groupId=mProjectGroup.get(position).getProjectGroupId();
			String groupName=mProjectGroup.get(position).getProejctGroupName();
			
			Intent intent=new Intent(this, ProjectGroupDetailScreen.class);
			intent.putExtra("group_name", groupName);
			intent.putExtra("group_id", groupId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
