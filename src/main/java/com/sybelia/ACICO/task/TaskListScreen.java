/*
 * Shows one project's tasks in a list that is loaded page by page from a task API, and offers
 * search, add, open, delete and chart actions. Every request goes through NetworkRequest with this
 * activity as listener, and the type string ("TaskList", "TaskDetail", "DeleteTask", "view_more")
 * picks the branch in the onSuccess callbacks. mTaskList holds the loaded tasks and is handed to
 * TaskListAdapter, which is created on the first non-empty page and afterwards only notified. Both
 * opening and deleting a task first load its detail. The isOnitemClick flag set by the tap or long
 * press decides which action follows, and mTaskId carries the chosen task between those calls.
 */
package com.sybelia.ACICO.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.TaskListAdapter;
import com.sybelia.ACICO.ganttchart.GanttChartWebviewActivity;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.TaskListPojo;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projectdetail.BournOutChartActivity;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListScreen extends Activity implements View.OnClickListener,INetworkListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private ImageView _ivBackButton=null;
	private Button _ivAddTask=null;
	private EditText _etSearch = null;
	private LinearLayout _llSearchLayout = null;
	private ListView _lvTaskList=null;
	/**
	 * Page size for later pages: each "view_more" asks for tasks from the current count up to the
	 * count plus this value.
	 */
	private final int endRange = 40;
	private LinearLayout _llButnoutChart=null;
	private LinearLayout _llTimeTracking=null;
	private ArrayList<TaskListPojo> mTaskList=new ArrayList<TaskListPojo>();
	private TaskListAdapter mTaskListAdapter=null;
	private String projectId="";
	private String projectName="";
	/**
	 * Index in mTaskList of the long-pressed task. It is removed when the delete response reports
	 * "1", and -1 means no index has been stored.
	 */
	private int deletedTaskPosition=-1;
	
	/**
	 * Request codes that onActivityResult uses to tell a returning detail screen from a returning
	 * create screen.
	 */
	private final int REQUEST_CODE_UPDATE_TASK=10;
	private final int REQUEST_CODE_ADD_TASK=11;
	
	private String mUserRole="";
	/**
	 * Id of the last tapped or long-pressed task. The TaskDetail response and the update result
	 * both read it.
	 */
	private String mTaskId="";
	public AlertDialog.Builder alertbox;
	public AlertDialog alertDialog;
	/**
	 * Set when the detail screen returns OK. The next TaskList response then clears the list
	 * before adding, so the refetched first page replaces the old rows instead of being appended
	 * after them.
	 */
	private boolean isScreenRefreshed=false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.task_list_screen);
        
        _ivBackButton=(ImageView)findViewById(R.id.backbutton);
        _ivAddTask=(Button)findViewById(R.id.addbutton);
        _lvTaskList=(ListView)findViewById(R.id.tasklist);
        _llButnoutChart=(LinearLayout)findViewById(R.id.burnoutchartlayout);
        _llTimeTracking=(LinearLayout)findViewById(R.id.timetrackinglayout);
        
        _llSearchLayout = (LinearLayout) findViewById(R.id.ll_search);
		_llSearchLayout = (LinearLayout) findViewById(R.id.ll_search);

        
        _ivBackButton.setOnClickListener(this);
        _ivAddTask.setOnClickListener(this);
        _llButnoutChart.setOnClickListener(this);
        _llTimeTracking.setOnClickListener(this);
        
        _lvTaskList.setOnItemLongClickListener(this);
        _llSearchLayout.setOnClickListener(this);
        // project_id goes into every list request, and user_role decides whether a long press may
        // delete.
        projectId=getIntent().getStringExtra("project_id");
        mUserRole=getIntent().getStringExtra("user_role");
        projectName=getIntent().getStringExtra("project_name");
                
        _etSearch = (EditText) findViewById(R.id.et_search);

        _etSearch.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the default locale before it reaches the adapter
                // filter. Typing before the first page has built the adapter does nothing.
                String text = _etSearch.getText().toString().toLowerCase(Locale.getDefault());
                if(mTaskListAdapter!=null)
                mTaskListAdapter.filter(text);
            }
        });

        // A touch widens the search box. Returning false leaves the touch to the EditText, so it
        // still takes focus and places the cursor.
        _etSearch.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        changeSearchBoxLayout();
		        return false;
		    }
		});

        
        // First page: start 0, end 40.
        NetworkRequest networkRequest = new NetworkRequest(this, "https://tasks.example/index.php/api/task/Project_task/task_list", getTaskListJsonString("0","40"), this, "TaskList",false,null,true, null);
		networkRequest.execute();
    }
    
    
	/**
	 * Turns the compact search field into a full-width editable box: no hint, visible cursor, and
	 * a request to show the keyboard.
	 */
	private void changeSearchBoxLayout() {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		_etSearch.setLayoutParams(lparams);
		_etSearch.setPadding(10, 0, 0, 0);
		_etSearch.setHint("");
		_etSearch.setCursorVisible(true);
		hideShowKeyboard(false);
	}

	/**
	 * true hides the keyboard using the search field's window token; false asks to show it
	 * implicitly for that field.
	 */
	private void hideShowKeyboard(boolean hasToHide) {
	    if (hasToHide) {
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
	    } else {
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
	    }
	}

	
	/**
	 * Both ranges are sent as strings, and user_id comes from SharedPref. On JSONException the
	 * trace is printed and the partly filled object is still returned.
	 */
	private String getTaskListJsonString(String startRange,String endRange) {
		JSONObject jsonObject=new JSONObject();
		String userId=SharedPref.getSharedPrefData(this, "UserId");
		try{
			jsonObject.put("project_id",projectId);
			jsonObject.put("user_id",userId);
			jsonObject.put("start_range",startRange);
			jsonObject.put("end_range",endRange);
			
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return jsonObject.toString();
		   
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.backbutton:
				// The keyboard belongs to the search field, so it is hidden before leaving this
				// screen.
				hideShowKeyboard(true);
		        finish();
		        break;
			case R.id.addbutton:
				hideShowKeyboard(true);
				// Started for a result so that a successful create triggers a full reload in
				// onActivityResult.
				Intent intent=new Intent(this, CreateTaskScreen.class);
		        intent.putExtra("project_id",projectId);
		        startActivityForResult(intent,REQUEST_CODE_ADD_TASK);
				break;
			case R.id.burnoutchartlayout:
				showChartSelectionAlertDialog("", "", this, false);
				break;
			case R.id.timetrackinglayout:
				Intent timeIntent=new Intent(this, TimeTrackingScreen.class);
				timeIntent.putExtra("project_id",projectId);
				timeIntent.putExtra("project_name",projectName);
		        startActivity(timeIntent);
				break;
			case R.id.ll_search:
				changeSearchBoxLayout();
			break;
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on. Cancelled screens leave the list as it is.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
				case REQUEST_CODE_UPDATE_TASK:
				{
					// The opened task's comment count is set to "0" in both mTaskList and the
					// adapter's own list, so the row updates at once. The refetch that follows
					// then replaces the rows because of isScreenRefreshed.
					isScreenRefreshed=true;
					for(TaskListPojo taskListPojo : mTaskList){
						if(taskListPojo.getTaskId().equalsIgnoreCase(mTaskId)){
							taskListPojo.setCommentCount("0");
						}
					}
					
					if(mTaskListAdapter!=null){
						ArrayList<TaskListPojo> list=mTaskListAdapter.getTaskList();
						
						for(TaskListPojo taskListPojo : list){
							if(taskListPojo.getTaskId().equalsIgnoreCase(mTaskId)){
								taskListPojo.setCommentCount("0");
							}
						}
						
						mTaskListAdapter.notifyDataSetChanged();
					}
					
					NetworkRequest networkRequest = new NetworkRequest(this, "https://tasks.example/index.php/api/task/Project_task/task_list", getTaskListJsonString("0","40"), this, "TaskList",false,null,false, null);
					networkRequest.execute();
				}	
				break;
				case REQUEST_CODE_ADD_TASK:
				{
					// Clearing first sends the next TaskList response into the empty-list branch,
					// which builds a new adapter over the fresh first page.
					mTaskList.clear();
					NetworkRequest networkRequest = new NetworkRequest(this, "https://tasks.example/index.php/api/task/Project_task/task_list", getTaskListJsonString("0","40"), this, "TaskList",false,null,true, null);
					networkRequest.execute();
				}
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	@Override
	public void onSuccess(DataParser message, String type) {
		if(message!=null){
			if(type.equalsIgnoreCase("TaskList")){
				// For the "TaskList" type, the parsed object is the list of tasks in the returned
				// page.
				ArrayList<TaskListPojo> taskList=(ArrayList<TaskListPojo>)message.getObject();
				
				if(isScreenRefreshed){
					mTaskList.clear();
					if(mTaskListAdapter!=null){
						mTaskListAdapter.getTaskList().clear();
						mTaskListAdapter.notifyDataSetChanged();
					}
					isScreenRefreshed=false;
				}
				
				// A non-empty list means this response is a further page: its tasks are appended.
				// An empty page only shows the "No more" toast. Example: the first page gives 40,
				// view_more asks 40..80 and gets 15, so the list holds 55; the next request asks
				// 55..95, and 0 results give the toast.
				if(mTaskList.size()>0){
					if(taskList.size()>0){
						for (int i = 0; i < taskList.size(); i++) {
							mTaskList.add(taskList.get(i));
						}
						if(mTaskListAdapter!=null){
							mTaskListAdapter.notifyDataSetChanged();
						}else{
							mTaskListAdapter=new TaskListAdapter(this, mTaskList,true);
							_lvTaskList.setAdapter(mTaskListAdapter);
							_lvTaskList.setOnItemClickListener(this);
							SessionManager sessionManager=new SessionManager(this);
							String isCoachMarkShown=sessionManager.getPreference("TaskListCoachMark");
							if(isCoachMarkShown.equalsIgnoreCase(""))
								Util.showCoachMark(this,"TaskListCoachMark");
						}
					}else{
						Util.showToast(this, "No more task available for this project.");
					}
				}else{
					// An empty list means a first page. The item click listener is attached only
					// here, and the coach mark is shown while the "TaskListCoachMark" preference
					// is still empty.
					if(taskList.size()>0){
						for (int i = 0; i < taskList.size(); i++) {
							mTaskList.add(taskList.get(i));
						}
						mTaskListAdapter=new TaskListAdapter(this, mTaskList,true);
						_lvTaskList.setAdapter(mTaskListAdapter);
						_lvTaskList.setOnItemClickListener(this);
						SessionManager sessionManager=new SessionManager(this);
						String isCoachMarkShown=sessionManager.getPreference("TaskListCoachMark");
						if(isCoachMarkShown.equalsIgnoreCase(""))
							Util.showCoachMark(this,"TaskListCoachMark");
					}else{
						Util.showToast(this, "No task available for this project.");
					}
				}
			}else if(type.equalsIgnoreCase("DeleteTask")){
				// "1" from the server means the task was deleted; the row at the stored long-press
				// index is then removed.
				String deletedStatus=(String)message.getObject();
				if(deletedStatus.equalsIgnoreCase("1")){
					if(deletedTaskPosition!=-1){
						mTaskList.remove(deletedTaskPosition);
						if(mTaskListAdapter!=null){
							mTaskListAdapter.notifyDataSetChanged();
						}
					}
					Util.showToast(this, "Task deleted successfully.");
				}else{
					Util.showToast(this, "Task not deleted successfully.");
				}
			}else if(type.equalsIgnoreCase("TaskDetail")){
				Object taskDetailObj=message.getObject();
				// A String object is a server message instead of a detail. It is shown in an
				// alert, whose OK button also re-attaches the item click listener.
				if(taskDetailObj instanceof String){
					showAlertDialog("Alert!", taskDetailObj.toString(), this, false);
				}else{
					// The tap path opens the detail screen for a result. The long-press path asks
					// for delete confirmation.
					if(isOnitemClick){
						Intent intent=new Intent(this, TaskDetailScreen.class);
				        intent.putExtra("task_id",mTaskId);
				        intent.putExtra("user_role",mUserRole);
				        startActivityForResult(intent,REQUEST_CODE_UPDATE_TASK);
					}else{
						deleteTask(this, mTaskId);
					}
				}
			}
		}
	}

	@Override
	public void onSuccess(String message, String type) {
		// "view_more" loads the next page from the current list size. For example, with 40 tasks
		// loaded it asks for 40..80.
		if(type.equalsIgnoreCase("view_more")){
			NetworkRequest networkRequest = new NetworkRequest(this, "https://tasks.example/index.php/api/task/Project_task/task_list", getTaskListJsonString(""+mTaskList.size(),""+(mTaskList.size()+endRange)), this, "TaskList",false,null,true, null);
			networkRequest.execute();
		}
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		// Only failures of the detail request show a dialog; list and delete failures show nothing
		// here.
		if(type.equalsIgnoreCase("TaskDetail")){
			showAlertDialog("Error!", "Network error! Please try again later.", this, false);
		}
	}

	@Override
	public void onProcessStart() {
		
	}

	@Override
	public void onSucess(Bitmap image, String type) {
		
	}

	// true: a loaded task detail opens the detail screen; false: it asks to delete the task
	private boolean isOnitemClick=true;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
			case R.id.tasklist:
				isOnitemClick=true;
				mTaskId=mTaskList.get(position).getTaskId();
				NetworkRequest networkRequest = new NetworkRequest(this, "https://tasks.example/index.php/api/task/Project_task/task_detail", getTaskDetailJsonString(mTaskId), this, "TaskDetail",false,null,true, null);
				networkRequest.execute();
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false lets the ListView still deliver an item click when the press is
		// released. That is why the click listener is detached here: otherwise the same press
		// would also load the detail and open it. The listener is attached again by the alert's OK
		// button or by either delete-dialog button.
		switch(parent.getId()){
			case R.id.tasklist:
				isOnitemClick=false;
				mTaskId=mTaskList.get(position).getTaskId();
				_lvTaskList.setOnItemClickListener(null);
				// A null, empty or "users" role cannot delete. Any other role first loads the task
				// detail and keeps the row index for removal.
				if(mUserRole!=null && !mUserRole.equalsIgnoreCase("users") && !mUserRole.equalsIgnoreCase("")){
					deletedTaskPosition=position;
					NetworkRequest networkRequest = new NetworkRequest(this, "https://tasks.example/index.php/api/task/Project_task/task_detail", getTaskDetailJsonString(mTaskId), this, "TaskDetail",false,null,true, null);
					networkRequest.execute();
				}else{
					showAlertDialog("", "You do not have Manager permission to delete this task.", this, false);
				}
				break;
		}
		return false;
	}

	
	/**
	 * The detail request sends the task id together with the stored user id.
	 */
	private String getTaskDetailJsonString(String taskId) {
		JSONObject jsonObject=new JSONObject();
		try{
			jsonObject.put("task_id",taskId);
			jsonObject.put("user_id",SharedPref.getSharedPrefData(this, "UserId"));
		}catch(JSONException e){
			e.printStackTrace();
		}
		return  jsonObject.toString();
	}
	
	/**
	 * Shows a new alert only when none is already showing. It cannot be cancelled, so only OK
	 * closes it, and OK re-attaches the item click listener that a long press detached.
	 */
	public void showAlertDialog(String title, String message,
			Activity context, boolean redirecttoPreviousScreen) {
		try {
			if (alertDialog == null || !alertDialog.isShowing()) {
				alertbox = new AlertDialog.Builder(context);

				alertbox.setMessage(message);
				alertbox.setCancelable(false);
				alertbox.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								
								alertDialog.dismiss();
								_lvTaskList.setOnItemClickListener(TaskListScreen.this);
							}
						});

				alertDialog = alertbox.create();
				alertDialog.show();
			}
		} catch (NullPointerException e) {

		}

	}
	
	/**
	 * Delete confirmation built from the delete_group_xml layout, with its header set to the
	 * delete-task text. It cannot be cancelled, so one of the two buttons always runs and restores
	 * the item click listener.
	 */
	private void deleteTask(final Context context, final String taskId){
		LayoutInflater li = LayoutInflater.from(context);
		
		View promptsView = li.inflate(R.layout.delete_group_xml, new LinearLayout(context),false);
				
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		
		TextView header=(TextView)promptsView.findViewById(R.id.addgrouptext);
		header.setText(context.getResources().getString(R.string.delete_task));
		

		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						_lvTaskList.setOnItemClickListener(TaskListScreen.this);
						// Sends delete_task with type "DeleteTask"; the row is removed only once
						// that response reports "1".
						NetworkRequest networkRequest = new NetworkRequest(context, "https://tasks.example/index.php/api/task/Project_task/delete_task", getDeleteTaskJsonString(taskId), TaskListScreen.this, "DeleteTask",false,null,true, null);
						networkRequest.execute();
					}
				})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						_lvTaskList.setOnItemClickListener(TaskListScreen.this);
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}
	
	/**
	 * The delete body carries only task_id.
	 */
	private String getDeleteTaskJsonString(String taskId) {
		JSONObject jsonObject=new JSONObject();
		try{
			jsonObject.put("task_id",taskId);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return  jsonObject.toString();
	}
	
	
    /**
     * Reuses the add_member_as_popup_screen layout and relabels its camera and gallery buttons as
     * burnout chart and Gantt chart. The cancel area only dismisses the dialog.
     */
    public void showChartSelectionAlertDialog(String title, String message,
			final Context context, boolean redirectToPreviousScreen) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_member_as_popup_screen);
		
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		TextView titleTv = (TextView) dialog.findViewById(R.id.titleTv);
		titleTv.setText(getResources().getString(R.string.pls_select_your_choice));

		
		Button burnoutChartBtn = (Button) dialog.findViewById(R.id.camera_btn);
		burnoutChartBtn.setText(getResources().getString(R.string.burnout_chart));
		Button ganttChartBtn = (Button) dialog.findViewById(R.id.gallary_btn);
		ganttChartBtn.setText(getResources().getString(R.string.gantt_chart));
		
		
		
		final LinearLayout cancelLL = (LinearLayout) dialog.findViewById(R.id.cancel_ll);
		
		cancelLL.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});

		
		
		burnoutChartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// The burnout chart screen receives the project name as "project_title", together
				// with the project id.
				Intent intent = new Intent(TaskListScreen.this, BournOutChartActivity.class);

				intent.putExtra("project_title", projectName);
				intent.putExtra("project_id", projectId);
				startActivity(intent);

			}
		});

		ganttChartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				Intent intent = new Intent(TaskListScreen.this, GanttChartWebviewActivity.class);
				// The Gantt screen is told it was opened from the task list through the "key"
				// extra.
				intent.putExtra("key", "tasklist");
				intent.putExtra("project_id", projectId);
				startActivity(intent);

			}
		});

	
		dialog.show();
		

	}

    
}
