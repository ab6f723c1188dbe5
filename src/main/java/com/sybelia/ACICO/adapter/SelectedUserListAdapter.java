/*
 * Lists users by full name with an avatar and a checkbox bound to each user's in-group flag, and
 * supports text filtering but no paging. The constructor keeps the caller's list as the displayed
 * list and copies its entries into mDummyList, which filter searches; both lists share the same
 * objects. Each toggle writes the flag back, scans the displayed rows again and reports to the
 * Activity, which is cast to INetworkListener, passing mIsFrom as text.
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

public class SelectedUserListAdapter extends BaseAdapter {

	private Activity mContext = null;

	private ArrayList<UserGroupDetailListPojo> mUserList = new ArrayList<UserGroupDetailListPojo>();

	/**
	 * Full set taken at construction; filter always rebuilds the displayed list from it.
	 */
	private ArrayList<UserGroupDetailListPojo> mDummyList = null;

	private LayoutInflater _inflator = null;

	private ViewHolder viewHolder = null;

	/**
	 * Caller-supplied value sent as text in each save report, so 2 arrives as "2".
	 */
	private int mIsFrom = 0;

	private ImageLoaderSupport imageLoader;

	public SelectedUserListAdapter() {
	}

	public SelectedUserListAdapter(Activity context,
			ArrayList<UserGroupDetailListPojo> userList, int isFrom) {
		this.mContext = context;
		this.mUserList = userList;
		this.mIsFrom = isFrom;
		this.mDummyList = new ArrayList<UserGroupDetailListPojo>();
		this.mDummyList.addAll(userList);

		imageLoader = new ImageLoaderSupport(mContext);

		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return mUserList != null ? mUserList.size() : 0;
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
			// Detaching before setChecked keeps the bind from changing the flag of the user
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
			// Clearing the tag keeps a reused row from carrying an earlier user's URL.
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}

		viewHolder.mIsUserSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						userGroupDetailListPojo.setInGroup(isChecked);
						mUserList.set(position, userGroupDetailListPojo);
						String type = "";
						// Becomes true once any displayed user is not in the group. For example,
						// rows checked, checked and unchecked give true and send "save_enabled";
						// all checked sends "save_disabled".
						boolean isUnchecked = false;
						for (int i = 0; i < mUserList.size(); i++) {
							UserGroupDetailListPojo userGroupDetailListPojo = mUserList
									.get(i);
							if (!userGroupDetailListPojo.isInGroup()) {
								isUnchecked = true;
							}
						}
						if (isUnchecked) {
							type = "save_enabled";
						} else {
							type = "save_disabled";
						}
						((INetworkListener) mContext).onSuccess(mIsFrom + "",
								type);
					}
				});

		return convertView;
	}

	public class ViewHolder {

		public ImageView userImage = null;
		public TextView mUserName = null;
		public CheckBox mIsUserSelected = null;

	}

	/**
	 * Case-insensitive substring match on the full name in the default locale. For example, "ANN"
	 * keeps "Joanna" and drops "Mark". An empty string restores every user in their original
	 * order, and a null argument throws at toLowerCase.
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
