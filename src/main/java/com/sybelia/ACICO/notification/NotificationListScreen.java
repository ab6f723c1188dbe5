/*
 * Shows notifications in two lists, one with all entries and one with task entries only, switched
 * by two tabs. On create it asks the server for notifications newer than the stored last-update
 * date and saves each returned entry to the local database. It then stores the last entry's
 * notification_date as the next filter and rebuilds both lists from the whole table on a
 * background thread, binding them on the UI thread. Tapping an entry calls a task-detail or
 * project-detail service. Every server response reaches _handler through serverResponse and is
 * routed by process id: 0 for the list, 1 for a task, 2 for a project. A successful detail
 * response opens the matching screen using mId.
 */
package com.sybelia.ACICO.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.NotificationListAdapter;
import com.sybelia.ACICO.adapter.TaskNotificationListAdapter;
import com.sybelia.ACICO.database.DBAdapter;
import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.pojo.NotificationListPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.task.TaskDetailScreen;
import com.sybelia.ACICO.util.LoadingDialog;
import com.sybelia.ACICO.util.NotificationListComparator;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.webservice.Constants;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the WebServiceCommunicator singleton before each request, so responses for
 * all three process ids arrive at serverResponse on this instance.
 */
public class NotificationListScreen extends Activity implements View.OnClickListener,IServerResponse
{
	
	/**
	 * Each tab is an icon plus a label inside a clickable layout. The selected tab gets the
	 * selected icon and a white label, and the other tab gets the deselected icon and a light grey
	 * label.
	 */
	private ImageView _ivMenu = null;
	private ImageView _ivAllNotification = null;
	private ImageView _ivTaskNotification = null;
	private TextView _tvTaskNotification = null;
	private TextView _tvAllNotification = null;
	private LinearLayout _llAllNotification = null;
	private LinearLayout _llTaskNotification = null;
	/**
	 * _lvNotifications lists every stored notification and _lvNotificationsTask lists only those
	 * whose task id is not "0". Exactly one of them is visible at a time.
	 */
	private ListView _lvNotifications = null;
	private ListView _lvNotificationsTask = null;
	
