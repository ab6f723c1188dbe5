package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.SuperAdminUsersPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the selected-user list from a "list" response, marking every entry as super admin.
 */
public class SelectedUsersDataParser extends DataParser {

	
	private ArrayList<SuperAdminUsersPojo> muArrayList = new ArrayList<SuperAdminUsersPojo>();
	private String errorResponse="";
	
	@Override
	public Object getObject() {
		// A non-empty error message wins. Otherwise the list is returned, and it stays empty after
		// a failed status with no message or when parsing throws first.
		return errorResponse!=null && !errorResponse.equalsIgnoreCase("")?errorResponse:muArrayList;
	}

	@Override
	public void parserResponse(String response) {
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status=jsonObject.optString("status");
			int count=jsonObject.optInt("count");
			String imagePath=jsonObject.optString("img_path");
			if(status!=null && status.equalsIgnoreCase("true")){
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				
				if(jsonArray!=null){
					for(int i=0; i < jsonArray.length(); i++){
						SuperAdminUsersPojo userGroupDetailListPojo=new SuperAdminUsersPojo();
						JSONObject object=jsonArray.getJSONObject(i);
						userGroupDetailListPojo.setCount(count);
						userGroupDetailListPojo.setUserName(object.optString("full_name"));
						userGroupDetailListPojo.setSuperAdmin(true);
						userGroupDetailListPojo.setUserId(object.optString("id"));
						userGroupDetailListPojo.setUserImage(imagePath+object.optString("img"));
						muArrayList.add(userGroupDetailListPojo);
					}
				}

			}else{
				// Falls back to "error" when "msg" is missing or empty.
				String msg = jsonObject.optString("msg");
				if(msg != null && !msg.equalsIgnoreCase("")) {
					errorResponse = msg;
				} else {
					errorResponse = jsonObject.optString("error");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
