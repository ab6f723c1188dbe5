/*
 * Turns a user-list reply into UserGroupDetailListPojo entries, each marked as not in the group,
 * or returns the server's error text.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUserListDataParser extends DataParser {

	/**
	 * Never cleared, so parsing twice on one instance appends the second list to the first.
	 */
	private ArrayList<UserGroupDetailListPojo> muArrayList = new ArrayList<UserGroupDetailListPojo>();
	private String errorResponse = "";

	@Override
	public Object getObject() {

		// With no error the list is returned, empty if the reply held no users.
		return ((errorResponse != null) && !(errorResponse
				.equalsIgnoreCase(""))) ? errorResponse : muArrayList;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			// The total comes from the reply, is 0 when absent, and is copied onto every entry.
			int count = jsonObject.optInt("count");
			String imagePath = jsonObject.optString("img_path");

			if (status != null && status.equalsIgnoreCase("true")) {

				// Throws when list is missing; the catch then leaves the list as it was.
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {

						UserGroupDetailListPojo userGroupDetailListPojo = new UserGroupDetailListPojo();

						JSONObject jsonObjectUser = jsonArray.getJSONObject(i);
						
						userGroupDetailListPojo.setCount(count);
						
						userGroupDetailListPojo.setFullName(jsonObjectUser
								.optString("full_name"));
						userGroupDetailListPojo.setInGroup(false);
						userGroupDetailListPojo.setUserId(jsonObjectUser
								.optString("id"));
						// Image URL is img_path followed by the user's img name.
						userGroupDetailListPojo.setUserImage(imagePath
								+ jsonObjectUser.optString("img"));
						muArrayList.add(userGroupDetailListPojo);
					}
				}

			} else {
				errorResponse = jsonObject.optString("error");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
