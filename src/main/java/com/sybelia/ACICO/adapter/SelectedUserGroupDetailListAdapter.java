/*
 * Lists users by full name with an avatar and a checkbox bound to each user's in-group flag, and
 * supports text filtering and paging. The constructor keeps the caller's list as the displayed
 * list and copies its entries into mDummyList, the full set that filter searches, returnList
 * exposes and paging measures. Both lists hold the same objects, so a checkbox change made while a
 * filter is active also shows through returnList. Each toggle writes the flag back and reports
 * "save_enabled" or "save_disabled" to the Activity, which is cast to INetworkListener.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;

import java.util.ArrayList;
import java.util.Locale;

public class SelectedUserGroupDetailListAdapter extends BaseAdapter {

	private Activity mContext = null;

	private ArrayList<UserGroupDetailListPojo> mUserList = new ArrayList<UserGroupDetailListPojo>();

	/**
	 * Full unfiltered set taken at construction; unlike the displayed list, filter never shrinks
	 * it.
	 */
	private ArrayList<UserGroupDetailListPojo> mDummyList = null;

	private LayoutInflater _inflator = null;

	private ViewHolder viewHolder = null;

	private int mIsFrom = 0;

	private ImageLoaderSupport imageLoader;

	public SelectedUserGroupDetailListAdapter() {
	}

	public SelectedUserGroupDetailListAdapter(Activity context,
			ArrayList<UserGroupDetailListPojo> userList, int isFrom) {
		this.mContext = context;
		mDummyList = new ArrayList<UserGroupDetailListPojo>();
		this.mUserList = userList;
		this.mDummyList.addAll(userList);
		this.mIsFrom = isFrom;
		imageLoader = new ImageLoaderSupport(mContext);

		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return mUserList != null ? mUserList.size() : 0;
	}

	/**
	 * Returns the full list rather than the filtered one, so callers see every user with their
	 * current in-group flag.
	 */
	public ArrayList<UserGroupDetailListPojo> returnList() {
		return mDummyList;
	}

	public int isFrom() {
		return mIsFrom;
	}

	@Override
	public Object getItem(int position) {
		return mUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = _inflator.inflate(
					R.layout.user_group_detail_list_data_holder, parent, false);

			viewHolder.userImage = (ImageView) convertView
					.findViewById(R.id.userimage);
			viewHolder.mUserName = (TextView) convertView
					.findViewById(R.id.usergroupnme);
			viewHolder.mIsUserSelected = (CheckBox) convertView
					.findViewById(R.id.checkbox);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Removing the listener before setChecked stops the bind from toggling the item
			// previously shown in this row.
			viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);

		}

		final UserGroupDetailListPojo userGroupDetailListPojo = mUserList
				.get(position);

		viewHolder.mUserName.setText(userGroupDetailListPojo.getFullName());
		viewHolder.mIsUserSelected.setChecked(userGroupDetailListPojo
				.isInGroup());

		String imageUrl = userGroupDetailListPojo.getUserImage();
		if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage,
					R.drawable.profile_pic);
		} else {
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}

		viewHolder.mIsUserSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						userGroupDetailListPojo.setInGroup(isChecked);
						// position indexes the displayed list, so under a filter it points at the
						// filtered entry; the object stored there is the same one, so the list
						// contents do not change.
						mUserList.set(position, userGroupDetailListPojo);
						String type = "";
						// Only displayed rows are scanned, so under a filter hidden users do not
						// affect the result. If all displayed users are in the group,
						// "save_disabled" is sent; otherwise "save_enabled" is sent.
						boolean isAllInGroup = true;
						for (int i = 0; i < mUserList.size(); i++) {
							UserGroupDetailListPojo userGroupDetailListPojo = mUserList
									.get(i);
							if (!userGroupDetailListPojo.isInGroup()) {
								isAllInGroup = false;
							}
						}
						if (isAllInGroup) {
							type = "save_disabled";
						} else {
							type = "save_enabled";
						}
						((INetworkListener) mContext).onSuccess("", type);
					}
				});

		// Ask for more rows once the last loaded one is shown and more remain
		if (userGroupDetailListPojo.getCount() != 0) {
			// Paging runs only when mIsFrom is 0 and measures against the full list. With 15 users
			// loaded and a count of 40, binding position 14 sends ("true", "view_more").
			if (mIsFrom == 0) {
				if (position == mDummyList.size() - 1
						&& userGroupDetailListPojo.getCount() > mDummyList
								.size()) {
					((INetworkListener) mContext).onSuccess("true",
							"view_more");
				}
			}

		}

		return convertView;
	}

	public class ViewHolder {

		public ImageView userImage = null;
		public TextView mUserName = null;
		public CheckBox mIsUserSelected = null;

	}

	/**
	 * Case-insensitive substring match on the full name in the default locale. An empty string
	 * restores every user in their original order, and a null argument throws at toLowerCase.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		mUserList.clear();
		if (charText.length() == 0) {
			mUserList.addAll(mDummyList);
		} else {
			for (UserGroupDetailListPojo user : mDummyList) {
				if (user.getFullName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mUserList.add(user);
				}
			}
		}
		notifyDataSetChanged();
	}

}
