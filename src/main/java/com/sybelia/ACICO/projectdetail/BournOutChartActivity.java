/*
 * Shows a per-task line chart for one project and lets the user open a tapped task. On creation it
 * sets up an MPAndroidChart LineChart, shows a loading dialog and posts the project id and stored
 * user id to a web service. The reply comes back through serverResponse, which hands it to a
 * Handler. The Handler parses every task into a BurnoutchartPojo, working out its actual day
 * count, status text and a status keyword from its dates and status code, measured against the
 * server date. setGraphData then reverses that list on a worker thread and builds two lines:
 * estimated days, and actual days coloured by status. It sets this data on the chart from the UI
 * thread, and tapping a point finds the task by name and offers a dialog that opens its detail
 * screen.
 */
package com.sybelia.ACICO.projectdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.pojo.BurnoutchartPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.task.TaskDetailScreen;
import com.sybelia.ACICO.util.LoadingDialog;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own chart-selection listener, back-button click listener and web-service
 * response callback.
 */
public class BournOutChartActivity extends FragmentActivity implements OnChartValueSelectedListener, View.OnClickListener, IServerResponse {

    private LineChart mChart = null;
    private YAxis leftAxis;
    private TextView mProjectTitleTv = null;
    /**
     * The date the server sends with each reply, used as "now" when counting days for in-progress,
     * delayed and queued tasks, so the device clock plays no part.
     */
    private DateTime mCurrentServerDateTime;

