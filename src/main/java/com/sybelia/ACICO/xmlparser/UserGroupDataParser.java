/*
 * Turns a JSON group list into UserGroupListPojo entries holding the id, the "group_title" and the
 * shared count. getObject prefers the list: it returns the list whenever it has at least one entry
 * and the error text otherwise.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserGroupListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGroupDataParser extends DataParser {
    private ArrayList<UserGroupListPojo> mUserGroup;
    private String mErrorMessage;

    public UserGroupDataParser() {

        mUserGroup = new ArrayList<UserGroupListPojo>();
        mErrorMessage = "";

    }
    @Override
    public Object getObject() {
        // Because the list is checked first, a successful response with an empty "list" returns
        // the empty error string, not an empty list.
        if(mUserGroup.size()>0){
            return mUserGroup;
        }
        return mErrorMessage;
    }

    @Override
    public void  parserResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            // Read as raw text, not as a number. The same string is set on every entry.
            String count = jsonObject.optString("count");
            if (status != null && status.equalsIgnoreCase("true")) {
                // A missing "list" throws JSONException, which is only printed. getObject then
                // returns the empty error string.
                JSONArray list = jsonObject.getJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        UserGroupListPojo userGroupListPojo=new UserGroupListPojo();

                        JSONObject jsonObjectGroup = list.getJSONObject(i);

                        userGroupListPojo.setUsergroupId(jsonObjectGroup.optString("id"));
                        userGroupListPojo.setUserGroupName(jsonObjectGroup.optString("group_title"));
                        userGroupListPojo.setCount(count);

                        // The list is not cleared between calls, so parsing a second response on
                        // the same instance appends to the first.
                        mUserGroup.add(userGroupListPojo);

                    }
                }
            } else {
                mErrorMessage = jsonObject.optString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
