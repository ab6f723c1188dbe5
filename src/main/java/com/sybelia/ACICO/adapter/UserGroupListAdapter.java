/*
 * Shows user groups and also serves as its own INetworkListener for delete requests. Each row
 * shows the group name, and a delete icon appears only when the group is marked edited. A long
 * press reports "update_name" to the Activity. The arrow opens UserGroupDetailScreen for that
 * group. Delete builds a JSON body, confirms in a dialog, remembers the group in deleteGroup and
 * sends the request. When the reply reports success, the group is removed from the shown list and
 * from the full list, and the Activity gets "reset_view" once nothing is left shown. filter()
 * rebuilds the shown list from mDummyData by name.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupListPojo;
import com.sybelia.ACICO.usergroup.UserGroupDetailScreen;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This is the adapter class which shows the User Group list.
 * </p>
 */
public class UserGroupListAdapter extends BaseAdapter implements INetworkListener
{

    /**
     * Shown rows; the constructor stores the caller's list here, so filtering and deletion change
     * that list too.
     */
    private ArrayList<UserGroupListPojo> mGroupNames = new ArrayList<UserGroupListPojo>();
    // For Filtering
   private ArrayList<UserGroupListPojo> mDummyData = null;
    
    // Reading LayoutInflater
    private LayoutInflater _inflator = null;

    // Calling activity
    private Activity mContext = null;
    
    // The group whose delete was confirmed last.
    private UserGroupListPojo deleteGroup = null;

    public UserGroupListAdapter()
    {
    }

