/*
 * Builds the project list rows, showing the creator's first name, the date, the project name, the
 * summary, duration text, the comment count, a status icon and the creator's avatar. Tapping a
 * row's comment layout opens the task list for that project. mProjectList is the list being shown
 * and is refiltered in place, while mDummyList is the full copy that filter reads and getList
 * returns. When a row at the last index of that copy is drawn and the item's count exceeds the
 * loaded projects, the hosting Activity is asked for more with "view_more". That Activity must
 * implement INetworkListener, because that cast is not checked.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.customview.CircularImageView;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.pojo.ProjectListDataPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.task.TaskListScreen;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectListAdapter extends BaseAdapter
{

	private Activity mContext = null;
	private ArrayList<ProjectListDataPojo> mProjectList = new ArrayList<ProjectListDataPojo>();
	/**
	 * Copy of the projects taken at construction; filter restores from it and the load-more check
	 * compares against its size.
	 */
	private ArrayList<ProjectListDataPojo> mDummyList = null;
	private LayoutInflater _inflator = null;
	/**
	 * One loader per adapter, shared by every row's avatar.
	 */
	private ImageLoaderSupport imageLoader; 
	
	/**
	 * Leaves every field but the empty list null; getCount is 0, so no row is built.
	 */
	public ProjectListAdapter()
	{
		
	}
	
	public ProjectListAdapter(Activity context,ArrayList<ProjectListDataPojo> projectList)
	{
		mContext = context;
		this.mProjectList = projectList;
		mDummyList = new ArrayList<ProjectListDataPojo>();
		mDummyList.addAll(projectList);
		imageLoader =new ImageLoaderSupport(context);
		
		if(this._inflator == null)
		{
			this._inflator = LayoutInflater.from(mContext);
		}
	}
	
	/**
	 * Returns the live full copy, not the filtered list, so changes through it affect what filter
	 * can restore.
	 */
	public ArrayList<ProjectListDataPojo> getList(){
		return mDummyList;
	}
	
	@Override
	public int getCount() 
	{
		return this.mProjectList != null ? this.mProjectList.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return mProjectList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{
		final ProjectListDataPojo projectListDataPojo = (ProjectListDataPojo) getItem(position);
		ViewHolder viewHolder = null;

		if(view == null)
		{
			viewHolder = new ViewHolder();
			view = this._inflator.inflate(R.layout.project_list_data_holder, parent,false);
			viewHolder.userImage = (CircularImageView)view.findViewById(R.id.createdbyuserimage);
			viewHolder.createdByName = (TextView)view.findViewById(R.id.createbyusername);
			viewHolder.createdDate = (TextView)view.findViewById(R.id.createdate);
			viewHolder.projectName = (TextView)view.findViewById(R.id.projectname);
			viewHolder.projectSummary =(TextView)view.findViewById(R.id.projectdescription);
			viewHolder.projectDurationRemainigTime = (TextView)view.findViewById(R.id.dayshowing);
			viewHolder.statusImage = (ImageView)view.findViewById(R.id.statusimage);
			viewHolder.mCommentLayout = (LinearLayout)view.findViewById(R.id.adduserslayout);
			viewHolder.commentCountTv = (TextView)view.findViewById(R.id.commentcount);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		String userName = projectListDataPojo.getCreatedByName();
        // Only the first word is shown, e.g. "Ana Lopez" becomes "Ana"; the creator name must be
        // non-null.
        String name[] =userName.split(" ");
        viewHolder.createdByName.setText(name[0]);
        
		viewHolder.createdDate.setText(projectListDataPojo.getCreateDate());
		viewHolder.projectName.setText(projectListDataPojo.getProjectName());
		viewHolder.projectSummary.setText(projectListDataPojo.getProjectSummary());
		// Statuses "1", "2" and "3" show the duration alone. Any other value, e.g. "0", shows
		// remaining over duration, so remaining "4" and duration "10" give "4/10 Days".
		if(projectListDataPojo.getProjectStatus().equalsIgnoreCase("2"))
		{
			viewHolder.projectDurationRemainigTime.setText(projectListDataPojo.getProjectDuration());
		}
		else if(projectListDataPojo.getProjectStatus().equalsIgnoreCase("3"))
		{
			viewHolder.projectDurationRemainigTime.setText(projectListDataPojo.getProjectDuration());
		}
		else if(projectListDataPojo.getProjectStatus().equalsIgnoreCase("1"))
		{
			viewHolder.projectDurationRemainigTime.setText(projectListDataPojo.getProjectDuration());
		}
		else
		{
			viewHolder.projectDurationRemainigTime.setText(projectListDataPojo.getRemainingTime() +"/"+projectListDataPojo.getProjectDuration()+" Days");
		}
		
		String comment_count=projectListDataPojo.getCommentCount();
		viewHolder.commentCountTv.setText(comment_count);
		// The count is hidden when it is null or "0" and shown otherwise, so a recycled row never
		// keeps the previous visibility.
		if(comment_count==null || comment_count.equalsIgnoreCase("0")){
			viewHolder.commentCountTv.setVisibility(View.GONE);
		}else{
			viewHolder.commentCountTv.setVisibility(View.VISIBLE);
		}
		
		
		// "0" is active, "1" complete, "2" delayed and "3" in queue; any other value sets no
		// background, so the row keeps what it had.
		if(projectListDataPojo.getProjectStatus().equalsIgnoreCase("2"))
		{
			viewHolder.statusImage.setBackgroundResource(R.drawable.delayed);
		}
		else if(projectListDataPojo.getProjectStatus().equalsIgnoreCase("0"))
		{
			viewHolder.statusImage.setBackgroundResource(R.drawable.active);
		}
		else if(projectListDataPojo.getProjectStatus().equalsIgnoreCase("1"))
		{
			viewHolder.statusImage.setBackgroundResource(R.drawable.complete);
		}
		else if(projectListDataPojo.getProjectStatus().equalsIgnoreCase("3"))
		{
			viewHolder.statusImage.setBackgroundResource(R.drawable.in_queue);
		}
		
		String imageUrl = projectListDataPojo.getUserImageUrl();
		// The URL is stored as the image view's tag before loading and cleared otherwise; an empty
		// or null URL gets the profile_pic placeholder directly.
		if(imageUrl != null && !imageUrl.equalsIgnoreCase(""))
		{
			viewHolder.userImage.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, mContext, viewHolder.userImage,R.drawable.profile_pic);
		}
		else
		{
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.profile_pic);
		}
		viewHolder.mCommentLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent  = new Intent(mContext,TaskListScreen.class);
				intent.putExtra("project_id", projectListDataPojo.getProjectId());
				intent.putExtra("project_name", projectListDataPojo.getProjectName());
				// The role is read from SharedPref "Role" at tap time, not when the row was bound.
				intent.putExtra("user_role",SharedPref.getSharedPrefData(mContext, "Role"));
				mContext.startActivity(intent);
			}
		});
		
		//call view_more api
		if(projectListDataPojo.getCount() != 0)
		{
			// position indexes the visible list but is compared with the full copy's size. For
			// example, with count 25 and 20 loaded, drawing position 19 requests more, and while
			// filtered this fires only if the visible list reaches that index.
			if(position == mDummyList.size()-1)
			{
				if(projectListDataPojo.getCount() > mDummyList.size())
				{
					((INetworkListener)mContext).onSuccess("", "view_more");
				}
			}
		}
		return view;
	}

	/**
	 * Same matching as the group filter, on the project name: case-insensitive substring in the
	 * default locale, with an empty query restoring mDummyList. charText must be non-null.
	 */
	public void filter(String charText) 
	{
		charText = charText.toLowerCase(Locale.getDefault());
		this.mProjectList.clear();
		if (charText.length() == 0) 
		{
			this.mProjectList.addAll(mDummyList);
		} 
		else 
		{
			for (ProjectListDataPojo project : mDummyList) 
			{
				if (project.getProjectName().toLowerCase(Locale.getDefault()).contains(charText)) 
				{
					this.mProjectList.add(project);
				}
			}
		}
		notifyDataSetChanged();
	}

	public class  ViewHolder
	{
		public CircularImageView userImage = null;
		public TextView createdByName = null;
		public TextView createdDate = null;
		public TextView projectName = null;
		public TextView projectSummary = null;
		public TextView projectDurationRemainigTime = null;
		public TextView commentCountTv = null;
		public ImageView statusImage = null;
		public LinearLayout mCommentLayout = null;
	}
	
}
