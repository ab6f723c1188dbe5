/*
 * Builds a list of ProjectGroupDetialListPojo from the list array of a JSON response, one per
 * project, each marked as in the group and carrying the root count string. getObject returns the
 * error text when status was not true and error was non-empty, otherwise the list. A
 * NullPointerException during parsing is caught and ignored, leaving whatever items were already
 * added.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectGroupDetialListPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedProjectDataParser extends DataParser
{
	/**
	 * Never cleared, so repeated parserResponse calls on one instance accumulate items.
	 */
	private ArrayList<ProjectGroupDetialListPojo> muArrayList = new ArrayList<ProjectGroupDetialListPojo>();
	private String errorResponse = "";

	@Override
	public Object getObject()
	{
		if (errorResponse != null && !errorResponse.equalsIgnoreCase(""))
		{
			return errorResponse;
		}
		return muArrayList;
	}

	@Override
	public void parserResponse(String response)
	{
		try
		{
			JSONObject jsonrootObject = new JSONObject(response);

			String status = jsonrootObject.optString("status");
			String count = jsonrootObject.optString("count");

			if (status != null && status.equalsIgnoreCase("true"))
			{
				JSONArray jsonArray = jsonrootObject.getJSONArray("list");

				if (jsonArray != null)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{

						ProjectGroupDetialListPojo projectGroupDetialListPojo = new ProjectGroupDetialListPojo();

						JSONObject jsonObjectProject = jsonArray
								.getJSONObject(i);

						projectGroupDetialListPojo.setCount(count);
						projectGroupDetialListPojo.setProjectName(jsonObjectProject
								.optString("project_name"));
						// Every parsed project is flagged as in the group; nothing in the response
						// is read for this flag.
						projectGroupDetialListPojo.setInGroup(true);
						projectGroupDetialListPojo.setProjectId(jsonObjectProject.optString("id"));

						muArrayList.add(projectGroupDetialListPojo);
					}
				}
			}
			else
			{
				// Only error is read; if it is absent errorResponse stays "" and getObject returns
				// the empty list.
				errorResponse = jsonrootObject.optString("error");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
	}
}