    /**
     * mDummyData is filled with the same group objects as values, so a later remove by object
     * works on both lists.
     */
    public UserGroupListAdapter(Activity context, ArrayList<UserGroupListPojo> values)
    {
    	mDummyData =  new ArrayList<UserGroupListPojo>();
        this.mGroupNames = values;
        this.mDummyData.addAll(values);
        this.mContext = context;
        if (_inflator == null)
        {
            _inflator = LayoutInflater.from(context);
        }

    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows.
        return mGroupNames != null ? mGroupNames.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mGroupNames.get(position);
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
        ViewHolder viewHolder;
        // The item is fetched before the views are bound so each listener below captures this
        // row's group, not a recycled one.
        final UserGroupListPojo userGroupListPojo = (UserGroupListPojo) getItem(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = _inflator.inflate(R.layout.user_group_list_data_holder, parent, false);
            viewHolder.userGroupName = (TextView) convertView.findViewById(R.id.usergroupnme);
            viewHolder.arrowButton = (ImageView) convertView.findViewById(R.id.arrowbutton);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.userGroupName.setText(userGroupListPojo.getUserGroupName());
        // Both branches set visibility because a recycled row keeps the previous group's state.
        if (userGroupListPojo.isEdited())
        {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }
        viewHolder.userGroupName.setOnLongClickListener(new View.OnLongClickListener()
        {
            
            @Override
            public boolean onLongClick(View v)
            {
                // Only reported when the Activity implements the listener; e.g. group id 7 named
                // "Team" sends "7-Team". Returning false leaves the long press unconsumed.
                if (mContext instanceof INetworkListener)
                {
                    ((INetworkListener) mContext).onSuccess(userGroupListPojo.getUsergroupId() + "-"
                            + userGroupListPojo.getUserGroupName(), "update_name");
                }
                return false;
            }
        });
        viewHolder.arrowButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The detail screen reads the extras "group_name" and "group_id".
                Intent intent = new Intent(mContext, UserGroupDetailScreen.class);
                intent.putExtra("group_name", userGroupListPojo.getUserGroupName());
                intent.putExtra("group_id", userGroupListPojo.getUsergroupId());
                mContext.startActivity(intent);
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Body is {"group_id": id}; if put throws, the logged error leaves the body as an
                // empty object.
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("group_id", userGroupListPojo.getUsergroupId());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                showDeleteGroupDialog(mContext, jsonObject.toString(), userGroupListPojo);
            }
        });

        return convertView;
    }

    public class ViewHolder
    {
        public TextView userGroupName = null;
        public ImageView arrowButton = null;
        public ImageView deleteButton = null;

    }

    @Override
    public void onSuccess(DataParser message, String type)
    {
        // Only replies tagged "DeleteGroup", the type given when the delete request is built, are
        // handled.
        if (type.equalsIgnoreCase("DeleteGroup"))
        {
            if (message != null)
            {
                String status = (String) message.getObject();
                // A status of "1" counts as deleted; anything else leaves both lists unchanged and
                // shows an alert.
                if (status.equalsIgnoreCase("1"))
                {
                    Util.showToast(mContext, "Group deleted successfully.");
                    // Remove by object from the shown list, which may be filtered since, and from
                    // the full list. Both lists hold the same object references because the
                    // constructor copied them with addAll.
                    mGroupNames.remove(deleteGroup);
                    // Removing from both lists keeps a deleted group from coming back when the
                    // filter is cleared.
                    if(mDummyData!=null)
                    	mDummyData.remove(deleteGroup);
                    notifyDataSetChanged();
                }
                else
                {
                    Util.showAlertDialog("Alert!", "Group not deleted. Please try after some time.", mContext, false);
                }
                // Checked after either outcome, so "reset_view" is also sent when a filter has
                // already left the shown list empty and the delete failed.
                if (mGroupNames.size() <= 0)
                {
                    if (mContext instanceof INetworkListener)
                    {
                        ((INetworkListener) mContext).onSuccess("", "reset_view");
                    }
                }

            }

        }
    }

    @Override
    public void onSuccess(String message, String type)
    {
    
    }

    @Override
    public void onFailure(String message, String type)
    {
        // Network failures are shown only for delete requests.
        if (type.equalsIgnoreCase("DeleteGroup"))
        {
            Util.showAlertDialog("Error!", "Network error! Please try again later.", mContext, false);
        }

    }

    @Override
    public void onProcessStart()
    {
    }

    @Override
    public void onSucess(Bitmap bitmap, String type)
    {
    }
    
    /**
     * Filter the view according to text.
     * @param charText
     */
    public void filter(String charText)
	{	
			// Same matching as the detail list: default-locale lowercase on both sides, so case is
			// ignored, and a null query throws.
			charText = charText.toLowerCase(Locale.getDefault());
	        // Clearing here also clears the caller's list, which this field aliases.
	        mGroupNames.clear();
	        if (charText.length() == 0)
	        {
	        	// An empty query shows every group again, including none that were deleted, since
	        	// deletion also removes from mDummyData.
	        	mGroupNames.addAll(mDummyData);
	        }
	        else
	        {
	            for (UserGroupListPojo group : mDummyData)
	            {
	                if (group.getUserGroupName().toLowerCase(Locale.getDefault())
	                        .contains(charText))
	                {
	                	mGroupNames.add(group);
	                }
	            }
	        }
	        
	        notifyDataSetChanged();
		}
    
    /**
     * Shows the delete group confirmation dialog and sends the delete request on OK. Only one
     * pending delete is tracked: OK makes group the one the reply removes.
     * 
     * @param context
     * @param jsonData
     * @param group the group to delete
     */
    private void showDeleteGroupDialog(Context context, final String jsonData, final UserGroupListPojo group)
    {
        LayoutInflater li = LayoutInflater.from(context);
        // A throwaway parent supplies layout params without attaching the dialog view to anything.
        View promptsView = li.inflate(R.layout.delete_group_xml, new LinearLayout(mContext), false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
        header.setText(context.getResources().getString(R.string.delete_group));

        // Not cancelable by back or an outside tap, so the user must press OK or Cancel.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Set before the request so the reply removes this group; confirming another
                // delete before the reply arrives replaces it, and only the latest is removed.
                deleteGroup = group;
                // This adapter is passed as listener with type "DeleteGroup", which routes the
                // reply to this class's onSuccess or onFailure.
                NetworkRequest networkRequest = new NetworkRequest(mContext,
                        "https://backend.example/apps/app/index.php/api/user/User_group/delete_group",
                        jsonData, UserGroupListAdapter.this, "DeleteGroup", false, null, true, null);
                networkRequest.execute();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
