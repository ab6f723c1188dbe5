/*
 * Turns the about-screen JSON reply into an AboutUsPojo or an error string, read back through
 * getObject after parserResponse.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.AboutUsPojo;
import com.sybelia.ACICO.pojo.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsDataParser extends DataParser {

	/** This is used to store the AboutPojo of about us screen */
	private AboutUsPojo aboutUsPojo = null;
	/** This is used to store the mResponse of about us screen */
	private String mResponse = "";

	/**
	 * This member function is used to get the parsed result
	 * 
	 * @return mResponse if an error message is set, otherwise aboutUsPojo
	 */
	public Object getObject() {
		return (mResponse != null && !mResponse.equalsIgnoreCase("")) ? mResponse
				: aboutUsPojo;

	}

	@Override
	public void parserResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("status");
			// optString returns an empty string, not null, for a missing key, so a missing status
			// falls to the error branch.
			if (status != null && status.equalsIgnoreCase("true")) {
				aboutUsPojo = new AboutUsPojo();
				// Each getString throws if its key is absent; the catch then sets "Error", which
				// getObject returns ahead of the partly filled pojo.
				aboutUsPojo.setTitle(jsonObject.getString("about_heading"));
				aboutUsPojo.setSubTitle(jsonObject
						.getString("about_sub_heading"));
				aboutUsPojo.setDescription(jsonObject.getString("about_content"));
				aboutUsPojo.setLogoUrl(jsonObject.getString("about_logo"));
				aboutUsPojo.setImageUrl(jsonObject.getString("about_img"));
			} else {
				// With no msg key this stays empty and getObject returns a null pojo.
				mResponse = jsonObject.optString("msg");
			}
		} catch (JSONException e) {
			mResponse = "Error";
			e.printStackTrace();
		}

	}

}
