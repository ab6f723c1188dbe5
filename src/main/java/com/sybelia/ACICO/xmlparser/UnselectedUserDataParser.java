/*
 * Turns a JSON list of users into UserGroupDetailListPojo entries, all marked as not in the group,
 * with image URLs built from a shared base path. parserResponse must run before getObject.
 * getObject returns the "error" text when the server set one and the list otherwise.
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
 "count": 3,
 "img_path": "",
 "list": [
 {
 "id": "912",
 "full_name": "",
 "img": "Desert.jpg"
 },
 {
 "id": "574",
 "full_name": "",
 "img": "default-avatar.jpg"
 },
 {
 "id": "512",
 "full_name": "Test qwerty",
 "img": "default-avatar.jpg"
 }
 ]
 }
 */
public class UnselectedUserDataParser extends DataParser {
    private String errorResponse;
    private ArrayList<UserGroupDetailListPojo> muArrayList;

    public UnselectedUserDataParser() {
        muArrayList = new ArrayList<UserGroupDetailListPojo>();
        errorResponse = "";
    }


    @Override
    public Object getObject() {
        // When status is not "true" and the response has no "error" key, the text stays empty and
        // the caller receives an empty list rather than a message.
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
            // "count" may arrive as a number, as in the sample (3), or as a numeric string, and
            // optInt handles both. Anything else, or a missing key, gives 0.
            int count = jsonObject.optInt("count");
            String imagePath = jsonObject.optString("img_path");
            if (status != null && status.equalsIgnoreCase("true")) {
                // Throws JSONException if "list" is absent. Only the stack trace is printed, and
                // the parser keeps its empty state.
                JSONArray list = jsonObject.getJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        UserGroupDetailListPojo userGroupDetailListPojo = new UserGroupDetailListPojo();
                        JSONObject jsonObjectUser = list.getJSONObject(i);
                        userGroupDetailListPojo.setCount(count);
                        // Stored exactly as sent, so the empty names in the sample stay empty. The
                        // literal text "null" is not cleared here.
                        userGroupDetailListPojo.setFullName(jsonObjectUser.optString("full_name"));
                        userGroupDetailListPojo.setInGroup(false);
                        userGroupDetailListPojo.setUserId(jsonObjectUser.optString("id"));
                        // The base path is concatenated with no separator. For example, "p/" and
                        // "Desert.jpg" give "p/Desert.jpg".
                        userGroupDetailListPojo.setUserImage(imagePath + jsonObjectUser.optString("img"));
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
