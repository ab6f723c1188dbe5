/*
 * Extracts one message string from a password-reset JSON response: the msg text on success,
 * otherwise msg or, when that is empty, error.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordDataParser extends DataParser {

	/**
	 * Stays "0" when the response cannot be parsed as JSON, so callers get "0" rather than null.
	 */
	private String message = "0";

	@Override
	public Object getObject() {

		return message;
	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonrootObject = new JSONObject(response);

			String status = jsonrootObject.optString("status");

			if (status != null && status.equalsIgnoreCase("true")) {

				message = jsonrootObject.optString("msg");

			} else {
				String errormMsg = jsonrootObject.optString("msg");
				if (errormMsg != null && !errormMsg.equalsIgnoreCase("")) {
					message = errormMsg;

				} else {
					message = jsonrootObject.optString("error");
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
