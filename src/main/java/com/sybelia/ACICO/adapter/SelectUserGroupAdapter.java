/*
 * Shows a list of user groups, each row with a name, a fixed group icon and a checkbox bound to
 * the group's edited flag. The constructor keeps the caller's list as the displayed list and
 * copies its entries into a second list that filter uses as its source, so filter rewrites the
 * caller's list in place. getView reuses rows through a tagged ViewHolder. Each checkbox change
 * writes back to the group object and, when the hosting Activity implements INetworkListener,
 * reports "save_enable" to it.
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
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.UserGroupListPojo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The class provides group information to the ArrayList data<br>
 * The ViewHolder Pattern is implemented in this class to optimize the
 * application.
 */

public class SelectUserGroupAdapter extends BaseAdapter {

	// List to hold the data
	private ArrayList<UserGroupListPojo> mGroupNames = new ArrayList<UserGroupListPojo>();
	
	/**
	 * Full set of groups taken at construction, and filter always rebuilds the displayed list from
	 * it. It holds the same objects as the displayed list, so edited flags set on visible rows are
	 * seen here too.
	 */
	private ArrayList<UserGroupListPojo> mDummyData = null;

	private LayoutInflater _inflator = null;

	private Activity mContext = null;

	/**
	 * When true, every row's checkbox is hidden and disabled, so the list only shows names.
	 */
	private boolean mIsDisableEverything = false;

	// ViewHolder pattern is implemented to optimize the application
	private ViewHolder viewHolder = null;

	public SelectUserGroupAdapter() {
	}

	/**
	 * Parameterized Constructor to initialize the Adapter class with the
	 * proper parameters
	 * 
	 * @param context
	 * @param groupNames
	 * @param isDisableEverything
	 */
	public SelectUserGroupAdapter(Activity context,
			ArrayList<UserGroupListPojo> groupNames,
			boolean isDisableEverything) {
		mDummyData = new ArrayList<UserGroupListPojo>();
		mGroupNames = groupNames;
		mDummyData.addAll(groupNames); 
		this.mIsDisableEverything = isDisableEverything;
		this.mContext = context;
		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return mGroupNames != null ? mGroupNames.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mGroupNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserGroupListPojo userGroupListPojo = (UserGroupListPojo) getItem(position);
		viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = _inflator.inflate(
					R.layout.select_group_and_users_list_data_holder, parent,
					false);

			viewHolder.groupOrUserName = (TextView) convertView
					.findViewById(R.id.grouporname);
			viewHolder.groupOrUserImage = (ImageView) convertView
					.findViewById(R.id.grouporuserimage);
			viewHolder.selectBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Detach the recycled row's listener so setChecked below does not update the previous item
			viewHolder.selectBox.setOnCheckedChangeListener(null);
		}

		// Writing the data into components
		viewHolder.groupOrUserName.setText(userGroupListPojo.getUserGroupName());
		// No listener is attached at this point, so restoring the checked state while binding
		// neither marks the group edited nor signals the Activity.
		viewHolder.selectBox.setChecked(userGroupListPojo.isEdited());

		if (mIsDisableEverything) {
			viewHolder.selectBox.setVisibility(View.INVISIBLE);
			viewHolder.selectBox.setEnabled(false);
			viewHolder.selectBox.setFocusable(false);
		} else {
			viewHolder.selectBox.setVisibility(View.VISIBLE);
			viewHolder.selectBox.setEnabled(true);
			viewHolder.selectBox.setFocusable(true);
		}

		viewHolder.selectBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						userGroupListPojo.setEdited(isChecked);

						// The Activity is told only if it implements INetworkListener; otherwise
						// only the group object changes.
						if (mContext instanceof INetworkListener) {
							((INetworkListener) mContext).onSuccess("",
									"save_enable");
						}
					}
				});

		// The icon is the same deselect image for every row, whatever the checkbox state.
		viewHolder.groupOrUserImage
				.setBackgroundResource(R.drawable.user_group_deselect);

		return convertView;
	}

	public class ViewHolder {
		public TextView groupOrUserName = null;
		public ImageView groupOrUserImage = null;
		public CheckBox selectBox = null;
	}
	
	/**
	 * Matching is a case-insensitive substring test on the group name in the default locale. For
	 * example, with groups "Sales" and "Admins", the input "AD" becomes "ad" and keeps only
	 * "Admins". An empty string restores all groups in their original order, and a null argument
	 * throws at toLowerCase.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		mGroupNames.clear();
		if (charText.length() == 0) {
			mGroupNames.addAll(mDummyData);
		} else {
			for (UserGroupListPojo group : mDummyData) {
				if (group.getUserGroupName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mGroupNames.add(group);
				}
			}
		}
		notifyDataSetChanged();
	}
}
