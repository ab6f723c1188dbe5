/*
 * Shows notification rows from a list given by the caller. Each row gets the sender's user name as
 * its title, then the added date and the notification text. The notification type goes in the
 * field with id assignee_name_tv. A profile picture is loaded with a placeholder. The list is
 * never filtered or changed here. getView reads it by position each time a row is bound.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.pojo.NotificationListPojo;

import java.util.ArrayList;

public class TaskNotificationListAdapter extends BaseAdapter {

	private Activity mContext = null;
	private ArrayList<NotificationListPojo> mNotificationList = new ArrayList<NotificationListPojo>();
	private LayoutInflater _inflator = null;
	/**
	 * Screen size in pixels, read once in the constructor.
	 */
	DisplayMetrics displayMetrics = null;
	int width = 0;
	int height = 0;
	private ImageLoaderSupport imageLoader;
	/**
	 * @param notificationList
	 *            This parameter will be accept the data from caller
	 * @param context
	 *            This parameter will be accept the reference of the caller
	 */
	public TaskNotificationListAdapter(Activity context, ArrayList<NotificationListPojo> notificationList) {
		mContext = context;
		// Kept by reference, so getCount and getView read whatever the caller's list holds when
		// they run.
		mNotificationList = notificationList;
		imageLoader=new ImageLoaderSupport(context);
		if (_inflator == null) {
			// The inflater built here inflates every new row in getView.
			_inflator = LayoutInflater.from(mContext);
		}

		displayMetrics = context.getResources().getDisplayMetrics();
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
	}

	@Override
	public int getCount() {
		return mNotificationList != null ? mNotificationList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mNotificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NotificationListPojo notificationListPojo = (NotificationListPojo) getItem(position);

		final ViewHolder viewHolder;

		// A null convertView means a new row, so its child views are looked up once and kept in
		// the tag. A recycled row reads its holder back instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = _inflator.inflate(
					R.layout.task_notification_listrow, parent, false);

			viewHolder.userImage = (ImageView) convertView
					.findViewById(R.id.profile_iv);
			viewHolder.taskTitle = (TextView) convertView
					.findViewById(R.id.task_title_tv);
			viewHolder.createdDate = (TextView) convertView
					.findViewById(R.id.date_tv);
			viewHolder.taskDes = (TextView) convertView
					.findViewById(R.id.task_description_tv);
			viewHolder.assignyName = (TextView) convertView
					.findViewById(R.id.assignee_name_tv);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Text fields are set on every bind, so a recycled row never keeps the old notification's
		// text.
		viewHolder.taskTitle.setText(notificationListPojo.getUserName());
		viewHolder.createdDate.setText(notificationListPojo.getAddedDate());
		viewHolder.taskDes.setText(notificationListPojo.getNotificationText());
		viewHolder.assignyName.setText(notificationListPojo
				.getNotificationType());

		String imageUrl = notificationListPojo.getImageUrl();
		// The image is loaded only for a non-null, non-empty URL, with profile_pic as the
		// placeholder; a null or empty one shows the placeholder alone.
		if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage,
					R.drawable.profile_pic);
		} else {
			// Clearing the tag matters on a recycled row, which may still carry the URL of the
			// notification it showed before.
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}
		
		return convertView;
	}

	/**
	 * Holds the child views of one row. getView assigns all of them except projectName.
	 */
	public class ViewHolder {

		public ImageView userImage = null;
		public TextView assignyName = null;
		public TextView createdDate = null;
		public TextView projectName = null;
		public TextView taskTitle = null;
		public TextView taskDes = null;
	}

}
