/*
 * Parses a project-list JSON response into ProjectListDataPojo items, pairing entry i of list with
 * entry i of comment_count to take its comment count. Dates are reformatted to day and short
 * month, image URLs are prefixed with img_path, and the root count is copied to each item.
 * getObject returns the list whenever mError is empty, which includes a failed parse, and the
 * error text otherwise.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectListDataPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListDataParser extends DataParser {

	private ArrayList<ProjectListDataPojo> mProjectList = new ArrayList<ProjectListDataPojo>();

	private String mError = "";

	@Override
	public Object getObject() {
		// An empty mError selects the list, so a parse failure also yields the list, which may be
		// empty or partly filled.
		if (mError != null && mError.equalsIgnoreCase("")) {
			return mProjectList;
		}

		return mError;
	}

	@Override
	public void parserResponse(String response) {
		try {
			JSONObject jsonrootObject = new JSONObject(response);

			String status = jsonrootObject.optString("status");
			// optInt gives 0 when count is absent or not numeric.
			int count = jsonrootObject.optInt("count");
			String imagePath = jsonrootObject.optString("img_path");

			if (status != null && status.equalsIgnoreCase("true")) {
				JSONArray jsonArray = jsonrootObject.getJSONArray("list");
				// Also required when status is true: if comment_count is missing, the exception
				// skips the whole loop and no items are added.
				JSONArray commentArrray = jsonrootObject.getJSONArray("comment_count");

				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {

						ProjectListDataPojo projectListDataPojo = new ProjectListDataPojo();

						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// The two arrays are matched by index. If comment_count is shorter than
						// list, this throws at the first missing index, the loop stops, and items
						// already added remain.
						JSONObject jsonObjectComment = commentArrray.getJSONObject(i);

						String createdDate = jsonObject.optString("datetime");
						// Expects a full timestamp. A datetime with month 11, day 05 and any time
						// becomes "5 Nov", and the time of day is dropped; a value without the
						// time part fails to parse and is kept raw.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", new Locale("en", "US"));
						Date dateCreated = null;
						try {
							dateCreated = simpleDateFormat.parse(createdDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (dateCreated != null) {
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(dateCreated);

							SimpleDateFormat month_date = new SimpleDateFormat(
									"MMM", new Locale("en", "US"));
							final String month_name = month_date.format(calendar
									.getTime());
							String day = "" + calendar.get(Calendar.DATE);
							createdDate = day + " " + month_name;
						}

						// getString throws when count is absent, which ends the loop the same way
						// a short comment_count array does.
						projectListDataPojo.setCommentCount(jsonObjectComment.getString("count"));
						projectListDataPojo.setCreateDate(createdDate);
						// The entry's id is stored as the user id, while project_id below is
						// stored as the project id.
						projectListDataPojo.setUserId(jsonObject
								.optString("id"));
						projectListDataPojo.setCreatedByName(jsonObject
								.optString("full_name"));
						projectListDataPojo
								.setProjectDuration(jsonObject
										.optString("DiffrenceInDays"));
						projectListDataPojo.setProjectName(jsonObject
								.optString("project_name"));
						projectListDataPojo.setProjectStatus(jsonObject
								.optString("project_status"));
						projectListDataPojo.setProjectSummary(jsonObject
								.optString("description"));
						projectListDataPojo.setRemainingTime(jsonObject
								.optString("remainingDays"));
						projectListDataPojo.setUserImageUrl(imagePath
								+ jsonObject.optString("img"));
						projectListDataPojo.setProjectStartDate(jsonObject
								.optString("start_date"));
						projectListDataPojo.setProjectEndDate(jsonObject
								.optString("end_date"));
						projectListDataPojo.setProjectId(jsonObject
								.optString("project_id"));
						projectListDataPojo.setCount(count);

						mProjectList.add(projectListDataPojo);
					}
				}
			} else {
				mError = jsonrootObject.optString("error");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
