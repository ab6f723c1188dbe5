/*
 * Reduces an update response to one string. On success it is "1-" plus "msg". Otherwise it is "0-"
 * plus "msg", falling back to "error" when "msg" is empty. getObject returns that string
 * unchanged.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"status":"true","msg":"assigned successfully"}
 * {"status":"false","msg":"in case of update taskrequest task id missing"}
 *
 */

public class UpdateSuperAdminsDataParser extends DataParser {
    /**
     * Stays "0", with no dash or text, when the response is not valid JSON. Callers splitting on
     * "-" must handle that case.
     */
    private String message = "0";

    public UpdateSuperAdminsDataParser() {


    }

    @Override
    public Object getObject() {
        return message;
    }

    @Override
    public void parserResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            if (status != null && status.equalsIgnoreCase("true")) {
                message = "1-" + jsonObject.optString("msg");
            } else {
                String msg = jsonObject.optString("msg");
                // For example, {"status":"false","error":"x"} has no "msg", so message becomes
                // "0-x".
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    message = "0-" + msg;
                } else {
                    message = "0-" + jsonObject.optString("error");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
