package com.sybelia.ACICO.webservice;

/**
 * Constants shared by the screens that call the server through WebServiceCommunicator
 */

public class Constants {

	/**
	 * Passed as showProgressBar to WebServiceCommunicator.callGetAppWebService, so the
	 * communicator shows its LoadingDialog while the request runs.
	 */
	public static boolean showDialog = true;

	/**
	 * Called by the communicator when a reply is empty or reports a server failure. The
	 * communicator cancels its own LoadingDialog before it hands the reply on, and no other dialog
	 * is shown through this class, so nothing is left to close here.
	 */
	public static void cancelDialog() {

	}
}
