/*
 * Builds one TaskDetailPojo from a task-detail JSON response: task fields come from the
 * "task_detail" object, group ids and assigned users from the top level, and the role from
 * "user_role". getObject is meaningful only after parserResponse; it returns the pojo when no
 * message was stored and the message otherwise. The result starts null and is created only when
 * the status is true.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.TaskDetailPojo;
import com.sybelia.ACICO.pojo.UserBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailDataParser extends DataParser {

	/**
	 * Stays null until a true status is seen, so getObject returns null before parsing.
	 */
	private TaskDetailPojo taskDetailPojo = null;
	private String mResult = "";

	@Override
	public Object getObject() {
		// An empty mResult selects the pojo. A false status with an empty "msg" leaves mResult
		// empty, so null is returned.
		return mResult!=null && mResult.equalsIgnoreCase("")?taskDetailPojo:mResult;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			String imagePath=jsonObject.optString("img_path");
			if (status != null && status.equalsIgnoreCase("true")) {
				taskDetailPojo = new TaskDetailPojo();
				JSONObject taskDetail = jsonObject.getJSONObject("task_detail");
				taskDetailPojo.setTaskId(taskDetail.optString("id"));
				taskDetailPojo.setTaskName(taskDetail.optString("task_name"));
				taskDetailPojo.setTaskStatus(taskDetail
						.optString("project_task_status"));
				taskDetailPojo.setDescription(taskDetail
						.optString("description"));
				taskDetailPojo.setProjectId(taskDetail.optString("project_id"));
				taskDetailPojo.setDifferenceInDays(taskDetail
						.optString("DiffrenceInDays"));
				taskDetailPojo.setEndDate(taskDetail.optString("end_date"));
				taskDetailPojo.setStartDate(taskDetail.optString("start_date"));
				taskDetailPojo.setUserId(taskDetail.optString("user_id"));
				// Both group values are read from the top-level object, not from "task_detail".
				taskDetailPojo.setUserGroupIds(jsonObject.optString("user_group"));
				taskDetailPojo.setProjectGroupIds(jsonObject.optString("project_group"));
				// getJSONArray throws if "assign_user" is missing, skipping the users and the role
				// and leaving a partly filled pojo.
				JSONArray assignedusers=jsonObject.getJSONArray("assign_user");
				ArrayList<UserBean> users=new ArrayList<UserBean>();
				for (int i = 0; i < assignedusers.length(); i++) {
					JSONObject usersObject=assignedusers.getJSONObject(i);
					UserBean userBean=new UserBean();
					userBean.setUserId(usersObject.optString("id"));
					userBean.setUserName(usersObject.optString("full_name"));
					userBean.setUserImageUrl(imagePath+usersObject.optString("img"));
					users.add(userBean);
				}
				taskDetailPojo.setUserBeans(users);
				// Read last, so a missing "user_role" object leaves everything above set but no
				// role.
				JSONObject userRoleObj=jsonObject.getJSONObject("user_role");
				taskDetailPojo.setUserRole(userRoleObj.optString("role"));
			} else {
				mResult = jsonObject.optString("msg");
			}

		} catch (JSONException e) {
			// On a JSON error the pojo keeps the fields set before the failure; if "task_detail"
			// was missing it is empty but still non-null.
			e.printStackTrace();
		}
	}
}
