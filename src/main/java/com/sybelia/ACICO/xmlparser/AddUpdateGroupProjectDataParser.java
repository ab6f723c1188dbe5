/*
 * Reduces a group/project update reply to the server's msg text, taken the same way whether status
 * is true or not.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateGroupProjectDataParser extends DataParser {

	private String mStatus = "0";

	@Override
	public Object getObject() {

		return mStatus;
	}

	@Override
	public void parserResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			if (status != null && status.equalsIgnoreCase("true")) {
				// A missing msg throws, leaving mStatus at its previous value, initially "0".
				mStatus = jsonObject.getString("msg");
			} else {
				mStatus = jsonObject.getString("msg");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
