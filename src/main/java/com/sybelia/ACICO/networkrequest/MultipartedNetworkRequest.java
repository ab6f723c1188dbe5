/*
 * Posts a multipart body to a URL on a background thread and reports the outcome to an
 * INetworkListener. onPreExecute runs on the UI thread to notify the listener and, if asked, show
 * a LoadingDialog. doInBackground sends the entity and turns the response code into a parsed
 * DataParser or a status string. onPostExecute dismisses the dialog and sends that object to
 * onSuccess or onFailure, where any string starting with "Error" counts as a failure.
 */
package com.sybelia.ACICO.networkrequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.util.LoadingDialog;
import com.sybelia.ACICO.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.entity.mime.MultipartEntity;

public class MultipartedNetworkRequest extends AsyncTask<Void,Void,Object> {
	private INetworkListener networkListener = null;
	private String url = null;
	private MultipartEntity post_data = null;
	/**
	 * Passed to Util.getObject to build the parser on a 200 reply, and echoed to every listener
	 * callback so one listener can tell requests apart.
	 */
	private String type=null;
	private final int READTIMEOUT;
	private final int CONNECTIONTIMEOUT;
	private boolean isLoaderShown=false;
	private LoadingDialog _loader = null;
	private Context _context =null;

	public MultipartedNetworkRequest(Context context, String url,  MultipartEntity post_data, INetworkListener networkListener,String
			type,boolean isLoaderShown) {
		// Timeouts in milliseconds, 15 s to read and 6 s to connect; they are applied only when a
		// body is posted.
		READTIMEOUT=15000;
		CONNECTIONTIMEOUT=6000;
		this.networkListener = networkListener;
		Log.d("URL is :",url);
		this._context=context;
		this.url = url;
		this.type=type;
		this.post_data = post_data;
		this.isLoaderShown=isLoaderShown;
	}

	@Override
	protected void onPreExecute() {
		if (networkListener != null) {
			networkListener.onProcessStart();
		}
		// The dialog exists only when requested, so onPostExecute checks _loader for null; a
		// failure to show it is ignored and the request still runs.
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
		try {
			URL _url = new URL(url);
			int rspCode;
			if (url.startsWith("https:")) {
				_httpsConnection = (HttpsURLConnection) _url.openConnection();
				// Without an entity no method or timeout is set, so the connection keeps its
				// defaults, which for HttpURLConnection means GET.
				if (post_data != null) {
					_httpsConnection.setRequestMethod("POST");
					_httpsConnection.setReadTimeout(READTIMEOUT);
					_httpsConnection.setConnectTimeout(CONNECTIONTIMEOUT);
					_httpsConnection.setDoOutput(true);
					_httpsConnection.setRequestProperty("Connection", "Keep-Alive");
					// Length and type come from the entity itself; the type header carries the
					// multipart boundary the server uses to split the parts.
					_httpsConnection.addRequestProperty("Content-length", post_data.getContentLength()+"");
					_httpsConnection.addRequestProperty(post_data.getContentType().getName(), post_data.getContentType().getValue());
					// Writing the body opens the connection implicitly; getResponseCode then
					// completes the request and reads the status line.
					post_data.writeTo(_httpsConnection.getOutputStream());
					_httpsConnection.connect();
				}
				rspCode = _httpsConnection.getResponseCode();
				// getInputStream throws on error statuses such as 404, leaving inputStream null so
				// only the code is used.
				try{
					inputStream = _httpsConnection.getInputStream();
				}catch (IOException e){

				}
			} else {
				_httpConnection = (HttpURLConnection) _url.openConnection();
				if (post_data != null) {
					_httpConnection.setRequestMethod("POST");
					_httpConnection.setReadTimeout(READTIMEOUT);
					_httpConnection.setConnectTimeout(CONNECTIONTIMEOUT);
					_httpConnection.setDoOutput(true);
					_httpConnection.setRequestProperty("Connection", "Keep-Alive");
					_httpConnection.addRequestProperty("Content-length", post_data.getContentLength()+"");
					_httpConnection.addRequestProperty(post_data.getContentType().getName(), post_data.getContentType().getValue());
					post_data.writeTo(_httpConnection.getOutputStream());
					_httpConnection.connect();
				}
				rspCode = _httpConnection.getResponseCode();
				try{
					inputStream = _httpConnection.getInputStream();
				}catch (IOException e){
					e.printStackTrace();
				}
			}
			// For example, 500 yields "Error Wrong response code from server500", while an empty
			// 201 body yields "Added".
			if (rspCode == 200) {
				String jsonResponse = readDatFromStream(inputStream);
				DataParser dataObjParsed= (DataParser)Util.getObject(type);
				dataObjParsed.parserResponse(jsonResponse);
				return dataObjParsed;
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
			// Reached only on an exception, since every branch above returns; the "Error" prefix
			// makes onPostExecute report a failure.
			_result = "Error " + ex.getMessage();
		}finally{
			// The finally block runs even after the returns above, so connections are dropped and
			// the stream closed before the result leaves this method.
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
	 * readLine strips line endings, so a body "a\nb" comes back as "ab"; a read error is returned
	 * as an "Error ..." string, which for a 201 reply ends up in onFailure.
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
		if(isLoaderShown==true && _loader!=null){
			try{
				_loader.cancel();
			}catch(Exception _ex){

			}
		}
		// A listener passed as null falls back to the context when the context itself implements
		// INetworkListener.
		if(networkListener==null && _context!=null && (_context instanceof INetworkListener)){
			networkListener = (INetworkListener)_context;
		}
		if (networkListener != null) {
			if(_output != null) {
				if(_output instanceof DataParser) {
					networkListener.onSuccess((DataParser) _output, type);
				}else if(_output instanceof Bitmap){
					networkListener.onSucess((Bitmap) _output, type);
				}else{
					String serverResponse = (String)_output;
					// "Done" and "Added" go to onSuccess; anything starting with "Error",
					// including "Error-409", goes to onFailure.
					if(serverResponse.startsWith("Error")){
						try {
							networkListener.onFailure((String) _output, type);
						}catch (Exception ex){
							ex.printStackTrace();
						}

					}
					else
						networkListener.onSuccess(serverResponse, type);
				}
			}else {
				networkListener.onFailure("", type);
			}
		}
		super.onPostExecute(_output);
	}
}
