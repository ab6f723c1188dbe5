/*
 * Shows a list of users, each with a name, a picture and a check box bound to the user's in-group
 * flag. The list given to the constructor is kept by reference, so the caller and the adapter
 * share it, and check box changes are written straight into its items. After each change the
 * hosting Activity, which must implement INetworkListener, is told whether any row is now checked,
 * as "save_enabled" or "save_disabled". When the last row is drawn, mIsFrom is 0 and the item's
 * count exceeds the loaded rows, getView also asks the Activity for more rows with "view_more".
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

/**
 * <p>
 * This is the adapter class which shows the Not in group user list.
 * </p>
 */
public class UnselectedUserListAdapter extends BaseAdapter
{
    /**
     * Cast to INetworkListener inside the callbacks, so the Activity passed in must implement it
     * or the cast throws.
     */
    private Activity mContext = null;
    private ArrayList<UserGroupDetailListPojo> mUserList = new ArrayList<UserGroupDetailListPojo>();
    // Reading LayoutInflater
    private LayoutInflater _inflator = null;
    
    // View Holder
    private ViewHolder viewHolder = null;

    // Variable To check the calling class.
    
	private int mIsFrom = 0;

    // Image Loader
    private ImageLoaderSupport imageLoader;

    public UnselectedUserListAdapter()
    {

    }

    /**
     * userList is stored, not copied; isFrom becomes mIsFrom and is sent back in every callback
     * key.
     */
    public UnselectedUserListAdapter(Activity context, ArrayList<UserGroupDetailListPojo> userList, int isFrom)
    {
        this.mContext = context;
        this.mUserList = userList;    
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
        // A null list yields zero rows instead of throwing.
        return mUserList != null ? mUserList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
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
            // The listener is cleared before setChecked below, or setting a recycled box's state
            // would fire the previous row's listener and change the wrong user.
            viewHolder.mIsUserSelected.setOnCheckedChangeListener(null);
        }

        final UserGroupDetailListPojo userGroupDetailListPojo = mUserList.get(position);
        viewHolder.mUserName.setText(userGroupDetailListPojo.getFullName());
        viewHolder.mIsUserSelected.setChecked(userGroupDetailListPojo.isInGroup());
        String imageURL = userGroupDetailListPojo.getUserImage();
        // A null or empty URL falls to the placeholder, which also clears any tag left by an
        // earlier row in a recycled view.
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

                userGroupDetailListPojo.setInGroup(isChecked);
                mUserList.set(position, userGroupDetailListPojo);                
                
                boolean isSaveVisible = false;
                // Any single checked row enables saving; e.g. three rows with one checked gives
                // "save_enabled", and unchecking that one gives "save_disabled".
                for (int i = 0; i < mUserList.size(); i++)
                {
                    UserGroupDetailListPojo userGroupDetailListPojo = mUserList.get(i);
                    if (userGroupDetailListPojo.isInGroup())
                    {
                        isSaveVisible = true;
                    }

                }
                String saveType = "";
                if (!isSaveVisible)
                {
                    saveType = "save_disabled";
                }
                else
                {
                    saveType = "save_enabled";
                }
                ((INetworkListener) mContext).onSuccess("" + mIsFrom, saveType);
                
            }
        });

        // A count of zero skips paging. Otherwise, with 20 rows loaded and a count of 45, drawing
        // position 19 sends "view_more" with key "UnSelected_User-0". This happens each time that
        // last row is drawn again, not just once.
        if (userGroupDetailListPojo.getCount() != 0)
        {
            if (mIsFrom == 0 && position == mUserList.size() - 1 && userGroupDetailListPojo.getCount() > mUserList.size())
            {
                ((INetworkListener) mContext).onSuccess("UnSelected_User-" + mIsFrom, "view_more");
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

}
