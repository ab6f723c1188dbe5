/*
 * Builds one UserProfilePojo from a profile response whose "list" is a single object, not an
 * array. Text fields that arrive as the literal "null" are stored as empty strings, and the image
 * URL is img_path plus "img". A failure keeps a message instead. getObject returns that message
 * when it is non-empty and the profile otherwise.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserProfilePojo;

import org.json.JSONException;
import org.json.JSONObject;

/*
*{
"status":"true",
"list":
 { "id":"914",
"full_name":"",
"email_id":"",
"contact":"",
"business_title":"",
"img":"default-avatar.jpg",
"department":"",
"notification":"1"
},
"img_path":""
}
* {
       "status": "false",
       "error": "Invalid user id"
      }
* */



public class UserProfileDataParser extends DataParser {
    private String errorMessage;
    /**
     * Created up front, so getObject returns a profile object even when parsing stopped before any
     * setter ran.
     */
    private UserProfilePojo mProfile;

    public UserProfileDataParser() {
        mProfile = new UserProfilePojo();
        errorMessage = "";
    }

    @Override
    public Object getObject() {
        if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
            return errorMessage;
        }
        return mProfile;
    }

    @Override
    public void parserResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.optString("status");
            // A failure response carries no "img_path", so optString gives "" for it.
            String imagePath = jsonObject.optString("img_path");

            if (status != null && status.equalsIgnoreCase("true")) {
                // getJSONObject throws JSONException if "list" is missing or is not an object. The
                // profile then stays unfilled and errorMessage stays empty.
                JSONObject listObj = jsonObject.getJSONObject("list");
                String fullName=listObj.optString("full_name");
                // Compared ignoring case, so "NULL" is cleared too. Genuine empty strings pass
                // through unchanged.
                if(fullName==null||fullName.equalsIgnoreCase("null")){
                    fullName="";

                }
                String emailAddress=listObj.optString("email_id");
                if(emailAddress==null||emailAddress.equalsIgnoreCase("null")){
                    emailAddress="";

                }
                String contact=listObj.optString("contact");
                if(contact==null||contact.equalsIgnoreCase("null")){
                    contact="";

                }
                String businessTitle=listObj.optString("business_title");
                if(businessTitle==null||businessTitle.equalsIgnoreCase("null")){
                    businessTitle="";

                }
                String department=listObj.optString("department");
                if(department==null||department.equalsIgnoreCase("null")){
                    department="";

                }
                // No "null" check here. For example, img_path "p/" with img "a.jpg" gives
                // "p/a.jpg".
                String imageUrl=imagePath+listObj.optString("img");

                mProfile.setUserFullName(fullName);
                mProfile.setEmailAddress(emailAddress);
                mProfile.setContact(contact);
                mProfile.setBusinessTitle(businessTitle);
                mProfile.setDepartment(department);
                mProfile.setImagePath(imageUrl);
                // Stored as raw text, such as "1", with no "null" clearing.
                mProfile.setNotification(listObj.optString("notification"));




            } else {
                // "msg" takes precedence over "error". The sample failure response has no "msg",
                // so errorMessage becomes "Invalid user id".
                String msg=jsonObject.optString("msg");
                if(msg!=null&&!msg.equalsIgnoreCase("")){
                    errorMessage = msg;
                }else {
                    errorMessage = jsonObject.optString("error");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
