/*
 * Drives the app's slide-out navigation menu. When the view is created it fills in the user's
 * name, email and picture, colours the label of the screen named by the host intent's "ScreenName"
 * extra, and shows the super admin row only for the "owner" role. Tapping a row highlights it,
 * closes the slide-out through the host MenuActivity and starts the target activity as the root of
 * a new task. Logout is a chain: button, then confirmation dialog, then callUserLogoutApi, then
 * serverResponse, then _handler. The session is cleared and the app returns to LoginScreen only
 * after the server answers with status "true". The host must be a MenuActivity, because every
 * navigation path casts getActivity() to it.
 */
package com.sybelia.ACICO.slider;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.GCMIntentService;
import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.R;
import com.sybelia.ACICO.aboutus.AboutUsScreen;
import com.sybelia.ACICO.alltask.AllTaskListScreen;
import com.sybelia.ACICO.customview.CircularImageView;
import com.sybelia.ACICO.database.DBAdapter;
import com.sybelia.ACICO.ganttchart.GanttChartWebviewActivity;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.notification.NotificationListScreen;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.profile.ProfileActivity;
import com.sybelia.ACICO.projectgroup.AddUpdateProjectGroup;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;
import com.sybelia.ACICO.superadmin.AddUpdateSuperAdmin;
import com.sybelia.ACICO.usergroup.UserGroupScreen;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every menu row, the profile image and the logout button, and as
 * the IServerResponse receiver for the logout web call.
 */
