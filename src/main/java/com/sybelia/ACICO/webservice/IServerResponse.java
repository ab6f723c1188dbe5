/*
 * Callback that receives each raw server reply with the id of its request.
 */
package com.sybelia.ACICO.webservice;

public interface IServerResponse {
	/**
	 * @param xmlString Server response string
	 * @param mProcessId unique process id number of all webservice
	 */
	public void serverResponse(String xmlString, int mProcessId);
}
