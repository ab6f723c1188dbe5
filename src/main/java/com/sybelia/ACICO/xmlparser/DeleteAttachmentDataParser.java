/*
 * Reduces a delete-attachment reply to "1" when status is true and "0" otherwise, returned as a
 * String by getObject.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAttachmentDataParser extends DataParser {

	private String isAttachmentDeleted = "0";

	@Override
	public Object getObject() {

		return isAttachmentDeleted;
	}

	@Override
	public void parserResponse(String response) {

		try {

			// Unparseable JSON is caught and leaves the flag unchanged, initially "0".
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {
				isAttachmentDeleted = "1";
			}  else {
				isAttachmentDeleted = "0";
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

}
