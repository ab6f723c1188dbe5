/*
 * Turns a JSON project list into ProjectGroupDetialListPojo entries, each flagged as outside the
 * group. parserResponse fills either the list or the error text. getObject then returns whichever
 * applies, so callers must check the type of the returned object.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectGroupDetialListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 "status": "true",
 "count": "3",
 "list": [
 {
 "id": "4",
 "project_name": "SAC_PMM"
 }
 {
 "id": "9",
 "project_name": "update project"
 }
 {
 "id": "7",
 "project_name": "updation of project"
 }
 ]
 }
 */
public class UnselectedProjectDataParser extends DataParser {
    private String errorResponse;
    private ArrayList<ProjectGroupDetialListPojo> muArrayList;

    public UnselectedProjectDataParser() {
        muArrayList = new ArrayList<ProjectGroupDetialListPojo>();
        errorResponse = "";
    }


    @Override
    public Object getObject() {
        // The error text is returned only when it is non-empty. A failure response with no "error"
        // key gives "" from optString, so the caller gets an empty list instead.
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
            // Kept as raw text and copied unchanged onto every entry, so each item carries the
            // total for the whole response.
            String count = jsonObject.optString("count");
            if (status != null && status.equalsIgnoreCase("true")) {
                // getJSONArray throws JSONException when "list" is absent or not an array. The
                // catch below only prints it, which leaves the list and the error text empty.
                JSONArray list = jsonObject.getJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        ProjectGroupDetialListPojo projectGroupDetialListPojo = new ProjectGroupDetialListPojo();
                        JSONObject jsonObjectProject = list.getJSONObject(i);
                        projectGroupDetialListPojo.setCount(count);

                        projectGroupDetialListPojo.setProjectName(jsonObjectProject.optString("project_name"));
                        projectGroupDetialListPojo.setInGroup(false);
                        projectGroupDetialListPojo.setProjectId(jsonObjectProject.optString("id"));
                        // The list is never cleared, so a second call on one instance appends to
                        // the first result. Entries added before a later element throws are kept.
                        muArrayList.add(projectGroupDetialListPojo);
                    }
                }
            } else {
                errorResponse = jsonObject.optString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // DO NOTHING
        }
    }

}
