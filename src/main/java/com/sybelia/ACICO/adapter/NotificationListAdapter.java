/*
 * Supplies the rows of a notification list. The constructor keeps the caller's list, a layout
 * inflater and an image loader. getView builds a row or reuses a recycled one, fills four text
 * views from one notification and loads its picture. The widgets of a row are looked up once, when
 * the row is inflated, and kept in a ViewHolder stored as the view's tag, so reused rows skip the
 * lookups. The screen width and height are read from the display metrics when the adapter is
 * built.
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

/**
 * 
 * List for showing notifications
 * 
 * 
 */
public class NotificationListAdapter extends BaseAdapter {

	private Activity mContext = null;
	/**
	 * The constructor replaces this empty list with the caller's own list object, not a copy, so
	 * the adapter reads whatever the caller later puts in it.
	 */
	private ArrayList<NotificationListPojo> mNotificationList = new ArrayList<NotificationListPojo>();
	private LayoutInflater _inflator = null;
	DisplayMetrics displayMetrics = null;
	int width = 0;
	int height = 0;
	private ImageLoaderSupport imageLoader;

	public NotificationListAdapter(Activity context,
			ArrayList<NotificationListPojo> notificationList) {
		mContext = context;
		mNotificationList = notificationList;

		imageLoader = new ImageLoaderSupport(context);

		if (_inflator == null) {
			_inflator = LayoutInflater.from(mContext);
		}
		displayMetrics = context.getResources().getDisplayMetrics();
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return (mNotificationList != null ? mNotificationList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this throws on a null list or an out-of-range position.
		return mNotificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NotificationListPojo notificationListPojo = (NotificationListPojo) getItem(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated with
		// attachToRoot false and the list view attaches it itself.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = _inflator.inflate(R.layout.task_notification_listrow,
					parent, false);

			viewHolder.assignyName = (TextView) convertView
					.findViewById(R.id.assignee_name_tv);
			viewHolder.createdDate = (TextView) convertView
					.findViewById(R.id.date_tv);
			viewHolder.taskTitle = (TextView) convertView
					.findViewById(R.id.task_title_tv);

			viewHolder.projectName = (TextView) convertView
					.findViewById(R.id.task_description_tv);

			viewHolder.userImage = (ImageView) convertView
					.findViewById(R.id.profile_iv);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the holder set when it was inflated, so the cast holds as
			// long as only this adapter supplies its convert views.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Fields go into views whose ids name other content: the user name fills the task-title
		// view and the notification type fills the assignee view.
		viewHolder.taskTitle.setText(notificationListPojo.getUserName());
		viewHolder.createdDate.setText(notificationListPojo.getAddedDate());
		viewHolder.projectName.setText(notificationListPojo
				.getNotificationText());
		viewHolder.assignyName.setText(notificationListPojo
				.getNotificationType());

		String imageUrl = notificationListPojo.getImageUrl();

		// A null or empty URL makes no load request for this row and shows the placeholder.
		if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
			// The tag is set on every bind and cleared in the else branch, so a recycled image
			// view never keeps the URL of an earlier row.
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage,
					R.drawable.profile_pic);
		} else {
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}

		return convertView;
	}

	/**
	 * Holds the widgets of one inflated row so getView can fill them without repeated findViewById
	 * calls.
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
