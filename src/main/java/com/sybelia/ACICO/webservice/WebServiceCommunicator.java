/*
 * Posts a JSON request on a worker thread, optionally behind a loading dialog, and hands the reply
 * string to every registered IServerResponse. The worker passes one of three strings to
 * handleResponse: the reply, an empty string or a network-error text. handleResponse signals
 * _handler to cancel the dialog, notifies all listeners with the process id, then deregisters the
 * child context. Every listener sees every reply, so each must filter by process id.
 */
package com.sybelia.ACICO.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.util.LoadingDialog;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONObject;

/**
 * WebServiceCommunicator class which handle server communication
 */

public class WebServiceCommunicator {

	private static WebServiceCommunicator ref = null;
	public InputStream responseStream = null;
	public int CONNECTION_LOCAL_TIMEOUT = 10000;
	/**
	 * Listeners are kept in registration order, and duplicates are kept too: a callback registered
	 * twice is notified twice, and removal drops only the first match.
	 */
	private Vector<IServerResponse> _iCallBack;
	/**
	 * One dialog is shared by all calls; a new call cancels the one still showing.
	 */
	private LoadingDialog _progressDialog = null;

	public static WebServiceCommunicator getInstance() {
		if (ref == null) {
			ref = new WebServiceCommunicator();
		}
		return ref;
	}

	public WebServiceCommunicator() {
		_iCallBack = new Vector<IServerResponse>();
	}

	@SuppressLint("HandlerLeak")
	public Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {

			case 0:
				Constants.cancelDialog();
				break;

			case 1:
				Constants.cancelDialog();
				break;

			}
		}
	};

	/**
	 * 
	 * Call Web Service Post method
	 * 
	 * @param showProgressBar
	 *            : true/false to show/hide the progress bar respectively
	 * @param childContext
	 *            : context of the class from which this function is called
	 * @param url
	 *            : URL of the service method
	 * @param context
	 *            : context used for the progress dialog and the network check
	 * @param processid
	 *            : Unique process ID of each WebService
	 * @param isFinishForFailResponse
	 *            : not used
	 * @param jsonObject
	 *            : Request JSONObject
	 * @param isMethodGet
	 *            : when true no POST request is sent
	 */
	public void callGetAppWebService(final Boolean showProgressBar,
			final Context childContext, final String url, final Context context,
			final int processid, boolean isFinishForFailResponse,
			final JSONObject jsonObject, final boolean isMethodGet) {
		try {
			if ((_progressDialog != null) && _progressDialog.isShowing()) {
				_progressDialog.cancel();
			}

			if (showProgressBar) {
				_progressDialog = new LoadingDialog(context);
				_progressDialog.show();

			}
			new Thread(new Runnable() {
				public void run() {
					// Gives the worker thread a Looper so that a Handler created on it during the
					// callbacks does not throw.
					Looper.prepare();
					String strResponse = "";
					try {
						// When offline the reply stays the empty string, which handleResponse maps
						// to arg1 0.
						if (NetworkAvailablity.checkNetworkStatus(context)) {
							String jsonResponse = "";

							// When isMethodGet is true no request is made, jsonResponse stays
							// empty and listeners get the network-error text.
							if (!isMethodGet) {
								jsonResponse = WebService.postJsonData(url,
										jsonObject);
							}
							if (jsonResponse == null
									|| jsonResponse.length() == 0) {
								strResponse = "Network error! Please try again later.";
							} else {
								strResponse = jsonResponse;
								Log.v("response", strResponse);
							}
						}
					} catch (Exception e) {
						strResponse = "Network error! Please try again later.";
					}
					if (showProgressBar) {
						_progressDialog.cancel();
					}
					handleResponse(strResponse, processid, childContext);
				}
			}).start();

		} catch (Exception e) {
			// Reached only if showing the dialog or starting the thread throws; the error text is
			// then delivered synchronously on the caller's thread.
			handleResponse("Network error! Please try again later.", processid, childContext);
		}
	}

	/**
	 * deregister for server response
	 * 
	 * @param context
	 *            : context of the registered class
	 */
	public void deRegisterForServerResponse(Context context) {
		// Removes the first element equal to the given object, so it matches only when the context
		// itself is a registered IServerResponse.
		_iCallBack.removeElement(context);
	}

	/**
	 * Handle the server response every time and check is it error or not
	 * 
	 * @param response
	 *            : Server response
	 * @param processid
	 *            : Webservice Unique ID
	 * @param childContext
	 *            : context of the class that made this call, deregistered after it
	 */
	protected void handleResponse(String response, int processid, Context childContext) {
		Message msg = new Message();

		String errorMessage = "Server communication failed";
		if (response.length() == 0) {
			msg.arg1 = 0;
			_handler.sendMessage(msg);

		} else if (response.contains(errorMessage)) {
			msg.arg1 = 1;

			// Example: "Server communication failed:Timeout</msg>" gives "Timeout". The cut starts
			// one character past the 27-character message and ends at "</", or at the end if there
			// is none. Math.min yields "" when "</" follows at once.
			int length = errorMessage.length();
			int start = response.indexOf(errorMessage);
			int end = response.indexOf("</", start);
			if (end < 0) {
				end = response.length();
			}
			String errorMsg = response.substring(Math.min(start + length + 1, end), end);
			msg.obj = errorMsg;
			_handler.sendMessage(msg);
		}

		notifyRegisteredUser(response, processid);
		deRegisterForServerResponse(childContext);

	}

	private void notifyRegisteredUser(final String serverResponse,
			final int processid) {
		try {
			// A copy: another reply's thread may deregister a caller meanwhile, and a live
			// enumeration would then skip the caller after it.
			Enumeration<IServerResponse> enum_cb = new Vector<IServerResponse>(_iCallBack)
					.elements();
			// An exception from one callback ends the loop, so callbacks after it miss this reply.
			while (enum_cb.hasMoreElements()) {
				IServerResponse cb = enum_cb.nextElement();
				cb.serverResponse(serverResponse, processid);
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

	}

	/**
	 * Register Activity for response from server
	 * 
	 * @param callback
	 *            : the class from which Web Service method is called
	 */
	public void registerForServerResponse(IServerResponse callback) {
		_iCallBack.addElement(callback);

	}

}
