/*
 * Reads a JSON list of users into SuperAdminUsersPojo objects with the super-admin flag cleared,
 * or stores the "msg" text of a failed response, falling back to "error". Call parserResponse
 * first; getObject then yields that text when present and the accumulated list otherwise. Its
 * parsing is the same as in the search variant and, apart from the flag value, in the
 * selected-users parser.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.SuperAdminUsersPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnSelectedUsersDataParser extends DataParser {
private ArrayList<SuperAdminUsersPojo> muArrayList = new ArrayList<SuperAdminUsersPojo>();
	
	private String errorResponse="";
	
	@Override
	public Object getObject() {
		// Error text takes priority; with none, the list is returned, possibly empty.
		return errorResponse!=null && !errorResponse.equalsIgnoreCase("")?errorResponse:muArrayList;
	}

	@Override
	public void parserResponse(String response) {
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status=jsonObject.optString("status");
			int count=jsonObject.optInt("count");
			// Joined in front of each user's "img" to form the image URL; a missing prefix leaves
			// just the "img" value.
			String imagePath=jsonObject.optString("img_path");
			if(status!=null && status.equalsIgnoreCase("true")){
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				
				if(jsonArray!=null){
					for(int i=0; i < jsonArray.length(); i++){
						SuperAdminUsersPojo superAdminUsersPojo=new SuperAdminUsersPojo();
						JSONObject jsonObjectUser=jsonArray.getJSONObject(i);
						superAdminUsersPojo.setCount(count);
						superAdminUsersPojo.setUserName(jsonObjectUser.optString("full_name"));
						// Each entry is marked as not super admin, whatever the response says.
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
					// Second choice when "msg" is blank; if both are blank, getObject still
					// returns the list.
					errorResponse = jsonObject.optString("error");
				}
			}

		} catch (JSONException e) {
			// The error is only printed; the partly filled list remains and no error text is set.
			e.printStackTrace();
		}
		
	}
}
