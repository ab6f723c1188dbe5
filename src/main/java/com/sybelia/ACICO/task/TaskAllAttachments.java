/*
 * Shows a task's attachments in a searchable list and lets the user upload, download, open or
 * delete them through the task attachment API. initView reads the project and task ids from the
 * launching Intent and requests the first page of attachments. Each network request carries a type
 * tag ("TaskAllAttachments", "FileUpload" or "DeleteAttachment"), and onSuccess branches on that
 * tag to update mAttachmentList and its adapter. Item clicks open a download-or-view dialog, and
 * long clicks open a delete dialog for the user's own attachments. Both dialogs build the local
 * file name as resId_fileName inside Util.DOWNLOADED_FILE_DIRECTORY.
 */
package com.sybelia.ACICO.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.AttachmentAdapter;
import com.sybelia.ACICO.networkrequest.DownloadFile;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.MultipartedNetworkRequest;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.AttachmentBean;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projectdetail.FileBrowserActivity;
import com.sybelia.ACICO.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskAllAttachments extends Activity implements View.OnClickListener,
		INetworkListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public ListView mAttachmentListview = null;
	/**
	 * Backing list for the adapter, shared by every handler; list positions from click callbacks
	 * index straight into it, and its size is the start offset for the next page.
	 */
	private ArrayList<AttachmentBean> mAttachmentList = new ArrayList<AttachmentBean>();
	private AttachmentAdapter mAttachmentAdapter = null;
	private String mTaskId = "";
	private String mProjectId = "";
	private File mUploadedFile = null;
	/**
	 * Index of the row waiting for server confirmation of deletion; -1 means none. Set on long
	 * click and read when the "DeleteAttachment" response arrives.
	 */
	private int deletedAttachmentPosition = -1;
	/**
	 * Page size: the first request asks for range 0 to 40, and later pages extend the current size
	 * by this amount.
	 */
	private final int ATTACHMENT_END_RANGE = 40;
	private EditText _etSearch;
	private LinearLayout mSearchLL = null;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_attachment_screen);
		initView();
		
	}
   
	private void initView() {

		mSearchLL = (LinearLayout) findViewById(R.id.ll_search);
		mSearchLL.setOnClickListener(this);
		ImageView backBtn = (ImageView) findViewById(R.id.back_button);
		ImageView addBtn = (ImageView) findViewById(R.id.add_button);
		backBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);

		_etSearch = (EditText) findViewById(R.id.et_search);
		_etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Lowercases with the device locale before filtering; until the first page has
				// created the adapter, typing has no effect.
				String text = _etSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (mAttachmentAdapter != null) {
					mAttachmentAdapter.filter(text);
				}

			}
		});
		_etSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch expands the search box and raises the keyboard; returning false lets
				// the EditText still handle the touch itself, such as focus and cursor placement.
				changeSearchBoxLayout(false);
				return false;
			}
		});

		// Both ids must be present in the launching Intent; they are sent with every upload, and
		// the task id scopes every list request.
		mProjectId = getIntent().getStringExtra("project_id");
		mTaskId = getIntent().getStringExtra("task_id");
		mAttachmentListview = (ListView) findViewById(R.id.attachment_listview);
		mAttachmentListview.setOnItemClickListener(this);
		mAttachmentListview.setOnItemLongClickListener(this);
		
		// Requests the first page (start 0, end 40); the tag "TaskAllAttachments" routes the reply
		// to the list-loading branch of onSuccess.
		NetworkRequest networkRequest = new NetworkRequest(
				TaskAllAttachments.this,
				"https://app.example/apps/sample/index.php/api/task/Project_task/GetAll_Task_Attachment",
				getAllAttachmentsJsonString(mTaskId, "0",
						"" + ATTACHMENT_END_RANGE), this,
				"TaskAllAttachments", false, null, true, null);
		networkRequest.execute();
	}

	/**
	 * This function creates json object to get all attachments of the task
	 * from server
	 * 
	 * @param taskId
	 *            id of the task
	 * 
	 * @return String
	 */
	private String getAllAttachmentsJsonString(String taskId,
			String startRange, String endRange) {

		// Range values are sent as strings, not numbers, because callers pass them already
		// formatted.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task_id", taskId);
			jsonObject.put("start_range", startRange);
			jsonObject.put("end_range", endRange);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back_button:
			hideShowKeyboard(true);
			finish();
			break;
		case R.id.add_button:
			// Collapses the search box and hides the keyboard before the file browser opens;
			// request code 0 is what onActivityResult checks for.
			changeSearchBoxLayout(true);
			Intent intent = new Intent(TaskAllAttachments.this,
					FileBrowserActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_search:
			changeSearchBoxLayout(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result Intent carrying a "path" extra from the file browser starts an upload;
		// backing out without data does nothing.
		if (data != null) {
			if (requestCode == 0) {
				try {
					String uriString = data.getExtras().getString("path");
					// Kept in a field, but only the local copy is passed to the request builder.
					mUploadedFile = new File(uriString);
					MultipartedNetworkRequest multipartedNetworkRequest = new MultipartedNetworkRequest(
							TaskAllAttachments.this,
							"https://app.example/apps/sample/index.php/api/task/Project_task/upload_task_document_file",
							postStuffItemMutiPart(mUploadedFile),
							TaskAllAttachments.this, "FileUpload", true);
					// Any exception or OutOfMemoryError while building or starting the upload is
					// caught and dropped, so the screen stays as it was with no message.
					multipartedNetworkRequest.execute();

				} catch (IndexOutOfBoundsException e) {
				} catch (OutOfMemoryError e) {
				} catch (Exception e) {
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * This function manages the UI of search box: expanded for typing or
	 * collapsed to its default state.
	 * 
	 * @param isDefault
	 *            true to collapse the search box and hide the keyboard
	 */
	private void changeSearchBoxLayout(boolean isDefault) {

		// false expands the box to full width, clears the hint, shows the cursor and raises the
		// keyboard; true restores wrap-content width, the "Search" hint and a hidden cursor, and
		// hides the keyboard.
		if (!isDefault) {
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			_etSearch.setLayoutParams(lparams);
			_etSearch.setPadding(10, 0, 0, 0);
			_etSearch.setHint("");
			_etSearch.setCursorVisible(true);
			hideShowKeyboard(isDefault);
		} else {
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			_etSearch.setLayoutParams(lparams);
			_etSearch.setPadding(10, 0, 0, 0);
			_etSearch.setHint("Search");
			_etSearch.setCursorVisible(false);
			hideShowKeyboard(isDefault);
		}
	}

	/**
	 * This function manages the soft keyboard of devices and shows or hides
	 * based on the requirement.
	 * 
	 * @param hasToHide
	 *            true to hide the keyboard, false to show it
	 */
	private void hideShowKeyboard(boolean hasToHide) {
		if (hasToHide) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the search field's window token, so this works while that view is attached even
			// if another view has focus.
			imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * This Function is used to create a Multipart entity for uploading a
	 * document to the task
	 * 
	 * @param fileToUpload
	 *            a File whose data Needs to be sent
	 * 
	 * @return Multipart entity with file.
	 */
	public MultipartEntity postStuffItemMutiPart(File fileToUpload) {
		// Stays null if building a part throws, and that null is what the upload request receives.
		MultipartEntity entity = null;
		try {
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("user_id", new StringBody(SharedPref.getSharedPrefData(this,"UserId")));
			entity.addPart("task_id", new StringBody(mTaskId));
			entity.addPart("project_id", new StringBody(mProjectId));
			// When the file is missing, only a toast is shown; the entity is still returned with
			// just the user, task and project ids.
			if (fileToUpload.exists()) {
				entity.addPart("document_file", new FileBody(fileToUpload));
				entity.addPart("document_name", new StringBody(fileToUpload
						.getName()));
			} else {
				Util.showToast(this, "File not available.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public void onProcessStart() {

	}

	@Override
	public void onSuccess(DataParser message, String type) {

		if (message != null) {
			// The upload reply is expected to carry the new AttachmentBean; any other object is
			// treated as a failed upload.
			if (type.equalsIgnoreCase("FileUpload")) {
				Object object = message.getObject();
				if (object instanceof AttachmentBean) {
					AttachmentBean attachmentBean = (AttachmentBean) object;
					if (mAttachmentAdapter != null) {
						ArrayList<AttachmentBean> list = mAttachmentAdapter
								.getAttachmentList();
						// The total is read from the last row and incremented for every row, so
						// the count shown stays consistent. For example, if the last row reports
						// 12, the new row and all existing rows get 13.
						int count = list.get(list.size() - 1).getTotalCount();
						attachmentBean.setTotalCount(count + 1);
						for (int i=0; i < list.size(); i++) {
							AttachmentBean listedAttachment=list.get(i);
							listedAttachment.setTotalCount(count + 1);
						}
						// Inserted at the top of the adapter's list, then again at the top of
						// mAttachmentList, so the new upload appears first.
						list.add(0, attachmentBean);

						if (mAttachmentList.size() > 0) {
							for (int i = 0; i < mAttachmentList.size(); i++) {
								AttachmentBean listedAttachment = mAttachmentList
										.get(i);
								listedAttachment.setTotalCount(count + 1);

							}
						}
						mAttachmentList.add(0, attachmentBean);
						mAttachmentAdapter.notifyDataSetChanged();

					} else {

						// First attachment on an empty screen: the adapter is created here,
						// because nothing was loaded before.
						mAttachmentList.add(attachmentBean);
						mAttachmentAdapter = new AttachmentAdapter(
								TaskAllAttachments.this, mAttachmentList);
						mAttachmentListview.setAdapter(mAttachmentAdapter);
					}
				} else {
					Util.showToast(this,
							"Your file was not uploaded. Please try again later.");
				}
			} else if (type.equalsIgnoreCase("DeleteAttachment")) {
				String response = (String) message.getObject();
				// The server answers "1" for a successful delete; only then is the stored row
				// removed.
				if (response != null && response.equalsIgnoreCase("1")) {
					if (deletedAttachmentPosition != -1) {
						// Removes by the position saved at long-click time, so the list must not
						// have been reordered or refiltered in between.
						mAttachmentList.remove(deletedAttachmentPosition);
						if (mAttachmentAdapter != null) {
							mAttachmentAdapter.notifyDataSetChanged();
						}
					}
					Util.showToast(this, "Attachemnt deleted successfully.");
				} else {
					Util.showToast(this,
							"Attachment not deleted. Please try again later.");
				}
			} else if (type.equalsIgnoreCase("TaskAllAttachments")) {

				Object object = message.getObject();
				if (object != null) {
					// A String object is a server message rather than data and is shown as a
					// toast.
					if (object instanceof String) {
						Util.showToast(TaskAllAttachments.this,
								object.toString());
					} else {
						ArrayList<AttachmentBean> attachments = (ArrayList<AttachmentBean>) object;
						// A non-empty list means this reply is a later page from "view_more", so
						// rows are appended; otherwise it is the first load.
						if (mAttachmentList.size() > 0) {
							if (attachments.size() > 0) {
								for (int i = 0; i < attachments.size(); i++) {
									mAttachmentList.add(attachments.get(i));

								}
								if (mAttachmentAdapter != null) {
									mAttachmentAdapter.notifyDataSetChanged();
								} else {
									// The adapter is created on the first page that has rows; the
									// listeners are registered again and the coach mark is shown
									// once, while the "TaskAttachmentCoachMark" preference is
									// still empty.
									mAttachmentAdapter = new AttachmentAdapter(
											TaskAllAttachments.this,
											mAttachmentList);
									mAttachmentListview.setAdapter(mAttachmentAdapter);
									mAttachmentListview
											.setOnItemClickListener(this);
									mAttachmentListview
											.setOnItemLongClickListener(this);
									SessionManager session = new SessionManager(TaskAllAttachments.this);
									String tutScreen=session.getPreference("TaskAttachmentCoachMark");
								
									if (tutScreen.equalsIgnoreCase("")) {
										Util.showCoachMark(TaskAllAttachments.this, "TaskAttachmentCoachMark");
									}
								}
							} else {
								// An empty later page means paging has reached the end.
								Util.showToast(TaskAllAttachments.this,
										"No more attachments available to load.");
							}
						} else {

							if (attachments.size() > 0) {

								// First page with rows: the whole batch is copied into the shared
								// list before the adapter is bound to it.
								mAttachmentList.addAll(attachments);
								if (mAttachmentAdapter != null) {

									mAttachmentAdapter.notifyDataSetChanged();
								} else {
									mAttachmentAdapter = new AttachmentAdapter(
											TaskAllAttachments.this,
											mAttachmentList);
									mAttachmentListview
											.setAdapter(mAttachmentAdapter);
									mAttachmentListview
											.setOnItemClickListener(this);
									mAttachmentListview
											.setOnItemLongClickListener(this);
									SessionManager session = new SessionManager(TaskAllAttachments.this);
									String tutScreen=session.getPreference("TaskAttachmentCoachMark");
								
									if (tutScreen.equalsIgnoreCase("")) {
										Util.showCoachMark(TaskAllAttachments.this, "TaskAttachmentCoachMark");
									}
								}
							} else {
								Util.showToast(TaskAllAttachments.this,
										"No attachments are available.");
							}
						}

					}
				}

			}
		}
	}

	@Override
	public void onFailure(String errorMessage, String type) {

	}

	@Override
	public void onSuccess(String message, String type) {

		// "view_more" asks for the next page, starting at the current size. For example, with 40
		// rows loaded it requests start 40, end 80, and the reply is appended by the list branch
		// of onSuccess.
		if (type.equalsIgnoreCase("view_more")) {
			NetworkRequest networkRequest = new NetworkRequest(
					TaskAllAttachments.this,
					"https://app.example/apps/sample/index.php/api/task/Project_task/GetAll_Task_Attachment",
					getAllAttachmentsJsonString(
							mTaskId,
							mAttachmentList.size() + "",
							(mAttachmentList.size()
									+ ATTACHMENT_END_RANGE) + ""), this,
					"TaskAllAttachments", false, null, true, null);
			networkRequest.execute();
		}
	}

	@Override
	public void onSucess(Bitmap image, String type) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The server path is used for downloading; the local name prefixes the resource id so that
		// files with the same name on different attachments do not collide, e.g. "17_plan.pdf".
		String downloadPath = mAttachmentList.get(position).getFilePath();
		String fileName = mAttachmentList.get(position).getResId() + "_"+ mAttachmentList.get(position).getFileName();

		File SDCardRoot = new File(Util.DOWNLOADED_FILE_DIRECTORY);
		// Creates the download directory if needed, so the existence check and any later download
		// have a place to write.
		SDCardRoot.mkdirs();
		boolean isFileExist = false;
		File file = new File(SDCardRoot, fileName);
		// Names from the server that resolve outside the download directory, for example through
		// "..", are refused before any file is read or written.
		if (!isInDirectory(SDCardRoot, file)) {
			Util.showToast(this, "File not available.");
			return;
		}
		if (file.exists()) {
			isFileExist = true;
		} else {
			isFileExist = false;
		}

		// The dialog offers viewing when a local copy already exists and downloading otherwise.
		downloadAttachmentDialog(TaskAllAttachments.this, downloadPath,
				fileName, isFileExist);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Detaches the click listener so the same press does not also open the download dialog;
		// the dialog buttons, or the non-owner branch below, put it back.
		mAttachmentListview.setOnItemClickListener(null);
		String userId = SharedPref.getSharedPrefData(this,"UserId");
		// Only the user who uploaded an attachment may delete it; for anyone else the long press
		// just restores normal clicking.
		if (userId.equalsIgnoreCase(mAttachmentList.get(position).getUserId())) {
			deletedAttachmentPosition = position;
			String documentId = mAttachmentList.get(position).getResId();
			String documentName = documentId + "_"
					+ mAttachmentList.get(position).getFileName();
			deleteAttachmentDialog(TaskAllAttachments.this, documentId,
					documentName);
		} else {
			mAttachmentListview.setOnItemClickListener(this);
		}

		// Returns false, so the long press is not marked as consumed; the detached click listener
		// is what blocks the follow-up click.
		return false;
	}

	private boolean isInDirectory(File directory, File file) {
		try {
			// Canonical paths resolve "..", "." and symbolic links, so the comparison uses the
			// real locations; an I/O error counts as outside.
			String base = directory.getCanonicalPath();
			String path = file.getCanonicalPath();
			// Adding a trailing separator stops a sibling such as "/dl/files2/x" from matching the
			// base "/dl/files".
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * This function creates json object for deleting the attachmemt from server
	 * 
	 * @param documentId
	 *            id of the attachment
	 * 
	 * @return String
	 */
	private String getDocumentDeleteJsonString(String documentId) {

		JSONObject jsonObject = new JSONObject();
		try {
			// The attachment is identified by its resource id, the same value used as the prefix
			// of the local file name.
			jsonObject.put("task_document_id", documentId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * This function is used to show the dialog confirming deletion of an
	 * attachment.
	 * 
	 * @param context
	 *            context, String attachmentId, String documentName
	 */
	private void deleteAttachmentDialog(Context context,
			final String attachmentId, final String documentName) {

		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.delete_group_xml,
				new LinearLayout(context), false);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setView(promptsView);
		TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
		header.setText(context.getResources().getString(R.string.delete_attachment));
		
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// Removes the local downloaded copy, if any, before the server delete
							// is sent; failures here are ignored so the server request still goes
							// out.
							File SDCardRoot = new File(
									Util.DOWNLOADED_FILE_DIRECTORY);
							SDCardRoot.mkdirs();
							File file = new File(SDCardRoot, documentName);
							if (isInDirectory(SDCardRoot, file)) {
								file.delete();
							}

						} catch (Exception e) {

						}
						// Click handling is restored before the request is sent, whether or not
						// the server delete succeeds.
						mAttachmentListview
								.setOnItemClickListener(TaskAllAttachments.this);
						NetworkRequest networkRequest = new NetworkRequest(
								TaskAllAttachments.this,
								"https://app.example/apps/sample/index.php/api/task/Project_task/delete_task_attachment",
								getDocumentDeleteJsonString(attachmentId),
								TaskAllAttachments.this, "DeleteAttachment",
								false, null, true, null);
						networkRequest.execute();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancelling restores item clicks, which the long press had
								// detached, and leaves deletedAttachmentPosition as it was.
								mAttachmentListview
										.setOnItemClickListener(TaskAllAttachments.this);
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	
	/**
	 * This function is used to show the dialog for downloading or viewing an
	 * attachment.
	 * 
	 * @param context
	 *            context, String fileServerPath, String fileName
	 */
	private void downloadAttachmentDialog(Context context,
			final String fileServerPath, final String fileName,
			final boolean isFileExist) {

		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.delete_group_xml,
				new LinearLayout(context), false);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setView(promptsView);
		TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
		// isFileExist was fixed when the dialog was built, so the header and the OK action always
		// agree.
		if (isFileExist) {
			header.setText(context.getResources().getString(R.string.view_attachment));
		} else {
			header.setText(context.getResources().getString(R.string.download_attachment));
		}
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (!isFileExist) {
							// Downloads the server file under the same resId_fileName that
							// onItemClick checks, so a later tap on that row can find it.
							DownloadFile downloadFile = new DownloadFile(
									TaskAllAttachments.this, fileServerPath,
									fileName);
							downloadFile.execute();
						} else {

							// Opens the local copy at the same directory and name whose existence
							// onItemClick checked.
							Util.openDocument(TaskAllAttachments.this,
									Util.DOWNLOADED_FILE_DIRECTORY + "/"
											+ fileName);
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}}
