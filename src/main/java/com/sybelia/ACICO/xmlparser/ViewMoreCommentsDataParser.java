/*
 * Parses a page of comments into a CommentsListHolderPojo that holds a flat list. It also splits
 * the same comment objects into groups of consecutive comments from one calendar day. Each
 * "comment_add_date" is parsed with the full timestamp pattern, compared by day using mFormatDay,
 * and rewritten as a readable header. getObject returns the failure "msg" when it is non-empty and
 * the holder otherwise.
 */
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

public class ViewMoreCommentsDataParser extends DataParser {
    /**
     * Created in the constructor. Its lists are set only after the whole array has been read, so a
     * JSONException part way through leaves them unset.
     */
    private CommentsListHolderPojo mCommentsListHolderPojo;
    /**
     * Holds the failure "msg". When a failure carries no "msg", this stays empty and getObject
     * still returns the holder.
     */
    private String mResponse;

    /**
     * Timestamps must match this pattern. Text that fails to parse leaves that comment with its
     * raw date string as header and a null date.
     */
    private final SimpleDateFormat mFormatDateReceived = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en", "US"));
    private final SimpleDateFormat mFormatDay = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));

    public ViewMoreCommentsDataParser() {
        mCommentsListHolderPojo = new CommentsListHolderPojo();
        mResponse="";
    }

    @Override
    public Object getObject() {
        if(mResponse!=null&&!mResponse.equalsIgnoreCase("")){
            return mResponse;
        }
        return mCommentsListHolderPojo;
    }

    @Override
    public void parserResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status=jsonObject.optString("status");
            String imagePath=jsonObject.optString("img_path");
            // optInt gives 0 when "total_count" is missing. The value is copied onto every
            // comment.
            int count = jsonObject.optInt("total_count");

            if(status!=null&&status.equalsIgnoreCase("true")){

                // Set from the first comment of the current group whose date parses, and used as
                // the reference for starting date groups.
                Date oldDate = null;



                // A missing "data" array throws JSONException before anything is set on the
                // holder.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<CommentListPojo> commentList = new ArrayList<CommentListPojo>();
                ArrayList<CommentListDatesPojo> commentsDates = new ArrayList<CommentListDatesPojo>();
                // The group that receives comments. It is added to commentsDates when a day
                // differs from oldDate's or the array ends.
                CommentListDatesPojo datesPojo = new CommentListDatesPojo();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject commentObject = jsonArray.getJSONObject(i);
                    CommentListPojo commentListPojo=new CommentListPojo();

                    commentListPojo.setCommentId(commentObject.optString("comment_id"));
                    commentListPojo.setAttachmentUrl("");
                    commentListPojo.setCommentOrInfo(commentObject.optString("comment_text"));
                    commentListPojo.setCommentPostedTime(commentObject.optString("ago"));

                    commentListPojo.setHasAttachment(false);
                    commentListPojo.setTotalWorkedTime(commentObject.optString("worked_hours"));
                    commentListPojo.setUserId(commentObject.optString("user_id"));
                    commentListPojo.setUserImage(imagePath+commentObject.optString("img"));
                    commentListPojo.setUserName(commentObject.optString("full_name"));
                    commentListPojo.setTotalCount(count);

                    String commentDate = commentObject.optString("comment_add_date");
                    Date currentDate = null;
                    try {
                        currentDate = mFormatDateReceived.parse(commentDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The reference is seeded from the first comment whose date parsed. Earlier
                    // comments with failed dates join the first group.
                    if(oldDate == null) {
                        oldDate = currentDate;
                    }
                    // The comparison is on the calendar day. A comment with an unparsed date never
                    // starts a new group.
                    if(oldDate != null && currentDate != null && !mFormatDay.format(oldDate).equals(mFormatDay.format(currentDate))) {
                        // Days A, A, B close the group [c1, c2] at the third comment and start
                        // [c3]. The reference is the group's first date, not the previous
                        // comment's, and groups only cover consecutive comments, so days A, B, A
                        // give three groups.
                        commentsDates.add(datesPojo);
                        datesPojo = new CommentListDatesPojo();
                        oldDate = currentDate;
                    }

                    if(currentDate != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentDate);
                        // "MMM" in the US English locale gives a three-letter month name. A
                        // timestamp on the 7th of July becomes "7 Jul" followed by the four-digit
                        // year, with no leading zero on the day.
                        SimpleDateFormat month_date = new SimpleDateFormat("MMM", new Locale("en", "US"));
                        String month_name = month_date.format(calendar.getTime());
                        String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
                        String year = "" + calendar.get(Calendar.YEAR);
                        commentDate = day + " " + month_name + " " + year;
                    }

                    // The same CommentListPojo goes into both the flat list and the day group, so
                    // changing one changes what both lists show.
                    commentListPojo.setDateHeader(commentDate);
                    commentListPojo.setmDate(currentDate);
                    commentList.add(commentListPojo);
                    // Set on every iteration, so a group's header and date end up as those of its
                    // last comment. These may be a raw string and null when that comment's date
                    // failed.
                    datesPojo.setDateHeader(commentDate);
                    datesPojo.setDate(currentDate);
                    datesPojo.getComments().add(commentListPojo);
                }
                // Closes the last open group. The check keeps an empty "data" array from producing
                // one empty group.
                if(!datesPojo.getComments().isEmpty()) {
                    commentsDates.add(datesPojo);
                }

                mCommentsListHolderPojo.setComments(commentList);
                mCommentsListHolderPojo.setDates(commentsDates);

            }else{
                // The grouped lists are not set on this path, so the holder returned for a failure
                // without "msg" has whatever the holder holds by default.
                mResponse=jsonObject.optString("msg");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
