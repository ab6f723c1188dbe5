/*
 * Shows the attachments of one project or task in a list, fetches them from the server in pages of
 * 40, and narrows them with a search box through the adapter's filter. Every network call reports
 * back through the INetworkListener callbacks. The type string passed with each request
 * (ProjectAllAttachments, FileUpload, DeleteAttachment) selects the branch in onSuccess that
 * updates mAttachmentList and the adapter. Uploads start from a file chosen in
 * FileBrowserActivity, and downloads and deletions start from list clicks and long clicks, each
 * behind a confirmation dialog. The adapter is only created on the first non-empty result, so code
 * that touches it checks for null first.
 */
package com.sybelia.ACICO.projectdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

/**
 * This class is used to display all attachments of a project or of a task, and to upload, download, view and
 * delete them.
 */
public class AllAttachmentActivity extends Activity implements View.OnClickListener, INetworkListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * variable used to store the Attachment listview
     */
    public ListView mAttachmentListview = null;

    /**
     * Search field. Touching it widens it and shows the keyboard, and pressing the add button
     * shrinks it back to a compact box with a hint and no cursor.
     */
    private EditText _etSearch;
    /**
     * Container around the search field. Tapping it expands the field in the same way as touching
     * the field itself.
     */
    private LinearLayout mSearchLL;

    /**
     * variable containing attachment data
     */
    private ArrayList<AttachmentBean> mAttachmentList = new ArrayList<AttachmentBean>();

    /**
     * Object of AttachmentAdapter class
     */
    private AttachmentAdapter mAttachmentAdapter = null;

    /**
     * variable containing project id to which it is belonged
     */
    private String mProjectOrTaskId = "";

    /**
     * variable containing file path of uploaded file
     */
    private File mUploadedFile = null;

    /**
     * variable containing the position of delete attachment
     */
    private int deletedAttachmentPosition = -1;

    /**
     * constant defining end range to fetch data from server at once.
     */
    private final int ATTACHMENT_END_RANGE = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_attachment_screen);
        // initView needs the content view to be set already, because every findViewById call in it
        // reads from that layout. It also sends the first page request.
        initView();
    }

    /**
     * This function is executed to initialize all controls defined in the XML and get extra data from previous
     * activity. Here, the call is made to get all attachment of project
     */
    private void initView() {
        // Both header buttons route to onClick, which tells them apart by view id.
        ImageView backBtn = (ImageView) findViewById(R.id.back_button);
        ImageView addBtn = (ImageView) findViewById(R.id.add_button);
        backBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        mSearchLL = (LinearLayout) findViewById(R.id.ll_search);
        mSearchLL.setOnClickListener(this);
        _etSearch = (EditText) findViewById(R.id.et_search);
        _etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale before it reaches the adapter's
                // filter. Until the first non-empty page has created the adapter, typing has no
                // effect on the list.
                String txt = _etSearch.getText().toString().toLowerCase(Locale.getDefault());
                if(mAttachmentAdapter != null)
                    mAttachmentAdapter.filter(txt);
            }
        });
        _etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch expands the search box. Returning false leaves the touch to the
                // EditText, so it still takes focus and places the cursor.
                changeSearchBoxLayout(false);
                return false;
            }
        });

        // The id arrives under the "project_id" extra whether it belongs to a project or a task,
        // and it is reused for paging requests and uploads. If the extra is absent, getStringExtra
        // gives null.
        mProjectOrTaskId = getIntent().getStringExtra("project_id");

        mAttachmentListview = (ListView) findViewById(R.id.attachment_listview);
        // Listeners are attached here and again whenever onSuccess first creates the adapter. The
        // long-click handler also detaches and restores the click listener.
        mAttachmentListview.setOnItemClickListener(this);
        mAttachmentListview.setOnItemLongClickListener(this);

        //Api Call
        NetworkRequest networkRequest = new NetworkRequest(AllAttachmentActivity.this, "https://backend.example/index.php/api/project/Project_group/GetAll_Attachment",
                getAllAttachmentsJsonString(mProjectOrTaskId, "0", ATTACHMENT_END_RANGE+""), AllAttachmentActivity.this, "ProjectAllAttachments", false, null, true, null);

        // The first page covers the range 0 to 40. The reply comes back to onSuccess under the
        // type ProjectAllAttachments, which appends it to mAttachmentList and builds the adapter.
        networkRequest.execute();
    }

    /**
     * This function builds the JSON request body used to fetch the attachments of a project.
     *
     * @param projectId projectId of project.
     * @param startRange startRange of data to be fetched.
     * @param endRange endRange of data to be fetched.
     * @return the JSON request body as a string.
     */
    private String getAllAttachmentsJsonString(String projectId, String startRange, String endRange) {
        // Ranges are sent as strings, and callers convert the numbers by string concatenation, so
        // the first page is start "0" and end "40".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("project_id", projectId);
            jsonObject.put("start_range", startRange);
            jsonObject.put("end_range", endRange);
        } catch (JSONException e) {
            // If a put throws, the exception is only printed and whatever was added so far is
            // still serialized, so a string is always returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Call this function whereas Back button is pressed and then call setResult
     */
    @Override
    public void onBackPressed() {
        // The result tells the caller whether at least one attachment is held, counting every row
        // loaded or uploaded and not yet deleted on this screen. The back button in onClick sends
        // the same extra.
        boolean hasAttachment = false;
        if (mAttachmentList.size() > 0)
            hasAttachment = true;
        setResult(RESULT_OK, new Intent().putExtra("has_attachment", hasAttachment));
        super.onBackPressed();
    }

    /**
     * This function is called the overridden function of super class which is executed to get callbacks of all click events
     * of views defined in the XML layout.
     *
     * @param view View by which this function is executed
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_button:
                // Passing true returns the search box to its compact state and hides the keyboard
                // before the file browser opens.
                changeSearchBoxLayout(true);
                // upload file
                Intent intent = new Intent(AllAttachmentActivity.this, FileBrowserActivity.class);
                // Request code 0 is the value onActivityResult matches before it starts the
                // upload.
                startActivityForResult(intent, 0);
                break;

            case R.id.back_button:
                // The keyboard is hidden first, then the same has_attachment result as in
                // onBackPressed is set before finish().
                hideShowKeyboard(true);
                boolean hasAttachment = false;
                if (mAttachmentList.size() > 0)
                    hasAttachment = true;
                setResult(RESULT_OK, new Intent().putExtra("has_attachment", hasAttachment));
                finish();
                break;

            case R.id.ll_search:
                // Tapping the search container expands the field and raises the keyboard, the same
                // as touching the field.
                changeSearchBoxLayout(false);
                break;

            default:
                break;
        }
    }

    /**
     * This function is the overridden function of super class which is executed to get callbacks when FileBrowserActivity is dismissed
     *
     * @param requestCode request code of FileBrowserActivity class which tells that it is dismissed
     * @param resultCode result code for which this activity is dismissed
     * @param data data  of activity which is passed as data from FileBrowserActivity class
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null intent are checked, and resultCode is not
        // consulted, so any returned intent with a "path" extra leads to an upload.
        if (data != null && requestCode == 0) {
            try {
                // The chosen file is kept in mUploadedFile and sent as a multipart body. The reply
                // reaches onSuccess under the type FileUpload.
                mUploadedFile = new File(data.getExtras().getString("path"));
                //Api Call for Uploading file
                MultipartedNetworkRequest multipartedNetworkRequest = new MultipartedNetworkRequest(AllAttachmentActivity.this,
                        "https://backend.example/index.php/api/project/Project_group/upload_document_file",
                        postStuffItemMutiPart(mUploadedFile), AllAttachmentActivity.this, "FileUpload", true);
                // Any exception or OutOfMemoryError while building or starting the request is
                // swallowed, and no message is shown in that case.
                multipartedNetworkRequest.execute();
            } catch (IndexOutOfBoundsException e) {
            } catch (Exception | OutOfMemoryError e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches the search field between two states. With false it goes to full width, clears the
     * hint, shows the cursor and raises the keyboard. With true it shrinks to its content,
     * restores the "Search" hint, hides the cursor and lowers the keyboard. The same flag is
     * passed on as the hide argument to hideShowKeyboard.
     */
    private void changeSearchBoxLayout(boolean isDefault) {
        if (!isDefault){
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            _etSearch.setLayoutParams(lparams);
            _etSearch.setPadding(10, 0, 0, 0);
            _etSearch.setHint("");
            _etSearch.setCursorVisible(true);
            hideShowKeyboard(isDefault);
        }
        else {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            _etSearch.setLayoutParams(lparams);
            _etSearch.setPadding(10, 0, 0, 0);
            _etSearch.setHint("Search");
            _etSearch.setCursorVisible(false);
            hideShowKeyboard(isDefault);
        }
    }

    /**
     * With true, the soft keyboard is hidden using the search field's window token. With false, it
     * is requested with SHOW_IMPLICIT, which the system may decline because the request is not
     * marked as coming directly from the user.
     */
    private void hideShowKeyboard(boolean hasToHide){
        if (hasToHide){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
        }
        else {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * This method is used to add reqest parameter for multipart request(file uploading)
     *
     * @param fileToUpload file path to be uploaded.
     * @return MultipartEntity object to be passed with multipartrequest object.
     */
    public MultipartEntity postStuffItemMutiPart(File fileToUpload) {
        // Returns null if the entity itself cannot be constructed. If a later part fails, the
        // exception is printed and the entity built so far is returned.
        MultipartEntity entity = null;
        try {
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The user id comes from shared preferences and the project or task id from the
            // intent, so both are sent with every upload.
            entity.addPart("user_id", new StringBody(SharedPref.getSharedPrefData(AllAttachmentActivity.this, "UserId")));
            entity.addPart("project_id", new StringBody(mProjectOrTaskId));
            // When the file is missing, only a toast is shown. The entity still carries user_id
            // and project_id without a document part, and the caller sends it anyway.
            if (fileToUpload.exists()) {
                entity.addPart("document_file", new FileBody(fileToUpload));
                entity.addPart("document_name", new StringBody(fileToUpload.getName()));
            } else {
                Util.showToast(AllAttachmentActivity.this, "File not available.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * This function is used as callback of particular NetworkRequest class object execution when response is received
     * from server side of success.
     *
     * @param message message of type DataParser class containing preprocessed data for callback of response
     * @param type type of NetworkRequest
     */
    @Override
    public void onSuccess(DataParser message, String type) {
        // Dispatches on the request type, compared case-insensitively. A null message is ignored
        // for every type.
        if (message != null) {
            if (type.equalsIgnoreCase("FileUpload")) {
                Object object = message.getObject();
                if (object instanceof AttachmentBean) {
                    AttachmentBean attachmentBean = (AttachmentBean) object;
                    if (mAttachmentAdapter != null) {
                        ArrayList<AttachmentBean> list = mAttachmentAdapter.getAttachmentList();
                        // The total is read from the last item of the adapter's list and raised by
                        // one on the new bean and on every existing bean. For example, a list
                        // reporting 12 makes all entries, the new one included, report 13. Reading
                        // that element requires the adapter to hold at least one item whenever it
                        // exists.
                        int count = list.get(list.size() - 1).getTotalCount();
                        attachmentBean.setTotalCount(count + 1);
                        for (int i = 0; i < list.size(); i++) {
                            AttachmentBean att = list.get(i);
                            att.setTotalCount(count + 1);
                        }
                        // The new attachment goes to the top of the adapter's list and, below, to
                        // the top of mAttachmentList, so both show the newest first.
                        list.add(0, attachmentBean);

                        // The beans in mAttachmentList are given the same new total before the
                        // insert, so both lists agree on the count.
                        if (mAttachmentList.size() > 0) {
                            for (int i = 0; i < mAttachmentList.size(); i++) {
                                AttachmentBean att = mAttachmentList.get(i);
                                att.setTotalCount(count + 1);
                            }
                        }
                        mAttachmentList.add(0, attachmentBean);

                        mAttachmentAdapter.notifyDataSetChanged();
                    } else{
                        // With no adapter yet, the uploaded bean becomes the only item and the
                        // adapter is created around mAttachmentList. The click listeners set in
                        // initView stay in place.
                        mAttachmentList.add(attachmentBean);
                        mAttachmentAdapter = new AttachmentAdapter(AllAttachmentActivity.this, mAttachmentList);
                        mAttachmentListview.setAdapter(mAttachmentAdapter);
                    }
                } else {
                    // Any upload reply that was not parsed into an AttachmentBean is treated as a
                    // failed upload.
                    Util.showToast(AllAttachmentActivity.this, "Your file was not uploaded. Please try again later.");
                }

            } else if (type.equalsIgnoreCase("DeleteAttachment")) {
                // The delete reply is cast to String, and only "1" counts as success.
                String response = (String) message.getObject();
                if (response != null && response.equalsIgnoreCase("1")) {
                    // deletedAttachmentPosition is set by the long-click handler. The row at that
                    // index is removed from mAttachmentList only after the server confirms, and
                    // then the adapter redraws.
                    if (deletedAttachmentPosition != -1) {
                        mAttachmentList.remove(deletedAttachmentPosition);
                        if (mAttachmentAdapter != null)
                            mAttachmentAdapter.notifyDataSetChanged();
                    }
                    Util.showToast(AllAttachmentActivity.this, "Attachemnt deleted successfully.");
                } else {
                    Util.showToast(AllAttachmentActivity.this, "Attachment not deleted. Please try again later.");
                }

            } else if (type.equalsIgnoreCase("ProjectAllAttachments")) {
                Object object = message.getObject();
                if (object != null) {
                    // A String result carries a server message, which is shown as a toast instead
                    // of a page of attachments.
                    if (object instanceof String) {
                        Util.showToast(AllAttachmentActivity.this, object.toString());
                    } else {
                        ArrayList<AttachmentBean> attachments = (ArrayList<AttachmentBean>) object;
                        // A non-empty mAttachmentList means this is a later page from view_more:
                        // rows are appended one by one, and an empty page means no more are
                        // available. An empty mAttachmentList means the first page, where an empty
                        // result means the item has no attachments at all.
                        if (mAttachmentList.size() > 0) {
                            if (attachments.size() > 0) {
                                for (int i = 0; i < attachments.size(); i++) {
                                    mAttachmentList.add(attachments.get(i));
                                }
                                if (mAttachmentAdapter != null)
                                    mAttachmentAdapter.notifyDataSetChanged();
                                else {
                                    mAttachmentAdapter = new AttachmentAdapter(AllAttachmentActivity.this, mAttachmentList);
                                    mAttachmentListview.setAdapter(mAttachmentAdapter);
                                    mAttachmentListview.setOnItemClickListener(this);
                                    mAttachmentListview.setOnItemLongClickListener(this);
                                }
                                // A coach mark is shown while the SessionManager preference named
                                // AttachmentCoachMark is empty.
                                if (new SessionManager(AllAttachmentActivity.this).getPreference("AttachmentCoachMark").equalsIgnoreCase("")) {
                                    Util.showCoachMark(AllAttachmentActivity.this, "AttachmentCoachMark");
                                }
                            } else {
                                Util.showToast(AllAttachmentActivity.this, "No more attachments available to load.");
                            }
                        } else {
                            if (attachments.size() > 0) {
                                mAttachmentList.addAll(attachments);
                                if (mAttachmentAdapter != null)
                                    mAttachmentAdapter.notifyDataSetChanged();
                                else {
                                    mAttachmentAdapter = new AttachmentAdapter(AllAttachmentActivity.this, mAttachmentList);
                                    mAttachmentListview.setAdapter(mAttachmentAdapter);
                                    mAttachmentListview.setOnItemClickListener(this);
                                    mAttachmentListview.setOnItemLongClickListener(this);
                                }
                                // This branch shows the same coach mark check for the first page
                                // as for later pages.
                                if (new SessionManager(AllAttachmentActivity.this).getPreference("AttachmentCoachMark").equalsIgnoreCase("")) {
                                    Util.showCoachMark(AllAttachmentActivity.this, "AttachmentCoachMark");
                                }
                            } else
                                Util.showToast(AllAttachmentActivity.this, "No attachments are available.");
                        }
                    }
                }
            }
        }
    }

    /**
     * This function is used as callback with a plain string message. On "view_more" the next range of attachments
     * is requested from the server.
     *
     * @param message message received
     * @param type type of callback
     */
    @Override
    public void onSuccess(String message, String type) {
        // Only the "view_more" type triggers paging. The next range starts at the current list
        // size and spans 40 more, so 40 loaded rows request start "40" and end "80". The reply
        // goes through the same ProjectAllAttachments branch, which appends rather than replaces.
        if (type.equalsIgnoreCase("view_more")) {
            NetworkRequest networkRequest = new NetworkRequest(AllAttachmentActivity.this, "https://backend.example/index.php/api/project/Project_group/GetAll_Attachment",
                    getAllAttachmentsJsonString(mProjectOrTaskId, "" + mAttachmentList.size(), (mAttachmentList.size() + ATTACHMENT_END_RANGE) + ""),
                    AllAttachmentActivity.this, "ProjectAllAttachments", false, null, true, null);
            networkRequest.execute();
        }
    }

    /**
     * This function is used as callback of particular NetworkRequest class object execution when failure occurs in response from server side.
     *
     * @param errorMessage message showing failure
     * @param type type of NetworkRequest
     */
    @Override
    public void onFailure(String errorMessage, String type) {

    }

    /**
     * This function is used as callback of particular NetworkRequest class object execution when before starting
     * network operation.
     *
     */
    @Override
    public void onProcessStart() {

    }

    /**
     * Bitmap replies are not used by this screen.
     */
    @Override
    public void onSucess(Bitmap image, String type) {

    }

    /**
     * This callback method is called when a particular list item is clicked. It offers to download the attachment,
     * or to view it if it was already downloaded.
     *
     * @param parent  parent container of all listview items.
     * @param view    view of selected item.
     * @param position position of item.
     * @param id      id of selected item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The local copy is named resId plus "_" plus the server file name. For example, resId 57
        // and "plan.pdf" give "57_plan.pdf", which is the same name the delete dialog removes.
        String downloadPath = mAttachmentList.get(position).getFilePath();
        String fileName = mAttachmentList.get(position).getResId() + "_" + mAttachmentList.get(position).getFileName();
        File downloadDirectory = new File(Util.DOWNLOADED_FILE_DIRECTORY);
        // create the parent directory
        downloadDirectory.mkdirs();
        boolean isFileExist = false;
        File f = new File(downloadDirectory, fileName);
        // A name that resolves outside the download directory, such as one containing "..", is
        // refused with a toast and no dialog is shown.
        if (!isInsideDirectory(downloadDirectory, f)) {
            Util.showToast(AllAttachmentActivity.this, "File not available.");
            return;
        }
        // Whether the local copy exists decides whether the dialog offers to view it or to
        // download it.
        if (f.exists())
            isFileExist = true;

        downloadAttachmentDialog(AllAttachmentActivity.this, downloadPath, fileName, isFileExist);
    }

    /**
     * This callback method is called when user long click on a particular list item. If the attachment belongs to
     * the current user, a delete confirmation is shown.
     *
     * @param parent  parent container of all listview items.
     * @param view    view of selected item.
     * @param position position of item.
     * @param id      id of selected item.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The click listener is detached first so this same press does not also open the download
        // dialog. It is restored right away for another user's attachment, or by either button of
        // the delete dialog for one's own.
        mAttachmentListview.setOnItemClickListener(null);
        String uId = SharedPref.getSharedPrefData(AllAttachmentActivity.this, "UserId");
        // Only the uploader can delete. The stored UserId is compared case-insensitively with the
        // attachment's user id.
        if (!uId.equalsIgnoreCase(mAttachmentList.get(position).getUserId()))
            mAttachmentListview.setOnItemClickListener(AllAttachmentActivity.this);
        else {
            // The index is saved so that the DeleteAttachment reply can remove this row later. The
            // list is not changed here.
            deletedAttachmentPosition = position;
            String documentId = mAttachmentList.get(position).getResId();

            String documentName = documentId + "_" + mAttachmentList.get(position).getFileName();
            deleteAttachmentDialog(AllAttachmentActivity.this, documentId, documentName);
        }
        // Returning false does not report the long click as consumed.
        return false;
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links. The separator is
     * appended so that a sibling directory sharing a prefix is not taken as inside: directory
     * "/sd/dl" and file "/sd/dl2/x" give false. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String dirPath = directory.getCanonicalPath();
            if (!dirPath.endsWith(File.separator))
                dirPath = dirPath + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This function builds the JSON request body used to delete an attachment from server.
     *
     * @param documentId documentId of that attachment to delete from server.
     * @return the JSON request body as a string.
     */
    private String getDocumentDeleteJsonString(String documentId) {
        // As in the list request, a JSONException is only printed and the body is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("document_id", documentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * This function is executed for delete attachment confirmation dialog with user. If User press yes, then attachment deleted.
     *
     * @param context context of AllAttachmentActivity.class.
     * @param attachmentId attachmentId of user seleted for deletion.
     * @param documentName documentName of user seleted for deletion.
     */
    private void deleteAttachmentDialog(Context context, final String attachmentId, final String documentName) {
        LayoutInflater li = LayoutInflater.from(context);
        // The dialog reuses the delete_group_xml layout, and only its header text and color are
        // changed.
        View promptsView = li.inflate(R.layout.delete_group_xml, new LinearLayout(context), false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);
        TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
        header.setTextColor(Color.WHITE);
        header.setText(context.getResources().getString(R.string.delete_attachment));

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // The downloaded local copy is removed as soon as OK is
                                    // pressed, before the server request is sent and regardless of
                                    // its reply. Exceptions here are ignored so that the request
                                    // still goes out.
                                    File downloadDirectory = new File(Util.DOWNLOADED_FILE_DIRECTORY);
                                    // create the parent directory
                                    downloadDirectory.mkdirs();
                                    // delete the locally downloaded copy
                                    File f = new File(downloadDirectory, documentName);
                                    // The same containment check as in onItemClick keeps the
                                    // deletion inside the download directory.
                                    if (isInsideDirectory(downloadDirectory, f))
                                        f.delete();
                                }catch(Exception e){

                                }


                                // Restores the click listener removed by the long-click handler.
                                // The server's reply arrives in onSuccess under DeleteAttachment.
                                mAttachmentListview.setOnItemClickListener(AllAttachmentActivity.this);
                                NetworkRequest networkRequest = new NetworkRequest(AllAttachmentActivity.this, "https://backend.example/index.php/api/project/Project_group/delete_project_attachment", getDocumentDeleteJsonString(attachmentId), AllAttachmentActivity.this, "DeleteAttachment", false, null, true, null);
                                networkRequest.execute();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel also restores the click listener. Because
                                // setCancelable(false) is set, the two buttons are the only way
                                // out of the dialog.
                                mAttachmentListview.setOnItemClickListener(AllAttachmentActivity.this);
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * This function is executed for download/view attachmnet confirmation dialog with user. If User press yes, then attachmnet downloaded/viewed.
     *
     * @param context context of AllAttachmentActivity.class.
     * @param fileServerPath fileServerPath of user seleted for download/view.
     * @param fileName fileName of user seleted for download/view.
     * @param isFileExist isFileExist of user seleted for download/view.
     */
    private void downloadAttachmentDialog(Context context, final String fileServerPath, final String fileName, final boolean isFileExist) {
        // Uses the same dialog layout as the delete prompt. The header says view or download
        // according to isFileExist.
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.delete_group_xml, new LinearLayout(context), false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);
        TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
        if (isFileExist)
            header.setText(context.getResources().getString(R.string.view_attachment));
        else
            header.setText(context.getResources().getString(R.string.download_attachment));

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // DownloadFile fetches the server path into the local name built
                                // in onItemClick. An existing copy is instead opened from the
                                // download directory, with the directory and file name joined by
                                // "/".
                                if (!isFileExist) {
                                    DownloadFile downloadFile = new DownloadFile(AllAttachmentActivity.this, fileServerPath, fileName);
                                    downloadFile.execute();
                                } else
                                    Util.openDocument(AllAttachmentActivity.this, Util.DOWNLOADED_FILE_DIRECTORY + "/" + fileName);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
