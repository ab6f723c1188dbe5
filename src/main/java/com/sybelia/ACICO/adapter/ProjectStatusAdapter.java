/*
 * Lists the possible statuses as rows with an icon, a title and a checkbox for picking a project's
 * or task's new status. A tap is rejected with a toast when moving from in queue ("3") to the
 * Complete title or from delayed ("2") to the Active title. Titles are matched against string
 * resources. Otherwise the tapped status becomes the only checked one, is returned to the caller
 * as the RESULT_OK extra "status", and the Activity finishes. key "TaskDetail" picks task wording
 * for the toasts; any other key uses project wording.
 */
package com.sybelia.ACICO.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.pojo.ProjectStatusBean;
import com.sybelia.ACICO.util.Util;

import java.util.ArrayList;

/**
 * contains icons and name of different project status
 */
public class ProjectStatusAdapter extends BaseAdapter {

	/* Collection of selectable statuses */
	private ArrayList<ProjectStatusBean> projectStatusList = new ArrayList<ProjectStatusBean>();
	private Activity _context;
	/**
	 * The status before this change; it must be non-null because the click handler calls
	 * equalsIgnoreCase on it.
	 */
	private String previousStatus;
	private String key;

	public ProjectStatusAdapter(Activity context,
			ArrayList<ProjectStatusBean> dataList, String preStatus,String key) {
		this.previousStatus = preStatus;
		this.key = key;
		this.projectStatusList = dataList;
		this._context = context;
	}

	@Override
	public int getCount() {
		return projectStatusList != null ? projectStatusList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows read beans straight from projectStatusList, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.project_status_listrow, parent, false);

			holder.statusTitleTv = (TextView) v.findViewById(R.id.status_tv);
			holder.statusIconImg = (ImageView) v.findViewById(R.id.status_iv);
			holder.statusCheckbox = (CheckBox) v.findViewById(R.id.status_chek);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		final ProjectStatusBean projectStatusBean = projectStatusList
				.get(position);
		holder.statusTitleTv.setText(projectStatusBean.getStatusTitle());

		holder.statusIconImg.setImageResource(projectStatusBean.getStatusIconResId());
		// Set from the bean every time, so a recycled row shows this status's checked state.
		holder.statusCheckbox.setChecked(projectStatusBean.isChecked());

		// The anonymous listener needs an effectively final reference to uncheck the box that was
		// tapped.
		final ViewHolder finalHolder = holder;
		holder.statusCheckbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if (previousStatus.equalsIgnoreCase("3")
						&& projectStatusBean.getStatusTitle()
								.equalsIgnoreCase(
										_context.getResources().getString(
												R.string.complete))) {
					String message = "";
					if (key.equalsIgnoreCase("TaskDetail")) {
						message = "In queue task can not be marked as complete.";
					} else {
						message = "In queue project can not be marked as complete.";
					}
					Util.showToast(_context, message);
					// Undoes the check the tap just made, so the box matches the rejected choice.
					finalHolder.statusCheckbox.setChecked(false);
				} else if (previousStatus.equalsIgnoreCase("2")
						&& projectStatusBean.getStatusTitle()
								.equalsIgnoreCase(
										_context.getResources().getString(
												R.string.active))) {
					String message = "";
					if (key.equalsIgnoreCase("TaskDetail")) {
						message = "Delayed task can not be marked as active.";
					} else {
						message = "Delayed project can not be marked as active.";
					}
					Util.showToast(_context, message);
					finalHolder.statusCheckbox.setChecked(false);
				} else {
					// Uses the position captured when the row was bound.
					notifyListWithSingleSelection(projectStatusList
							.get(position));
				}
			}
		});

		return v;
	}

	/**
	 * viewholder class for optimization
	 */
	public class ViewHolder {
		public TextView statusTitleTv;
		public ImageView statusIconImg;
		public CheckBox statusCheckbox;
	}

	// notify adapter and set the selection on single status of project
	private void notifyListWithSingleSelection(ProjectStatusBean selectedBean) {
		for (int i = 0; i < projectStatusList.size(); i++) {
			ProjectStatusBean projectStatusBean = projectStatusList.get(i);
			// Titles are compared case-insensitively, so every bean whose title matches the
			// selected one is checked.
			if (selectedBean.getStatusTitle().equalsIgnoreCase(
					projectStatusBean.getStatusTitle())) {
				projectStatusBean.setChecked(true);
			} else {
				projectStatusBean.setChecked(false);
			}
			projectStatusList.set(i, projectStatusBean);
		}
		notifyDataSetChanged();
		// The result is set before finish, so the caller receives the chosen status code.
		_context.setResult(Activity.RESULT_OK,
				new Intent().putExtra("status", selectedBean.getStatus()));
		_context.finish();
	}
}
