/*
 * Lists users with an avatar, a name and a checkbox bound to each user's super-admin flag. getView
 * reuses rows through a tagged ViewHolder and loads the avatar through ImageLoaderSupport, or
 * shows a placeholder. It then attaches a fresh listener that writes the flag back and reports to
 * the hosting Activity, which is cast to INetworkListener. The same getView call also asks the
 * Activity for more rows when the last loaded row is bound and the item's count exceeds the loaded
 * size.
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
import com.sybelia.ACICO.pojo.SuperAdminUsersPojo;

import java.util.ArrayList;

public class SelectedSuperAdminAdapter extends BaseAdapter {

	private Activity mContext = null;

	private ArrayList<SuperAdminUsersPojo> mUserList = new ArrayList<SuperAdminUsersPojo>();

	private LayoutInflater _inflator = null;

	private ViewHolder viewHolder = null;

	/**
	 * Caller-supplied value echoed in the first argument of each onSuccess report. For example, 3
	 * gives "3" in save reports and "super_admin-3" in paging requests.
	 */
	private int mIsFrom = 0;

	private ImageLoaderSupport imageLoader;

	public SelectedSuperAdminAdapter() {
	}

	public SelectedSuperAdminAdapter(Activity context,
			ArrayList<SuperAdminUsersPojo> userList, int isFrom) {
		this.mContext = context;
		this.mUserList = userList;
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

	@Override
	public Object getItem(int position) {
		return mUserList.get(position);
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
			// Detaching first keeps the setChecked below from firing the earlier row's listener
			// and flipping another user's flag.
			viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);
		}

		final SuperAdminUsersPojo superAdminUsersPojo = mUserList.get(position);

		viewHolder.mUserName.setText(superAdminUsersPojo.getUserName());
		viewHolder.mIsUserSelected.setChecked(superAdminUsersPojo
				.isSuperAdmin());

		String imageUrl = superAdminUsersPojo.getUserImage();
		// A null or empty URL skips the loader and shows the placeholder.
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
						superAdminUsersPojo.setSuperAdmin(isChecked);
						mUserList.set(position, superAdminUsersPojo);
						// After each toggle all loaded rows are scanned again. If every user is a
						// super admin, "save_disabled" is sent; otherwise "save_enabled" is sent.
						// For example, three rows with one unchecked give "save_enabled".
						String type = "";
						boolean isAllChecked = true;
						for (int i = 0; i < mUserList.size(); i++) {
							SuperAdminUsersPojo superAdminUsersPojo = mUserList
									.get(i);
							if (!superAdminUsersPojo.isSuperAdmin()) {
								isAllChecked = false;
							}
						}
						if (isAllChecked) {
							type = "save_disabled";
						} else {
							type = "save_enabled";
						}
						((INetworkListener) mContext).onSuccess(mIsFrom + "",
								type);
					}
				});

		// Ask for more rows once the last loaded one is shown and more remain
		if (superAdminUsersPojo.getCount() != 0) {
			// The item's count is compared with the loaded size. With 20 rows loaded and a count
			// of 45, binding position 19 sends the view_more request, while a count of 20 or less
			// sends nothing.
			if (position == mUserList.size() - 1
					&& superAdminUsersPojo.getCount() > mUserList.size()) {
				((INetworkListener) mContext).onSuccess("super_admin"
						+ "-"
						+ mIsFrom, "view_more");
			}
		}

		return convertView;
	}

	public class ViewHolder {

		public ImageView userImage = null;
		public TextView mUserName = null;
		public CheckBox mIsUserSelected = null;

	}
}
