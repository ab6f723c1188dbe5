/*
 * Shows a borderless, see-through popup listing the project statuses that can be picked, based on
 * the current status passed in the intent's "status" extra. It adds up to two options, active
 * ("0") and complete ("1"), and marks the current status as checked. It leaves out active when the
 * current status is "2" and complete when it is "3". The list, the status and the intent's "key"
 * extra are then handed to ProjectStatusAdapter for display.
 */
package com.sybelia.ACICO.projectdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.ProjectStatusAdapter;
import com.sybelia.ACICO.pojo.ProjectStatusBean;

import java.util.ArrayList;

public class ProjectStatusPopupActivity extends Activity {

    private ListView mProjectStatusListView;
    private ArrayList<ProjectStatusBean> mProjectStatusList = new ArrayList<ProjectStatusBean>();
    private ProjectStatusAdapter mProjectStatusAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the popup layout appear over the screen behind it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.project_status_popup_screen);
        initView();
    }

    /**
     * method initialize view
     */
    private void initView() {
        mProjectStatusListView = (ListView) findViewById(R.id.projectstatuslistview);
        String selectedStatus = getIntent().getStringExtra("status");
        initProjectStatusList(selectedStatus);
    }


    /****************************************************
     * method name : initProjectStatusList
     * purpose : add sub menu items in list
     * @param status : selected status
     * return type : void
     */
    private void initProjectStatusList(String status) {
        ProjectStatusBean projectStatusBean;

        // For example, "0" gives both options with active checked, while "2" gives only complete,
        // unchecked.
        if (!status.equalsIgnoreCase("2")) {
            projectStatusBean = new ProjectStatusBean();
            projectStatusBean.setStatus("0");
            projectStatusBean.setStatusTitle(getResources().getString(R.string.active));

            if (status != null && status.equalsIgnoreCase("0")) {
                projectStatusBean.setChecked(true);
            } else {
                projectStatusBean.setChecked(false);
            }

            projectStatusBean.setStatusIconResId(R.drawable.active_icon);
            mProjectStatusList.add(projectStatusBean);
        }

        if (!status.equalsIgnoreCase("3")) {
            projectStatusBean = new ProjectStatusBean();
            projectStatusBean.setStatus("1");
            projectStatusBean.setStatusTitle(getResources().getString(R.string.complete));

            if (status != null && status.equalsIgnoreCase("1")) {
                projectStatusBean.setChecked(true);
            } else {
                projectStatusBean.setChecked(false);
            }

            projectStatusBean.setStatusIconResId(R.drawable.complete_icon);
            mProjectStatusList.add(projectStatusBean);
        }

        // The key is passed to the adapter unchanged, together with the current status.
        String key = getIntent().getStringExtra("key");
        mProjectStatusAdapter = new ProjectStatusAdapter(ProjectStatusPopupActivity.this, mProjectStatusList, status, key);
        mProjectStatusListView.setAdapter(mProjectStatusAdapter);

    }
}
