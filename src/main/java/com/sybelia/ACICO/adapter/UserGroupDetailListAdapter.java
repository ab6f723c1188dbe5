/*
 * Shows group members with check boxes, and can narrow the shown rows by a name search. mUserList
 * is the caller's list and holds the shown rows, while mDummyList is a copy made in the
 * constructor that holds every row. filter() rebuilds mUserList from mDummyList, and returnList()
 * hands back the full list. Both lists hold the same item objects, so check box changes show in
 * both. Toggling a box reports "save_enabled" or "save_disabled" to the Activity by a rule that
 * depends on mIsFrom. The paging check compares against the full list's size.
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

public class UserGroupDetailListAdapter extends BaseAdapter
{
    private Activity mContext = null;

    private ArrayList<UserGroupDetailListPojo> mUserList = new ArrayList<UserGroupDetailListPojo>();

    /**
     * Full, unfiltered rows; set only in the constructor, so rows added to the caller's list later
     * are not searched by filter().
     */
    private ArrayList<UserGroupDetailListPojo> mDummyList = null;

    // Reading LayoutInflater
    private LayoutInflater _inflator = null;
    // View Holder
    private ViewHolder viewHolder = null;
    private int mIsFrom = 0;

  
    // Image Loader
    private ImageLoaderSupport imageLoader;

    public UserGroupDetailListAdapter()
    {

    }

    public UserGroupDetailListAdapter(Activity context, ArrayList<UserGroupDetailListPojo> userList, int isFrom)
    {
        this.mContext = context;
        this.mDummyList = new ArrayList<UserGroupDetailListPojo>();
        // Aliased, not copied: filter() clears and refills this list, and so also changes the
        // caller's list.
        this.mUserList = userList;
        mDummyList.addAll(userList);
        this.mIsFrom = isFrom;
        imageLoader = new ImageLoaderSupport(context);

        if (_inflator == null)
        {
            _inflator = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount()
    {
        return mUserList != null ? mUserList.size() : 0;
    }


	/**
	 * Returns the full list, not the filtered one; its in-group flags reflect every check box
	 * change, since the objects are shared.
	 */
	public ArrayList<UserGroupDetailListPojo> returnList()
	{
		return mDummyList;
	}

    public int isFrom()
    {
        return mIsFrom;
    }

    @Override
    public Object getItem(int position)
    {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = _inflator.inflate(R.layout.user_group_detail_list_data_holder, parent, false);

            viewHolder.userImage = (ImageView) convertView.findViewById(R.id.userimage);
            viewHolder.mUserName = (TextView) convertView.findViewById(R.id.usergroupnme);
            viewHolder.mIsUserSelected = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);
        }

        final UserGroupDetailListPojo userGroupDetailListPojo = mUserList.get(position);
        viewHolder.mUserName.setText(userGroupDetailListPojo.getFullName());
        viewHolder.mIsUserSelected.setChecked(userGroupDetailListPojo.isInGroup());
        String imageURL = userGroupDetailListPojo.getUserImage();
        if (imageURL != null && !imageURL.equalsIgnoreCase(""))
        {
            viewHolder.userImage.setTag(imageURL);
            imageLoader.displayImage(imageURL, mContext, viewHolder.userImage, R.drawable.profile_pic);
        }
        else
        {
            viewHolder.userImage.setTag(null);
            viewHolder.userImage.setImageResource(R.drawable.profile_pic);
        }

        viewHolder.mIsUserSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

            	String saveType="";
            	// With mIsFrom 0, saving is enabled unless every shown row is in the group; e.g.
            	// three rows all checked gives "save_disabled", and unchecking one gives
            	// "save_enabled". Only the rows now shown are scanned, so a filter changes the
            	// result.
            	if(mIsFrom==0)
            	{
            		boolean isAllInGroup=true;
            		userGroupDetailListPojo.setInGroup(isChecked);
            		mUserList.set(position, userGroupDetailListPojo);
            		for(int i=0;i<mUserList.size();i++)
            		{
            			UserGroupDetailListPojo userGroupDetailListPojo=mUserList.get(i);
            			if(!userGroupDetailListPojo.isInGroup())
            			{
            				isAllInGroup=false;
            			}
            			
            		}
            		
            		if(isAllInGroup)
            		{
            			saveType = "save_disabled";
            		}
            		else
            		{
            			saveType = "save_enabled";
            		}
            		
            		
            	}
            	else
            	{
            		// For any other mIsFrom the rule is reversed in sense: saving is enabled as
            		// soon as any shown row is in the group.
            		userGroupDetailListPojo.setInGroup(isChecked);
            		mUserList.set(position, userGroupDetailListPojo);
            		
            		boolean isAnyInGroup = false;
            		for(int i=0;i<mUserList.size();i++)
            		{
            			UserGroupDetailListPojo detailListPojo = mUserList.get(i);
            			if(detailListPojo.isInGroup())
            			{
            				isAnyInGroup = true;
            			}
            			
            		}
            		 if (!isAnyInGroup)
                     {
                         saveType = "save_disabled";
                     }
                     else
                     {
                   	  saveType = "save_enabled";	
                     }
            		
            	}
                 
                ((INetworkListener) mContext).onSuccess("", saveType);
                
            }
        });

        // A count of zero skips paging. Otherwise position is compared with the last index of the
        // full list; e.g. 20 loaded and count 45 sends "view_more" at position 19, keyed "true" or
        // "false" from that row's in-group flag.
        if (userGroupDetailListPojo.getCount() != 0)
        {
        	
        	/* Last loaded item reached while more exist: ask for the next page */
			if(position==this.mDummyList.size()-1 && userGroupDetailListPojo.getCount()>this.mDummyList.size())
			{
				 ((INetworkListener) mContext).onSuccess(""+userGroupDetailListPojo.isInGroup(), "view_more");
			}
        }

        return convertView;
    }

    public class ViewHolder
    {
        public ImageView userImage = null;
        public TextView mUserName = null;
        public CheckBox mIsUserSelected = null;
    }
    

	/**
	 * Filter the view according to text.
	 * @param charText
	 */
	public void filter(String charText)
	{
			// Both the query and each name are lowercased with the default locale, so matching
			// ignores case; a null query throws here.
			charText = charText.toLowerCase(Locale.getDefault());
			this.mUserList.clear();
	        // An empty query restores every row; otherwise a row is kept when its full name
	        // contains the query anywhere, e.g. "an" keeps any name with "an" or "AN" in it.
	        if (charText.length() == 0)
	        {
	        	this.mUserList.addAll(this.mDummyList);
	        }
	        else
	        {
	            for (UserGroupDetailListPojo user : this.mDummyList)
	            {
	                if (user.getFullName().toLowerCase(Locale.getDefault()).contains(charText))
	                {
	                	this.mUserList.add(user);
	                }
	            }
	        }
	        // Must run after the rebuild so the list view redraws from the new contents.
	        notifyDataSetChanged();
		}
	

}
