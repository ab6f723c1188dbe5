/*
 * Shows a project's time-tracking entries and a running total of worked hours. onCreate posts the
 * project id from the launching intent, and the network layer calls onSuccess with the parsed
 * list. That callback builds the adapter, stores the user list and computes the total. Later, the
 * user row opens a popup that narrows the list and recomputes the total. The export button writes
 * the adapter's current rows to an .xls sheet on external storage and offers it through a send
 * chooser. Filtering and export both depend on the adapter, so they have nothing to work on until
 * the response has arrived.
 */
package com.sybelia.ACICO.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.TimeTrackingAdapter;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.TimeTrackiingPojo;
import com.sybelia.ACICO.pojo.TimeTrackingListPojo;
import com.sybelia.ACICO.pojo.UserBean;
import com.sybelia.ACICO.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TimeTrackingScreen - this class will display time tracking details in
 * listview
 */
public class TimeTrackingScreen extends Activity implements OnClickListener,
		INetworkListener {

	private ImageView _ivBackButton = null;
	private ImageView _ivExport = null;
	private TextView _tvProjectName = null;
	private TextView _tvTotalWorkedHours = null;
	private TextView _tvUserName = null;
	private RelativeLayout _rlUserLayout = null;
	private ListView _lvTimeTracking = null;
	/**
	 * Null until the first successful response; the export and filter paths check it before use.
	 */
	private TimeTrackingAdapter mTimeTrackingAdapter = null;
	/**
	 * Filled from the "project_id" extra in onCreate before the request body is built.
	 */
	private String mProjectId = "";
	private TimeTrackingListPojo mTimeTrackingListPojo = new TimeTrackingListPojo();
	/**
	 * Names offered in the filter popup; empty until the response arrives, so the popup then shows
	 * only "All".
	 */
	private ArrayList<UserBean> users = new ArrayList<UserBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_tracking_screen);

		_ivBackButton = (ImageView) findViewById(R.id.backbutton);
		_ivExport = (ImageView) findViewById(R.id.exportbutton);
		_tvProjectName = (TextView) findViewById(R.id.projectname);
		_tvTotalWorkedHours = (TextView) findViewById(R.id.totaul_hours_text);
		_tvUserName = (TextView) findViewById(R.id.user_name_tv);
		_rlUserLayout = (RelativeLayout) findViewById(R.id.usernamelayout);
		_lvTimeTracking = (ListView) findViewById(R.id.timtrackinglist);

		_ivBackButton.setOnClickListener(this);
		_ivExport.setOnClickListener(this);
		_rlUserLayout.setOnClickListener(this);

		// Must be read before getTimeTrackingJsonString runs below, because that method reads
		// mProjectId.
		mProjectId = getIntent().getStringExtra("project_id");
		_tvProjectName.setText(getIntent().getStringExtra("project_name"));

		// The result comes back through this activity's callbacks tagged "TimeTracking", the tag
		// onSuccess checks before using the data.
		NetworkRequest networkRequest = new NetworkRequest(
				this,
				"https://api.example/apps/ACICO/index.php/api/task/Project_task/TimeTrackingList",
				getTimeTrackingJsonString(), this, "TimeTracking", false, null,
				true, null);
		networkRequest.execute();
	}

	/**
	 * Create json string to fetch time tracking details
	 * 
	 * @return request body containing the project id
	 */
	private String getTimeTrackingJsonString() {
		// Produces a body such as {"project_id":"<id>"}; if the extra was missing, JSONObject.put
		// with a null value removes the key, giving "{}".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("project_id", mProjectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backbutton:
			finish();
			break;

		// "All" always comes first, followed by each user's name in response order; the chosen
		// string goes unchanged to filterTaskListByUser.
		case R.id.usernamelayout:
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("All");
			ArrayList<String> userList = new ArrayList<String>();
			userList.add("All");

			for (UserBean userBean : users) {
				stringBuilder.append(",").append(userBean.getUserName());
				userList.add(userBean.getUserName());
			}
			popupWindow(_rlUserLayout, userList);
			break;

		// The file name is the project title plus the current filter label, with spaces turned
		// into underscores. For example, project "Site A" with label "All" gives
		// "Site_A_<timestamp>.xls"; any other label is inserted before the timestamp.
		case R.id.exportbutton:
			if (mTimeTrackingAdapter != null) {
				if (mTimeTrackingAdapter.getList().size() > 0) {
					String fileName = _tvProjectName.getText().toString();
					String selectedUser = _tvUserName.getText().toString();
					// A fixed US locale keeps the digits and pattern the same whatever the device
					// locale is.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd_HH:mm:ss", new Locale("en", "US"));
					String currentDateandTime = sdf.format(new Date());
					if (selectedUser.equalsIgnoreCase("All"))
						fileName += "_" + currentDateandTime + ".xls";
					else
						fileName += "_" + selectedUser + "_"
								+ currentDateandTime + ".xls";
					fileName = fileName.replaceAll(" ", "_");

					exportDataDialog(this, mTimeTrackingAdapter.getList(),
							fileName);
				} else {
					Util.showAlertDialog("Alert!",
							"No records found to export.", this, false);
				}

			} else {
				Util.showAlertDialog("Alert!", "No records found to export.",
						this, false);
			}
			break;
		}
	}

	@Override
	public void onSuccess(String message, String type) {

	}

	@Override
	public void onSuccess(DataParser message, String type) {
		// Responses with any other type tag are ignored here.
		if (message != null && type.equalsIgnoreCase("TimeTracking")) {
			Object object = message.getObject();
			if (object instanceof TimeTrackingListPojo) {
				mTimeTrackingListPojo = (TimeTrackingListPojo) object;
				mTimeTrackingAdapter = new TimeTrackingAdapter(this,
						mTimeTrackingListPojo.getmTimeDetails());
				_lvTimeTracking.setAdapter(mTimeTrackingAdapter);
				users = mTimeTrackingListPojo.getmUsers();
				// Each entry's hours string is split on ':' and only the first two parts are
				// summed, as whole hours and minutes.
				int hours = 0, mins = 0;
				if (mTimeTrackingListPojo.getmTimeDetails().size() <= 0)
					Util.showToast(this, "No record found.");

				for (TimeTrackiingPojo timeTrackiingPojo : mTimeTrackingListPojo
						.getmTimeDetails()) {
					String[] splittedTime = timeTrackiingPojo
							.getTotalWorkedHours().split(":");
					hours += Integer.parseInt(splittedTime[0]);
					mins += Integer.parseInt(splittedTime[1]);
				}

				// Minutes are carried into hours. For example, "02:30" plus "01:45" gives hours 3
				// and mins 75, which becomes 4 and 15, shown as "04:15 HRS".
				if (mins >= 60) {
					hours += mins / 60;
					mins %= 60;
				}
				// Values below 10 get a leading zero, so 5 becomes "05" while 10 stays "10".
				String hr = hours > 9 ? "" + hours : "" + 0 + hours;
				String min = mins > 9 ? "" + mins : "" + 0 + mins;
				_tvTotalWorkedHours.setText(hr + ":" + min + " HRS");
			} else {
				// Any non-list object the parser returned is shown to the user through its
				// toString.
				Util.showToast(this, object.toString());
			}
		}
	}

	@Override
	public void onFailure(String errorMessage, String type) {

	}

	@Override
	public void onProcessStart() {

	}

	@Override
	public void onSucess(Bitmap image, String type) {

	}

	/**
	 * Asks for confirmation before exporting. OK writes the workbook on a background thread and,
	 * only if saving succeeded, launches a send chooser with the file attached; Cancel just closes
	 * the dialog.
	 */
	private void exportDataDialog(final Context context,
			final ArrayList<TimeTrackiingPojo> listData, final String fileName) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.delete_group_xml,
				new LinearLayout(context), false);

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
				context);

		alertDialogBuilder.setView(promptsView);
		TextView header = (TextView) promptsView
				.findViewById(R.id.addgrouptext);
		header.setText(context.getResources().getString(
				R.string.export_message));

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Util.showToast(context, "Creating time sheet. Please wait...");
						// Building and writing the workbook run off the UI thread, so the dialog's
						// click handler returns at once.
						new Thread(new Runnable() {
							@Override
							public void run() {
								boolean isFileSaved = false;
								isFileSaved = saveExcelFile(context, listData,
										fileName);
								if (isFileSaved) {
									// Uses the same helper and file name as saveExcelFile, so the
									// attached path is the one that was written.
									String filePath = getFilePathFile(fileName)
											.getAbsolutePath();

									Intent emailIntent = new Intent(
											android.content.Intent.ACTION_SEND);
									emailIntent.setType("text/plain");
									emailIntent
											.putExtra(
													android.content.Intent.EXTRA_SUBJECT,
													"ACICO: Time Sheet");
									emailIntent.putExtra(
											android.content.Intent.EXTRA_STREAM,
											Uri.parse("file://" + filePath));

									startActivity(Intent.createChooser(
											emailIntent, "Send mail to..."));
								}
							}
						}).start();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Returns false without writing anything when external storage is not mounted writable.
	 * Otherwise it builds one sheet with a styled four-column header in row 0 and puts listData
	 * index i in row i+1. It reports true only once wb.write has returned without throwing.
	 */
	private boolean saveExcelFile(Context context,
			ArrayList<TimeTrackiingPojo> listData, String fileName) {
		// check if available and not read only
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
			return false;
		}

		boolean success = false;

		// New Workbook
		Workbook wb = new HSSFWorkbook();

		Cell cell = null;
		CellStyle cs = wb.createCellStyle();
		cs.setFillForegroundColor((short) 50);
		// solid foreground fill
		cs.setFillPattern((short) 1);

		Sheet sheet = null;
		sheet = wb.createSheet("Project Report");

		// Generate column headings
		Row row = sheet.createRow(0);

		cell = row.createCell(0);
		cell.setCellValue("Date");
		cell.setCellStyle(cs);

		cell = row.createCell(1);
		cell.setCellValue("Hours");
		cell.setCellStyle(cs);

		cell = row.createCell(2);
		cell.setCellValue("Task name");
		cell.setCellStyle(cs);

		cell = row.createCell(3);
		cell.setCellValue("User name");
		cell.setCellStyle(cs);

		for (int i = 0; i < listData.size(); i++) {
			TimeTrackiingPojo timeTrackiingPojo = listData.get(i);

			row = sheet.createRow(i + 1);

			cell = row.createCell(0);
			cell.setCellValue(timeTrackiingPojo.getDate());

			cell = row.createCell(1);
			// Only the first two ':' parts are kept and written as text, so "01:45:00" appears as
			// "01:45" rather than as a numeric time.
			String[] split = timeTrackiingPojo.getTotalWorkedHours().split(":");
			cell.setCellValue(split[0] + ":" + split[1]);

			cell = row.createCell(2);
			cell.setCellValue(timeTrackiingPojo.getTaskName());

			cell = row.createCell(3);
			cell.setCellValue(timeTrackiingPojo.getUserName());
		}

		// POI column widths are in 1/256 of a character, so 7500 is about 29 characters per
		// column.
		sheet.setColumnWidth(0, 7500);
		sheet.setColumnWidth(1, 7500);
		sheet.setColumnWidth(2, 7500);
		sheet.setColumnWidth(3, 7500);

		File file = getFilePathFile(fileName);
		FileOutputStream os = null;

		try {
			os = new FileOutputStream(file);
			wb.write(os);
			Log.w("FileUtils", "Writing file" + file);
			success = true;
		} catch (IOException e) {
			Log.w("FileUtils", "Error writing " + file, e);
		} catch (Exception e) {
			Log.w("FileUtils", "Failed to save file", e);
		} finally {
			// Both closes sit in finally so the stream and workbook are released whether or not
			// writing threw; close errors are swallowed so they cannot change the returned result.
			try {
				if (null != os)
					os.close();
			} catch (Exception ex) {
			}
			try {
				if (null != wb)
					wb.close();
			} catch (Exception ex) {
			}
		}

		return success;
	}

	/*
	 * Checks if external storage is mounted read-only
	 */
	public boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/*
	 * Checks if external storage is mounted for read and write
	 */
	public boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	private File getFilePathFile(String fileName) {
		// mkdirs creates any missing directories and does nothing if they exist; its result is
		// unchecked, so a failure would show up later as the stream exception caught in
		// saveExcelFile.
		File root = new File(Util.TIME_REPORT_FILE_DIRECTORY);
		root.mkdirs();
		return new File(root, fileName);
	}

	/**
	 * Shows the user list in a popup half the screen wide, anchored below currentView and shifted
	 * 5 pixels left.
	 */
	public void popupWindow(View currentView, final ArrayList<String> userList) {
		final PopupWindow popupWindow = new PopupWindow(this);
		DisplayMetrics dis = getResources().getDisplayMetrics();
		int width = dis.widthPixels;

		popupWindow.setFocusable(true);
		popupWindow.setWidth(width / 2);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(
				R.layout.time_tracking_screen_user_popup, new LinearLayout(
						this), false);
		ListView userListview = (ListView) popupView
				.findViewById(R.id.user_listview);
		userListview.setAdapter(new ArrayAdapter(this,
				R.layout.simple_list_text, userList));
		userListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Filters first, then dismisses, so the total and label are already updated when
				// the popup closes.
				filterTaskListByUser(userList.get(position));
				popupWindow.dismiss();
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popupWindow.setContentView(popupView);
		popupWindow.showAsDropDown(currentView, -5, 0);
	}

	/**
	 * This method will filter task list as per user name
	 * 
	 * @param userName
	 *            name which is selected to filter from list
	 */
	private void filterTaskListByUser(String userName) {
		// After the adapter filters, the total is recomputed from its current list with the same
		// carry and padding as onSuccess.
		if (mTimeTrackingAdapter != null) {
			mTimeTrackingAdapter.filter(userName);
			ArrayList<TimeTrackiingPojo> timeTracking = mTimeTrackingAdapter
					.getList();
			int hours = 0, mins = 0;
			for (TimeTrackiingPojo timeTrackiingPojo : timeTracking) {
				String[] splittedTime = timeTrackiingPojo
						.getTotalWorkedHours().split(":");
				hours += Integer.parseInt(splittedTime[0]);
				mins += Integer.parseInt(splittedTime[1]);
			}

			if (mins >= 60) {
				hours += mins / 60;
				mins %= 60;
			}
			String hr = hours > 9 ? "" + hours : "" + 0 + hours;
			String min = mins > 9 ? "" + mins : "" + 0 + mins;
			_tvTotalWorkedHours.setText(hr + ":" + min + " HRS");
		}
		// Set even when no adapter exists yet; the export reads this label to decide whether to
		// put a user name in the file name.
		_tvUserName.setText(userName);
	}
}
