/*
 * Lists project groups with a checkbox each, filters them by project name, and tells the hosting
 * activity whether saving should be allowed. It also asks that activity for more items when the
 * last loaded row is shown. The rows show the caller's list, mProjectList, while mDummyList keeps
 * a full copy that filter rebuilds from and returnList returns. Both the save state and the paging
 * request go through onSuccess on the activity, which must implement INetworkListener.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.ProjectGroupDetialListPojo;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectGroupDetailListAdapter extends BaseAdapter {

	private Activity mContext = null;
	private ArrayList<ProjectGroupDetialListPojo> mProjectList = new ArrayList<ProjectGroupDetialListPojo>();
	/**
	 * Also the reference for paging. With 20 loaded items and a reported count of "45", binding
	 * position 19 sends "view_more" with that row's isInGroup as text. This repeats each time that
	 * row is bound until the list grows. The count goes through Integer.parseInt, so a non-numeric
	 * value throws.
	 */
	private ArrayList<ProjectGroupDetialListPojo> mDummyList = null;
	private LayoutInflater _inflator = null;
	private ViewHolder viewHolder = null;


	/**
	 * Mode 0 disables saving once every shown project is in the group; any other value disables it
	 * only when no shown project is.
	 */
	private int mIsFrom = 0;

	public ProjectGroupDetailListAdapter() {
	}

	public ProjectGroupDetailListAdapter(Activity context,
			ArrayList<ProjectGroupDetialListPojo> projectList, int isFrom) {
		super();
		mContext = context;
		mDummyList = new ArrayList<ProjectGroupDetialListPojo>();
		// mProjectList is the caller's own list, so filter clears and refills that very list.
		mProjectList = projectList;
		mIsFrom = isFrom;
		// The copy is taken before any filtering, so an empty search restores every project.
		mDummyList.addAll(projectList);
		if (_inflator == null) {
			_inflator = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount() {
		return (mProjectList != null ? mProjectList.size() : 0);
	}

	public ArrayList<ProjectGroupDetialListPojo> returnList() {
		return mDummyList;
	}

	public int isFrom() {
		return mIsFrom;
	}

	@Override
	public Object getItem(int position) {
		return mProjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = _inflator.inflate(
					R.layout.project_group_detail_list_data_holder, parent, false);
			viewHolder.mProjectName = (TextView) convertView
					.findViewById(R.id.projectgroupnme);
			viewHolder.mIsProjectSelected = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The old listener is detached before setChecked below; otherwise a reused row's
			// previous listener would fire and write this item's state into another project.
			viewHolder.mIsProjectSelected.setOnCheckedChangeListener(null);
		}
		
		final ProjectGroupDetialListPojo projectGroupDetialListPojo = mProjectList.get(position);
		viewHolder.mProjectName.setText(projectGroupDetialListPojo.getProjectName());
		viewHolder.mIsProjectSelected.setChecked(projectGroupDetialListPojo.isInGroup());
		viewHolder.mIsProjectSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				projectGroupDetialListPojo.setInGroup(isChecked);
				// The object is written back at the captured position, which indexes the currently
				// filtered list.
				mProjectList.set(position, projectGroupDetialListPojo);
				
				boolean isAllProjectsChecked = true;
				boolean isAnyProjectChecked = false;
				String type="";
				// Example with four shown projects, one of them in the group: mode 0 sends
				// "save_enabled" because not all are in, and the other modes send "save_enabled"
				// because one is. With none in, only the other modes send "save_disabled".
				if(mIsFrom==0){
					
					isAllProjectsChecked = true;
					isAnyProjectChecked = true;
					for (int i = 0; i < mProjectList.size(); i++) {
						ProjectGroupDetialListPojo listedProject = mProjectList.get(i);
					
						if (!listedProject.isInGroup()) {
							isAllProjectsChecked = false;
						}
					}
					if (isAllProjectsChecked) {
						type = "save_disabled";
					} else {
						type = "save_enabled";
					}
				
				}else{
					
					isAnyProjectChecked = false;
					for (int i = 0; i < mProjectList.size(); i++) {
						ProjectGroupDetialListPojo listedProject = mProjectList
								.get(i);
						if (listedProject.isInGroup()) {
							isAnyProjectChecked = true;
						}
					}
					if (!isAnyProjectChecked) {
						type = "save_disabled";
					} else {
						type = "save_enabled";
					}
				}
				((INetworkListener)mContext).onSuccess("", type);
				
			}
		});
		
		// Last loaded row reached while the server reports more items: ask for the next page
		if(projectGroupDetialListPojo.getCount() != null && position == mDummyList.size()-1 && 
				Integer.parseInt(projectGroupDetialListPojo.getCount())>mDummyList.size()){
			((INetworkListener)mContext).onSuccess("" + projectGroupDetialListPojo.isInGroup(), "view_more");
		}
		
		
		return convertView;
	}

	// Filter Class
	public void filter(String charText) {
		// The query and each project name are lower-cased with the default locale so matching
		// ignores case. An empty query copies back the full list.
		charText = charText.toLowerCase(Locale.getDefault());
		mProjectList.clear();
		if (charText.length() == 0) {
			mProjectList.addAll(mDummyList);
		} else {
			for (ProjectGroupDetialListPojo projectGroupDetialListPojo : mDummyList) {
				if (projectGroupDetialListPojo.getProjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
					mProjectList.add(projectGroupDetialListPojo);
				}
			}
		}
		// Refreshes the rows after mProjectList was rebuilt in place.
		notifyDataSetChanged();
	}

	/**
	 * Holds the widgets of one inflated row so getView can fill them without repeated findViewById
	 * calls.
	 */
	public class ViewHolder {
		public TextView mProjectName = null;
		public CheckBox mIsProjectSelected = null;
	}
}
