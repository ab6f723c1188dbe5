/*
 * Reduces a create-task reply to "1" when status is true and "0" otherwise, returned as a String.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskDataParser extends DataParser {

	private String isTaskCreated = "0";

	@Override
	public Object getObject() {

		return isTaskCreated;
	}

	@Override
	public void parserResponse(String response) {

		try {

			// Malformed JSON is caught, leaving the flag at its last value, initially "0".
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {
				isTaskCreated = "1";
			}  else {
				isTaskCreated = "0";
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

}
