/*
 * Lists users with a checkbox for membership in a group, and lets the screen search them by full
 * name. The constructor keeps the caller's list as the live list and copies it into mDummyList.
 * filter() rebuilds the live list from that copy. A tick sets the user's in-group flag and reports
 * "save_enabled" or "save_disabled" to the activity. When mIsFrom is 0, binding the last row of
 * the full set may ask for more users. The activity must implement INetworkListener, or the casts
 * throw.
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

public class UnSelectedUserGroupDetailListAdapter extends BaseAdapter {

	private Activity mContext = null;
	private ArrayList<UserGroupDetailListPojo> mUserList = new ArrayList<UserGroupDetailListPojo>();
	/**
	 * The full set taken at construction. filter(), returnList() and the load-more check all read
	 * it.
	 */
	private ArrayList<UserGroupDetailListPojo> mDummyList = null;
	private LayoutInflater _inflator = null;
	private ViewHolder viewHolder = null;
	private int mIsFrom=0;
	private ImageLoaderSupport imageLoader;
	
	
	public UnSelectedUserGroupDetailListAdapter() {

	}

	/**
	 * @param userList This parameter will be accept the data from caller
	 * @param context This parameter will be accept the reference of the caller
	 * @param isFrom This parameter will be indicate the which request will be call from this
	 */
	public UnSelectedUserGroupDetailListAdapter(Activity context,ArrayList<UserGroupDetailListPojo> userList, int isFrom) {
		this.mContext=context;
		mDummyList=new ArrayList<UserGroupDetailListPojo>();
		// Kept by reference, so filter() clears and refills the caller's list.
		this.mUserList = userList;
		mDummyList.addAll(userList);
		mIsFrom=isFrom;
		imageLoader=new ImageLoaderSupport(context);
		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	

	@Override
	public int getCount() {
		return mUserList != null ? mUserList.size() : 0;
	}
	
	/**
	 * Returns the full set, including users a filter hides. The copy holds the same objects, so
	 * their in-group flags include every tick.
	 */
	public ArrayList<UserGroupDetailListPojo> returnList(){
		return mDummyList;
	}
	
	/**
	 * Exposes the mode given at construction. Load-more requests fire only when it is 0.
	 */
	public int isFrom(){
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = _inflator.inflate(R.layout.user_group_detail_list_data_holder, parent, false);
			viewHolder.userImage = (ImageView) convertView.findViewById(R.id.userimage);
			viewHolder.mUserName=(TextView) convertView.findViewById(R.id.usergroupnme);
			viewHolder.mIsUserSelected=(CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		}
		else
		{	
			viewHolder = (ViewHolder) convertView.getTag();
			// The old listener is removed before setChecked. Otherwise, binding a recycled row
			// would fire the previous user's listener and change that user's membership.
			viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);
			
		}
		final UserGroupDetailListPojo userGroupDetailListPojo=mUserList.get(position);
		viewHolder.mUserName.setText(userGroupDetailListPojo.getFullName());
		// Checked state is set before the new listener is attached, so binding alone never sends a
		// save callback.
		viewHolder.mIsUserSelected.setChecked(userGroupDetailListPojo.isInGroup());
		String imageUrl = userGroupDetailListPojo.getUserImage();
		if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage,R.drawable.profile_pic);
		} else {
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}
		
		viewHolder.mIsUserSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				userGroupDetailListPojo.setInGroup(isChecked);
					// Position indexes the filtered list, which is the list this set() writes to.
					// The object is the same one already changed above.
					mUserList.set(position, userGroupDetailListPojo);
					boolean isAnyInGroup=false;
					// Scans only the filtered list. If the only member is hidden by a search,
					// unticking the last visible member still reports "save_disabled".
					for (int i = 0; i < mUserList.size(); i++) {
						UserGroupDetailListPojo listedUser=mUserList.get(i);
						if(listedUser.isInGroup()){
							isAnyInGroup=true;
						}
					}
					String type="";
				if(!isAnyInGroup)
				{
					type="save_disabled";
				}
				else
				{
					type="save_enabled";
				}
				((INetworkListener)mContext).onSuccess("",type);
			}
		});
		
		// Compares against the full set's size, so a search does not change when more users are
		// requested. With 20 loaded, a count of 50 and mIsFrom 0, binding position 19 sends
		// "false" with "view_more".
		if(userGroupDetailListPojo.getCount()!=0 && mIsFrom==0 && position==mDummyList.size() - 1 && userGroupDetailListPojo.getCount()>mDummyList.size()){
			((INetworkListener)mContext).onSuccess("false", "view_more");
		}
		return convertView;
	}
	
	/**
	 * Lowercases the query in the default locale. An empty query restores every user. Otherwise
	 * only users whose lowercased full name contains it are kept; for example, "li" keeps "Alice
	 * Lind". A null full name throws.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		// The live list is refilled in place, so it must be emptied first or users would be listed
		// twice.
		mUserList.clear();
		if (charText.length() == 0) {
			mUserList.addAll(mDummyList);
		} else {
			for (UserGroupDetailListPojo mUserGroupDetailListPojo : mDummyList) {
				if (mUserGroupDetailListPojo.getFullName()
						.toLowerCase(Locale.getDefault()).contains(charText)) {
					mUserList.add(mUserGroupDetailListPojo);
				}
			}
		}
		notifyDataSetChanged();

	}
	
	/**
	 * Caches the child views of one row. The checkbox listener is replaced on every bind.
	 */
	public class ViewHolder {

		public ImageView userImage = null;
		public TextView  mUserName = null;
		public CheckBox  mIsUserSelected = null;

	}

}
