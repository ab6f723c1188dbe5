/*
 * Parses a user-group create/update reply into a UserGroupListPojo with the group id and title, or
 * keeps the server's error text.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupListPojo;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateUserGroupDataParser extends DataParser {

	private UserGroupListPojo mUserGroupListPojo = null;
	private String mErrorMessage = "";

	@Override
	public Object getObject() {

		// Call only after parserResponse, which creates the pojo; an empty group_id returns
		// mErrorMessage.
		return ((mUserGroupListPojo.getUsergroupId() != null) && !(mUserGroupListPojo
				.getUsergroupId().equalsIgnoreCase(""))) ? mUserGroupListPojo
				: mErrorMessage;
	}

	@Override
	public void parserResponse(String response) {

		mUserGroupListPojo = new UserGroupListPojo();

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {
				
				mUserGroupListPojo.setUsergroupId(jsonObject
						.optString("group_id"));
				mUserGroupListPojo.setUserGroupName(jsonObject
						.optString("group_title"));
			} else {
				// Failures read the error key, not msg; if it is absent the empty string is
				// returned.
				mErrorMessage = jsonObject.optString("error");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
