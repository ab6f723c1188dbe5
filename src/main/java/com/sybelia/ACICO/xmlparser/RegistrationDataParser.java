/*
 * Copies a registration JSON response into a LoginDetailPojo, reading each field with optString so
 * absent keys become empty strings. Only a response that is not valid JSON reaches the catch.
 */
package com.sybelia.ACICO.xmlparser;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.LoginDetailPojo;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationDataParser extends DataParser
{
	private LoginDetailPojo loginDetailPojo = null;

	@Override
	public Object getObject()
	{
		return loginDetailPojo;
	}

	@Override
	public void parserResponse(String response)
	{
		// Created before parsing, so after any call getObject returns a non-null, possibly empty
		// pojo, even when the response is not JSON.
		loginDetailPojo = new LoginDetailPojo();
		try
		{
			JSONObject responseObject = new JSONObject(response);
			// No status check is made; status, msg and error are all stored for the reader of the
			// pojo to interpret.
			loginDetailPojo.setStatus(responseObject.optString("status"));

			loginDetailPojo.setUserId(responseObject.optString("id"));
            loginDetailPojo.setEmail_id(responseObject.optString("email_id"));
            loginDetailPojo.setPassword(responseObject.optString("password"));
            loginDetailPojo.setBusiness_title(responseObject.optString("business_title"));
            loginDetailPojo.setDepartment(responseObject.optString("department"));
            loginDetailPojo.setDevice_id(responseObject.optString("device_id"));
            loginDetailPojo.setFull_name(responseObject.optString("full_name"));
            loginDetailPojo.setFirst_name(responseObject.optString("first_name"));
            loginDetailPojo.setLast_name(responseObject.optString("last_name"));
            loginDetailPojo.setAddress(responseObject.optString("address"));
            loginDetailPojo.setContact(responseObject.optString("contact"));
            // Only the raw img value is stored, not joined to img_path as the login parser does,
            // so this field holds img alone.
            loginDetailPojo.setUserImg(responseObject.optString("img"));
            loginDetailPojo.setRole(responseObject.optString("role"));
            loginDetailPojo.setAdd_date_time(responseObject.optString("add_date_time"));
            loginDetailPojo.setMessage(responseObject.optString("msg"));
            loginDetailPojo.setErrorMessage(responseObject.optString("error"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

}
