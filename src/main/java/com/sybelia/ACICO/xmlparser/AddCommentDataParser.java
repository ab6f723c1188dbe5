/*
 * Builds one CommentListPojo from the reply to a new comment and turns the server timestamp into a
 * readable date header. When status is not true, getObject returns the server message instead.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.CommentListPojo;
import com.sybelia.ACICO.pojo.DataParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentDataParser extends DataParser {

	private CommentListPojo commentListPojo = null;
	private String mResponse = "";
	private final SimpleDateFormat mFormatDateReceived = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", new Locale("en", "US"));

	@Override
	public Object getObject() {
		// After a JSON failure both fields are untouched, so this returns null.
		return (mResponse != null && !mResponse.equalsIgnoreCase("")) ? mResponse
				: commentListPojo;

	}

	@Override
	public void parserResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			String imagePath = jsonObject.optString("img_path");
			if (status != null && status.equalsIgnoreCase("true")) {

				// Throws when data is missing; the catch leaves the pojo null.
				JSONObject dataObject = jsonObject.getJSONObject("data");

				commentListPojo = new CommentListPojo();

				commentListPojo.setCommentId(dataObject.optString("comment_id"));
				// A freshly added comment is recorded with no attachment and a total count of one.
				commentListPojo.setAttachmentUrl("");
				commentListPojo.setCommentOrInfo(dataObject
						.optString("comment_text"));
				commentListPojo.setCommentPostedTime(dataObject.optString("ago"));
				commentListPojo.setHasAttachment(false);
				commentListPojo.setTotalWorkedTime(dataObject
						.optString("worked_hours"));
				commentListPojo.setUserId(dataObject.optString("user_id"));
				// Prefixes the top-level img_path to the user's image name.
				commentListPojo.setUserImage(imagePath
						+ dataObject.optString("img"));
				commentListPojo.setUserName(dataObject.optString("full_name"));
				commentListPojo.setTotalCount(1);

				String commentDate = dataObject.optString("comment_add_date");
				Date currentDate = null;
				try {
					// On a bad or empty timestamp currentDate stays null, the raw string becomes
					// the header and mDate is null.
					currentDate = mFormatDateReceived.parse(commentDate);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (currentDate != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(currentDate);

					SimpleDateFormat month_date = new SimpleDateFormat("MMM",
							new Locale("en", "US"));

					String month_name = month_date.format(calendar.getTime());

					String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
					String year = "" + calendar.get(Calendar.YEAR);

					// The day has no zero padding and the month is a three-letter English name, so
					// day 05 of month 03 gives "5 Mar" followed by the year.
					commentDate = day + " " + month_name + " " + year;
				}

				commentListPojo.setDateHeader(commentDate);
				commentListPojo.setmDate(currentDate);

			} else {
				mResponse = jsonObject.optString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
