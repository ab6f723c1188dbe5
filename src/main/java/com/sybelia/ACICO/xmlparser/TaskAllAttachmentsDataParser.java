/*
 * Converts a task's attachment-list JSON response into AttachmentBean objects, or keeps the
 * server's "msg" when status is not true. parserResponse must run before getObject, which returns
 * the stored message if any and the attachment list otherwise. Each bean gets a path built from
 * the shared "img_path" prefix and a date shortened from "yyyy-MM-dd" to day and abbreviated
 * month. The list is never cleared, so a second parse on the same instance appends.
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

public class TaskAllAttachmentsDataParser extends DataParser {

	private ArrayList<AttachmentBean> mAttachments = new ArrayList<AttachmentBean>();
	/**
	 * Error String which means that server is not giving correct response
	 */
	private String mError = "";

	/**
	 * returns the error message if one was received, otherwise the list of attachments
	 */
	@Override
	public Object getObject() {

		return mError != null && !mError.equalsIgnoreCase("") ? mError : mAttachments;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			String filePath = jsonObject.optString("img_path");
			// A missing or non-numeric "total_count" gives 0; the value is copied onto every bean.
			int totalCount=jsonObject.optInt("total_count");
			if (status != null && status.equalsIgnoreCase("true")) {
				JSONArray jsonArray = jsonObject
						.getJSONArray("task_document_detail");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject attachmentObject = jsonArray.getJSONObject(i);
					AttachmentBean attachmentBean = new AttachmentBean();
					attachmentBean.setResId(attachmentObject.optString("id"));
					attachmentBean.setFileName(attachmentObject.optString("file_name"));
					attachmentBean.setFileNameToShow(attachmentObject.optString("document_name"));
					// "file_name" is both the stored name and the path suffix, while
					// "document_name" is the label to show.
					attachmentBean.setFilePath(filePath+attachmentObject.optString("file_name"));
					attachmentBean.setUserName(attachmentObject.optString("full_name"));
					attachmentBean.setUserId(attachmentObject.optString("user_id"));
					attachmentBean.setTotalCount(totalCount);
					String createdDate = attachmentObject.optString("add_date");
					// An explicit US English locale keeps month abbreviations in English whatever
					// the device language.
					SimpleDateFormat inputFormat = new SimpleDateFormat(
							"yyyy-MM-dd", new Locale("en", "US"));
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
						String month_name = month_date.format(calendar.getTime());
						String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
						// For example an add date on the seventh of March becomes "7 Mar": no
						// leading zero on the day, and the year is dropped.
						createdDate = day + " " + month_name;
					}
					attachmentBean.setDate(createdDate);
					mAttachments.add(attachmentBean);
				}
			} else {
                // Only "msg" is read here; if it is empty too, getObject returns the list instead
                // of an error.
                mError = jsonObject.optString("msg");
			}

		} catch (JSONException e) {
			// Any JSON failure, including a missing "task_document_detail" array, stops the loop;
			// beans added before it stay in the list.
			e.printStackTrace();
		}

	}

}