    /**
     * Built by the Handler in reply order, then reversed in place by setGraphData. Chart x
     * indexes, onValueSelected and the detail dialog all refer to the reversed order.
     */
    private ArrayList<BurnoutchartPojo> mBurnOutChartDetailList = null;
    private int mStandardWorkHour = 8;
    /**
     * Created and shown by callBurnoutChartApi, then dismissed after the chart is built or on any
     * failure path.
     */
    private LoadingDialog mLoadingDialog = null;
    /**
     * Kept so that showSelectedValueDialog opens no second dialog while one is showing, and so its
     * button listeners can dismiss it.
     */
    public AlertDialog alertDialog;
    public AlertDialog.Builder alertbox;

    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {
        public void handleMessage(Message msg) {

            String respons = msg.obj.toString();

            // An empty reply only dismisses the loading dialog, and only service id 0, the
            // burn-out request, is parsed.
            if (respons != null && !respons.equalsIgnoreCase("")) {
                switch (msg.arg1) {
                    case 0:
                        try {
                            JSONObject jsonObject = new JSONObject(respons);
                            String status = jsonObject.getString("status");

                            if (status.equalsIgnoreCase("true")) {

                                // Joda parses the server_date string in ISO form, and this value
                                // is the reference for the status 0, 2 and 3 day counts below.
                                mCurrentServerDateTime = new DateTime(jsonObject.getString("server_date"));
                                mBurnOutChartDetailList = new ArrayList<BurnoutchartPojo>();

                                // optJSONArray gives null when "list" is missing or is not an
                                // array; then only the dialog is dismissed and the chart stays
                                // empty.
                                JSONArray list = jsonObject.optJSONArray("list");
                                JSONObject taskObject;
                                if (list != null) {

                                    for (int i = 0; i < list.length(); i++) {
                                        taskObject = list.getJSONObject(i);
                                        BurnoutchartPojo burnoutchartPojo = new BurnoutchartPojo();
                                        burnoutchartPojo.setTaskId(taskObject.getString("id"));
                                        burnoutchartPojo.setTask_name(taskObject.getString("task_name"));
                                        burnoutchartPojo.setUserId(taskObject.getString("user_id"));

                                        // The raw string is stored on the task for setGraphData,
                                        // and an empty value counts as 0 days in the sums below.
                                        String estimatedDays = taskObject.getString("EstimatedDays");
                                        burnoutchartPojo.setEstimatedDays(estimatedDays);
                                        float estimatedFloatDays = 0;


                                        if (!estimatedDays.equalsIgnoreCase("")) {
                                            estimatedFloatDays = Float.parseFloat(estimatedDays);
                                        }
                                        DateTime startDateTime = new DateTime(taskObject.getString("start_date"));
                                        DateTime endDateTime = new DateTime(taskObject.getString("end_date"));

                                        // Status codes other than "0" to "3" leave dayCount at 0,
                                        // the keyword empty and actual hours unset.
                                        int dayCount = 0;
                                        String tempTaskStatus = "";
                                        String statusStr = "Status: ", completedBefore = "Completed before  ", completedOnTime = "Completed on time.", delayedByDays = "Delayed by ", dayesToGo = " Days to go.",
                                                completedAfter = "Completed after ";
                                        String taskStatus = taskObject.getString("project_task_status");

                                        // Status "0" counts days from start to the server date
                                        // with no status text. For example, a start 10 days back
                                        // gives actual "10" and numberOfDays 11.
                                        if (taskStatus.equalsIgnoreCase("0")) {


                                            // daysBetween counts whole days and is negative when
                                            // the start is after the server date. The stored
                                            // actual value uses the absolute count, but dayCount
                                            // keeps its sign for numberOfDays.
                                            dayCount = Days.daysBetween(startDateTime, mCurrentServerDateTime).getDays();
                                            burnoutchartPojo.setActualHours(Math.abs(dayCount) + "");
                                            burnoutchartPojo.setStatusDescription("");
                                            tempTaskStatus = "ontime";

                                        } else if (taskStatus.equalsIgnoreCase("1")) {

                                            // A complete date containing "0000" is taken as unset.
                                            // Such a task keeps dayCount 0 and an empty task status,
                                            // so it gets no segment colour in the chart.
                                            if (!taskObject.getString("task_complete_date").contains("0000")) {
                                                DateTime completedDateTime = new DateTime(taskObject.getString("task_complete_date"));
                                                dayCount = Days.daysBetween(startDateTime, completedDateTime).getDays();
                                                burnoutchartPojo.setActualHours(Math.abs(dayCount) + "");
                                                // Estimate minus actual days. For example, an
                                                // estimate of 5 with completion after 3 gives 2,
                                                // which leads to "Completed before  2 days" in the
                                                // else branch below.
                                                float calculatedValue = (estimatedFloatDays - dayCount);

                                                // Only when the estimate is met exactly is the
                                                // completion date compared with the end date, and
                                                // the text then gives the gap to the end date
                                                // instead.
                                                if (calculatedValue == 0 && completedDateTime.equals(endDateTime)) {
                                                    burnoutchartPojo.setStatusDescription(statusStr + completedOnTime);
                                                } else if (calculatedValue == 0 && completedDateTime.isAfter(endDateTime)) {
                                                    burnoutchartPojo.setStatusDescription(statusStr + completedAfter + Math.abs(Days.daysBetween(endDateTime, completedDateTime).getDays()) + " days");
                                                } else if (calculatedValue == 0 && completedDateTime.isBefore(endDateTime)) {
                                                    burnoutchartPojo.setStatusDescription(statusStr + completedBefore + Math.abs(Days.daysBetween(endDateTime, completedDateTime).getDays()) + " days");
                                                } else {
                                                    if (calculatedValue == 0) {
                                                        burnoutchartPojo.setStatusDescription(statusStr + completedOnTime);
                                                    } else if (calculatedValue > 0) {
                                                        // The cast drops any fraction. For example, an
                                                        // estimate of 5.5 with 3 actual days gives 2.5,
                                                        // shown as 2 days.
                                                        burnoutchartPojo.setStatusDescription(statusStr + completedBefore + (int) calculatedValue + " days");
                                                    } else if (calculatedValue < 0) {
                                                        burnoutchartPojo.setStatusDescription(statusStr + completedAfter + (int) -calculatedValue + " days");
                                                    }
                                                }
                                                tempTaskStatus = "achieve";
                                            }

                                        } else if (taskStatus.equalsIgnoreCase("2")) {
                                            // Status "2" counts the delay from the end date, not
                                            // the start, to the server date. For example, an end 4
                                            // days back gives "Delayed by 4 days" and an actual
                                            // value of 4.
                                            dayCount = Days.daysBetween(endDateTime, mCurrentServerDateTime).getDays();
                                            burnoutchartPojo.setActualHours(Math.abs(dayCount) + "");
                                            burnoutchartPojo.setStatusDescription(statusStr + delayedByDays + Math.abs(dayCount) + " days");
                                            tempTaskStatus = "delay";
                                        } else if (taskStatus.equalsIgnoreCase("3")) {
                                            // Status "3" counts from start to the server date. For
                                            // example, a start 3 days ahead gives -3, shown as "3
                                            // Days to go.", while numberOfDays becomes -2.
                                            dayCount = Days.daysBetween(startDateTime, mCurrentServerDateTime).getDays();
                                            burnoutchartPojo.setActualHours(Math.abs(dayCount) + "");
                                            burnoutchartPojo.setStatusDescription(statusStr + Math.abs(dayCount) + dayesToGo);
                                            tempTaskStatus = "in queue";
                                        }

                                        burnoutchartPojo.setTaskStatus(tempTaskStatus);
                                        // Inclusive day span built from the signed dayCount, so a
                                        // future start can make it zero or negative.
                                        burnoutchartPojo.setNumberOfDays(dayCount + 1);
                                        mBurnOutChartDetailList.add(burnoutchartPojo);
                                    }
                                    // The count is the full list size, and setGraphData reads the
                                    // same list from its worker thread.
                                    setGraphData(mBurnOutChartDetailList.size(), 50);
                                } else {
                                    dismissDialog();
                                }
                            } else {
                                dismissDialog();
                            }


                        } catch (JSONException e) {
                            dismissDialog();
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            dismissDialog();
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            dismissDialog();
                            e.printStackTrace();
                        }

                        break;
                }
            } else {
                dismissDialog();
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.burnoutchart_screen);
        initView();
    }

    /***********************************************
     * method name : initView
     * purpose : initialize the controls
     ***********************************************
     */
    private void initView() {

        // Sets the static labels and the title from the "project_title" extra, and wires the back
        // button. It then configures the chart and finally fires the request with the "project_id"
        // extra.
        TextView numberOfDaysTv = (TextView) findViewById(R.id.number_of_days_tv);

        numberOfDaysTv.setText(getResources().getString(R.string.numberofdays));

        mProjectTitleTv = (TextView) findViewById(R.id.project_title_tv);
        String projectTitle = getIntent().getStringExtra("project_title");
        mProjectTitleTv.setText(projectTitle);
        ImageView backButtn = (ImageView) findViewById(R.id.back_button);
        backButtn.setOnClickListener(this);
        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        mChart.setDescription("");
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10);
        xAxis.setTextColor(getResources().getColor(R.color.orange_color));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);


