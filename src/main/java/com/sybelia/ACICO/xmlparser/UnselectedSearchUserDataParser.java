/*
 * Turns a JSON user-search response into UserGroupDetailListPojo entries, each flagged as not in
 * the group. parserResponse fills the list or the error text. getObject afterwards returns the
 * error string if one was set and the list otherwise.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupDetailListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 "status": "true",
 "count": "2",
 "img_path": "",
 "list": [
 {
 "id": "46",
 "full_name": "demo proj",
 "img": "default-avatar.jpg"
 },
 {
 "id": "X",
 "full_name": "rttytyry",
 "img": ""
 }
 ]
 }
 */
public class UnselectedSearchUserDataParser extends DataParser {
    private String errorResponse;
    private ArrayList<UserGroupDetailListPojo> muArrayList;

    public UnselectedSearchUserDataParser() {
        muArrayList = new ArrayList<UserGroupDetailListPojo>();
        errorResponse = "";
    }


    @Override
    public Object getObject() {
        if (errorResponse != null && !errorResponse.equalsIgnoreCase("")) {
            return errorResponse;
        }
        return muArrayList;
    }

    @Override
    public void parserResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            // optInt turns a numeric string such as "2" into 2. It gives 0 when "count" is missing
            // or is not a number.
            int count = jsonObject.optInt("count");
            // Read once and prefixed to every entry's "img". With img_path "p/" and img "a.jpg",
            // the stored image is "p/a.jpg". An empty "img" leaves just the path.
            String imagePath = jsonObject.optString("img_path");
            if (status != null && status.equalsIgnoreCase("true")) {
                // A missing or non-array "list" throws JSONException, which is only printed. That
                // leaves an empty list and empty error text, so getObject returns the empty list.
                JSONArray list = jsonObject.getJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        UserGroupDetailListPojo userGroupDetailListPojo = new UserGroupDetailListPojo();
                        JSONObject jsonObjectUser = list.getJSONObject(i);
                        userGroupDetailListPojo.setCount(count);
                        userGroupDetailListPojo.setFullName(jsonObjectUser.optString("full_name"));
                        userGroupDetailListPojo.setInGroup(false);
                        userGroupDetailListPojo.setUserId(jsonObjectUser.optString("id"));
                        userGroupDetailListPojo.setUserImage(imagePath + jsonObjectUser.optString("img"));
                        // Entries are appended and never cleared, so parsing twice with the same
                        // instance adds to the first list.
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
