/*
 * Reduces a task update response to a flag string: "1" when status equals "true" in any letter
 * case, and "0" otherwise.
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

public class UpdateTaskDataParser extends DataParser {
    /**
     * Also stays "0" when the response cannot be parsed, so a malformed reply reads the same as a
     * rejected one.
     */
    private String isTaskCreated = "0";

    public UpdateTaskDataParser() {


    }

    @Override
    public Object getObject() {
        return isTaskCreated;
    }

    @Override
    public void parserResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            if (status != null && status.equalsIgnoreCase("true")) {
                isTaskCreated = "1";
            } else {
                isTaskCreated = "0";
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
