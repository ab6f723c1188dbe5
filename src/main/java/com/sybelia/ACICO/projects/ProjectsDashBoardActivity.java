/*
 * Shows the signed-in user's projects in a grid, loaded from the server in pages, with a search
 * box that filters the list and taps or long presses that first fetch a project's detail.
 * NetworkRequest replies come back through onSuccess with the type "ProjectList", which appends to
 * mProjectList, or replaces it when isScreenRefreshed is set. WebServiceCommunicator replies come
 * back through serverResponse and are passed on to _handler, where arg1 0 means the delete call
 * and 1 means the detail call. The tap and long-press handlers set mProjectId and isOnItemClick
 * before the detail call, and the handler reads both when the reply arrives. A successful delete,
 * or a qualifying result from a child screen, sets isScreenRefreshed and reloads the first page.
 */
package com.sybelia.ACICO.projects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.adapter.ProjectListAdapter;
import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.ProjectListDataPojo;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.webservice.Constants;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectsDashBoardActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, INetworkListener, IServerResponse, AdapterView.OnItemLongClickListener {

    private ImageView _ivMenuButton = null;
    private ImageView _ivAddProjectFirst = null;
    private GridView _gvProjectList = null;
    private Button _bAddProject = null;

    private EditText _etSearch = null;
    private LinearLayout _llSearchLayout = null;

    private LinearLayout _llFirstProjectAddLayout = null;
    /**
     * Backing list that each new ProjectListAdapter is built on; tap and long-press positions
     * index straight into it to find the project id.
     */
    private ArrayList<ProjectListDataPojo> mProjectList = new ArrayList<ProjectListDataPojo>();
    private ProjectListAdapter mProjectListAdapter = null;
    /**
     * Page size: the first load asks for range 0 to 40, and each "view_more" asks from the current
     * size onward, e.g. 40 to 80 once 40 projects are held.
     */
    private int endRangeData = 40;
    /**
     * When true, the next "ProjectList" reply clears the held list before adding, so a reload
     * replaces rather than duplicates; onSuccess resets it after clearing.
     */
    private boolean isScreenRefreshed = false;
    /**
     * Used only to delay opening the slider menu until the keyboard has been asked to hide.
     */
    private Handler mHandler = new Handler();
    /**
     * Project chosen by the latest tap or long press; read when the detail reply arrives, so it
     * must be set before callProjectDetailApi.
     */
    private String mProjectId = "";
    /**
     * True for a tap, so a successful detail reply opens the project; false for a long press, so
     * it opens the delete dialog instead.
     */
    private boolean isOnItemClick = true;

    /**
     * Created during activity construction without an explicit looper, so it handles messages on
     * the thread that built the activity and lets serverResponse results update views there.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A long press takes the taps off the list until its detail call answers, whatever the answer.
            _gvProjectList.setOnItemClickListener(ProjectsDashBoardActivity.this);
            // An empty response is skipped entirely, but the tap listener above is still restored.
            String respons = msg.obj.toString();
            if (respons != null && !respons.equalsIgnoreCase("")) {
                // arg1 carries the processid passed to callGetAppWebService: 0 from
                // callDeleteProjectApi, 1 from callProjectDetailApi.
                switch (msg.arg1) {
                    case 0:
                        try {
                            JSONObject jsonObject = new JSONObject(respons);
                            // Success is a "status" string equal to "true" in any case; the
                            // server's "msg" is toasted on either outcome.
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                Util.showToast(ProjectsDashBoardActivity.this, jsonObject.getString("msg"));

                                // Set before the reload so the reply replaces the list that still
                                // holds the deleted project.
                                isScreenRefreshed = true;

                                NetworkRequest networkRequest = new NetworkRequest(ProjectsDashBoardActivity.this, "https://api.example/apps/demo/index.php/api/project/Project_group/dashboard_project", getProjectListJsonData(0, endRangeData), ProjectsDashBoardActivity.this, "ProjectList", false, null, true, null);
                                networkRequest.execute();
                            } else {
                                Util.showToast(ProjectsDashBoardActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(respons);
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                // The same detail call serves both gestures; only isOnItemClick
                                // decides what follows a successful answer.
                                if (isOnItemClick) {
                                    Intent intent = new Intent(ProjectsDashBoardActivity.this, ProjectDetailActivity.class);
                                    intent.putExtra("projectId", mProjectId);
                                    // Request code 1 is not checked in onActivityResult, which
                                    // reacts only to RESULT_FIRST_USER with a data intent.
                                    startActivityForResult(intent, 1);
                                } else {
                                    deleteProjectDialog(mProjectId);
                                }
                            } else {
                                // A refused detail call, for a tap or a long press, ends in an
                                // alert and nothing else.
                                Util.showAlertDialog("Alert!", jsonObject.getString("msg"), ProjectsDashBoardActivity.this, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dashboard_activity);

        _ivMenuButton = (ImageView) findViewById(R.id.menubutton);
        _gvProjectList = (GridView) findViewById(R.id.project_list);
        _bAddProject = (Button) findViewById(R.id.addbutton);
        _bAddProject.setVisibility(View.GONE);

        _llSearchLayout = (LinearLayout) findViewById(R.id.ll_search);
        _llSearchLayout.setOnClickListener(this);

        _ivAddProjectFirst = (ImageView) findViewById(R.id.addproject);
        _llFirstProjectAddLayout = (LinearLayout) findViewById(R.id.addprojectfirstlayout);
        _llFirstProjectAddLayout.setVisibility(View.VISIBLE);


        _etSearch = (EditText) findViewById(R.id.et_search);
        _etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the device locale before filtering; while no page
                // has arrived the adapter is null and typing has no effect.
                String text = _etSearch.getText().toString().toLowerCase(Locale.getDefault());
                if (mProjectListAdapter != null) {
                    mProjectListAdapter.filter(text);
                }
            }
        });

        // Touching the box widens it and asks for the keyboard; returning false leaves the
        // EditText to handle the touch itself, so focus and the cursor still follow.
        _etSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeSearchBoxLayout();
                return false;
            }
        });

        _ivMenuButton.setOnClickListener(this);
        _bAddProject.setOnClickListener(this);
        _ivAddProjectFirst.setOnClickListener(this);
        _gvProjectList.setOnItemClickListener(this);
        _gvProjectList.setOnItemLongClickListener(this);
        // First page request, range 0 to endRangeData.
        NetworkRequest networkRequest = new NetworkRequest(this, "https://api.example/apps/demo/index.php/api/project/Project_group/dashboard_project", getProjectListJsonData(0, endRangeData), this, "ProjectList", false, null, true, null);
        networkRequest.execute();

    }

    @Override
    protected void onResume() {
        // Clearing the text on each resume fires afterTextChanged, so the adapter filter runs
        // again with an empty string.
        if (_etSearch != null) {
            _etSearch.setText("");
        }
        super.onResume();
    }

    // Delete Project Dialog box
    private void deleteProjectDialog(final String projectId) {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.add_group_input_dialog, new LinearLayout(this), false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.edittextdialoguserinput);
        userInput.setVisibility(View.GONE);

        TextView groupNameText = (TextView) promptsView.findViewById(R.id.addgrouptext);
        groupNameText.setText(R.string.do_you_want_to_delete_project);

        // set dialog message
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                _gvProjectList.setOnItemClickListener(ProjectsDashBoardActivity.this);
                // To call delete project service
                callDeleteProjectApi(projectId);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                _gvProjectList.setOnItemClickListener(ProjectsDashBoardActivity.this);
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the first page only when a child screen returns RESULT_FIRST_USER with a data
        // intent; any other return keeps the current list.
        if (data != null && resultCode == RESULT_FIRST_USER) {
            isScreenRefreshed = true;
            NetworkRequest networkRequest = new NetworkRequest(this, "https://api.example/apps/demo/index.php/api/project/Project_group/dashboard_project", getProjectListJsonData(0, endRangeData), this, "ProjectList", false, null, false, null);
            networkRequest.execute();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // get json data for project list
    private String getProjectListJsonData(int startLimit, int endLimit) {
        JSONObject jsonObject = new JSONObject();
        String userId = SharedPref.getSharedPrefData(this, "UserId");
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("start_range", startLimit);
            jsonObject.put("end_range", endLimit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Expands the search box to full width, clears its hint, shows the cursor and asks for the
     * soft keyboard.
     */
    private void changeSearchBoxLayout() {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _etSearch.setLayoutParams(lparams);
        _etSearch.setPadding(10, 0, 0, 0);
        _etSearch.setHint("");
        _etSearch.setCursorVisible(true);
        hideShowKeyboard(false);
    }

    // Show and hide Keyboard
    private void hideShowKeyboard(boolean hasToHide) {
        // true hides the keyboard from the search box's window, false asks to show it for the
        // search box.
        if (hasToHide) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(_etSearch.getWindowToken(), 0);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(_etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.project_list:
                isOnItemClick = true;
                // pos is used as an index into mProjectList as loaded.
                mProjectId = mProjectList.get(pos).getProjectId();
                callProjectDetailApi(mProjectId);

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.menubutton:
                // Hides the keyboard first, then opens the slider 100 ms later through mHandler.
                hideShowKeyboard(true);
                mHandler.postDelayed(new Runnable() {

                    public void run() {
                        Util.callSlider(ProjectsDashBoardActivity.this, "project");
                    }
                }, 100);

                break;
            case R.id.addbutton:
                hideShowKeyboard(true);
                // The header add button and the first-project image both open CreateProjectScreen
                // with request code 1, so creating a project can trigger the reload in
                // onActivityResult.
                Intent intent = new Intent(ProjectsDashBoardActivity.this, CreateProjectScreen.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.addproject:
                hideShowKeyboard(true);
                Intent addProjectIntent = new Intent(ProjectsDashBoardActivity.this, CreateProjectScreen.class);
                startActivityForResult(addProjectIntent, 1);
                break;
            case R.id.ll_search:
                changeSearchBoxLayout();

                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(DataParser message, String type) {
        if (message != null && type.equalsIgnoreCase("ProjectList")) {
            Object object = message.getObject();
            if (object != null) {
                if (!(object instanceof String)) {
                    ArrayList<ProjectListDataPojo> projectList = (ArrayList<ProjectListDataPojo>) object;

                    // With projects already held, the reply is either a further page or, when
                    // isScreenRefreshed is set, the new first page after the list is cleared.
                    if (mProjectList.size() > 0) {
                        if (isScreenRefreshed) {
                            mProjectList.clear();
                            if (mProjectListAdapter != null) {
                                mProjectListAdapter.getList().clear();
                                mProjectListAdapter.notifyDataSetChanged();
                            }
                            isScreenRefreshed = false;
                        }
                        // A nonempty page is appended and a new adapter is bound over the whole
                        // list; an empty page only toasts.
                        if (projectList.size() > 0) {
                            for (int i = 0; i < projectList.size(); i++) {
                                mProjectList.add(projectList.get(i));
                            }
                            mProjectListAdapter = new ProjectListAdapter(this, mProjectList);
                            _gvProjectList.setAdapter(mProjectListAdapter);
                            _gvProjectList.setOnItemClickListener(this);
                            // The coach mark is shown whenever the saved "DashboardCoachMark"
                            // preference reads as empty.
                            if (new SessionManager(this).getPreference("DashboardCoachMark").equalsIgnoreCase("")) {
                                Util.showCoachMark(this, "DashboardCoachMark");
                            }

                        } else {
                            Util.showToast(this, "No more projects to load in the list.");
                        }
                    } else {
                        // First load: a nonempty reply swaps the first-project layout for the
                        // grid, add button and search bar.
                        if (projectList.size() > 0) {
                            for (int i = 0; i < projectList.size(); i++) {
                                mProjectList.add(projectList.get(i));
                            }
                            mProjectListAdapter = new ProjectListAdapter(this, mProjectList);
                            _gvProjectList.setAdapter(mProjectListAdapter);
                            _gvProjectList.setOnItemClickListener(this);
                            _llFirstProjectAddLayout.setVisibility(View.GONE);
                            _gvProjectList.setVisibility(View.VISIBLE);
                            _bAddProject.setVisibility(View.VISIBLE);
                            _llSearchLayout.setVisibility(View.VISIBLE);

                            if (new SessionManager(this).getPreference("DashboardCoachMark").equalsIgnoreCase("")) {
                                Util.showCoachMark(this, "DashboardCoachMark");
                            }
                        } else {
                            // An empty first load keeps the first-project layout and hides the
                            // grid, add button and search bar.
                            _llFirstProjectAddLayout.setVisibility(View.VISIBLE);
                            _gvProjectList.setVisibility(View.GONE);
                            _bAddProject.setVisibility(View.GONE);
                            _llSearchLayout.setVisibility(View.GONE);
                            Util.showToast(this, "No project list available");
                        }


                    }
                } else {
                    _llFirstProjectAddLayout.setVisibility(View.VISIBLE);
                    _gvProjectList.setVisibility(View.GONE);
                    _bAddProject.setVisibility(View.GONE);
                    _llSearchLayout.setVisibility(View.GONE);
                }

            }

        }


    }

    @Override
    public void onSuccess(String message, String type) {
        // A "view_more" signal requests the next page starting at the current count, e.g. 80 to
        // 120 when 80 projects are held.
        if (type.equalsIgnoreCase("view_more")) {
            NetworkRequest networkRequest = new NetworkRequest(this, "https://api.example/apps/demo/index.php/api/project/Project_group/dashboard_project", getProjectListJsonData(mProjectList.size(), mProjectList.size() + endRangeData), this, "ProjectList", false, null, false, null);
            networkRequest.execute();

        }
    }

    /**
     * Failures and the start of processing from NetworkRequest have no handling here.
     */
    @Override
    public void onFailure(String errorMessage, String type) {

    }

    @Override
    public void onProcessStart() {

    }

    @Override
    public void onSucess(Bitmap image, String type) {

    }





    /* Delete Project Api and Projectdetail Api Start */

    @Override
    public void serverResponse(String response, int processid) {
        // Forwards the reply to _handler, with processid in arg1 to choose the branch and the raw
        // text in obj.
        Message msg = new Message();
        msg.arg1 = processid;
        msg.obj = response;
        _handler.sendMessage(msg);
    }

    /**
     * Registers this activity for the reply before calling, so serverResponse gets processid 0.
     * When offline it only alerts, and since the dialog's OK button already restored the tap
     * listener, nothing else needs resetting.
     */
    public void callDeleteProjectApi(String projectId) {
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("project_id", projectId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebServiceCommunicator.getInstance().registerForServerResponse(this);
            WebServiceCommunicator.getInstance().callGetAppWebService(true, this,
                    WebserviceConstants.getApiUrl("project/Project_group/delete_project"), this, 0, false, jsonObject, false);
        } else {
            Util.showAlertDialog("", getResources().getString(R.string.please_check_your_internet_setting), this, false);
        }
    }

    /**
     * Sends the project id with the stored "UserId" under processid 1. When offline no reply will
     * come to restore the tap listener, so it is restored here before alerting.
     */
    public void callProjectDetailApi(String projectId) {
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("project_id", projectId);
                jsonObject.put("user_id", SharedPref.getSharedPrefData(this, "UserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebServiceCommunicator.getInstance().registerForServerResponse(this);
            WebServiceCommunicator.getInstance().callGetAppWebService(Constants.showDialog, this,
                    WebserviceConstants.getApiUrl("project/Project_group/project_detail"), this, 1, false, jsonObject, false);
        } else {
            _gvProjectList.setOnItemClickListener(this);
            Util.showAlertDialog("", getResources().getString(R.string.please_check_your_internet_setting), this, false);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        isOnItemClick = false;
        mProjectId = mProjectList.get(position).getProjectId();
        String userRole = SharedPref.getSharedPrefData(this, "Role");
        if (mProjectList.get(position).getUserId().equalsIgnoreCase(SharedPref.getSharedPrefData(this, "UserId"))) {
            // Removing the tap listener keeps a tap from resetting isOnItemClick and mProjectId
            // while this detail call is pending.
            _gvProjectList.setOnItemClickListener(null);
            callProjectDetailApi(mProjectId);
        } else if (userRole.equalsIgnoreCase("super_admin") || userRole.equalsIgnoreCase("owner")) {
            _gvProjectList.setOnItemClickListener(null);
            callProjectDetailApi(mProjectId);
        } else {

            Util.showAlertDialog("", "You do not have Manager permission to delete this project.", this, false);
            return true;

        }


        return false;
    }
    /* Delete Project Api and Projectdetail Api End */
}
