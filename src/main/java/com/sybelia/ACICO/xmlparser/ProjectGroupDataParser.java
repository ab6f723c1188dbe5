/*
 * Builds a list of ProjectGroupListPojo from the list array of a JSON response, each holding one
 * entry's id and group_title plus the root count string. getObject returns the list when it has
 * any element. Otherwise it returns the error text, which is "" both for a successful empty list
 * and for unparseable input.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectGroupListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupDataParser extends DataParser {
	private ArrayList<ProjectGroupListPojo> mProjectGroup = new ArrayList<ProjectGroupListPojo>();

	private String mErrorMessage = "";

	@Override
	public Object getObject() {
		if (mProjectGroup.size() > 0) {
			return mProjectGroup;
		}

		return mErrorMessage;
	}

	@Override
	public void parserResponse(String response) {
		try {
			JSONObject jsonrootObject = new JSONObject(response);

			String status = jsonrootObject.optString("status");
			String count = jsonrootObject.optString("count");

			if (status != null && status.equalsIgnoreCase("true")) {
				JSONArray jsonArray = jsonrootObject.getJSONArray("list");

				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {

						ProjectGroupListPojo projectGroupListPojo = new ProjectGroupListPojo();

						JSONObject jsonObjectGroup = jsonArray
								.getJSONObject(i);

						projectGroupListPojo.setProjectGroupId(jsonObjectGroup
								.optString("id"));
						projectGroupListPojo.setProjectGroupName(jsonObjectGroup
								.optString("group_title"));
						// count is kept as the raw root string and repeated on each item.
						projectGroupListPojo.setCount(count);

						mProjectGroup.add(projectGroupListPojo);
					}
				}
			} else {
				// Only error is read on failure; a msg key is ignored here.
				mErrorMessage = jsonrootObject.optString("error");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
