/*
 * Parses a single file-upload JSON response into one AttachmentBean, or keeps the server msg when
 * status is not true. parserResponse must run before getObject. It fills either mAttachmentBean or
 * mError. getObject then returns the error string if it is non-empty, otherwise the bean, which is
 * null if no bean was ever built.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.AttachmentBean;
import com.sybelia.ACICO.pojo.DataParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadDataParser extends DataParser {

	/**
	 * Replaced on every pass of the loop, so after parsing it holds the bean built from the last
	 * entry of the data array. It stays null if that array is empty, missing or the response is
	 * not valid JSON.
	 */
	private AttachmentBean mAttachmentBean = null;

	private String mError = "";

	@Override
	public Object getObject() {
		if (mError != null && !mError.equalsIgnoreCase("")) {
			return mError;
		}

		return mAttachmentBean;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonrootObject = new JSONObject(response);
			String status = jsonrootObject.optString("status");
			String filePath = jsonrootObject.optString("img_path");

			// optString yields "" for a missing key and the text "true" for a JSON boolean true,
			// so both a string and a boolean status pass this case-insensitive check.
			if (status != null && status.equalsIgnoreCase("true")) {
				JSONArray jsonArray = jsonrootObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					mAttachmentBean = new AttachmentBean();

					mAttachmentBean.setResId(jsonObject.optString("id"));
					mAttachmentBean.setFileName(jsonObject
							.optString("file_name"));
					mAttachmentBean.setFileNameToShow(jsonObject
							.optString("document_name"));
					// The file URL is the root img_path joined directly to file_name, with no
					// separator inserted.
					mAttachmentBean.setFilePath(filePath
							+ jsonObject.optString("file_name"));
					mAttachmentBean
							.setUserName(jsonObject.optString("full_name"));
					mAttachmentBean.setTaskId(jsonObject.optString("task_id"));
					mAttachmentBean.setUserId(jsonObject.optString("user_id"));
					// Fixed at 1 here rather than read from the response.
					mAttachmentBean.setTotalCount(1);

					String createdDate = jsonObject.optString("add_date");
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd", new Locale("en", "US"));
					Date dateCreated = null;
					try {
						// If add_date is missing or malformed, the parse throws, the trace is
						// printed and the raw string is stored unchanged. Otherwise an add_date
						// with month 03 and day 07 becomes "7 Mar", without a leading zero on the
						// day.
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

					mAttachmentBean.setDate(createdDate);

				}
			} else {
				mError = jsonrootObject.optString("msg");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