        leftAxis = mChart.getAxisLeft();
        leftAxis.setTextSize(10);
        leftAxis.setTextColor(getResources().getColor(R.color.orange_color));
        // The y axis always includes 0, and the 10 labels are a target the chart may adjust, since
        // the count is not forced.
        leftAxis.setStartAtZero(true);
        leftAxis.setLabelCount(10, false);


        YAxis rightAxis = mChart.getAxisRight();
        // The right axis and the legend are both turned off, so only the left axis labels the
        // days.
        rightAxis.setEnabled(false);

        Legend legend = mChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setEnabled(false);

        mChart.getAxisLeft().setDrawAxisLine(false);
        // Draws the empty chart at once, and it stays empty until setGraphData supplies data.
        mChart.invalidate();
        String projectId = getIntent().getStringExtra("project_id");
        callBurnoutChartApi(projectId);
    }

    /*****************************************************
     * method name : isPointInsideView
     * purpose : detect the click position on a control
     * return type : boolean
     */
    public static boolean isPointInsideView(float x, float y, View view) {
        // Compares raw screen coordinates with the view's on-screen bounds, and the edges count as
        // outside. For example, a view at x 100 that is 50 wide accepts x 101 to 149 but not 100
        // or 150.
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        if ((x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight()))) {
            return true;
        } else {
            return false;
        }
    }

    /*****************************************************
     * method name : setGraphData
     * purpose : to set data on graph
     * return type : void
     */
    private void setGraphData(final int count, float range) {
        // The entries are built off the UI thread, and each chart change and dialog dismissal is
        // posted back with runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    // Reversing in place puts the first task of the reply last on the x axis.
                    // Every later index, including those used by onValueSelected, refers to this
                    // order.
                    Collections.reverse(mBurnOutChartDetailList);

                    int[] colors = new int[]{getResources().getColor(R.color.red), getResources().getColor(R.color.green), getResources().getColor(R.color.blue),
                            getResources().getColor(R.color.orange_color)};
                    ArrayList<String> xVals = new ArrayList<String>();
                    String taskName;
                    String[] taskNameArray;

                    for (int i = 0; i < count; i++) {

                        taskName = mBurnOutChartDetailList.get(i).getTask_name().toUpperCase(new Locale("en", "US"));

                        // Labels longer than 8 characters keep their first 8 plus "...". For
                        // example, "DATABASEMIGRATION" becomes "DATABASE...".
                        if (taskName.length() > 8) {
                            int mid = taskName.length() / 2;
                            taskNameArray = new String[]{taskName.substring(0, 8), taskName.substring(mid)};
                            taskName = taskNameArray[0] + "...";
                            xVals.add(taskName);
                        } else {
                            xVals.add(taskName);
                        }

                    }

                    List<Entry> estimatedList = new ArrayList<Entry>();
                    List<Integer> colorList = new ArrayList<Integer>();

                    for (int i = 0; i < count; i++) {
                        taskName = mBurnOutChartDetailList.get(i).getTask_name().toUpperCase(new Locale("en", "US"));

                        // Each entry carries the full upper-cased name. onValueSelected matches it
                        // without regard to case, so tasks sharing a name resolve to the first
                        // match. An empty EstimatedDays counts as 0, as in the status maths.
                        String estimatedDays = mBurnOutChartDetailList.get(i).getEstimatedDays();
                        estimatedList.add(new Entry(estimatedDays.equalsIgnoreCase("") ? 0 : Float.parseFloat(estimatedDays), i, taskName));
                        // Every slot starts green and the status loop below may overwrite it, so
                        // the colour list always has one entry per point.
                        colorList.add(getResources().getColor(R.color.green));
                    }

                    LineDataSet estimatedDataSet = new LineDataSet(estimatedList, "");
                    estimatedDataSet.setLineWidth(3.5f);
                    estimatedDataSet.setCircleSize(4f);
                    estimatedDataSet.setDrawValues(false);
                    estimatedDataSet.setCircleColor(colors[3]);
                    estimatedDataSet.setColor(getResources().getColor(R.color.orange_color));


                    List<Entry> actualHourList = new ArrayList<Entry>();
                    LineDataSet actualHoursDataSet = new LineDataSet(actualHourList, "");
                    actualHoursDataSet.setLineWidth(3.5f);
                    actualHoursDataSet.setCircleSize(4f);
                    actualHoursDataSet.setDrawValues(false);
                    actualHoursDataSet.setCircleColor(getResources().getColor(R.color.black));
                    String taskStatus;

                    // Task i's status is written to colour slot i-1, one slot before its own
                    // point. The first task's status sets no colour, and the last slot keeps its
                    // green default.
                    for (int i = 0; i < count; i++) {
                        taskStatus = mBurnOutChartDetailList.get(i).getTaskStatus();
                        if (taskStatus.equalsIgnoreCase("delay")) {
                            if (i > 0) {
                                colorList.set(i - 1, getResources().getColor(R.color.red));
                            }

                        } else if (taskStatus.equalsIgnoreCase("ontime")) {
                            if (i > 0) {
                                colorList.set(i - 1, getResources().getColor(R.color.blue));
                            }
                        } else if (taskStatus.equalsIgnoreCase("achieve")) {
                            if (i > 0) {
                                colorList.set(i - 1, getResources().getColor(R.color.green));
                            }
                        } else if (taskStatus.equalsIgnoreCase("in queue")) {
                            if (i > 0) {
                                colorList.set(i - 1, getResources().getColor(R.color.yellow_color));
                            }

                        }

                        // A completed task with an unset complete date has no actual days and counts 0.
                        String actualHours = mBurnOutChartDetailList.get(i).getActualHours();
                        // Actual hours is also null for any status code the Handler does not map,
                        // and such tasks are likewise plotted at 0.
                        actualHourList.add(new Entry(actualHours == null ? 0 : Float.parseFloat(actualHours), i, mBurnOutChartDetailList.get(i).getTask_name().toUpperCase(new Locale("en", "US"))));
                    }

                    actualHoursDataSet.setColors(colorList);
                    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
                    dataSets.add(estimatedDataSet);
                    dataSets.add(actualHoursDataSet);
                    // The estimated line is data set 0 and the actual line is data set 1, and both
                    // share the shortened task names as x labels.
                    final LineData data = new LineData(xVals, dataSets);
                    // The chart is only touched on the UI thread, and redrawn with its new data.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mChart.setData(data);
                            mChart.invalidate();
                        }
                    });
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    dismissDialog();
                }
                // Runs on both success and failure, so the loading dialog always closes once the
                // worker finishes.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }
        }).start();


    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // e.getData() holds the upper-cased full task name given to every entry in both lines. The
        // match ignores case, and i indexes the reversed list in chart order.
        for (int i = 0; i < mBurnOutChartDetailList.size(); i++) {
            if (mBurnOutChartDetailList.get(i).getTask_name().equalsIgnoreCase(e.getData().toString())) {
                showSelectedValueDialog("", "", BournOutChartActivity.this, false, i);
                break;
            }
        }

    }

    @Override
    public void onNothingSelected() {

    }

    /*****************************************************
     * method name : OnClick
     * purpose : handle click event
     * return type : void
     */
    @Override
    public void onClick(View view) {
        // Only the back button is handled, and it closes this screen.
        switch (view.getId()) {

            case R.id.back_button:
                finish();
                break;

        }
    }

    /*****************************************************
     * method name : dismissDialog
     * purpose : to dismiss dialog
     * return type : void
     */
    private void dismissDialog() {
        // Posted to the UI thread because both the Handler and the setGraphData worker thread call
        // it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /*****************************************************
     * method name : getDate
     * purpose : to parse the date
     * return type : Date
     */
    @SuppressLint("SimpleDateFormat")
    public Date getDate(String strDate) {
        // Parses the date part only, using a fixed US locale so the result does not depend on
        // device settings. It returns null when the string does not parse.
        Date date = null;

        SimpleDateFormat stringToDateFormat;
        try {
            stringToDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
            date = stringToDateFormat.parse(strDate);
        } catch (org.apache.http.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /*****************************************************
     * method name : serverResponse
     * purpose : to get the String response
     * return type : void
     */
    @Override
    public void serverResponse(String jsonResponse, int serviceId) {
        // Wraps the reply and service id in a Message so that parsing happens on the Handler's UI
        // thread, whatever thread delivers the reply.
        Message msg = new Message();
        msg.arg1 = serviceId;
        msg.obj = jsonResponse;
        _handler.sendMessage(msg);
    }

    /*****************************************************
     * method name : callBurnoutChartApi
     * purpose : make a service call to get total burn out data
     * return type : void
     */
    public void callBurnoutChartApi(String projectId) {
        // With no network, an alert is shown and neither the loading dialog nor the request
        // starts.
        if (NetworkAvailablity.checkNetworkStatus(BournOutChartActivity.this)) {
            mLoadingDialog = new LoadingDialog(BournOutChartActivity.this);
            mLoadingDialog.show();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("project_id", projectId);
                // The user id comes from shared preferences under "UserId". A JSON error leaves
                // the body incomplete, but the request is still sent.
                jsonObject.put("user_id", SharedPref.getSharedPrefData(BournOutChartActivity.this, "UserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Registers this activity for the reply, then calls the endpoint with service id 0,
            // which handleMessage matches in case 0.
            WebServiceCommunicator.getInstance().registerForServerResponse(this);
            WebServiceCommunicator.getInstance().callGetAppWebService(false, this, WebserviceConstants.getApiUrl("super_admin/Superadmin_group/GetAllBurnOutDetail"), this, 0, false, jsonObject, false);
        } else {
            Util.showAlertDialog("", getResources().getString(R.string.please_check_your_internet_setting), BournOutChartActivity.this, false);
        }
    }

    /*****************************************************
     * method name : showSelectedValueDialog
     * @Param context: context from calling activity
     * @Param index: position of the selected task in the list
     * purpose : to show the name and status of the selected task
     * return type : void
     */
    @SuppressLint("NewApi")
    public void showSelectedValueDialog(String title, String message, final Context context, final boolean redirectToPreviousScreen, final int index) {
        try {
            // A tap while a dialog is showing does nothing. The message shows the name and status
            // text of the task at index in the reversed list.
            if (alertDialog == null
                    || !alertDialog.isShowing()) {
                alertbox = new AlertDialog.Builder(context);
                alertbox.setMessage(mBurnOutChartDetailList.get(index).getTask_name() + "\n" + mBurnOutChartDetailList.get(index).getStatusDescription());
                alertbox.setTitle(getResources().getString(R.string.hint_task_name));
                // Not cancelable, so only the two buttons close it.
                alertbox.setCancelable(false);
                alertbox.setPositiveButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }
                );
                alertbox.setNegativeButton(getResources().getString(R.string.go),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                String taskId = mBurnOutChartDetailList.get(index).getTaskId();

                                // An empty task id just closes the dialog and opens no screen.
                                if (!taskId.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(BournOutChartActivity.this, TaskDetailScreen.class);
                                    intent.putExtra("task_id", taskId);
                                    // The stored "Role" value is itself used as a second
                                    // preference key, and that key's value is passed on as the
                                    // user role.
                                    intent.putExtra("user_role", SharedPref.getSharedPrefData(BournOutChartActivity.this, SharedPref.getSharedPrefData(BournOutChartActivity.this, "Role")));
                                    context.startActivity(intent);
                                }

                            }
                        }
                );

                alertDialog = alertbox.create();
                alertDialog.show();
            }
        } catch (NullPointerException e) {
        }
    }

}
