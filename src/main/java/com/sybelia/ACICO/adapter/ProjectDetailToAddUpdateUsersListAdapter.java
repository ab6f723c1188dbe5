/*
 * Lists users with a membership checkbox each, narrows the list by name, and tells the hosting
 * activity whether saving should be allowed. mUserList is the caller's list and is what the rows
 * show. mDummyList is a full copy taken at construction; filter rebuilds mUserList from it and
 * returnList hands it back. Each checkbox change writes the new state into the user object, scans
 * the shown list, then calls onSuccess on the activity with "save_enabled" or "save_disabled", so
 * the activity must implement INetworkListener. The isFrom value chosen at construction picks the
 * rule for that choice.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectDetailToAddUpdateUsersListAdapter extends BaseAdapter {

	private Activity mContext = null;
	private ArrayList<UserGroupDetailListPojo> mUserList = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Holds the same user objects as mUserList, so a checkbox change made on a filtered row also
	 * shows in returnList.
	 */
	private ArrayList<UserGroupDetailListPojo> mDummyList = null;
	private LayoutInflater _inflator = null;
	/**
	 * The holder is kept in a field and reassigned on each getView call. The checkbox listener
	 * captures the user object and position, not this field.
	 */
	private ViewHolder viewHolder = null;

	/**
	 * Mode 0 disables saving once every shown user is in the group; any other value disables it
	 * only when no shown user is.
	 */
	private int mIsFrom = 0;

	public ProjectDetailToAddUpdateUsersListAdapter() {
	}

	public ProjectDetailToAddUpdateUsersListAdapter(Activity context,
			ArrayList<UserGroupDetailListPojo> userList, int isFrom) {
		super();
		mContext = context;
		mDummyList = new ArrayList<UserGroupDetailListPojo>();
		// mUserList is the caller's own list, so filter clears and refills that very list.
		mUserList = userList;
		mIsFrom = isFrom;
		// The copy is taken before any filtering, so an empty search restores every user.
		mDummyList.addAll(userList);
		imageLoader = new ImageLoaderSupport(context);
		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return (mUserList != null ? mUserList.size() : 0);
	}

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
		return 0;
	}

	private ImageLoaderSupport imageLoader;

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
			viewHolder.addUserBtn=(ImageButton)convertView.findViewById(R.id.add_user_btn);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The old listener is detached before setChecked below; otherwise a reused row's
			// previous listener would fire and write this item's state into another user.
			viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);
		}

		final UserGroupDetailListPojo userGroupDetailListPojo = mUserList
				.get(position);

		viewHolder.mIsUserSelected.setChecked(userGroupDetailListPojo
				.isInGroup());
		viewHolder.mUserName.setText(userGroupDetailListPojo.getFullName());

		String imageUrl = userGroupDetailListPojo.getUserImage();

		if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(userGroupDetailListPojo.getUserImage(),
					mContext, viewHolder.userImage, R.drawable.profile_pic);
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
						// The object is written back at the captured position, which indexes the
						// currently filtered list.
						mUserList.set(position, userGroupDetailListPojo);

						boolean isAllUsersSare = true;

						String type = "";
						// The scan covers only the shown list. Example with three users, two of
						// them in the group: mode 0 sends "save_enabled" because not all are in,
						// and the other modes send "save_enabled" because at least one is. With
						// all three in, mode 0 sends "save_disabled".
						if (mIsFrom == 0) {

							isAllUsersSare = true;
							for (int i = 0; i < mUserList.size(); i++) {
								UserGroupDetailListPojo listedUser = mUserList
										.get(i);
								if (!listedUser.isInGroup()) {
									isAllUsersSare = false;
								}
							}
							if (isAllUsersSare) {
								type = "save_disabled";
							} else {
								type = "save_enabled";
							}

						} else {
							isAllUsersSare = false;
							for (int i = 0; i < mUserList.size(); i++) {
								UserGroupDetailListPojo listedUser = mUserList
										.get(i);
								if (listedUser.isInGroup()) {
									isAllUsersSare = true;
								}
							}
							if (!isAllUsersSare) {
								type = "save_disabled";
							} else {
								type = "save_enabled";
							}
						}
						((INetworkListener) mContext).onSuccess("", type);

					}
				});

		return convertView;
	}

	// Filter Class
	public void filter(String charText) {
		// The query and each name are lower-cased with the default locale so matching ignores
		// case. An empty query copies back the full list.
		charText = charText.toLowerCase(Locale.getDefault());
		mUserList.clear();
		if (charText.length() == 0) {
			mUserList.addAll(mDummyList);
		} else {
			for (UserGroupDetailListPojo userPojo : mDummyList) {
				if (userPojo.getFullName()
						.toLowerCase(Locale.getDefault()).contains(charText)) {
					mUserList.add(userPojo);
				}
			}
		}
		// Refreshes the rows after mUserList was rebuilt in place.
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public ImageView userImage = null;
		public TextView mUserName = null;
		public CheckBox mIsUserSelected = null;
		public ImageButton addUserBtn=null;
	}

}