public class MenuFragment extends Fragment implements View.OnClickListener,
		IServerResponse {

	/**
	 * Root of the inflated menu layout, kept so that views such as the super admin divider can be
	 * looked up after inflation.
	 */
	private View _view = null;
	/**
	 * Clickable row containers; each one is registered with this fragment in onCreateView and
	 * dispatched by id in onClick.
	 */
	private LinearLayout _llSuperAdmin = null, _llProfileLayout = null,
			_llProjects = null, _llNotification = null, _llUserGroup = null,
			_llProjectGroup = null, _llAboutUs = null;
	/**
	 * Row labels that setSelectedScreen recolours to mark the current screen.
	 */
	private TextView _tvSuperAdmin = null, _tvproject = null,
			_tvNotificationText = null, _tvUserGroup = null,
			_tvProjectGroup = null, _tvAboutUs = null;
	/**
	 * Header fields filled from the "Full_name" and "Emailid" shared preference keys.
	 */
	private TextView _tvUserName = null, _tvEmailAddress = null;
	private CircularImageView _ivUserImage = null;
	private ImageButton _bLogout = null;
	private LinearLayout _taskLayout = null;
	private TextView _taskTv = null;
	private LinearLayout _ganttChartLayout = null;
	private TextView _ganttChartTv = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		_view = inflater.inflate(R.layout.slide_listfragment, container, false);

		_llSuperAdmin = (LinearLayout) _view.findViewById(R.id.super_admin_ll);
		_llProfileLayout = (LinearLayout) _view
				.findViewById(R.id.profile_layout);
		_llProjects = (LinearLayout) _view.findViewById(R.id.projects_ll);
		_llNotification = (LinearLayout) _view
				.findViewById(R.id.notification_ll);
		_llUserGroup = (LinearLayout) _view.findViewById(R.id.user_group_ll);
		_llProjectGroup = (LinearLayout) _view
				.findViewById(R.id.project_group_ll);
		_llAboutUs = (LinearLayout) _view.findViewById(R.id.aboutus_ll);
		_taskLayout = (LinearLayout) _view.findViewById(R.id.task_ll);
		_ganttChartLayout = (LinearLayout) _view.findViewById(R.id.gantt_chart_ll);

		_tvSuperAdmin = (TextView) _view.findViewById(R.id.super_admin_text);
		_tvproject = (TextView) _view.findViewById(R.id.projects_text);
		_tvNotificationText = (TextView) _view
				.findViewById(R.id.notification_text);
		_tvUserGroup = (TextView) _view.findViewById(R.id.user_group_text);
		_tvProjectGroup = (TextView) _view
				.findViewById(R.id.project_group_text);
		_tvAboutUs = (TextView) _view.findViewById(R.id.about_us_text);
		_tvUserName = (TextView) _view.findViewById(R.id.user_name);
		_tvEmailAddress = (TextView) _view.findViewById(R.id.email_address);
		_taskTv = (TextView) _view.findViewById(R.id.task_text);
		_ganttChartTv = (TextView) _view.findViewById(R.id.gantt_chart_text);

		// Tapping the profile image opens ProfileActivity; there is no separate profile row click.
		_ivUserImage = (CircularImageView) _view.findViewById(R.id.profile_image);
		_bLogout = (ImageButton) _view.findViewById(R.id.logout_button);

		// ///////// Click Listener ///////////////////

        _ivUserImage.setOnClickListener(this);
		_llSuperAdmin.setOnClickListener(this);
		_llProfileLayout.setOnClickListener(this);
		_llProjects.setOnClickListener(this);
		_llNotification.setOnClickListener(this);
		_llUserGroup.setOnClickListener(this);
		_llProjectGroup.setOnClickListener(this);
		_llAboutUs.setOnClickListener(this);
		_bLogout.setOnClickListener(this);
		_taskLayout.setOnClickListener(this);
		_ganttChartLayout.setOnClickListener(this);

		// Name and email come straight from shared preferences, so they show whatever the last
		// login stored there.
		_tvUserName.setText(SharedPref.getSharedPrefData(getActivity(),
				"Full_name"));
		_tvEmailAddress.setText(SharedPref.getSharedPrefData(getActivity(),
				"Emailid"));

		String userImage = SharedPref.getSharedPrefData(getActivity(),
				"User_Image_Url");

		// The picture is loaded only when a URL is stored. showProfilePicFromDB still prefers a
		// blob saved in the local database and uses the URL only when the profile table is empty.
		if (userImage != null) {
            showProfilePicFromDB(userImage);
		}

		// The host activity passes its own screen name, so the menu opened from that screen starts
		// with that row highlighted; with no extra, every label keeps its layout colour.
		String screenName = getActivity().getIntent().getStringExtra("ScreenName");
		setSelectedScreen(screenName);

		// Only a role equal to "owner", ignoring case, shows the super admin row together with its
		// separator view; every other role hides both with GONE, so they take no space.
		if (SharedPref.getSharedPrefData(getActivity(), "Role")
				.equalsIgnoreCase("owner")) {
			_llSuperAdmin.setVisibility(View.VISIBLE);
			_view.findViewById(R.id.super_admin_view).setVisibility(View.VISIBLE);
		} else {
			_llSuperAdmin.setVisibility(View.GONE);
			_view.findViewById(R.id.super_admin_view).setVisibility(View.GONE);
		}

		return _view;

	}

	/**
	 * Each branch turns exactly one label orange and the other seven light grey, matching the name
	 * case-insensitively. For example, "Tasks" matches "tasks" and only _taskTv becomes orange.
	 * "profile" turns all eight grey because the profile has no labelled row. A null or unknown
	 * name changes no colours.
	 */
	private void setSelectedScreen(String screenName) {
		if (screenName != null) {
			if (screenName.equalsIgnoreCase("superadmin")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.orange_color));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			} else if (screenName.equalsIgnoreCase("project")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.orange_color));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			} else if (screenName.equalsIgnoreCase("notification")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.orange_color));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			} else if (screenName.equalsIgnoreCase("usergroup")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.orange_color));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			} else if (screenName.equalsIgnoreCase("projectgroup")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.orange_color));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			} else if (screenName.equalsIgnoreCase("aboutus")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.orange_color));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			} else if (screenName.equalsIgnoreCase("profile")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			}else if (screenName.equalsIgnoreCase("tasks")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.orange_color));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
			}
			else if (screenName.equalsIgnoreCase("ganttchart")) {
				_tvSuperAdmin.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvproject.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_tvNotificationText.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvUserGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvProjectGroup.setTextColor(getActivity().getResources()
						.getColor(R.color.light_gery));
				_tvAboutUs.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_taskTv.setTextColor(getActivity().getResources().getColor(
						R.color.light_gery));
				_ganttChartTv.setTextColor(getActivity().getResources().getColor(
						R.color.orange_color));
			}

		}

	}

	/**
	 * Nothing is refreshed on resume; the header and highlight are set only when the view is
	 * created.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Tints a view's background blue with SRC_ATOP while it is pressed and clears the tint on
	 * release or cancel. The view must have a non-null background. Returning false leaves the
	 * event unconsumed, so the view's normal click handling still runs.
	 */
	public static void buttonEffect(final View button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(
							Color.parseColor("#00BFFF"), PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				return false;
			}
		});
	}

	/**
	 * Every navigation case follows the same order: highlight the label, close the slide-out, then
	 * start the activity with NEW_TASK and CLEAR_TASK, which removes the current task's activities
	 * and makes the target its only root.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.super_admin_ll:
			setSelectedScreen("superadmin");
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent intent = new Intent(getActivity(), AddUpdateSuperAdmin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

			break;
		case R.id.projects_ll:
			setSelectedScreen("project");
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent projectIntent = new Intent(getActivity(),
					ProjectsDashBoardActivity.class);
			projectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(projectIntent);

			break;
		case R.id.notification_ll:

			setSelectedScreen("notification");
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent notificationIntent = new Intent(getActivity(),
					NotificationListScreen.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(notificationIntent);

			break;
		case R.id.user_group_ll:
			setSelectedScreen("usergroup");
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent userGroupIntent = new Intent(getActivity(),
					UserGroupScreen.class);
			userGroupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(userGroupIntent);

			break;
		case R.id.project_group_ll:
			setSelectedScreen("projectgroup");
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent projectGroupintent = new Intent(getActivity(),
					AddUpdateProjectGroup.class);
			projectGroupintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(projectGroupintent);

			break;
		case R.id.gantt_chart_ll:

            setSelectedScreen("ganttchart");
            ((MenuActivity) getActivity()).getSlideoutHelper().close();
            Intent ganttChartIntent = new Intent(getActivity(),
                    GanttChartWebviewActivity.class);
            // The "key" extra with value "slidermenu" is sent only to the gantt chart, about us
            // and profile screens; the other targets receive no extras.
            ganttChartIntent.putExtra("key", "slidermenu");
            ganttChartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(ganttChartIntent);

            break;
		case R.id.aboutus_ll:
			setSelectedScreen("aboutus");
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent aboutUsintent = new Intent(getActivity(),
					AboutUsScreen.class);
			aboutUsintent.putExtra("key", "slidermenu");
			aboutUsintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(aboutUsintent);
			break;
		// The profile image path closes the menu but does not call setSelectedScreen, so no label
		// changes colour.
		case R.id.profile_image:
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent profileIntent = new Intent(getActivity(),
					ProfileActivity.class);
			profileIntent.putExtra("key", "slidermenu");
			profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(profileIntent);
			break;
		case R.id.logout_button:
			// Logout neither closes the menu nor navigates here; both happen only after the server
			// confirms, in _handler.
			logoutDialog();

			break;
		case R.id.task_ll:
			setSelectedScreen("tasks");
			((MenuActivity) getActivity()).getSlideoutHelper().close();
			Intent taskIntent = new Intent(getActivity(),
					AllTaskListScreen.class);
			taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(taskIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a confirmation dialog from the shared delete_group_xml layout, hiding its R.id.view
	 * child and replacing the header with the logout question. "Yes" starts the logout web call;
	 * "No" only dismisses the dialog.
	 */
	private void logoutDialog() {
		DBAdapter dbAdapter = new DBAdapter(getActivity());
		dbAdapter.open();
		dbAdapter.close();

		LayoutInflater li = LayoutInflater.from(getActivity());
		// The temporary LinearLayout supplies layout params for the inflated root without
		// attaching it; the dialog then takes the view through setView.
		View promptsView = li.inflate(R.layout.delete_group_xml,
				(new LinearLayout(getActivity())), false);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		alertDialogBuilder.setView(promptsView);
		promptsView.findViewById(R.id.view).setVisibility(View.GONE);
		TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
		header.setText(getActivity().getResources().getString(R.string.sure_logout));

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						callUserLogoutApi();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}


	/**
	 * Written by the profile picture worker thread and read inside the Runnable that the same
	 * thread posts to the UI, which decides between the stored blob and the URL loader.
	 */
	protected boolean isImageDataAvailable;

	/**
	 * Reads the profile table on a background thread so the database and the bitmap decoding stay
	 * off the UI thread, then hands the result back with runOnUiThread. Only the UI Runnable
	 * touches _ivUserImage.
	 */
	private void showProfilePicFromDB(final String imageUrl) {
		try {
			Thread profilePicThread = new Thread(new Runnable() {
				private Bitmap bitmap;

				@Override
				public void run() {
					DBAdapter dbAdapter = new DBAdapter(getActivity());
					dbAdapter.open();
					Cursor cursor = dbAdapter.getProfileData();
					if (cursor != null) {
						// When the cursor is null the flag keeps its previous value; false is its
						// default.
						if (cursor.getCount() > 0) {
							isImageDataAvailable = true;
							if (cursor.moveToFirst()) {
								// Every row is decoded and each decode overwrites bitmap, so when
								// several rows exist the last row's picture is the one shown.
								do {

									byte[] byteArray = cursor
											.getBlob(cursor
													.getColumnIndex("profilePic"));
									// decodeByteArray returns null for bytes it cannot decode,
									// which is why the UI step checks bitmap before setting it.
									bitmap = BitmapFactory.decodeByteArray(
											byteArray, 0, byteArray.length);
								} while (cursor.moveToNext());
							}
						} else {
							isImageDataAvailable = false;
						}
					}
					cursor.close();
					dbAdapter.close();

					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// With stored data but an undecodable blob, the image is left
							// unchanged and the URL is not tried.
							if (isImageDataAvailable) {

								if (bitmap != null) {
									_ivUserImage.setImageBitmap(bitmap);
								}

							} else {
								// The URL is set as the view's tag before ImageLoaderSupport is
								// asked to display that URL into the same view.
								_ivUserImage.setTag(imageUrl);
								ImageLoaderSupport imageLoaderSupport = new ImageLoaderSupport(
										getActivity());
								imageLoaderSupport.displayImage(imageUrl,
										getActivity(), _ivUserImage);
							}

						}
					});
				}
			});
			profilePicThread.start();
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Created on the fragment's construction thread, this Handler receives logout results from
	 * serverResponse. msg.arg1 carries the process id, and only 123, the id used by
	 * callUserLogoutApi, is handled. An empty response string is ignored.
	 */
	private Handler _handler = new Handler() {
		private String respons;

		public void handleMessage(Message msg) {
			respons = msg.obj.toString();
			if (respons != null && !respons.equalsIgnoreCase("")) {
				switch (msg.arg1) {
				case 123:
					try {
						JSONObject jsonObject = new JSONObject(respons);
						// The server's "status" string is compared case-insensitively with "true";
						// any other value shows the server's "msg" text in an alert, and the user
						// stays logged in.
						if (jsonObject.getString("status").equalsIgnoreCase(
								"true")) {
							// Local cleanup comes before navigation: the Notification table is
							// emptied and the displayed notification with Util.NOTIFICATION_ID is
							// cancelled, so the next user sees none of this user's notifications.
							DBAdapter dbAdapter = new DBAdapter(getActivity());
							dbAdapter.open();
							dbAdapter.clearTable("Notification");
							dbAdapter.close();
							GCMIntentService.cancelNotification(getActivity(),Util.NOTIFICATION_ID);

							// Preferences are deleted before LoginScreen starts, so the values
							// this menu reads, such as "UserId", "Role" and "Full_name", are gone
							// for the next session.
							SharedPref.deletePrefrenceData(getActivity());
							((MenuActivity) getActivity()).getSlideoutHelper().close();
							Intent intent = new Intent(getActivity(),LoginScreen.class);
							// CLEAR_TASK removes the existing back stack, so back from LoginScreen
							// cannot return to menu screens. The host is also finished explicitly.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							getActivity().finish();

						} else {
							Util.showAlertDialog("", jsonObject.getString("msg"), getActivity(), false);
						}

					} catch (JSONException e) {
						// A missing "status" or "msg" key ends up here and leaves the session
						// unchanged.
						e.printStackTrace();
					} catch (NullPointerException e) {

					}

					break;

				default:
					break;
				}

			}
		}

	};

	/**
	 * Wraps the raw response and its process id in a Message and sends it to _handler, so the JSON
	 * handling and UI work run on the handler's thread rather than on the caller's thread.
	 */
	@Override
	public void serverResponse(String response, int processid) {
		Message msg = new Message();
		msg.arg1 = processid;
		msg.obj = response;
		_handler.sendMessage(msg);
	}
	
	/**
	 * Sends {"user_id": stored UserId} to the updateUserNotificationStatus endpoint with process
	 * id 123. This fragment is registered as the listener before the call starts, so the reply is
	 * routed to serverResponse and then to the 123 case in _handler.
	 */
	public void callUserLogoutApi() {
		if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
			JSONObject jsonObject = new JSONObject();
			try {
				// If "UserId" is missing from preferences, the value put here is whatever
				// getSharedPrefData returns for that key.
				jsonObject.put("user_id",
						SharedPref.getSharedPrefData(getActivity(), "UserId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WebServiceCommunicator.getInstance().registerForServerResponse(
					this);
			WebServiceCommunicator.getInstance()
					.callGetAppWebService(
							true,
							getActivity(),
							WebserviceConstants
									.getApiUrl("signup/Authenticate/updateUserNotificationStatus"),getActivity(), 123, false, jsonObject, false);

		} else {
			// Without a network connection nothing is sent, and the user only sees the connection
			// alert while staying logged in.
			Util.showAlertDialog("", getResources().getString(R.string.please_check_your_internet_setting), getActivity(), false);
		}

	}

}
