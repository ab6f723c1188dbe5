/*
 * Reduces a create-project reply to "1" when status is true and "0" otherwise, returned as a
 * String by getObject.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateProjectDataParser extends DataParser {

	private String isProjectCreated = "0";

	@Override
	public Object getObject() {
		return isProjectCreated;
	}

	@Override
	public void parserResponse(String response) {

		try {
			// Malformed JSON is caught and leaves the flag unchanged, initially "0".
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {

				isProjectCreated = "1";
			}  else {
				isProjectCreated = "0";
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

}
