/*
 * Parses a time-tracking JSON response into a TimeTrackingListPojo holding two lists: worked-time
 * entries from "list" and users from "user". parserResponse builds both lists locally and hands
 * them to the holder only after both loops finish, so a JSON error anywhere leaves them unset.
 * getObject then returns the error text if the server sent one, otherwise the holder. The
 * received-date format is a field reused for every entry, while the month format is created per
 * entry.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.TimeTrackiingPojo;
import com.sybelia.ACICO.pojo.TimeTrackingListPojo;
import com.sybelia.ACICO.pojo.UserBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTrackingDataParser extends DataParser {

	/**
	 * Created once and given its lists only after a successful parse; otherwise getObject returns
	 * it without lists set by this parser.
	 */
	private TimeTrackingListPojo mTimeTrackingListPojo = new TimeTrackingListPojo();

	/**
	 * Empty means no error; text from "msg", or from "error" when "msg" is empty, makes getObject
	 * return this string instead of the holder.
	 */
	private String mError = "";

	/**
	 * Simple Date Format To Parse Date Received
	 */
	private final SimpleDateFormat mFormatDateReceived = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);

	@Override
	public Object getObject() {

		return mError != null && !mError.equalsIgnoreCase("") ? mError : mTimeTrackingListPojo;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {
				JSONArray timeArray = jsonObject.getJSONArray("list");
				ArrayList<TimeTrackiingPojo> timeTrackiingPojos = new ArrayList<TimeTrackiingPojo>();
				for (int i = 0; i < timeArray.length(); i++) {

					JSONObject timeObject = timeArray.getJSONObject(i);
					TimeTrackiingPojo timeTrackiingPojo = new TimeTrackiingPojo();
					// Expected as "yyyy-MM-dd HH:mm:ss"; the variable ends up holding either the
					// formatted date or, when parsing fails, the raw string.
					String date = timeObject.optString("comment_add_date");
					Date newDate = null;
					try {
						newDate = mFormatDateReceived.parse(date);
					} catch (final ParseException e) {
						e.printStackTrace();
					}
					if (newDate != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(newDate);
						SimpleDateFormat month_date = new SimpleDateFormat(
								"MMM", new Locale("en", "US"));
						String month_name = month_date.format(calendar
								.getTime());
						String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
						String year = "" + calendar.get(Calendar.YEAR);
						// For example a timestamp on the third of May becomes "3 May" followed by
						// the year; unlike the task and attachment lists, the year is kept.
						date = day + " " + month_name + " " + year;
					}
					timeTrackiingPojo.setDate(date);
					timeTrackiingPojo.setTaskId(timeObject
							.optString("task_id"));
					timeTrackiingPojo.setTaskName(timeObject
							.optString("task_name"));
					timeTrackiingPojo.setTotalWorkedHours(timeObject
							.optString("worked_hours"));
					timeTrackiingPojo.setTrackingId(timeObject
							.optString("comment_id"));
					// "id" becomes the user id, while "comment_id" becomes the tracking id.
					timeTrackiingPojo.setUserId(timeObject.optString("id"));
					timeTrackiingPojo.setUserName(timeObject
							.optString("full_name"));
					timeTrackiingPojos.add(timeTrackiingPojo);
				}
				// Throws if "user" is missing, which also keeps the entries parsed above from
				// being stored.
				JSONArray userArray = jsonObject.getJSONArray("user");
				ArrayList<UserBean> userList = new ArrayList<UserBean>();
				for (int i = 0; i < userArray.length(); i++) {
					JSONObject userObject = userArray.getJSONObject(i);
					UserBean userBean = new UserBean();
					userBean.setUserId(userObject.optString("id"));
					userBean.setUserName(userObject.optString("full_name"));
					userList.add(userBean);
				}
				// Both lists are assigned only here, after both arrays were read.
				mTimeTrackingListPojo.setmTimeDetails(timeTrackiingPojos);
				mTimeTrackingListPojo.setmUsers(userList);
			} else {
				String msg = jsonObject.optString("msg");
				if (msg != null && !msg.equalsIgnoreCase("")) {
					mError = msg;
				} else {
					mError = jsonObject.optString("error");
				}
			}

		} catch (JSONException e) {
			// The error is printed only; mError stays empty, so the caller receives the holder.
			e.printStackTrace();
		}

	}
}
