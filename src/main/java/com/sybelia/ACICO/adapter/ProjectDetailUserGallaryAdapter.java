/*
 * Shows project members as a row of round pictures with a shortened first name, and opens a
 * profile screen when a picture is tapped. getView reuses rows through a ViewHolder tag, loads
 * each picture with ImageLoaderSupport using the profile placeholder, and sets a fresh click
 * listener on every bind. A tap compares the stored "UserId" preference with the member's id to
 * choose between the own-profile screen and the other-user screen. Both screens are started with
 * the member's id under "user_id".
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.customview.CircularImageView;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.pojo.UserBean;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.profile.OtherUserProfileScreen;
import com.sybelia.ACICO.profile.ProfileActivity;

import java.util.ArrayList;

/*
 * Adapter to display project users in a gallery list.
 * Dependancy:- UserBean
 */

public class ProjectDetailUserGallaryAdapter extends BaseAdapter {

	private ArrayList<UserBean> userList = new ArrayList<UserBean>();
	private Activity _context = null;
	private ImageLoaderSupport mImageLoaderSupport = null;
	private boolean isProjectDetail;

	public ProjectDetailUserGallaryAdapter(Activity context,
			ArrayList<UserBean> userList, boolean isProjectDetail) {
		super();
		this.userList = userList;
		this._context = context;
		this.isProjectDetail = isProjectDetail;
		mImageLoaderSupport = new ImageLoaderSupport(context);

	}

	@Override
	public int getCount() {
		return (userList != null ? userList.size() : 0);
	}

	@Override
	public Object getItem(int position) {

		// Items are not exposed through this method; getView reads userList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id.
		return position;
	}

	/*
	 * USer image ViewHolder class
	 */
	public class ViewHolder {
		public CircularImageView userImg;
		public TextView userNameTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder viewHolder = null;
		if (v == null) {
			viewHolder = new ViewHolder();

			LayoutInflater vi = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.project_detail_gallary_user_image_item,
					parent, false);
			viewHolder.userNameTv = (TextView) v.findViewById(R.id.user_name_tv);
			viewHolder.userImg = (CircularImageView) v.findViewById(R.id.user_iv);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		final UserBean userBean = userList.get(position);
		// Takes the first space-separated word of the trimmed name and cuts it to six characters:
		// "Johnathan Doe" gives "Johnat", while "Tom Lee" stays "Tom".
		String userFirstName=userBean.getUserName().trim().split(" ")[0];
		if(userFirstName.length()>=6){
			userFirstName=userFirstName.substring(0, 6);
		}
		viewHolder.userNameTv.setText(userFirstName);
		// The URL is tagged and passed to the loader as it is; unlike the other adapters, there is
		// no null or empty branch here.
		viewHolder.userImg.setTag(userBean.getUserImageUrl());
		mImageLoaderSupport.displayImage(userBean.getUserImageUrl(), _context,
				viewHolder.userImg, R.drawable.profile_pic);
		
		// A new listener is set on every bind, so a recycled image view always opens the member it
		// now shows.
		viewHolder.userImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=null;
				// If the stored id matches this member, ignoring case, the tap opens the own
				// profile with key "logginUser". Any other member opens the other-user screen with
				// key "otherUserProfile".
				if(SharedPref.getSharedPrefData(_context, "UserId").equalsIgnoreCase(userBean.getUserId())){
					intent = new Intent(_context, ProfileActivity.class);
					intent.putExtra("key","logginUser");
				}else{
					intent = new Intent(_context, OtherUserProfileScreen.class);
					intent.putExtra("key","otherUserProfile");
				}
				intent.putExtra("user_id", userBean.getUserId());
				 _context.startActivity(intent);
			}
		});

		return v;
	}

}
