/*
 * Backs a list of users in which each row has a check box marking whether that user is in a group.
 * The constructor keeps the caller's list as the displayed list and copies it into mDummyList, so
 * filter can rebuild the displayed list from the full copy. A change to a check box writes back to
 * that row's item and reports "save_enabled" or "save_disabled" to the activity through
 * INetworkListener.onSuccess, so the activity must implement that interface. When isAddUserTab is
 * false, binding the last unchecked row can also report "view_more".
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

public class AddUpdateUsersListAdapter extends BaseAdapter {

	private Activity mContext = null;
	private ArrayList<UserGroupDetailListPojo> mUserList = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * Unfiltered copy taken in the constructor; filter only reads it. Both lists hold the same
	 * item objects, so a check state set while filtered survives when the full list is restored.
	 */
	private ArrayList<UserGroupDetailListPojo> mDummyList = null;
	private LayoutInflater _inflator = null;
	private ImageLoaderSupport imageLoader;

	/**
	 * Reassigned on every getView call, so the check listener captures the item and position
	 * instead of using this field.
	 */
	private ViewHolder viewHolder = null;
	private boolean isAddUserTab = true;

	public AddUpdateUsersListAdapter() {

	}

	public AddUpdateUsersListAdapter(Activity context, ArrayList<UserGroupDetailListPojo> userList, boolean isAddUserTab) {
		this.mContext = context;
		this.mDummyList = new ArrayList<UserGroupDetailListPojo>();
		// The displayed list is the caller's own list, not a copy, so filter's clear and add also
		// change the caller's list.
		this.mUserList = userList;
		this.mDummyList.addAll(userList);

		this.isAddUserTab = isAddUserTab;
		this.imageLoader = new ImageLoaderSupport(context);

		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	public class ViewHolder {

		public ImageView userImage = null;
		public TextView mUserName = null;
		public CheckBox mIsUserSelected = null;
		public ImageButton addUserBtn = null;
	}

	@Override
	public int getCount() {
		return mUserList != null? mUserList.size():0 ;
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
			convertView = _inflator.inflate(R.layout.user_group_detail_list_data_holder, parent,false);

			viewHolder.userImage = (ImageView) convertView.findViewById(R.id.userimage);
			viewHolder.mUserName = (TextView) convertView.findViewById(R.id.usergroupnme);
			viewHolder.mIsUserSelected = (CheckBox) convertView.findViewById(R.id.checkbox);

			convertView.setTag(viewHolder);

			viewHolder.addUserBtn = (ImageButton)convertView.findViewById(R.id.add_user_btn);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			// The old listener is detached before setChecked below; otherwise setting a recycled
			// check box's state would fire the previous row's listener and overwrite that row's
			// item.
			viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);
		}

		final UserGroupDetailListPojo userGroupDetailListPojo = mUserList.get(position);

		viewHolder.mIsUserSelected.setChecked(userGroupDetailListPojo.isInGroup());
		viewHolder.mUserName.setText(userGroupDetailListPojo.getFullName());

		final String imageUrl = userGroupDetailListPojo.getUserImage();
		if(imageUrl  != null && !imageUrl.equalsIgnoreCase("")){
			viewHolder.userImage.setTag(imageUrl);
			this.imageLoader.displayImage(userGroupDetailListPojo.getUserImage(), mContext, viewHolder.userImage,R.drawable.profile_pic);
		}
		else
		{
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}

		viewHolder.mIsUserSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				userGroupDetailListPojo.setInGroup(isChecked);
				// position indexes the displayed list, which is the same list the item was read
				// from in this bind.
				mUserList.set(position, userGroupDetailListPojo);
				String type = "";
				// Counts checked items across the whole displayed list; for example, unchecking
				// the last of two checked users leaves 0 and sends "save_disabled".
				if(getCheckedCount() == 0){
					type = "save_disabled";
				}else{
					type = "save_enabled";
				}
				((INetworkListener)mContext).onSuccess("",type);
			}
		});

		// adapter notification to get more user list.
		if(isAddUserTab == false ){
			if (userGroupDetailListPojo.isInGroup() == false) {
				// Needs a nonzero count, this row to be the last one displayed, and the count to
				// exceed the rows held; e.g. count 25 with 20 rows fires at position 19, while
				// count 20 with 20 rows does not.
				if (userGroupDetailListPojo.getCount() != 0 && position == (mUserList.size())-1	&& userGroupDetailListPojo.getCount() > mUserList.size()) {
					((INetworkListener)mContext).onSuccess("", "view_more");
				}
			}
		}

		return convertView;
	}

	private int getCheckedCount(){
		int check = 0;

		for(int i=0; i< mUserList.size(); i++){
			if(mUserList.get(i).isInGroup())
				check++;
		}

		return check;
	}

	// search user by full name
	public void filter(String charText) {
		// The query and every full name are lowercased with the same default locale, so the match
		// ignores case.
		charText = charText.toLowerCase(Locale.getDefault());
		mUserList.clear();

		// An empty query restores every user from mDummyList in the original order.
		if (charText.length() == 0) {
			mUserList.addAll(mDummyList);
		}
		else
		{
			for (UserGroupDetailListPojo user : mDummyList)
			{
				if (user.getFullName().toLowerCase(Locale.getDefault()).contains(charText))
				{
					mUserList.add(user);
				}
			}
		}

		// Tells the list view to rebind, since the displayed list was rebuilt in place.
		notifyDataSetChanged();
	}
}
