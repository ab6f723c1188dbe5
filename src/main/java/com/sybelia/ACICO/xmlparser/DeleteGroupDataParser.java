/*
 * Reduces a delete-group reply to "1" when status is true and "0" otherwise, returned as a String.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteGroupDataParser extends DataParser {

	private String isGroupDeleted = "0";

	@Override
	public Object getObject() {

		return isGroupDeleted;
	}

	@Override
	public void parserResponse(String response) {

		try {

			// Malformed JSON is caught and leaves isGroupDeleted unchanged, initially "0".
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {
				isGroupDeleted = "1";
			}  else {
				isGroupDeleted = "0";
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

}
