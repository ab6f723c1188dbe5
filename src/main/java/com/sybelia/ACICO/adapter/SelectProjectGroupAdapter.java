/*
 * Shows project groups as selectable rows, each checkbox reflecting and writing the group's
 * isGroupEited flag. Every toggle updates that item and tells the hosting Activity "save_enable",
 * if it implements INetworkListener. With mIsDisableEverything set, the checkboxes are hidden and
 * disabled, so the list is view-only. filter narrows mGroupNames in place from the mDummyData
 * copy, the same way as the group list adapter.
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
import com.sybelia.ACICO.pojo.ProjectGroupListPojo;

import java.util.ArrayList;
import java.util.Locale;

public class SelectProjectGroupAdapter extends BaseAdapter 
{

	private ArrayList<ProjectGroupListPojo> mGroupNames = new ArrayList<ProjectGroupListPojo>();
	private ArrayList<ProjectGroupListPojo> mDummyData = null;
	private LayoutInflater _inflator = null;
	private Activity mContext = null;
	/**
	 * Holds only the holder of the row being bound and is replaced on each getView call; listeners
	 * capture the item, not this field.
	 */
	private ViewHolder viewHolder;
	/**
	 * Fixed at construction; it applies to every row.
	 */
	private boolean mIsDisableEverything = false;
	
	public SelectProjectGroupAdapter()
	{
		
	}
	
	
	public SelectProjectGroupAdapter(Activity context,ArrayList<ProjectGroupListPojo> groupNames, boolean isDisableEverything)
	{
		mDummyData = new ArrayList<ProjectGroupListPojo>();
		this.mGroupNames = 	groupNames;
		this.mDummyData.addAll(groupNames);
		this.mIsDisableEverything = isDisableEverything;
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
		viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = this._inflator.inflate(R.layout.select_group_and_users_list_data_holder, parent,false);
			viewHolder.groupOrUserName = (TextView)convertView.findViewById(R.id.grouporname);
			viewHolder.groupOrUserImage = (ImageView)convertView.findViewById(R.id.grouporuserimage);
			viewHolder.selectBox = (CheckBox)convertView.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.groupOrUserName.setText(projectGroupListPojo.getProejctGroupName());
		// detach the recycled row's listener so it does not write this state into the previous item
		viewHolder.selectBox.setOnCheckedChangeListener(null);
		// Runs while no listener is attached, so binding a row neither changes the item nor sends
		// "save_enable".
		viewHolder.selectBox.setChecked(projectGroupListPojo.isGroupEited());
		if(mIsDisableEverything)
		{
			// INVISIBLE keeps the checkbox's space, so rows keep the same layout in both modes.
			viewHolder.selectBox.setVisibility(View.INVISIBLE);
			viewHolder.selectBox.setEnabled(false);
			viewHolder.selectBox.setFocusable(false);
		}
		else
		{
			viewHolder.selectBox.setVisibility(View.VISIBLE);
			viewHolder.selectBox.setEnabled(true);
			viewHolder.selectBox.setFocusable(true);
		}
		
		viewHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Writes the choice into the item itself, so it survives filtering and row
				// recycling.
				projectGroupListPojo.setGroupEited(isChecked);
				if(mContext instanceof INetworkListener)
				{
					((INetworkListener)mContext).onSuccess("", "save_enable");
				}
			}
		});
		
		// The same icon is set for every row, whatever its checked state.
		viewHolder.groupOrUserImage.setBackgroundResource(R.drawable.project_group_deselect);
		return convertView;
	}
	
	
	public class ViewHolder
	{
		public TextView groupOrUserName = null;
		public ImageView groupOrUserImage = null;
		public CheckBox selectBox = null;
	}
	
	/**
	 * Case-insensitive substring match on the group name in the default locale, with an empty
	 * query restoring all from mDummyData. Check states persist because they live on the items.
	 * charText must be non-null.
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

}
