/*
 * Converts the list array of a group-users JSON response into UserGroupDetailListPojo items, each
 * marked as in the group, with the root count and an image URL formed by prefixing img with
 * img_path. On a non-true status only the error key is kept. getObject returns that error when it
 * is non-empty, otherwise the list.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedUserDataParser extends DataParser
{
	/**
	 * Never cleared; a second parserResponse call on the same instance appends to the first call's
	 * items.
	 */
	private ArrayList<UserGroupDetailListPojo> muArrayList = new ArrayList<UserGroupDetailListPojo>();
	private String errorResponse = "";

	@Override
	public Object getObject()
	{
		if (errorResponse != null && !errorResponse.equalsIgnoreCase(""))
		{
			return errorResponse;
		}
		return muArrayList;
	}

	@Override
	public void parserResponse(String response)
	{
		try
		{
			JSONObject jsonrootObject = new JSONObject(response);

			String status = jsonrootObject.optString("status");
			// optInt yields 0 when count is missing or not numeric, and that value is copied onto
			// every item.
			int count = jsonrootObject.optInt("count");
			String imagePath = jsonrootObject.optString("img_path");

			if (status != null && status.equalsIgnoreCase("true"))
			{
				JSONArray jsonArray = jsonrootObject.getJSONArray("list");

				if (jsonArray != null)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{

						UserGroupDetailListPojo userGroupDetailListPojo = new UserGroupDetailListPojo();

						JSONObject jsonObjectUser = jsonArray
								.getJSONObject(i);

						userGroupDetailListPojo.setCount(count);
						userGroupDetailListPojo.setFullName(jsonObjectUser
								.optString("full_name"));
						// Every user from this response is flagged as in the group; no entry field
						// is read for it.
						userGroupDetailListPojo.setInGroup(true);
						userGroupDetailListPojo.setUserId(jsonObjectUser.optString("id"));
						userGroupDetailListPojo.setUserImage(imagePath + jsonObjectUser.optString("img"));

						muArrayList.add(userGroupDetailListPojo);
					}
				}
			}
			else
			{
				// A failing response with only a msg key leaves errorResponse "", so getObject
				// returns the empty list.
				errorResponse = jsonrootObject.optString("error");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
