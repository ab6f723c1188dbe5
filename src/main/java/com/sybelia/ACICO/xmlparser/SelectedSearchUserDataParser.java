/*
 * Parses a user-search JSON response into UserGroupDetailListPojo items. Each item is flagged as
 * in the group and gets the entry's full name and id, plus an image URL built from img_path and
 * img. getObject returns the error string when it is non-empty, otherwise the list. The list stays
 * empty if status is true but list is missing, or if the JSON is malformed.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedSearchUserDataParser extends DataParser
{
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
			// optInt yields 0 when count is absent or not numeric; the same number is set on every
			// item.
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
						// Set to true for every user regardless of the entry's contents.
						userGroupDetailListPojo.setInGroup(true);
						userGroupDetailListPojo.setUserId(jsonObjectUser.optString("id"));
						// img_path and img are joined with no separator.
						userGroupDetailListPojo.setUserImage(imagePath + jsonObjectUser.optString("img"));

						muArrayList.add(userGroupDetailListPojo);
					}
				}
			}
			else
			{
				// Only error is read here; a msg key in a failing response is ignored.
				errorResponse = jsonrootObject.optString("error");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
