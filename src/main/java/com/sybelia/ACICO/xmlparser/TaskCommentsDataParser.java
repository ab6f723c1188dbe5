package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.CommentListDatesPojo;
import com.sybelia.ACICO.pojo.CommentListPojo;
import com.sybelia.ACICO.pojo.CommentsListHolderPojo;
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

/**
 * Parses task comments into a flat list plus per-date groups, and keeps both in one holder.
 */
public class TaskCommentsDataParser extends DataParser {

	/**
	 * Holder Which Holds Both Comments and Dates Array List
	 */
	private CommentsListHolderPojo mCommentsListHolderPojo = new CommentsListHolderPojo();

	/**
	 * Error String which means that server is not giving correct response
	 */
	private String mResponse = "";

	/**
	 * Simple Date Format To Parse Date Received
	 */
	private final SimpleDateFormat mFormatDateReceived = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Simple Date Format To Compare The Days Of Two Comments
	 */
	private final SimpleDateFormat mFormatDay = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.US);

	/**
	 * returns the error message if one was received, otherwise the comments holder
	 */
	@Override
	public Object getObject() {

		return mResponse != null && !mResponse.equalsIgnoreCase("") ? mResponse : mCommentsListHolderPojo;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			String imagePath = jsonObject.optString("img_path");
			int count = jsonObject.optInt("total_count");
			if (status != null && status.equalsIgnoreCase("true")) {

				// Timestamp of the first parsed comment of the current group. Every later comment
				// is compared with it.
				Date oldDate = null;
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				ArrayList<CommentListPojo> commentsPojos = new ArrayList<CommentListPojo>();
				ArrayList<CommentListDatesPojo> commentListDatesPojo = new ArrayList<CommentListDatesPojo>();

				// The group being filled. It joins the date list when a comment of another day
				// arrives or the array ends.
				CommentListDatesPojo commentListDate = new CommentListDatesPojo();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject commentObject = jsonArray.getJSONObject(i);

					CommentListPojo commentListPojo = new CommentListPojo();
					commentListPojo.setCommentId(commentObject
							.optString("comment_id"));
					commentListPojo.setAttachmentUrl("");
					commentListPojo.setCommentOrInfo(commentObject
							.optString("comment_text"));
					commentListPojo.setCommentPostedTime(commentObject.optString("ago"));
					commentListPojo.setHasAttachment(false);
					commentListPojo.setTotalWorkedTime(commentObject
							.optString("worked_hours"));
					commentListPojo.setUserId(commentObject.optString("user_id"));
					commentListPojo.setUserImage(imagePath
							+ commentObject.optString("img"));
					commentListPojo.setUserName(commentObject
							.optString("full_name"));
					commentListPojo.setTotalCount(count);
					String createdDate = commentObject
							.optString("comment_add_date");
					Date date = null;
					try {
						date = mFormatDateReceived.parse(createdDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (oldDate == null) {
						oldDate = date;
					}

					// The comparison is by calendar day, against the current group. A comment of
					// another day starts a new group, and unparseable dates never start one.
					if (oldDate != null && date != null
							&& !mFormatDay.format(oldDate).equals(mFormatDay.format(date))) {
						commentListDatesPojo.add(commentListDate);
						commentListDate = new CommentListDatesPojo();
						oldDate = date;
					}

					if (date != null) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						SimpleDateFormat month_date = new SimpleDateFormat(
								"MMM", new Locale("en", "US"));
						String month_name = month_date.format(calendar
								.getTime());
						String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
						String year = "" + calendar.get(Calendar.YEAR);
						// The header reads day, English short month and year, e.g. "7 Mar"
						// followed by the year.
						createdDate = day + " " + month_name + " " + year;
					}

					commentListPojo.setDateHeader(createdDate);
					// Null when "comment_add_date" did not parse. The header then holds the raw
					// text.
					commentListPojo.setmDate(date);
					commentsPojos.add(commentListPojo);

					commentListDate.setDateHeader(createdDate);
					commentListDate.setDate(date);
					commentListDate.getComments().add(commentListPojo);
				}
				if (!commentListDate.getComments().isEmpty()) {
					commentListDatesPojo.add(commentListDate);
				}

				// Reached only when the whole array parsed. A JSONException leaves the holder's
				// lists unset.
				mCommentsListHolderPojo.setComments(commentsPojos);
				mCommentsListHolderPojo.setDates(commentListDatesPojo);

			} else {
				// Only "msg" is read. If it is empty, getObject returns the holder.
				mResponse = jsonObject.optString("msg");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
