/*
 * Performs one GET, POST, PUT or DELETE request on a background thread and hands the outcome to an
 * INetworkListener, optionally behind a LoadingDialog. onPreExecute runs first on the UI thread.
 * doInBackground picks the method from which body string is non-null and converts the response
 * into a Bitmap, a DataParser or a status string. onPostExecute then dismisses the dialog and
 * dispatches by result type, sending strings that begin with "Error" to onFailure and everything
 * else to onSuccess.
 */
package com.sybelia.ACICO.networkrequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.util.LoadingDialog;
import com.sybelia.ACICO.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkRequest extends AsyncTask<Void,Void,Object> {
	private INetworkListener networkListener = null;
	private String url = null;
	private String type=null;
	/**
	 * When true, a 200 reply is decoded as a Bitmap instead of parsed, so type then serves only as
	 * the tag passed back to the callback.
	 */
	private boolean isImage=false;
	private final int READTIMEOUT;
	private final int CONNECTIONTIMEOUT;
	private boolean isLoaderShown=false;
	private LoadingDialog _loader = null;
	private Context _context =null;
	/**
	 * The body fields decide the method: post_data wins over put_data, which wins over
	 * delete_data; all null means GET.
	 */
	private String put_data=null;
	private String post_data=null;
	private String delete_data=null;

	public NetworkRequest(Context context, String url,  String post_data, INetworkListener networkListener,String type,boolean
			isImage,String put_data,boolean isLoaderShown,String delete_data) {
		READTIMEOUT=15000;
		CONNECTIONTIMEOUT=6000;
		this.networkListener = networkListener;
		Log.d("URL is :",url);
		this._context=context;
		this.url = url;
		this.type=type;
		this.isImage=isImage;
		this.post_data = post_data;
		this.put_data=put_data;
		this.isLoaderShown=isLoaderShown;
		this.delete_data=delete_data;
	}

	@Override
	protected void onPreExecute() {
		if (networkListener != null) {
			networkListener.onProcessStart();
		}
		// The dialog is only created when requested; show failures are swallowed so the request
		// still proceeds.
		if(isLoaderShown==true){
			_loader=new LoadingDialog(_context);
			try{
				_loader.show();
			}catch(Exception _ex){

			}
		}
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Void... params) {
		Object _result = null;
		HttpURLConnection _httpConnection = null;
		HttpsURLConnection _httpsConnection = null;
		InputStream inputStream=null;
		OutputStream _os = null;
		try {
			URL _url = new URL(url);
			// Every path in the https branch returns, so the plain HttpURLConnection code below
			// runs only for URLs not starting with lowercase "https:".
			if (url.startsWith("https:")) {
				_httpsConnection = (HttpsURLConnection) _url.openConnection();
				if (post_data != null) {
					_httpsConnection.setRequestMethod("POST");
					// Only a body beginning with "{" is labelled application/json, e.g. {"id":1};
					// a body like id=1 is sent without an explicit Content-Type.
					if(post_data.startsWith("{")){
						_httpsConnection.setRequestProperty("Content-Type",	"application/json");
					}
					_httpsConnection.setReadTimeout(READTIMEOUT);
					_httpsConnection.setConnectTimeout(CONNECTIONTIMEOUT);
					_httpsConnection.setDoOutput(true);
					_os = _httpsConnection.getOutputStream();
					// getBytes uses the platform default charset, which is UTF-8 on Android.
					byte[] input = post_data.getBytes();
					_os.write(input, 0, input.length);
				}else if(put_data!=null){
					_httpsConnection.setRequestMethod("PUT");
					_httpsConnection.setReadTimeout(READTIMEOUT);
					_httpsConnection.setConnectTimeout(CONNECTIONTIMEOUT);
					_httpsConnection.setDoInput(true);
					_httpsConnection.setDoOutput(true);
					_os = _httpsConnection.getOutputStream();
					byte[] input = put_data.getBytes();
					_os.write(input, 0, input.length);
				}else if(delete_data!=null){
					// The delete_data text is never written; it only selects DELETE, and no output
					// stream is opened.
					_httpsConnection.setRequestMethod("DELETE");
					_httpsConnection.setReadTimeout(READTIMEOUT);
					_httpsConnection.setConnectTimeout(CONNECTIONTIMEOUT);
					_httpsConnection.setDoInput(true);
				}else{
					_httpsConnection.setRequestMethod("GET");
					_httpsConnection.setReadTimeout(READTIMEOUT);
					_httpsConnection.setConnectTimeout(CONNECTIONTIMEOUT);
					_httpsConnection.setDoInput(true);
				}
				int rspCode = _httpsConnection.getResponseCode();
				try{
					// getInputStream throws for error statuses, leaving inputStream null; only the
					// 200 and 201 branches read from it.
					inputStream = _httpsConnection.getInputStream();
				}catch (IOException e){

				}
				if (rspCode == 200) {
					if(isImage==true){
						// decodeStream consumes the whole image here, before the finally block
						// closes the stream; it returns null for undecodable data, which
						// onPostExecute reports as an empty failure.
						return BitmapFactory.decodeStream(inputStream);
					}else{
						String jsonResponse = readDatFromStream(inputStream);
						DataParser dataObjParsed= (DataParser)Util.getObject(type);
						dataObjParsed.parserResponse(jsonResponse);
						return dataObjParsed;
					}
				}
				else if(rspCode == 201){
					String response=readDatFromStream(inputStream);
					if(response!=null && !response.equalsIgnoreCase(""))
						return response;
					else
						return "Added";
				}
				else if(rspCode==204){
					return "Done";
				}
				else if(rspCode==409){
					return "Error-409";
				}
				else {
					Log.i("RESPONSE", "" + rspCode);
					return "Error Wrong response code from server" + rspCode;
				}

			}
			// Plain HTTP path, mirroring the https one, including the method precedence and the
			// status mapping.
			_httpConnection = (HttpURLConnection) _url.openConnection();

			if (post_data != null) {
				_httpConnection.setRequestMethod("POST");
				if(post_data.startsWith("{")){
					_httpConnection.setRequestProperty("Content-Type",	"application/json");
				}
				_httpConnection.setReadTimeout(READTIMEOUT);
				_httpConnection.setConnectTimeout(CONNECTIONTIMEOUT);
				_httpConnection.setDoOutput(true);
				_os = _httpConnection.getOutputStream();
				byte[] input = post_data.getBytes();
				_os.write(input, 0, input.length);
			}else if(put_data!=null){
				_httpConnection.setRequestMethod("PUT");
				_httpConnection.setReadTimeout(READTIMEOUT);
				_httpConnection.setConnectTimeout(CONNECTIONTIMEOUT);
				_httpConnection.setDoInput(true);
				_httpConnection.setDoOutput(true);
				_os = _httpConnection.getOutputStream();
				byte[] input = put_data.getBytes();
				_os.write(input, 0, input.length);
			}else if(delete_data!=null){
				_httpConnection.setRequestMethod("DELETE");
				_httpConnection.setReadTimeout(READTIMEOUT);
				_httpConnection.setConnectTimeout(CONNECTIONTIMEOUT);
				_httpConnection.setDoInput(true);
			}else{
				_httpConnection.setRequestMethod("GET");
				_httpConnection.setReadTimeout(READTIMEOUT);
				_httpConnection.setConnectTimeout(CONNECTIONTIMEOUT);
				_httpConnection.setDoInput(true);
			}
			int rspCode = _httpConnection.getResponseCode();
			try{
				inputStream = _httpConnection.getInputStream();
			}catch (IOException e){
				e.printStackTrace();
			}
			// For example, a 204 reply returns "Done", which onPostExecute passes to onSuccess,
			// while 409 returns "Error-409" and ends in onFailure.
			if (rspCode == 200) {
				if(isImage==true){
					return BitmapFactory.decodeStream(inputStream);
				}else{
					String jsonResponse = readDatFromStream(inputStream);
					DataParser dataObjParsed= (DataParser)Util.getObject(type);
					dataObjParsed.parserResponse(jsonResponse);
					return dataObjParsed;
				}
			}
			else if(rspCode == 201){
				String response=readDatFromStream(inputStream);
				if(response!=null && !response.equalsIgnoreCase(""))
					return response;
				else
					return "Added";
			}
			else if(rspCode==204){
				return "Done";
			}
			else if(rspCode==409){
				return "Error-409";
			}
			else {
				Log.i("RESPONSE", "" + rspCode);
				return "Error Wrong response code from server" + rspCode;
			}
		} catch (Exception ex) {
			// Only exceptions get here; the "Error" prefix makes the callback side route the
			// message to onFailure.
			_result = "Error " + ex.getMessage();
		}finally{
			// Because finally runs after every return above, both connections are disconnected and
			// the response stream closed before the result is delivered.
			if(_httpConnection!=null){
				try{
					_httpConnection.disconnect();
				}catch (Exception ex){

				}
			}
			if(_httpsConnection!=null){
				try{
					_httpsConnection.disconnect();
				}catch (Exception ex){

				}
			}
			if(inputStream!=null){
				try {
					inputStream.close();
				}catch (IOException ex){
					ex.printStackTrace();
				}
			}


		}
		return _result;
	}

	/**
	 * Joins lines without separators, since readLine drops line endings; an IOException comes back
	 * as an "Error ..." string, which on a 200 reply would be handed to parserResponse as if it
	 * were the body.
	 */
	private String readDatFromStream(InputStream _inputStream){
		BufferedReader _reader = null;
		StringBuffer _response = new StringBuffer();
		try {
			_reader = new BufferedReader(new InputStreamReader(_inputStream));
			String _linedata = null;
			while ((_linedata = _reader.readLine()) != null) {
				_response.append(_linedata);
			}
		} catch (IOException ioex) {
			return "Error " + ioex.getMessage();
		} finally {
			if (_reader != null) {
				try {
					_reader.close();
				} catch (IOException ioex) {

				}
			}
		}
		return _response.toString();
	}
	@Override
	protected void onPostExecute(Object _output) {
		// The outer try swallows any exception from the dialog or the listener callbacks, so one
		// failing callback does not stop super.onPostExecute from running.
		try {
			if (isLoaderShown == true && _loader != null) {
				try {
					_loader.cancel();
				} catch (Exception _ex) {

				}
			}
			// With no listener given, a context that implements INetworkListener receives the
			// callbacks instead.
			if (networkListener == null && _context != null && (_context instanceof INetworkListener)) {
				networkListener = (INetworkListener) _context;
			}
			if (networkListener != null) {
				if (_output != null) {
					if (_output instanceof DataParser) {
						networkListener.onSuccess((DataParser) _output, type);
					} else if (_output instanceof Bitmap) {
						networkListener.onSucess((Bitmap) _output, type);
					} else {
						String serverResponse = (String) _output;
						if (serverResponse.startsWith("Error")) {
							try {
								networkListener.onFailure((String) _output, type);
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						} else
							networkListener.onSuccess(serverResponse, type);
					}
				} else {
					// A null result, such as an undecodable image, reaches onFailure with an empty
					// message.
					networkListener.onFailure("", type);
				}
			}
		}catch (Exception ex){

		}
		super.onPostExecute(_output);
	}
}
