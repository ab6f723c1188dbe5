/*
 * Downloads a URL into a named file under Util.DOWNLOADED_FILE_DIRECTORY while a loading dialog is
 * shown. doInBackground returns null on success and "Error" on any caught failure. onPostExecute
 * then closes the dialog and either toasts the error or opens the saved file through
 * Util.openDocument.
 */
package com.sybelia.ACICO.networkrequest;

import android.app.Activity;
import android.os.AsyncTask;

import com.sybelia.ACICO.util.LoadingDialog;
import com.sybelia.ACICO.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile extends AsyncTask<String, String, String> {

	private Activity mActivity = null;
	private String mFileUrl = "";
	private String mFileName = "";
	private LoadingDialog _loader = null;

	public DownloadFile(Activity activity, String fileUrl, String fileName) {
		mActivity = activity;
		mFileUrl = fileUrl;
		mFileName = fileName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_loader = new LoadingDialog(mActivity);
		try {
			_loader.show();
		} catch (Exception ex) {
		}
	}

	@Override
	protected String doInBackground(String... params) {
		FileOutputStream file_output_stream = null;
		try {

			URL fileUrl = new URL(mFileUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) fileUrl
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
			// mkdirs creates the directory when it is missing; its result is ignored, and a
			// failure surfaces later when the output stream is opened.
			File downloadDirectory = new File(Util.DOWNLOADED_FILE_DIRECTORY);
			downloadDirectory.mkdirs();

			File file = new File(downloadDirectory, mFileName);

			file_output_stream = new FileOutputStream(file);
			InputStream inputStream = urlConnection.getInputStream();

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// Read till file end
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				file_output_stream.write(buffer, 0, bufferLength);

			}
			// Null is the success signal that onPostExecute checks.
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// HttpURLConnection throws this for a missing resource after the output file has
			// already been created, so the empty file is deleted here.
			try {
				File file = new File(Util.DOWNLOADED_FILE_DIRECTORY + "/"
						+ mFileName);
				file.delete();
			} catch (Exception ex) {

			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including success, so the file is flushed and closed before
			// onPostExecute opens it.
			if (file_output_stream != null) {

				try {
					file_output_stream.flush();
					file_output_stream.close();
				} catch (IOException e) {
				}
			}
		}
		return "Error";
	}

	@Override
	protected void onPostExecute(String error) {
		if (_loader != null) {
			try {
				_loader.cancel();
			} catch (Exception ex) {

			}
		}
		// Any non-null result means failure, and the file is not opened.
		if (error != null) {
			showError("File not available on server.");
			return;
		}
		Util.openDocument(mActivity, Util.DOWNLOADED_FILE_DIRECTORY + "/"
				+ mFileName);
	}

	/**
	 * Posts the toast through runOnUiThread, which runs it at once when the caller is already on
	 * the UI thread.
	 */
	void showError(final String err) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Util.showToast(mActivity, err);
			}
		});
	}
}
