/*
 * Turns a project-documents JSON response into a list of AttachmentBean, one per entry of
 * project_document_detail, or records the server msg when status is not true. getObject returns
 * the error text if it is non-empty, otherwise the list. The list is a field that is never
 * cleared, so calling parserResponse twice on one instance appends the second response's entries
 * after the first.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.AttachmentBean;
import com.sybelia.ACICO.pojo.DataParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAllAttachmentsDataParser extends DataParser {

	private ArrayList<AttachmentBean> mAttachments = new ArrayList<AttachmentBean>();

	private String mError = "";

	@Override
	public Object getObject() {
		if (mError != null && !mError.equalsIgnoreCase("")) {
			return mError;
		}

		return mAttachments;
	}

	@Override
	public void parserResponse(String response) {

		try {

			JSONObject jsonrootObject = new JSONObject(response);

			String status = jsonrootObject.optString("status");
			String filePath = jsonrootObject.optString("img_path");
			// optInt gives 0 when total_count is absent or not numeric; the same value is copied
			// into every bean.
			int totalCount = jsonrootObject.optInt("total_count");

			if (status != null && status.equalsIgnoreCase("true")) {
				// getJSONArray throws if the key is missing or not an array. The catch below then
				// leaves the list empty and mError "", so getObject returns an empty list.
				JSONArray jsonArray = jsonrootObject
						.getJSONArray("project_document_detail");

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AttachmentBean attachmentBean = new AttachmentBean();
					attachmentBean.setResId(jsonObject.optString("id"));
					attachmentBean
							.setFileName(jsonObject.optString("file_name"));
					attachmentBean.setFileNameToShow(jsonObject
							.optString("document_name"));
					// No separator is added between img_path and file_name.
					attachmentBean
							.setFilePath(filePath
									+ jsonObject.optString("file_name"));
					attachmentBean
							.setUserName(jsonObject.optString("full_name"));
					attachmentBean.setTaskId(jsonObject.optString("task_id"));
					attachmentBean.setUserId(jsonObject.optString("user_id"));
					attachmentBean.setTotalCount(totalCount);

					String createdDate = jsonObject.optString("add_date");
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd", new Locale("en", "US"));
					Date dateCreated = null;
					try {
						// A missing or malformed add_date throws, prints a trace and keeps the raw
						// string. A valid one, e.g. month 12 and day 01, becomes "1 Dec".
						dateCreated = simpleDateFormat.parse(createdDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (dateCreated != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(dateCreated);

						SimpleDateFormat month_date = new SimpleDateFormat("MMM",
								new Locale("en", "US"));
						final String month_name = month_date.format(calendar
								.getTime());
						String day = "" + calendar.get(Calendar.DATE);
						createdDate = day + " " + month_name;
					}

					attachmentBean.setDate(createdDate);

					mAttachments.add(attachmentBean);
				}

			} else {
				mError = jsonrootObject.optString("msg");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
