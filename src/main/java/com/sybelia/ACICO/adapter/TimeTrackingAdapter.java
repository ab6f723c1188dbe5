/*
 * Lists time-tracking entries and lets the screen narrow them by user name or show them all. The
 * constructor keeps the caller's list as the live list and copies it into mDummyList. filter()
 * rebuilds the live list from that copy and sets isAllShown. getView reads isAllShown to show or
 * remove the user-name part of each row. Worked hours are cut down to their first two
 * colon-separated parts.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.pojo.TimeTrackiingPojo;

import java.util.ArrayList;
import java.util.Locale;

public class TimeTrackingAdapter extends BaseAdapter {

	private ArrayList<TimeTrackiingPojo> mTimeTrackingList = new ArrayList<TimeTrackiingPojo>();
	/**
	 * The full set of entries taken at construction. Every filter run rebuilds from it.
	 */
	private ArrayList<TimeTrackiingPojo> mDummyList = null;
	private LayoutInflater _inflator = null;
	/**
	 * One holder field shared by all calls. getView reassigns it before use, so its value means
	 * something only during the current call.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Starts true, so user names show until filter() is first called with anything other than
	 * "all".
	 */
	private boolean isAllShown = true;

	public TimeTrackingAdapter() {

	}

	/**
	 * @param timeTrackingList
	 *            This parameter will be accept the data from caller
	 * @param context
	 *            This parameter will be accept the reference of the caller
	 */
	public TimeTrackingAdapter(Activity context,
			ArrayList<TimeTrackiingPojo> timeTrackingList) {
		mDummyList = new ArrayList<TimeTrackiingPojo>();
		// Kept by reference, so filter() clears and refills the caller's list.
		mTimeTrackingList = timeTrackingList;
		mDummyList.addAll(timeTrackingList);

		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return mTimeTrackingList != null ? mTimeTrackingList.size() : 0;
	}

	/**
	 * Returns the filtered list on screen, not the full set.
	 */
	public ArrayList<TimeTrackiingPojo> getList() {
		return mTimeTrackingList;
	}

	@Override
	public Object getItem(int position) {
		return mTimeTrackingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = _inflator.inflate(
					R.layout.time_tracking_list_data_holder, parent, false);

			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.usertext);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.datetext);
			viewHolder.workedHours = (TextView) convertView
					.findViewById(R.id.hourstext);
			viewHolder.taskName = (TextView) convertView
					.findViewById(R.id.tasknametext);
			viewHolder.userNameLayout = (LinearLayout) convertView
					.findViewById(R.id.usernamelayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TimeTrackiingPojo mTimeTrackiingPojo = mTimeTrackingList.get(position);
		viewHolder.date.setText(mTimeTrackiingPojo.getDate());
		// Splitting "07:45:30" on ':' gives "07", "45" and "30", and the row shows "07:45 hrs". A
		// value with no colon leaves time[1] missing and throws ArrayIndexOutOfBoundsException.
		String time[] = mTimeTrackiingPojo.getTotalWorkedHours().split(":");
		viewHolder.workedHours.setText(time[0] + ":" + time[1] + " hrs");
		viewHolder.taskName.setText(mTimeTrackiingPojo.getTaskName());
		viewHolder.userName.setText(mTimeTrackiingPojo.getUserName());
		if (isAllShown) {
			viewHolder.userNameLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the user-name part from the layout, so it takes no space.
			viewHolder.userNameLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * "all" in any case shows every entry with names visible. Any other text hides the names. An
	 * empty query then lists every entry, and other text keeps only entries whose lowercased user
	 * name contains it. For example, "ann" keeps "Joanne".
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		mTimeTrackingList.clear();
		// charText is already lowercase, so this matches "all", "ALL" and "All" alike.
		if (charText.equalsIgnoreCase("all")) {
			isAllShown = true;
			for (TimeTrackiingPojo mTimeTrackiingPojo : mDummyList) {
				mTimeTrackingList.add(mTimeTrackiingPojo);
			}
		} else {
			isAllShown = false;
			if (charText.length() == 0) {
				mTimeTrackingList.addAll(mDummyList);
			} else {
				for (TimeTrackiingPojo mTimeTrackiingPojo : mDummyList) {
					if (mTimeTrackiingPojo.getUserName()
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						mTimeTrackingList.add(mTimeTrackiingPojo);
					}
				}
			}
		}
		notifyDataSetChanged();

	}

	public class ViewHolder {

		public TextView userName = null;
		public TextView date = null;
		public TextView workedHours = null;
		public TextView taskName = null;
		public LinearLayout userNameLayout = null;

	}

}
