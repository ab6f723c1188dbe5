/*
 * Parses a project-group create/update reply into a ProjectGroupListPojo carrying the group id and
 * title, or keeps the server's error text.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectGroupListPojo;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateProjectGroupDataParser extends DataParser {

	private ProjectGroupListPojo mProjectGroupListPojo = null;
	private String mErrorMessage = "";

	@Override
	public Object getObject() {

		// Precondition: parserResponse must run first, or the pojo is null; an empty or missing
		// group_id selects the error text instead.
		return ((mProjectGroupListPojo.getProjectGroupId() != null) && !(mProjectGroupListPojo
				.getProjectGroupId().equalsIgnoreCase(""))) ? mProjectGroupListPojo
				: mErrorMessage;
	}

	@Override
	public void parserResponse(String response) {

		// A fresh pojo per parse keeps an earlier id from surviving a failed reply.
		mProjectGroupListPojo = new ProjectGroupListPojo();

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {

				mProjectGroupListPojo.setProjectGroupId(jsonObject
						.optString("group_id"));
				mProjectGroupListPojo.setProjectGroupName(jsonObject
						.optString("group_title"));
			} else {
				mErrorMessage = jsonObject.optString("error");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
