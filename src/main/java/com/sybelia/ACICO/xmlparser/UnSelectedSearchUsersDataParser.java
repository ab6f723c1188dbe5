/*
 * Parses a user-search JSON response into SuperAdminUsersPojo entries flagged as not super admin,
 * or keeps the server's error message. parserResponse must be called before getObject, which
 * returns the message when it is non-empty and the list otherwise. The list is only appended to,
 * so a reused instance collects users from every response it parsed.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.SuperAdminUsersPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnSelectedSearchUsersDataParser extends DataParser {
	private ArrayList<SuperAdminUsersPojo> muArrayList = new ArrayList<SuperAdminUsersPojo>();
	private String errorResponse="";
	
	
	@Override
	public Object getObject() {
		// An empty message selects the list, which is empty when "list" had no items or parsing
		// failed at once.
		return errorResponse!=null && !errorResponse.equalsIgnoreCase("")?errorResponse:muArrayList;
	}

	@Override
	public void parserResponse(String response) {
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status=jsonObject.optString("status");
			// 0 when "count" is missing; stored unchanged on each user.
			int count=jsonObject.optInt("count");
			String imagePath=jsonObject.optString("img_path");
			if(status!=null && status.equalsIgnoreCase("true")){
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				
				if(jsonArray!=null){
					for(int i=0; i < jsonArray.length(); i++){
						SuperAdminUsersPojo superAdminUsersPojo=new SuperAdminUsersPojo();
						JSONObject jsonObjectUser=jsonArray.getJSONObject(i);
						superAdminUsersPojo.setCount(count);
						superAdminUsersPojo.setUserName(jsonObjectUser.optString("full_name"));
						// Every entry is marked false, whatever the response contains.
						superAdminUsersPojo.setSuperAdmin(false);
						superAdminUsersPojo.setUserId(jsonObjectUser.optString("id"));
						superAdminUsersPojo.setUserImage(imagePath+jsonObjectUser.optString("img"));
						muArrayList.add(superAdminUsersPojo);
					}
				}

			}else{
				String msg = jsonObject.optString("msg");
				if(msg != null && !msg.equalsIgnoreCase("")) {
					errorResponse = msg;
				} else {
					// Used only when "msg" is empty or absent; if both are empty the list is
					// returned.
					errorResponse = jsonObject.optString("error");
				}
			}

		} catch (JSONException e) {
			// A bad document or missing "list" array stops here; users parsed so far are kept and
			// no error is recorded.
			e.printStackTrace();
		}
		
	}

}
