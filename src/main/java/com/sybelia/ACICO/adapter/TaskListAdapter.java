/*
 * Binds task rows for a list screen and supports searching them by name. The constructor keeps the
 * caller's list as the live list and copies it into mDummyList as the full set. filter() rebuilds
 * the live list from that copy, and getView reads the live list. While a row is bound, getView
 * maps the status code to an icon and label. It shows a comment-count badge only when the count is
 * not "0". When the last loaded row is bound, it may ask the activity to load more tasks.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.customview.CircularImageView;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.TaskListPojo;

import java.util.ArrayList;
import java.util.Locale;

public class TaskListAdapter extends BaseAdapter {

	private Activity mContext = null;
	private ArrayList<TaskListPojo> mTaskList = new ArrayList<TaskListPojo>();
	/**
	 * Holds every task given at construction, whatever the current filter. filter() rebuilds from
	 * it, getTaskList() returns it, and getView compares against its size.
	 */
	private ArrayList<TaskListPojo> mDummyList = null;
	private LayoutInflater _inflator = null;
	/**
	 * Only decides whether each row's arrow is shown or kept invisible.
	 */
	private boolean isFromTaskList = false;
	private ImageLoaderSupport imageLoader;
	public TaskListAdapter() {

	}

	/**
	 * @param context the calling activity
	 * @param taskList the tasks to show
	 * @param isFromTaskList from Task list or not
	 */
	public TaskListAdapter(Activity context, ArrayList<TaskListPojo> taskList,
			boolean isFromTaskList) {
		this.mContext = context;
		// The caller's list is kept by reference, so the clear and refill in filter() change the
		// caller's list as well.
		mTaskList = taskList;
		this.isFromTaskList = isFromTaskList;
		mDummyList = new ArrayList<TaskListPojo>();
		// addAll copies the element references into a new list. Tasks added to the caller's list
		// later never reach this full set.
		mDummyList.addAll(taskList);

		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
		imageLoader=new ImageLoaderSupport(context);
	}

	/**
	 * Returns the full set, not the filtered rows on screen.
	 */
	public ArrayList<TaskListPojo> getTaskList() {
		return mDummyList;
	}

	@Override
	public int getCount() {
		return mTaskList != null ? mTaskList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TaskListPojo task = (TaskListPojo) getItem(position);
		final ViewHolder viewHolder;
		View view;
		// A new row is inflated and its child views are looked up once, then stored in the tag. A
		// recycled row takes its holder back from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.task_list_data_holder, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.userImage = (CircularImageView) view
					.findViewById(R.id.userimage);
			viewHolder.taskName = (TextView) view.findViewById(R.id.taskname);
			viewHolder.taskDescription = (TextView) view
					.findViewById(R.id.taskdescription);
			viewHolder.createdDate = (TextView) view
					.findViewById(R.id.taskcreateddate);
			viewHolder.taskStatus = (TextView) view
					.findViewById(R.id.taskstatus);
			viewHolder.commentCountTv = (TextView) view
					.findViewById(R.id.commentCountTv);
			viewHolder.taskStatusImage = (ImageView) view
					.findViewById(R.id.active_iv);
			viewHolder.arrowImage = (ImageView) view
					.findViewById(R.id.arrowbutton);

			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// the arrow is only shown when opened from the task list
		if (isFromTaskList) {
			viewHolder.arrowImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.arrowImage.setVisibility(View.INVISIBLE);
		}
		// set user image
		String imageUrl=task.getImageUrl();
		// Both branches set the tag and the image. This keeps a recycled row from showing the
		// previous task's picture or URL.
		if(imageUrl!=null && !imageUrl.equalsIgnoreCase("")){
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage, R.drawable.profile_pic);
		}else{
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}
		
		// set task name
		viewHolder.taskName.setText(task.getTaskName());
		// set task description
		viewHolder.taskDescription.setText(task.getTaskDescription());
		// set task created date
		viewHolder.createdDate.setText(task.getCreatedDate());
		// set task status
		String taskStatus = task.getTaskStatus();
		// Status "2" shows delayed, "0" active and "1" complete. Any other value, such as "3" or
		// "", falls through to in queue. A null status throws NullPointerException.
		if (taskStatus.equalsIgnoreCase("2")) {
			viewHolder.taskStatusImage.setImageResource(R.drawable.discard_icon);
			viewHolder.taskStatus.setText(parent.getContext().getResources()
					.getString(R.string.delayed));
		} else if (taskStatus.equalsIgnoreCase("0")) {
			viewHolder.taskStatusImage.setImageResource(R.drawable.active_icon);
			viewHolder.taskStatus.setText(parent.getContext().getResources()
					.getString(R.string.active));
		} else if (taskStatus.equalsIgnoreCase("1")) {
			viewHolder.taskStatusImage
					.setImageResource(R.drawable.complete_icon);
			viewHolder.taskStatus.setText(parent.getContext().getResources()
					.getString(R.string.complete));
		} else {
			viewHolder.taskStatusImage
					.setImageResource(R.drawable.onhold_icon);
			viewHolder.taskStatus.setText(parent.getContext().getResources()
					.getString(R.string.inqueue));
		}
		// INVISIBLE hides the badge but keeps its space in the layout. The text is still set on
		// the next line. A null comment count throws here.
		if(task.getCommentCount().equalsIgnoreCase("0"))
		{
			viewHolder.commentCountTv.setVisibility(View.INVISIBLE);

		}
		else{
			viewHolder.commentCountTv.setVisibility(View.VISIBLE);
		}
		viewHolder.commentCountTv.setText(task.getCommentCount());
		// Sends "view_more" to the activity only when it implements INetworkListener and the
		// item's total count is above the number of tasks loaded. getCount() on the item must hold a
		// whole number, or parseInt throws.
		if(task.getCount()!=null && position==mDummyList.size()-1 && Integer.parseInt(task.getCount())>mDummyList.size() && mContext instanceof INetworkListener){
			((INetworkListener) mContext).onSuccess("", "view_more");
		}
		return view;
	}

	/**
	 * Lowercases the query in the default locale, so the match ignores case. An empty query
	 * restores every task. Otherwise only tasks whose lowercased name contains the query are kept,
	 * in their original order; for example, "rep" keeps "Weekly Report". A null task name throws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		// The live list is refilled in place, so it must be emptied first or tasks would be listed
		// twice.
		mTaskList.clear();
		if (charText.length() == 0) {
			mTaskList.addAll(mDummyList);
		} else {
			for (TaskListPojo taskListPojo : mDummyList) {
				if (taskListPojo.getTaskName()
						.toLowerCase(Locale.getDefault()).contains(charText)) {
					mTaskList.add(taskListPojo);
				}
			}
		}
		// Makes the list view ask for the new count and rebind its rows.
		notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one row, so a recycled row does not need findViewById again.
	 */
	public class ViewHolder {

		public CircularImageView userImage = null;
		public TextView taskName = null;
		public TextView taskDescription = null;
		public TextView createdDate = null;
		public TextView taskStatus = null;
		public TextView commentCountTv = null;
		public ImageView taskStatusImage = null;
		public ImageView arrowImage = null;

	}

}
