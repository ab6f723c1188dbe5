/*
 * Shows the signed-in user's tasks from the server in a filterable list, loaded in pages of 40.
 * Each network reply comes back through onSuccess or onFailure, tagged "AllTaskList",
 * "TaskDetail", "DeleteTask" or "view_more", and that tag picks the branch. A tap or long press
 * stores the task id in mTaskId and sets isOnitemClick, then asks for the task detail. When the
 * detail arrives, that flag decides whether to open TaskDetailScreen or to ask the user to confirm
 * deletion. Returning from the detail screen sets isScreenRefreshed, so the next list reply
 * replaces the list instead of adding to it.
 */
package com.sybelia.ACICO.alltask;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.TaskListAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.TaskListPojo;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.task.TaskDetailScreen;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible to show the all task list to user
 * It displays list of the task in which user is assign as task member
 * from different user.User can take the following actions on this screen:
 * 	1.Read task detail:One click on task
 * 	2.Delete task:Long click on task
 * 	3.Search:Search task on any filter
 * 
 *
 */

public class AllTaskListScreen extends Activity implements  OnClickListener,INetworkListener,OnItemClickListener,OnItemLongClickListener
{
	private ImageView 				_ivSlideButton 				= 	null;
	private EditText				_etSearch					=	null;
	private LinearLayout			_llSearchLayout				=	null;
	private ListView 				_lvTaskList 				=	null;
	/**
	 * Page size. The first request asks for range 0 to 40, and each "view_more" request asks for
	 * the next 40 after the tasks already held.
	 */
	private final int 				endRange					=	40;
	/**
	 * Holds every task loaded so far, in server order. List positions index into it, and each new
	 * page is appended to the end.
	 */
	private ArrayList<TaskListPojo>	mTaskList					=	new ArrayList<TaskListPojo>();
	private TaskListAdapter			mTaskListAdapter			=	null;
	/**
	 * Row to remove once the server confirms a delete. It is set only on a long press that passes
	 * the role check and stays -1 until then.
	 */
	private int						deletedTaskPosition			=	-1;
	private final int 				REQUEST_CODE_UPDATE_TASK	=	10;
	private final int 				REQUEST_CODE_ADD_TASK		=	11;
	/**
	 * Read once from the shared preference "Role" and only passed on to TaskDetailScreen.
	 */
	private String					mUserRole					=	"";
	/**
	 * Task most recently tapped or long-pressed. The TaskDetail reply, the comment-count reset and
	 * the delete confirmation all read it.
	 */
	private String					mTaskId						=	"";
	/**
	 * When set, the next "AllTaskList" reply empties both the activity's list and the adapter's
	 * list before adding the new page. The flag is then cleared, so only one reply is affected.
	 */
	private boolean					isScreenRefreshed			=	false;
	private Handler					mHandler					=	new Handler();
	/**
	 * True after a tap and false after a long press. It tells the TaskDetail reply whether to open
	 * the detail screen or the delete dialog.
	 */
	private boolean					isOnitemClick				=	true;
    /**
     * Kept as a field so showAlertDialog can skip a new alert while one is already on screen, and
     * so its OK button can dismiss it.
     */
    public  AlertDialog				alertDialog;
	public	AlertDialog.Builder   	alertbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_task_screen);
		// Read before the views are set up. An empty value is passed to the detail screen
		// unchanged.
		mUserRole			=	SharedPref.getSharedPrefData(AllTaskListScreen.this, "Role");
		_ivSlideButton		=	(ImageView)findViewById(R.id.slidebutton);
		_lvTaskList			=	(ListView)findViewById(R.id.tasklist);
		_llSearchLayout		=	(LinearLayout)findViewById(R.id.ll_search);
		_llSearchLayout		=	(LinearLayout)findViewById(R.id.ll_search);
		_ivSlideButton.setOnClickListener(this);
		_lvTaskList.setOnItemLongClickListener(this);
		_llSearchLayout.setOnClickListener(this);
		_etSearch			=	(EditText)findViewById(R.id.et_search);
		
		_etSearch.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// The query is lower-cased with the device locale before it reaches the adapter.
				// Text typed before the first page arrives is ignored, because no adapter exists
				// yet.
				String text = _etSearch.getText().toString().toLowerCase(Locale.getDefault());
				if(mTaskListAdapter	!= 	null)
				{
					mTaskListAdapter.filter(text);
				}
			}
		});
		
		_etSearch.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning false leaves the touch unconsumed, so the EditText still takes focus
				// and places the cursor after the layout change.
				changeSearchBoxLayout();
				return false;
			}
		});
		
		/**Sending network request for all task list**/
		NetworkRequest networkRequest = new NetworkRequest(
				AllTaskListScreen.this,"https://tasks.example/index.php/api/task/Project_task/tasklist_byUser",
				getTaskListJsonString("0","40"), AllTaskListScreen.this, "AllTaskList", false, null, true, null);
		// Loads the first page from 0 to 40. The reply comes back as "AllTaskList" and builds the
		// adapter on first load.
		networkRequest.execute();
	}

	/**
	 * This method is called to change the search box layout when user tries 
	 * to search task
	 */
	private void changeSearchBoxLayout()
	{
		// Widens the search box to the full row, removes the hint and shows the cursor. The search
		// row's click and a touch on the box both open the keyboard the same way.
		LinearLayout.LayoutParams lparams =	new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_etSearch.setLayoutParams(lparams);
		_etSearch.setPadding(10, 0, 0, 0);
		_etSearch.setHint("");
		_etSearch.setCursorVisible(true);
		hideShowKeyboard(false);
	}

	/**
	 * 
	 * This method is called to hide or show the keyboard when user taps
	 * on search box or slider button
	 */
	private void hideShowKeyboard(boolean hasToHide)
	{
		// True hides the keyboard using the search box's window token. False asks for the keyboard
		// implicitly for the search box.
		if(hasToHide)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
		}
		else
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	/**
	 *  This method is called to get the json for task list based on 
	 *  user id and start and end range
	 *  @param	: Start range for loading the task list
	 *  @param	: End range for loading the task list
	 *  @return	: request json string so that server can return the task list
	 * 
	 */
	private String getTaskListJsonString(String startRange,String endRange)
	{
		// Builds a request such as {"user_id":…, "start_range":"0", "end_range":"40"}. The ranges
		// are sent as strings. If put throws, the exception is only printed and the object built
		// so far is still returned.
		JSONObject jsonObject =	new JSONObject();
		String userId		  =	SharedPref.getSharedPrefData(AllTaskListScreen.this, "UserId");
		try 
		{
			jsonObject.put("user_id",userId);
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
	 * It is predefined method which is called when screen resumed
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	/**
	 *  This is predefined method which is called when any view is clicked
	 *  in this screen
	 *  @param	: View which is going to be clicked on this screen
	 *  @return	: None
	 */
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.slidebutton:
			/**Navigating to slider**/
			hideShowKeyboard(true);
			// The keyboard hide is requested first, and the slider opens 100 ms later on the
			// handler instead of in the same click.
			mHandler.postDelayed(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					Util.callSlider(AllTaskListScreen.this,"tasks");
				}
			}, 100);
			break;

		case R.id.ll_search:
			/** method call to show search layout **/
			changeSearchBoxLayout();
			break;

		default:
			break;
		}
	}
	
	/**
	 * This is predefined method which is called when any screen add new task
	 * screen comes or goes back user to this screen
	 * 
	 * @param	requestcode: user different request code to come back on this screen
	 * @return	None
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored. The superclass is still called for every
		// result.
		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) 
			{
			case REQUEST_CODE_UPDATE_TASK: /** Check whether comes back from task detail screen**/
				// Set before the reload so that its reply replaces the list instead of adding the
				// first page again after the tasks already shown.
				isScreenRefreshed	=	true;
				// The comment count is reset in both mTaskList and the adapter's own list, because
				// the adapter may hold a filtered list. Every entry whose id matches mTaskId,
				// ignoring case, is reset to "0".
				for(TaskListPojo taskListPojo:mTaskList)
				{
					if(taskListPojo.getTaskId().equalsIgnoreCase(mTaskId))
					{
						taskListPojo.setCommentCount("0");
					}
				}
				if(mTaskListAdapter	!=	null)
				{
					ArrayList<TaskListPojo> list	=	mTaskListAdapter.getTaskList();
					for(TaskListPojo taskListPojo:list)
					{
						if(taskListPojo.getTaskId().equalsIgnoreCase(mTaskId))
						{
							taskListPojo.setCommentCount("0");
						}
					}
					mTaskListAdapter.notifyDataSetChanged();
				}
			/** reload the screen with first range**/
				NetworkRequest networkRequest = new NetworkRequest(
						AllTaskListScreen.this,"https://tasks.example/index.php/api/task/Project_task/tasklist_byUser",
						getTaskListJsonString("0","40"), AllTaskListScreen.this, "AllTaskList", false, null, false, null);
				// Reloads range 0 to 40. Because of isScreenRefreshed, the reply wipes any further
				// pages that were loaded before.
				networkRequest.execute();
				break;
			case REQUEST_CODE_ADD_TASK: /** Check whether comes back from add task screen**/
				// Emptying mTaskList sends the next "AllTaskList" reply down the first-load
				// branch, which builds a new adapter.
				mTaskList.clear();
				/**Sending network request for all task list**/
				NetworkRequest addTaskRequest = new NetworkRequest(
						AllTaskListScreen.this,"https://tasks.example/index.php/api/task/Project_task/tasklist_byUser",
						getTaskListJsonString("0","40"), AllTaskListScreen.this, "AllTaskList", false, null, true, null);
				addTaskRequest.execute();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * This is the predefined method which is called when network provides the success 
	 * response after network call
	 * @param message	:Parsed JSON response
	 * @param type		:Under which service type the request comes
	 */
	@Override
	public void onSuccess(DataParser message, String type) 
	{
		// A null parsed reply is ignored for every request type.
		if(message	!=	null)
		{
			if(type.equalsIgnoreCase("AllTaskList"))
			{
				/**task list response handle**/
				ArrayList<TaskListPojo>	taskList	=	(ArrayList<TaskListPojo>)message.getObject();
				// Clears old rows before the new page is added, so a refresh shows only the first
				// 40 tasks.
				if(isScreenRefreshed)
				{
					mTaskList.clear();
					if(mTaskListAdapter	!=	null)
					{
						mTaskListAdapter.getTaskList().clear();
						mTaskListAdapter.notifyDataSetChanged();
					}
					isScreenRefreshed	=	false;
				}
				// A non-empty list means this reply is a further page, so rows are appended and
				// the adapter is notified. An empty list means first load, reload or refresh.
				if(mTaskList.size() > 0)
				{
					if(taskList.size()	>	0)
					{
						for(int i=0;i<taskList.size();i++)
						{
							mTaskList.add(taskList.get(i));
						}
						if(mTaskListAdapter	!=	null)
						{
							mTaskListAdapter.notifyDataSetChanged();
						}
						else
						{
							mTaskListAdapter	=	new TaskListAdapter(AllTaskListScreen.this, mTaskList,false);
							_lvTaskList.setAdapter(mTaskListAdapter);
							_lvTaskList.setOnItemClickListener(AllTaskListScreen.this);
						}
						/** coach mark check for attachment after loading the task list**/
						if(new SessionManager(this).getPreference("AllTaskAttachmentCoachMark").equalsIgnoreCase(""))
						{
							Util.showCoachMark(AllTaskListScreen.this,"AllTaskAttachmentCoachMark");
						}
					}
					else
					{
						// A page with no rows leaves the list as it is and only shows a message.
						// An empty first page leaves the screen with no adapter.
						Util.showToast(AllTaskListScreen.this, "No more task available.");
					}
				}
				else
				{
					if(taskList.size()	>	0)
					{
						for(int i=0;i<taskList.size();i++)
						{
							mTaskList.add(taskList.get(i));
						}
						// The adapter wraps mTaskList itself, so later appends show up after
						// notifyDataSetChanged. The item click listener is attached only once a
						// list exists.
						mTaskListAdapter	=	new TaskListAdapter(AllTaskListScreen.this, mTaskList,false);
						_lvTaskList.setAdapter(mTaskListAdapter);
						_lvTaskList.setOnItemClickListener(AllTaskListScreen.this);
						/** coach mark check for attachment after loading the task list**/
						if(new SessionManager(this).getPreference("AllTaskAttachmentCoachMark").equalsIgnoreCase(""))
						{
							Util.showCoachMark(AllTaskListScreen.this,"AllTaskAttachmentCoachMark");
						}
					}
					else
					{
						Util.showToast(AllTaskListScreen.this, "No more task available.");
					}
				}
			}
			else if(type.equalsIgnoreCase("DeleteTask"))
			{
				// The server's delete result is a string, and only "1" counts as success.
				if(((String)message.getObject()).equalsIgnoreCase("1"))
				{
					if(deletedTaskPosition	!= -1)
					{
						// Removes the row by the long-pressed position. The adapter is then
						// rebuilt, so any search filter is dropped and the full list shows.
						mTaskList.remove(deletedTaskPosition);
						mTaskListAdapter	=	new TaskListAdapter(AllTaskListScreen.this, mTaskList,false);
						_lvTaskList.setAdapter(mTaskListAdapter);
						_lvTaskList.setOnItemClickListener(AllTaskListScreen.this);
					}
					Util.showToast(AllTaskListScreen.this, "Task deleted successfully.");
				}
				else
				{
					Util.showToast(AllTaskListScreen.this, "Task not deleted successfully.");
				}
			}
			else if(type.equalsIgnoreCase("TaskDetail"))
			{
				Object	object		=	message.getObject();
				// A String object is a server message shown as an alert, and no navigation or
				// deletion follows. Any other object only signals that the detail is available.
				if(object instanceof String)
				{
					showAlertDialog("Alert!", object.toString(), AllTaskListScreen.this, false);
				}
				else
				{
					if(isOnitemClick)
					{
						Intent	intent				=	new Intent(AllTaskListScreen.this,TaskDetailScreen.class);
						intent.putExtra("task_id", mTaskId);
						intent.putExtra("user_role", mUserRole);
						// Opened for a result so that a RESULT_OK return resets this task's
						// comment count and reloads the list.
						startActivityForResult(intent,REQUEST_CODE_UPDATE_TASK);
					}
					else
					{
						// A long press reaches deletion only after the detail request succeeds,
						// and deletion is then confirmed in a dialog.
						deleteTask(AllTaskListScreen.this,mTaskId);
					}
				}
			}
		}
	}

	/**
	 * This is the predefined method which is called when network provides the success 
	 * response after network call
	 * @param message	:Success non JSON response
	 * @param type		:Under which service type the request comes
	 */
	@Override
	public void onSuccess(String message, String type) 
	{
		// The "view_more" reply asks for the next page. With 40 tasks loaded, it requests start 40
		// and end 80, and those rows are appended in onSuccess.
		if(type.equalsIgnoreCase("view_more"))
		{
			/**Sending network request for all task list**/
			NetworkRequest networkRequest = new NetworkRequest(
					AllTaskListScreen.this,"https://tasks.example/index.php/api/task/Project_task/tasklist_byUser",
					getTaskListJsonString(""+mTaskList.size(),""+(mTaskList.size()+endRange)), AllTaskListScreen.this, "AllTaskList", false, null, true, null);
			networkRequest.execute();
		}
	}
	
	@Override
	public void onProcessStart() 
	{
	}
	
	@Override
	public void onFailure(String errorResult, String type)
	{
		// Only task-detail failures are shown. A failed list or delete request leaves the screen
		// as it was, with no message.
		if(type.equalsIgnoreCase("TaskDetail"))
		{
			showAlertDialog("Error!", "Network error! Please try again later.", AllTaskListScreen.this, false);
		}
	}
	
	@Override
	public void onSucess(Bitmap image, String type) 
	{
	}

	/**
	 *  This method is responsible to get the request json string for the 
	 *  task detail
	 * 
	 * 
	 * @param	taskId : Task id for which json is to create
	 * @return	Request json string from which server will recognize the task id
	 *  and the user id
	 */
	private String getTaskDetailJsonString(String taskId)
	{
		// Builds {"task_id":…, "user_id":…}, with the user id read from the shared preference
		// "UserId". Both taps and long presses send it to the task-detail endpoint.
		JSONObject jsonObject	=	new JSONObject();
	  	try 
	  	{
	  		jsonObject.put("task_id",taskId);
	  		jsonObject.put("user_id",SharedPref.getSharedPrefData(AllTaskListScreen.this, "UserId"));
	  	} 
	  	catch (JSONException e) 
	  	{
	  		e.printStackTrace();
	  	}
		return jsonObject.toString();
	}

	/**
	 * This method will respond when the item click on list view
	 * 
	 * @param	parent : List view on which item is clicked
	 * @param	position : position of the clicked item
	 * @return	None
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		switch (parent.getId()) 
		{
		case R.id.tasklist:
			// The flag and mTaskId are set before the request, because the reply handler reads
			// both to decide what to do.
			isOnitemClick	=	true;
			mTaskId		=	mTaskList.get(position).getTaskId();
			NetworkRequest	networkRequest			=	new NetworkRequest(
					AllTaskListScreen.this,"https://tasks.example/index.php/api/task/Project_task/task_detail",getTaskDetailJsonString(mTaskId),
					AllTaskListScreen.this, "TaskDetail", false, null, true, null);
			networkRequest.execute();
			break;
		}
	}

	/**
	 * This method will respond when the item Long click on list view
	 * 
	 * @param	parent : List view on which item is long clicked
	 * @param	position : position of the long clicked item
	 * @return	false
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
	{
		switch (parent.getId()) 
		{
		case R.id.tasklist:
			// Clearing the item click listener stops the end of the long press from also firing
			// onItemClick. The OK and Cancel buttons of either dialog put the listener back.
			isOnitemClick	=	false;
			mTaskId			=	mTaskList.get(position).getTaskId();
			_lvTaskList.setOnItemClickListener(null);
			String userRole	=	mTaskList.get(position).getUserRole();
			// Deletion is allowed only when the row's own role is non-null, non-empty and not
			// "users". Otherwise an alert is shown, and its OK button restores tapping.
			if(userRole	!=	null && !userRole.equalsIgnoreCase("users") && !userRole.equalsIgnoreCase(""))
			{
				deletedTaskPosition		=	position;
				NetworkRequest	networkRequest			=	new NetworkRequest(
						AllTaskListScreen.this,"https://tasks.example/index.php/api/task/Project_task/task_detail",
						getTaskDetailJsonString(mTaskId),AllTaskListScreen.this, "TaskDetail", false, null, true, null);
				networkRequest.execute();
			}
			else
			{
				showAlertDialog("", "You do not have Manager permission to delete this task.", AllTaskListScreen.this, false);
			}
			break;
		}
		// Returning false does not consume the long press, which is why the item click listener is
		// removed first.
		return false;
	}
	
	/**
	 * This method is used to show a message in an alert dialog; pressing OK
	 * restores the item click listener of the task list
	 * 
	 * @param	title			: 	title of alert dialog box (not shown)
	 * @param	message			: 	message which is to display in alert dialog
	 * @param	context			: 	context of the activity from alert dialog is to be shown
	 * @param	killActivity	: 	not used
	 */
    public void showAlertDialog(String title,String message,Activity context,final boolean killActivity) 
    {
    	try 
    	{
    		// A new alert is built only when none exists or the last one is no longer showing, so
    		// a second message while one is open is dropped. The title is never set on the
    		// builder.
    		if (alertDialog == null || !alertDialog.isShowing()) 
    		{
    			alertbox = new AlertDialog.Builder(context);
    			alertbox.setMessage(message);
                alertbox.setCancelable(false);
                
	            alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
	            {
		                 public void onClick(DialogInterface dialog, int which) 
		                 {
		                    // Besides closing the alert, OK restores the item click listener that
		                    // a long press removed.
		                    alertDialog.dismiss();
		                    _lvTaskList.setOnItemClickListener(AllTaskListScreen.this);
		                 }
		            });
		      alertDialog = alertbox.create();
		      alertDialog.show();
		    }
        } 
    	catch (NullPointerException e) 
    	{
    	}
    	
    }
    
    /**
	 * This method is used to show a popup asking the user to confirm
	 * the deletion of the task. On OK the delete request is sent
	 */
	private void deleteTask( final Context context, final String taskId) 
	{
		// Builds a confirmation dialog from the delete_group_xml layout and shows delete_task text
		// as its header. It cannot be cancelled by tapping outside; only OK or Cancel closes it.
		LayoutInflater li		=	LayoutInflater.from(context);
		View promptsView		=	li.inflate(R.layout.delete_group_xml, new LinearLayout(context),false);
		final  AlertDialog.Builder alertDialogBuilder	=	new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		TextView header				=	(TextView)promptsView.findViewById(R.id.addgrouptext);
		header.setText(context.getResources().getString(R.string.delete_task));
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id) 
			{
				// OK restores tapping and sends the delete request. Its "DeleteTask" reply removes
				// the row at deletedTaskPosition when the server returns "1".
				_lvTaskList.setOnItemClickListener(AllTaskListScreen.this);
				NetworkRequest networkRequest = new NetworkRequest(
						context,"https://tasks.example/index.php/api/task/Project_task/delete_task",getDeleteTaskJsonString(taskId), AllTaskListScreen.this, "DeleteTask", false, null, true, null);
				networkRequest.execute();
			}
		  }).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog,int id) 
				    {
				    	// Cancel only restores tapping. deletedTaskPosition keeps its value until
				    	// the next permitted long press replaces it.
				    	_lvTaskList.setOnItemClickListener(AllTaskListScreen.this);
				    	dialog.cancel();
				    }
				});
	 
			// create alert dialog
	        AlertDialog alertDialog	=	alertDialogBuilder.create(); // show it
	        alertDialog.show();
	}
	
	/**
	 * This method is responsible to get the request json string for the 
	 * task delete
	 * 
	 * @param taskId : Task id for which json is to create
	 * @return Request json string from which server will recognize the task id
	 */
	private String getDeleteTaskJsonString(String taskId)
	{
		// The delete request carries only the task id, unlike the detail and list requests, which
		// also send the user id.
		JSONObject jsonObject	=	new JSONObject();
	  	try 
	  	{
	  		jsonObject.put("task_id",taskId);
	  	} 
	  	catch (JSONException e) 
	  	{
	  		e.printStackTrace();
	  	}
		return jsonObject.toString();
	}
}
