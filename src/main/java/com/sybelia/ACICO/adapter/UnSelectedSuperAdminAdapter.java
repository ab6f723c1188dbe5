/*
 * Shows a page of users, each with a checkbox for its super-admin flag. A tick writes the flag
 * into that user's object. It then reports to the activity whether any loaded user is still
 * flagged, so the activity can turn saving on or off. Binding the last loaded row can ask the
 * activity for more users. Both callbacks cast the activity to INetworkListener, so an activity
 * without that interface throws ClassCastException.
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

public class UnSelectedSuperAdminAdapter extends BaseAdapter {

	private Activity mContext = null;
	private ArrayList<SuperAdminUsersPojo> mUserList = new ArrayList<SuperAdminUsersPojo>();
	private LayoutInflater _inflator = null;
	private ViewHolder viewHolder = null;
	/**
	 * Passed back to the activity as text in both callbacks, so the activity can tell which list
	 * called.
	 */
	private int mIsFrom = 0;
	private ImageLoaderSupport imageLoader;
	
	
	public UnSelectedSuperAdminAdapter() {

	}

	/**
	 * @param userList This parameter will be accept the data from caller
	 * @param context This parameter will be accept the reference of the caller
	 * @param isFrom This parameter will be indicate the which request will be call from this
	 */
	public UnSelectedSuperAdminAdapter(Activity context,ArrayList<SuperAdminUsersPojo> userList, int isFrom) {
		this.mContext=context;
		// Kept by reference, so the flags set here show in the caller's user objects.
		this.mUserList = userList;
		mIsFrom = isFrom;
		imageLoader=new ImageLoaderSupport(context);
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
			// would fire the listener of the user it showed before and change that user's flag.
			viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);
			
		}
		final SuperAdminUsersPojo mSuperAdminUsersPojo=mUserList.get(position);
		viewHolder.mUserName.setText(mSuperAdminUsersPojo.getUserName());
		// Checked state is set before the new listener is attached, so binding alone never sends a
		// save callback.
		viewHolder.mIsUserSelected.setChecked(mSuperAdminUsersPojo.isSuperAdmin());
		String imageUrl = mSuperAdminUsersPojo.getUserImage();
		if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage,R.drawable.profile_pic);
		}
		else
		{
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}
		
		viewHolder.mIsUserSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSuperAdminUsersPojo.setSuperAdmin(isChecked);
					// The flag was already set on this same object, so this set() stores the same
					// reference again.
					mUserList.set(position, mSuperAdminUsersPojo);
					boolean superEnabled=false;
					// Scans every loaded user, so a single flagged user is enough for
					// "save_enabled".
					for (int i = 0; i < mUserList.size(); i++) {
						SuperAdminUsersPojo mAdminUsersPojo=mUserList.get(i);
						if(mAdminUsersPojo.isSuperAdmin()){
							superEnabled=true;
						}
					}
					String type="";
				if(!superEnabled)
				{
					type="save_disabled";
				}
				else
				{
					type="save_enabled";
				}
				((INetworkListener)mContext).onSuccess(""+mIsFrom,type);
			}
		});
		
		// Count 0 means no total is known. With a count of 45, 20 users loaded and mIsFrom 1,
		// binding position 19 sends "Non_Super_Admin-1" with "view_more". It sends again each time
		// that last row is rebound.
		if(mSuperAdminUsersPojo.getCount()!=0 && position==mUserList.size() - 1 && mSuperAdminUsersPojo.getCount()>mUserList.size()){
			((INetworkListener)mContext).onSuccess("Non_Super_Admin-"+mIsFrom, "view_more");
		}
		return convertView;
	}
	
	public class ViewHolder {

		public ImageView userImage = null;
		public TextView  mUserName = null;
		public CheckBox  mIsUserSelected = null;

	}

}
