/*
 * Shows comments in a sticky-header list grouped by date, using the StickyListHeaders adapter
 * interface together with SectionIndexer. The constructor takes the date groups and comments from
 * a CommentsListHolderPojo. It computes the section titles from the date groups, and finds the
 * section start positions by scanning the comments for changes of date header. getHeaderId maps a
 * position to its section, so each run of equal date headers shares one header, whose text comes
 * from the row's own comment. Rows show the poster's first name, photo, worked time and text, and
 * delete taps and the "view_more" trigger go to the context as INetworkListener.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.CommentListDatesPojo;
import com.sybelia.ACICO.pojo.CommentListPojo;
import com.sybelia.ACICO.pojo.CommentsListHolderPojo;
import com.sybelia.ACICO.preference.SharedPref;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CommentListAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer {
	private Activity mContext = null;

	private ArrayList<CommentListDatesPojo> mDateList = new ArrayList<CommentListDatesPojo>();
	private ArrayList<CommentListPojo> mComments = new ArrayList<CommentListPojo>();

	/**
	 * One title per date group in mDateList order; null when there are no date groups.
	 */
	private String[] mSectionLetters;
	/**
	 * Ascending start positions in mComments of each run of equal date headers, beginning with 0;
	 * empty when there are no comments.
	 */
	private int[] mSectionIndices;
	private ImageLoaderSupport imageLoader;

	public CommentListAdapter() {

	}

	public CommentListAdapter(Activity context,
			CommentsListHolderPojo comments) {
		this.mContext = context;
		this.mDateList = comments.getDates();
		this.mComments = comments.getComments();

		// Both section arrays are computed once, from the lists given here; they are not rebuilt
		// if those lists change later.
		this.mSectionLetters = getSectionLetters();
		this.mSectionIndices = getSelectionPosition();

		this.imageLoader = new ImageLoaderSupport(context);

	}

	public class ViewHolder {

		public ImageView userImage = null;
		public ImageView attachmentImage = null;
		public ImageView deleteIv = null;
		public TextView userName = null;
		public TextView workdDuration = null;
		public TextView commentAndStatus = null;
		public TextView commentCreatedTime = null;
	}

	@Override
	public int getCount() {
		return mComments != null ? mComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		final CommentListPojo commentListPojo = (CommentListPojo) this
				.getItem(position);

		final ViewHolder viewHolder;

		if (convertview == null) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertview = inflater.inflate(R.layout.comment_list_data_holder, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) convertview.findViewById(R.id.user_name_tv);
			viewHolder.userImage = (ImageView) convertview.findViewById(R.id.user_iv);
			viewHolder.workdDuration = (TextView) convertview.findViewById(R.id.worked_for_duration);
			viewHolder.commentAndStatus = (TextView) convertview.findViewById(R.id.task_detail_info);
			viewHolder.commentCreatedTime = (TextView) convertview.findViewById(R.id.createdtime);
			viewHolder.attachmentImage = (ImageView) convertview.findViewById(R.id.attachmentimage);
			viewHolder.deleteIv = (ImageView)convertview.findViewById(R.id.deleteIv);

			convertview.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertview.getTag();
		}

		// Only the text before the first space of the user name is shown.
		viewHolder.userName.setText(commentListPojo.getUserName().split(" ")[0]);

		final String imageUrl = commentListPojo.getUserImage();
		if(imageUrl  != null && !imageUrl.equalsIgnoreCase("")){
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage,R.drawable.profile_pic);
		}else{
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}

		// The worked time is split on ":", and its first two parts are read as hours and minutes,
		// so the value needs at least one colon.
		String[] workedHours = commentListPojo.getTotalWorkedTime().split(":");

		// Hidden only when both parts are "00" or both are "0"; mixed forms such as "0:00" stay
		// visible and read "Worked for 00 min".
		if((workedHours[0].equalsIgnoreCase("00") && workedHours[1].equalsIgnoreCase("00")) ||
				(workedHours[0].equalsIgnoreCase("0") && workedHours[1].equalsIgnoreCase("0"))){
			viewHolder.workdDuration.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.workdDuration.setVisibility(View.VISIBLE);
		}

		// A zero part is left out of the text: "00:45" gives "Worked for 45 min", "02:00" gives
		// "Worked for 02 hrs" and "02:45" gives "Worked for 02 hrs 45 min".
		if(workedHours[0].equalsIgnoreCase("00") || workedHours[0].equalsIgnoreCase("0")){
			viewHolder.workdDuration.setText("Worked for "+workedHours[1]+" min");
		}
		else if(workedHours[1].equalsIgnoreCase("00") || workedHours[1].equalsIgnoreCase("0"))
		{
			viewHolder.workdDuration.setText("Worked for " +workedHours[0]+" hrs");
		}
		else{
			viewHolder.workdDuration.setText("Worked for " +workedHours[0]+" hrs "+workedHours[1]+" min");
		}

		viewHolder.commentAndStatus.setText(commentListPojo.getCommentOrInfo());
		viewHolder.commentCreatedTime.setText(commentListPojo.getCommentPostedTime());

		// notify list view adapter to view more button
		if(commentListPojo.getTotalCount() != 0 && position == mComments.size() -1 && commentListPojo.getTotalCount() > mComments.size()){
			((INetworkListener)mContext).onSuccess("", "view_more");
		}

		// The listener is replaced on every bind, so a recycled row sends its current position, as
		// a string with type "delete_commnet".
		viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((INetworkListener)mContext).onSuccess(position+"", "delete_commnet");
			}
		});

		// The delete button shows only on comments whose user id matches the "UserId" shared
		// preference, ignoring case; INVISIBLE keeps its space in the row.
		if(commentListPojo.getUserId().equalsIgnoreCase(SharedPref.getSharedPrefData(mContext, "UserId")))
		{
			viewHolder.deleteIv.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.deleteIv.setVisibility(View.INVISIBLE);
		}

		return convertview;
	}

	//Sectionindexer implementation
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Out-of-range section indices are clamped to the first or last section.
		if (sectionIndex >= mSectionIndices.length) {
			sectionIndex = mSectionIndices.length - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		return mSectionIndices[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {

		// Returns the section just before the first start greater than position; with starts {0,
		// 3, 7}, position 5 gives 1 and position 9 gives 2.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		// Titles come from mDateList while section bounds come from mComments, so they line up
		// only when the date groups list the comment runs' headers in the same order.
		return mSectionLetters;
	}

	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		final CommentListPojo commentListPojo = (CommentListPojo)this.getItem(position);
		final ParentViewHolder parentViewHolder;

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.comment_header_group_view,parent, false);

			parentViewHolder = new ParentViewHolder();
			parentViewHolder.dateTime = (TextView) convertView.findViewById(R.id.headertext);

			convertView.setTag(parentViewHolder);
		} else {

			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}

		// The header text is the date header of this row's own comment, so every row in a section
		// shows the same text.
		parentViewHolder.dateTime.setText(commentListPojo.getDateHeader());

		return convertView;

	}

	@Override
	public long getHeaderId(int position) {

		// Rows in the same run share this id, which lets the sticky list show a single header for
		// all of them.
		return getSectionForPosition(position);
	}

	public class ParentViewHolder{

		public TextView dateTime = null;
	}

	private String[] getSectionLetters() {

		if (mDateList.isEmpty() == false) {

			String[] letters = new String[mDateList.size()];
			for (int i = 0; i < mDateList.size(); i++) {

				final CommentListDatesPojo group = mDateList.get(i);
				letters[i] = group.getDateHeader();
			}
			return letters;
		}
		return null;

	}

	private int[] getSelectionPosition() {

		ArrayList<Integer> selected_index = new ArrayList<Integer>();

		if (mComments.isEmpty() == false) {

			// The first comment always starts section 0, and each comment whose header differs
			// from the one before starts a new section; headers A, A, B, A give starts {0, 2, 3}.
			String lastDateHeader = mComments.get(0).getDateHeader();
			selected_index.add(0);

			for (int i = 1; i < mComments.size(); i++) {
				if (!mComments.get(i).getDateHeader().equals(lastDateHeader)) {

					lastDateHeader = mComments.get(i).getDateHeader();
					selected_index.add(i);
				}
			}
		}

		final int[] intArray = new int[selected_index.size()];
		for (int j = 0; j < selected_index.size(); j++) {
			intArray[j] = selected_index.get(j).intValue();
		}
		return intArray;
	}
}
