/*
 * Sends one JSON request by HTTP POST and reads the whole reply as text, allowing 6 s to connect
 * and 15 s for reads. The connection is disconnected in every case, including on failure.
 */
package com.sybelia.ACICO.webservice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * WebService class which sends the JSON requests of WebServiceCommunicator to the server
 */

public class WebService {

	private static final int READTIMEOUT = 15000;
	private static final int CONNECTIONTIMEOUT = 6000;

	/**
	 * POST the JSON object to the url and return the reply body. Runs on the caller's thread; any
	 * failure, including an error status from the server, is thrown to the caller.
	 * 
	 * @param url
	 *            : URL of the service method
	 * @param jsonObject
	 *            : Request JSONObject
	 * @return the reply body, its lines joined without separators
	 */
	public static String postJsonData(String url, JSONObject jsonObject) throws Exception {
		HttpURLConnection httpConnection = (HttpURLConnection) new URL(url).openConnection();
		try {
			httpConnection.setRequestMethod("POST");
			httpConnection.setRequestProperty("Content-Type", "application/json");
			httpConnection.setReadTimeout(READTIMEOUT);
			httpConnection.setConnectTimeout(CONNECTIONTIMEOUT);
			httpConnection.setDoOutput(true);
			// The body must be written before getInputStream is called. getInputStream sends the
			// request and waits for the status, and it throws on an error status.
			OutputStream os = httpConnection.getOutputStream();
			os.write(jsonObject.toString().getBytes("UTF-8"));
			os.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			// readLine drops line ends, so a reply of "{\n}" comes back as "{}".
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			return response.toString();
		} finally {
			httpConnection.disconnect();
		}
	}
}
