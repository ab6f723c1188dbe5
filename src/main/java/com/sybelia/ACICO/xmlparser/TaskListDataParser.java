/*
 * Parses a task-list JSON response into TaskListPojo entries, pairing each task with the comment
 * count at the same index of the parallel "comment_count" array. getObject always returns the
 * list, and there is no error branch, so a non-true status just leaves it empty. Each task's
 * "datetime" is shortened to day and English month abbreviation when it parses.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.TaskListPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListDataParser extends DataParser {

	private ArrayList<TaskListPojo> mTaskList = new ArrayList<TaskListPojo>();

	@Override
	public Object getObject() {

		// Also returned before parsing or after a failed parse, so an empty list can mean no tasks
		// or an error.
		return mTaskList;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			// Kept as a string, unlike the user parsers, which read "count" with optInt.
			String count = jsonObject.optString("count");
			String imageUrl = jsonObject.optString("img_path");
			if (status != null && status.equalsIgnoreCase("true")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// The arrays are matched by position: task i takes its comment count from entry i.
				JSONArray commentArrray = jsonObject
						.getJSONArray("comment_count");

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject taskObject = jsonArray.getJSONObject(i);
					// If "comment_count" is shorter than "list", getJSONObject throws here and the
					// remaining tasks are not added; the getString below throws the same way when
					// "count" is absent.
					JSONObject commentObject = commentArrray.getJSONObject(i);
					TaskListPojo taskListPojo = new TaskListPojo();
                    taskListPojo.setCommentCount(commentObject.getString("count"));
					taskListPojo.setTaskId(taskObject.optString("task_id"));
					taskListPojo.setTaskName(taskObject.optString("task_name"));
					taskListPojo.setTaskDescription(taskObject
							.optString("description"));
					taskListPojo.setCount(count);
					taskListPojo.setImageUrl(imageUrl
							+ taskObject.optString("img"));
					taskListPojo.setUserId(taskObject.optString("id"));
					taskListPojo.setUserName(taskObject
							.optString("full_name"));
					taskListPojo.setTaskStatus(taskObject
							.optString("project_task_status"));

					String createdDate = taskObject.optString("datetime");
					// optString returns an empty string, not null, for a missing key, so this
					// branch is entered then too; the empty string fails to parse and is stored as
					// is.
					if (createdDate != null) {
						SimpleDateFormat inputFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", new Locale("en", "US"));
						Date date = null;
						try {
							date = inputFormat.parse(createdDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (date != null) {
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							SimpleDateFormat month_date = new SimpleDateFormat(
									"MMM", new Locale("en", "US"));
							String month_name = month_date.format(calendar
									.getTime());
							String day = calendar.get(Calendar.DAY_OF_MONTH)
									+ "";
							// For example a time of day on the fifth of June becomes "5 Jun"; the
							// time and the year are dropped.
							createdDate = day + " " + month_name;
						}
					}
					taskListPojo.setCreatedDate(createdDate);
					mTaskList.add(taskListPojo);
				}
			}

		} catch (JSONException e) {
			// A JSON failure partway keeps the tasks already added.
			e.printStackTrace();
		}

	}

}
