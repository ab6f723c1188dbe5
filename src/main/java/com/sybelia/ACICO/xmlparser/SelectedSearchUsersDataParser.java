/*
 * Parses a user-search JSON response into SuperAdminUsersPojo items, each with full name, id, an
 * image URL formed from img_path plus img, the root count, and the super-admin flag set. When
 * status is not true, errorResponse takes msg, or error if msg is empty. getObject then returns
 * that string instead of the list.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.SuperAdminUsersPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedSearchUsersDataParser extends DataParser
{
	private ArrayList<SuperAdminUsersPojo> muArrayList = new ArrayList<SuperAdminUsersPojo>();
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
			// optInt gives 0 for a missing or non-numeric count.
			int count = jsonrootObject.optInt("count");
			String imagePath = jsonrootObject.optString("img_path");

			if (status != null && status.equalsIgnoreCase("true"))
			{
				JSONArray jsonArray = jsonrootObject.getJSONArray("list");

				if (jsonArray != null)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{

						SuperAdminUsersPojo superAdminUsersPojo = new SuperAdminUsersPojo();

						JSONObject jsonObjectUser = jsonArray
								.getJSONObject(i);

						superAdminUsersPojo.setCount(count);
						superAdminUsersPojo.setUserName(jsonObjectUser
								.optString("full_name"));
						// Set to true for every parsed user; the response is not consulted for it.
						superAdminUsersPojo.setSuperAdmin(true);
						superAdminUsersPojo.setUserId(jsonObjectUser.optString("id"));
						superAdminUsersPojo.setUserImage(imagePath + jsonObjectUser.optString("img"));

						muArrayList.add(superAdminUsersPojo);
					}
				}
			}
			else
			{
				// msg takes priority over error. If both are absent, errorResponse stays "" and
				// getObject returns the empty list even though status was not true.
				String errorMsg = jsonrootObject.optString("msg");
				if(errorMsg != null && !errorMsg.equalsIgnoreCase("")){
					errorResponse = errorMsg;
				}else{
					errorResponse = jsonrootObject.optString("error");
				}

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