	/**
	 * Created and shown only in callNotificationApi. It is dismissed on the failure paths of
	 * process 0, or once both adapters are bound.
	 */
	private LoadingDialog mloadingDialog=null;
	/* adapter instance for list */
	private NotificationListAdapter mNotificationListAdapter = null;
	private TaskNotificationListAdapter mTaskNotificationListAdapter = null;
	/**
	 * Holds a task id after callTaskDetailApi or a project id after callProjectDetailApi. Handler
	 * cases 1 and 2 put it into the detail intent.
	 */
	protected String mId;
	/**
	 * The worker thread in getNotificationData replaces both lists with new instances, and the UI
	 * thread then sorts them. Item-click positions index into whichever instances the adapters
	 * were last built on.
	 */
	private ArrayList<NotificationListPojo> mTaskNotificationList = new ArrayList<NotificationListPojo>();
	private ArrayList<NotificationListPojo> mAllNotificationList = new ArrayList<NotificationListPojo>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.notification_list_screen);
		
		_ivMenu = (ImageView) findViewById(R.id.menubutton);
		_ivAllNotification = (ImageView) findViewById(R.id.allnotificationimage);
		_ivTaskNotification = (ImageView) findViewById(R.id.tasknotificationimage);
		_tvTaskNotification = (TextView) findViewById(R.id.tasknotificationtext);
		_tvAllNotification = (TextView) findViewById(R.id.allnotificationtext);
		_llAllNotification = (LinearLayout) findViewById(R.id.allnotificationlayout);
		_llTaskNotification = (LinearLayout) findViewById(R.id.tasknotificationlayout);
		_lvNotifications = (ListView) findViewById(R.id.notificationlist);
		_lvNotificationsTask = (ListView) findViewById(R.id.notificationlisttask);
		
		_ivMenu.setOnClickListener(this);
		_llAllNotification.setOnClickListener(this);
		_llTaskNotification.setOnClickListener(this);
		
		// The position refers to the sorted mAllNotificationList that the adapter displays, so the
		// tapped row and the looked-up entry match.
		_lvNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				switchToDetailScreen(position, true);

			}

						
		});
		
		_lvNotificationsTask.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				switchToDetailScreen(position, false);

			}

						
		});
		
		
		// The initial state is the same as the "all" tab branch of onClick.
		_ivAllNotification.setBackgroundResource(R.drawable.notification);
		_ivTaskNotification.setBackgroundResource(R.drawable.task_deselect);
		_tvAllNotification.setTextColor(getResources().getColor(R.color.white));
		_tvTaskNotification.setTextColor(getResources().getColor(R.color.light_gery));
		
		_lvNotifications.setVisibility(View.VISIBLE);
		_lvNotificationsTask.setVisibility(View.GONE);
		
		// The lists stay empty until the process 0 response arrives. Without a network connection
		// only the alert is shown, and cached rows are not loaded.
		this.callNotificationApi();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.menubutton:
			Util.callSlider(this,"notification");
			break;
		// Tab switches only toggle visibility and styling. Both adapters are already bound, so
		// nothing is reloaded.
		case R.id.allnotificationlayout:
			_ivAllNotification.setBackgroundResource(R.drawable.notification);
			_ivTaskNotification.setBackgroundResource(R.drawable.task_deselect);
			_tvAllNotification.setTextColor(getResources().getColor(R.color.white));
			_tvTaskNotification.setTextColor(getResources().getColor(R.color.light_gery));
			
			_lvNotifications.setVisibility(View.VISIBLE);
			_lvNotificationsTask.setVisibility(View.GONE);
			break;
		case R.id.tasknotificationlayout:
			_ivAllNotification.setBackgroundResource(R.drawable.notification_deselect);
			_ivTaskNotification.setBackgroundResource(R.drawable.task_selected);
			_tvAllNotification.setTextColor(getResources().getColor(R.color.light_gery));
			_tvTaskNotification.setTextColor(getResources().getColor(R.color.white));
			
			_lvNotifications.setVisibility(View.GONE);
			_lvNotificationsTask.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/* arg1 carries the process id of the web service call that produced the response */
	@SuppressLint("HandlerLeak")
	private Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.obj is the response string passed to serverResponse.
			String respons = msg.obj.toString();
			if (respons != null && !respons.equalsIgnoreCase(""))
			{
				// arg1 values: 0 comes from callNotificationApi, 1 from callTaskDetailApi, 2 from
				// callProjectDetailApi.
				switch (msg.arg1)
				{
				case 0:
					try
					{
						
						JSONObject jsonObject = new JSONObject(respons);
						String status = jsonObject.getString("status");
						if (status.equalsIgnoreCase("true"))
						{
							// img_path is a prefix joined to each entry's img to form its image
							// URL.
							String imagePath=jsonObject.getString("img_path");
							JSONArray list=jsonObject.optJSONArray("list");
							// After the loop this holds the notification_date of the last array
							// element, which becomes the filter_date for the next fetch. An empty
							// array leaves it as "", and that is what gets stored.
							String notificationDate="";
							if(list!=null)
							{
								// One database connection serves the whole batch and is closed
								// after the loop.
								DBAdapter dbAdapter=new DBAdapter(NotificationListScreen.this);
								dbAdapter.open();
								for(int i=0;i<list.length();i++)
								{
									JSONObject object=list.getJSONObject(i);
									NotificationListPojo notificationListPojo=new NotificationListPojo();
									notificationListPojo.setAddedDate(object.getString("add_date"));
									notificationListPojo.setCreatedById(object.getString("created_by_id"));
									notificationListPojo.setImageUrl(imagePath+object.getString("img"));
									// notification_date feeds only the stored filter. The entry's
									// own notification date is taken from add_date further down.
									notificationDate=object.getString("notification_date");
									String addedDate=object.getString("add_date");
									String month = null;
									int day =0 ;
									try 
									{
										// A date followed by time text still parses, because
										// DateFormat.parse(String) reads from the start and
										// ignores trailing characters. For example, "2015-03-07
										// 10:20:00" gives day 7 and month "March".
										SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd",new Locale("en","US"));
										Date d=format.parse(addedDate);
										Calendar cal=Calendar.getInstance();
										cal.setTime(d);
										day=cal.get(Calendar.DAY_OF_MONTH);
										SimpleDateFormat formatMonth = new SimpleDateFormat("MMMM", new Locale("en", "US"));
										month = formatMonth.format(cal.getTime());
									}catch (ParseException e) 
									{
										e.printStackTrace();
									}

									notificationListPojo.setNotificationDate(addedDate);
									notificationListPojo.setNotificationId(object.getString("notification_id"));
									notificationListPojo.setNotificationText(object.getString("Notification_text"));
									notificationListPojo.setNotificationType(object.getString("notification_type"));
									String taskId=object.getString("task_id");
									String projectId=object.getString("project_id");
									notificationListPojo.setProjectId(projectId);
									notificationListPojo.setTaskId(taskId);
									notificationListPojo.setUserId(object.getString("user_id"));
									notificationListPojo.setUserName(object.getString("full_name"));
									// Replaces the raw add_date set above with a short display
									// label. Example: "2015-03-07" becomes "7 Mar". The US English
									// locale on the month format keeps month names English, so the
									// first three letters form the abbreviation. An add_date that does
									// not parse keeps its raw text.
									notificationListPojo.setAddedDate(month == null ? addedDate : day+" "+month.substring(0,3));
									// The entry is stored with the short label as its added date
									// and the raw add_date as its notification date.
									dbAdapter.insertNotificationData(notificationListPojo);

								}
								dbAdapter.close();
								// Saved only when a list array is present. A true status without a
								// list leaves the previous filter date in place.
								SharedPref.setDataInSharedPrefrence(NotificationListScreen.this, "Notification_last_update_date",notificationDate);
								
							}
								

						} else
						{
							if (mloadingDialog != null)
								mloadingDialog.dismiss();
						}
						// Runs for both true and false status, so the stored rows are shown even
						// when the server returns nothing new.
						getNotificationData();
					} catch (JSONException e)
					{
						if (mloadingDialog != null)
							mloadingDialog.dismiss();
						e.printStackTrace();
					}catch (NumberFormatException e)
					{
						if (mloadingDialog != null)
							mloadingDialog.dismiss();
						e.printStackTrace();
					}catch (IndexOutOfBoundsException e)
					{
						if (mloadingDialog != null)
							mloadingDialog.dismiss();
						e.printStackTrace();
					}
					break;
				case 1:
					try
					{
						
						JSONObject jsonObject = new JSONObject(respons);
						String status = jsonObject.getString("status");
						if (status.equalsIgnoreCase("true"))
						{
							// Opened only after the task-detail service reports success. The
							// screen receives the id rather than the response body.
							Intent intent = new Intent(NotificationListScreen.this,TaskDetailScreen.class);
							intent.putExtra("task_id", mId);
							// The stored Role value is itself used as a preference key, and the
							// value stored under that key is passed as user_role.
							intent.putExtra("user_role", SharedPref.getSharedPrefData(NotificationListScreen.this, SharedPref.getSharedPrefData(NotificationListScreen.this, "Role")));
							startActivity(intent);

						} else
						{
							// On failure the server's msg text is shown and no screen opens.
							Util.showToast(NotificationListScreen.this, jsonObject.getString("msg"));
						}

					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				case 2:
					try
					{
						
						JSONObject jsonObject = new JSONObject(respons);
						String status = jsonObject.getString("status");
						if (status.equalsIgnoreCase("true"))
						{
							// Same pattern as case 1, using the project id kept in mId.
							Intent intent = new Intent(NotificationListScreen.this,ProjectDetailActivity.class);
							intent.putExtra("projectId", mId);
							startActivity(intent);

						} else
						{
							Util.showToast(NotificationListScreen.this, jsonObject.getString("msg"));
						}

					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * fromAllList selects the all list (true) or the task list (false). Task entries open task
	 * details, and entries with task id "0" open project details. mId is stored because the
	 * response handler reads it to build the intent. A second tap before the first response
	 * arrives replaces it.
	 */
	private void switchToDetailScreen(int position,boolean fromAllList)
	{
		if(fromAllList)
		{
			// getNotificationData sets isTask to true exactly when the task id is not "0". So for
			// entries built there, reaching the else-if means the task id is "0" and the entry
			// refers to a project.
			if(mAllNotificationList.get(position).isTask())
			{
				 mId=mAllNotificationList.get(position).getTaskId();
				this.callTaskDetailApi(mId);
			}else if(mAllNotificationList.get(position).getTaskId().equalsIgnoreCase("0"))
			{
				mId=mAllNotificationList.get(position).getProjectId();
				this.callProjectDetailApi(mId);
			}
			
			
		}else
		{
			if(mTaskNotificationList.get(position).isTask())
			{
				 mId=mTaskNotificationList.get(position).getTaskId();
				this.callTaskDetailApi(mId);
			}else if(mTaskNotificationList.get(position).getTaskId().equalsIgnoreCase("0"))
			{
				mId=mTaskNotificationList.get(position).getProjectId();
				this.callProjectDetailApi(mId);
			}
			
		}
		
	}

	@Override
	public void serverResponse(String response, int processid)
	{
		// The handler was created while the activity was being constructed on the main thread, so
		// handleMessage runs there no matter which thread delivers the response.
		Message msg = new Message();
		msg.arg1 = processid;
		msg.obj = response;
		_handler.sendMessage(msg);
	}
	
	public void callNotificationApi()
	{

		if (NetworkAvailablity.checkNetworkStatus(NotificationListScreen.this))
		{
			// Shown before the request. The handler or the final UI runnable of
			// getNotificationData dismisses it.
			mloadingDialog = new LoadingDialog(NotificationListScreen.this);
    		mloadingDialog.show();
    			JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put("user_id", SharedPref.getSharedPrefData(NotificationListScreen.this, "UserId"));
					// Sends the notification_date saved after the previous successful fetch, so
					// the server can limit its reply to newer entries.
					jsonObject.put("filter_date", SharedPref.getSharedPrefData(NotificationListScreen.this, "Notification_last_update_date"));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				// Registering again before each call keeps this activity as the receiver of the
				// coming response.
				WebServiceCommunicator.getInstance().registerForServerResponse(NotificationListScreen.this);
				// Process id 0 routes the reply to the list-parsing case of the handler.
				WebServiceCommunicator.getInstance().callGetAppWebService(false, NotificationListScreen.this,WebserviceConstants.getApiUrl("super_admin/Superadmin_group/getAllNotification_Detail"), NotificationListScreen.this, 0,	false, jsonObject, false);
			

		} else
		{
			Util.showAlertDialog("",	getResources().getString(R.string.please_check_your_internet_setting), NotificationListScreen.this, false);
		}

	}
	
	public void callTaskDetailApi(String taskId)
	{

		if (NetworkAvailablity.checkNetworkStatus(NotificationListScreen.this))
		{
				JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put("task_id", taskId);
					jsonObject.put("user_id", SharedPref.getSharedPrefData(NotificationListScreen.this, "UserId"));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				WebServiceCommunicator.getInstance().registerForServerResponse(NotificationListScreen.this);
				// Process id 1 routes the reply to the task-detail case, which opens
				// TaskDetailScreen with mId.
				WebServiceCommunicator.getInstance().callGetAppWebService(true, NotificationListScreen.this,"https://api.example/apps/app/index.php/api/task/Project_task/task_detail", NotificationListScreen.this, 1,	false, jsonObject, false);
			} else
		{
			Util.showAlertDialog("",	getResources().getString(R.string.please_check_your_internet_setting), NotificationListScreen.this, false);
		}

	}
	
	public void callProjectDetailApi(String projectId)
	{

		if (NetworkAvailablity.checkNetworkStatus(NotificationListScreen.this))
		{
				JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put("project_id", projectId);
					jsonObject.put("user_id", SharedPref.getSharedPrefData(NotificationListScreen.this, "UserId"));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				WebServiceCommunicator.getInstance().registerForServerResponse(NotificationListScreen.this);
				// Process id 2 routes the reply to the project-detail case, which opens
				// ProjectDetailActivity with mId.
				WebServiceCommunicator.getInstance().callGetAppWebService(Constants.showDialog, NotificationListScreen.this,WebserviceConstants.getApiUrl("project/Project_group/project_detail"), NotificationListScreen.this, 2,	false, jsonObject, false);
			
		} else
		{
			Util.showAlertDialog("",	getResources().getString(R.string.please_check_your_internet_setting), NotificationListScreen.this, false);
		}

	}
	
private void getNotificationData()
{
	
	// Reads the database off the UI thread. The list fields are reassigned here and read only in
	// the runnable posted with runOnUiThread after the cursor is closed.
	new Thread(new Runnable()
	{
		
		@Override
		public void run()
		{
			DBAdapter dbAdapter=new DBAdapter(NotificationListScreen.this);
			dbAdapter.open();
			Cursor cursor=dbAdapter.getAllNotificationData();
			// An empty table skips reassignment. On first load the lists are the empty field
			// initialisers, so the empty-list toast appears.
			if (cursor != null && cursor.getCount() > 0)
			{
				mAllNotificationList=new ArrayList<NotificationListPojo>();
				mTaskNotificationList=new ArrayList<NotificationListPojo>();
				if(cursor.moveToFirst())
				{
					do{
						NotificationListPojo notificationListPojo=new NotificationListPojo();
						notificationListPojo.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
						notificationListPojo.setNotificationDate(cursor.getString(cursor.getColumnIndex("notificationDate")));
						notificationListPojo.setNotificationId(cursor.getString(cursor.getColumnIndex("NotificationId")));
						notificationListPojo.setNotificationText(cursor.getString(cursor.getColumnIndex("notificationText")));
						notificationListPojo.setNotificationType(cursor.getString(cursor.getColumnIndex("notificationType")));
						notificationListPojo.setProjectId(cursor.getString(cursor.getColumnIndex("projectId")));
						String taskId=cursor.getString(cursor.getColumnIndex("taskId"));
						notificationListPojo.setTaskId(taskId);
						notificationListPojo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
						notificationListPojo.setAddedDate(cursor.getString(cursor.getColumnIndex("addedDate")));
						// A task id of "0" marks a project-level entry, which goes only to the all
						// list. Other entries go to both lists as the same object.
						if(taskId.equalsIgnoreCase("0"))
						{
							notificationListPojo.setTask(false);
							
						}else
						{
							notificationListPojo.setTask(true);
							mTaskNotificationList.add(notificationListPojo);
							
						}
						mAllNotificationList.add(notificationListPojo);
					}while(cursor.moveToNext());
				}
				
			}

			/* closing cursor and database */
			cursor.close();
			dbAdapter.close();
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					
					// Sorting with the comparator and then reversing shows the entries in the
					// opposite of the comparator's order.
					Collections.sort(mAllNotificationList,new NotificationListComparator());
					Collections.reverse(mAllNotificationList);
					mNotificationListAdapter = new NotificationListAdapter(NotificationListScreen.this,mAllNotificationList);
					// Only an empty all list triggers the toast. An empty task list just shows
					// nothing.
					if(mAllNotificationList.size()==0)
					{
						Toast.makeText(NotificationListScreen.this, NotificationListScreen.this.getResources().getString(R.string.no_notification_found), Toast.LENGTH_SHORT).show();
					}
					
					_lvNotifications.setAdapter(mNotificationListAdapter);
					
					
					// Same ordering as the all list, so a task entry keeps the same relative
					// position in both tabs.
					Collections.sort(mTaskNotificationList,new NotificationListComparator());
					Collections.reverse(mTaskNotificationList);
					mTaskNotificationListAdapter=new TaskNotificationListAdapter(NotificationListScreen.this,mTaskNotificationList);
					_lvNotificationsTask.setAdapter(mTaskNotificationListAdapter);
					// Closed last, after both adapters are set, so the dialog stays up for the
					// whole reload.
					if (mloadingDialog != null) {
						mloadingDialog.dismiss();
					}
					
				}
			});
			
		}
	}).start();
	
	

}

}
