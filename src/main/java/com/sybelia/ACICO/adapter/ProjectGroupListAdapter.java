/*
 * Shows the project groups as list rows: each row has the group name, an arrow that opens the
 * group's detail screen, and a delete icon shown only when the group's edited flag is set.
 * Deleting runs in a fixed order: the icon builds the request body, the dialog's OK records the
 * group in deleteGroup and sends the request with this adapter as listener, and the "DeleteGroup"
 * reply removes that group from both lists. mGroupNames is the list being shown and is refiltered
 * in place; mDummyData is the full set the filter reads from. Long-presses and an emptied list are
 * reported to the hosting Activity through INetworkListener codes.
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
import com.sybelia.ACICO.pojo.ProjectGroupListPojo;
import com.sybelia.ACICO.projectgroup.ProjectGroupDetailScreen;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupListAdapter extends BaseAdapter implements INetworkListener
{

	/**
	 * After the constructor this is the caller's own list object, not a copy, so filter's clear
	 * and add also change the caller's list.
	 */
	private ArrayList<ProjectGroupListPojo> mGroupNames = new ArrayList<ProjectGroupListPojo>();
	/**
	 * Copy of the groups taken at construction and the only source filter reads, so it decides
	 * what an empty query restores.
	 */
	private ArrayList<ProjectGroupListPojo> mDummyData = null;
	private LayoutInflater _inflator = null;
	private Activity mContext = null;
	/**
	 * Written when OK is pressed and read when the delete reply arrives, so only the latest
	 * confirmed group is tracked.
	 */
	private ProjectGroupListPojo deleteGroup = null;
	
	/**
	 * Leaves the inflater and context null; getCount is 0 on the empty list, so no row is ever
	 * built.
	 */
	public ProjectGroupListAdapter()
	{
		
	}
	
	
	/**
	 * groupNames must be non-null, because addAll on null throws.
	 */
	public ProjectGroupListAdapter(Activity context,ArrayList<ProjectGroupListPojo> groupNames)
	{
		mDummyData = new ArrayList<ProjectGroupListPojo>();
		this.mGroupNames = 	groupNames;
		this.mDummyData.addAll(groupNames);
		mContext = context;
		if(this._inflator == null)
		{
			this._inflator = LayoutInflater.from(context);
		}
	}
	
	@Override
	public int getCount() 
	{
		
		return this.mGroupNames != null ? this.mGroupNames.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
	
		return mGroupNames.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
	
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ProjectGroupListPojo projectGroupListPojo = (ProjectGroupListPojo) getItem(position);
		ViewHolder viewHolder = null;
		// A recycled row reuses the views cached in its tag; only a new row is inflated and looked
		// up.
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = this._inflator.inflate(R.layout.project_group_list_data_holder, parent,false);
			viewHolder.projectGroupName = (TextView)convertView.findViewById(R.id.projectgroupnme);
			viewHolder.arrowButton = (ImageView)convertView.findViewById(R.id.arrowbutton);
			viewHolder.deleteButton = (ImageView)convertView.findViewById(R.id.delete);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.projectGroupName.setText(projectGroupListPojo.getProejctGroupName());
		
		// Both branches set visibility, so a recycled row never keeps the previous item's delete
		// icon.
		if(projectGroupListPojo.isGroupEited())
		{
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.deleteButton.setVisibility(View.GONE);
		}
		
		viewHolder.projectGroupName.setOnLongClickListener(new View.OnLongClickListener() 
		{
			
			@Override
			public boolean onLongClick(View v) 
			{
				// Sends "id-name" as the message, e.g. id 7 and name "Sales" give "7-Sales", with
				// code "update_name". Returning false leaves the long click unconsumed.
				if(mContext instanceof INetworkListener)
				{
					((INetworkListener)mContext).onSuccess(projectGroupListPojo.getProjectGroupId()+"-"+projectGroupListPojo.getProejctGroupName(), "update_name");
				}
				return false;
			}
		});
		
		
		viewHolder.arrowButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The detail screen receives the group through the "group_name" and "group_id"
				// extras.
				Intent intent = new Intent(mContext,ProjectGroupDetailScreen.class);
				intent.putExtra("group_name", projectGroupListPojo.getProejctGroupName());
				intent.putExtra("group_id", projectGroupListPojo.getProjectGroupId());
				mContext.startActivity(intent);
			}
		});
		
		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// If put throws, the exception is only printed and the dialog still opens with an
				// empty object as the body.
				JSONObject jsonObject = new JSONObject();
				try 
				{
					jsonObject.put("group_id", projectGroupListPojo.getProjectGroupId());
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				showDeleteGroupDialog(mContext, jsonObject.toString(), projectGroupListPojo);
			}
		});
		
		return convertView;
	}
	
	

	/**
	 * A reply object of "1" means the server deleted the group. The visible list and the full copy
	 * both lose deleteGroup, the group confirmed last.
	 */
	@Override
	public void onSuccess(DataParser message, String responseCode) 
	{
		if(responseCode.equalsIgnoreCase("DeleteGroup"))
		{
			if(message != null)
			{
				// The reply object is cast to String and compared case-insensitively with "1"; any
				// other value shows the not-deleted alert and keeps both lists as they were.
				if(((String)message.getObject()).equalsIgnoreCase("1"))
				{
					Util.showToast(mContext, "Group deleted successfully.");
					// the visible list may be filtered since, so remove the same item rather than an index
					mGroupNames.remove(deleteGroup);
					if(mDummyData != null)
					{
						mDummyData.remove(deleteGroup);
					}
					notifyDataSetChanged();
				}
				else
				{
					Util.showAlertDialog("Alert!", "Group not deleted. Please try after some time.", mContext, false);
				}
				// Runs after either outcome, so the Activity gets "reset_view" whenever the
				// visible list is empty, filtered or not.
				if(mGroupNames.size()<= 0)
				{
					if(mContext instanceof INetworkListener)
					{
						((INetworkListener)mContext).onSuccess("", "reset_view");
					}
				}
			}
		}
	}

	/**
	 * Does nothing; only the DataParser overload handles "DeleteGroup".
	 */
	@Override
	public void onSuccess(String responseMessage, String responseCode)
	{
		
		
	}

	@Override
	public void onFailure(String message, String responseCode) 
	{
		// deleteGroup stays set after a failure until the next OK replaces it.
		if(responseCode.equalsIgnoreCase("DeleteGroup"))
		{
			Util.showAlertDialog("Error!", "Network error! Please try again later.", mContext, false);
		}
		
	}

	@Override
	public void onProcessStart() 
	{
		
	}

	@Override
	public void onSucess(Bitmap image, String responseCode) 
	{
		
	}
	
	/**
	 * Case-insensitive substring match on the group name in the default locale, e.g. "sa" keeps
	 * "Sales" and "Visa Team" but drops "Support". An empty query restores every group from
	 * mDummyData. charText must be non-null.
	 */
	public void filter(String charText) 
	{
		charText = charText.toLowerCase(Locale.getDefault());
		this.mGroupNames.clear();
		if (charText.length() == 0) 
		{
			this.mGroupNames.addAll(mDummyData);
		} 
		else 
		{
			for (ProjectGroupListPojo group : mDummyData) 
			{
				if (group.getProejctGroupName().toLowerCase(Locale.getDefault()).contains(charText)) 
				{
					this.mGroupNames.add(group);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	public class ViewHolder
	{
		public TextView projectGroupName = null;
		public ImageView arrowButton = null;
		public ImageView deleteButton = null;
	}
	
	
	/**
	 * This dialog cannot be cancelled from outside, so only OK or Cancel closes it. jsonData is
	 * {"group_id": ...}. OK sends it with this adapter as listener under "DeleteGroup", the code
	 * onSuccess and onFailure check for. Only one pending delete is tracked: OK makes group the one
	 * the reply removes.
	 */
	private void showDeleteGroupDialog(Context context,final String jsonData,final ProjectGroupListPojo group)
	{
		LayoutInflater li = LayoutInflater.from(context);
		// A throwaway LinearLayout supplies layout params while attach is false, so the view stays
		// unattached until the dialog takes it.
		View promptsView = li.inflate(R.layout.delete_group_xml, new LinearLayout(mContext), false);
		
 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setView(promptsView);
		
		// The view with id addgrouptext serves as the header and gets the delete_group text.
		TextView header = (TextView)promptsView.findViewById(R.id.addgrouptext);
		header.setText(context.getResources().getString(R.string.delete_group));
		
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
			    public void onClick(DialogInterface dialog,int id) 
			    {
			    	// Set before the request starts, so the reply always finds the group to
			    	// remove.
			    	deleteGroup = group;
			    	NetworkRequest networkRequest = new NetworkRequest(	
					mContext, 
					"https://api.example/apps/demo/index.php/api/project/Project_group/delete_project_group", 
					jsonData, 
					ProjectGroupListAdapter.this, 
					"DeleteGroup", 
					false, 
					null, 
					true, 
					null);
					
					networkRequest.execute();
					
			    }
			  })
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
			    public void onClick(DialogInterface dialog,int id) 
			    {
				// Cancel only closes the dialog; neither deleteGroup nor the lists change.
				dialog.cancel();
			    }
			  });
 
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
 
		// show it
		alertDialog.show();
		
	}

	
}
