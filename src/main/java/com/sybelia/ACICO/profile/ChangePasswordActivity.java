/*
 * Lets the user change their password. onClick checks the three fields in order and stops at the
 * first failure. It then asks for confirmation in a Yes/No dialog, and Yes posts the current and
 * new password with the stored user id. serverResponse moves the reply onto the handler's thread.
 * There, a "true" status clears the saved preferences and restarts at LoginScreen, and any other
 * status only shows the server's message.
 */
package com.sybelia.ACICO.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.R;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.webservice.Constants;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements View.OnClickListener, IServerResponse {
	private EditText mCurrentPassEdt, mNewPassEdt, mConfirmPassEdt;
	private ImageView backIv;
	private Button mSubmitBtn;

	/**
	 * Created on the main thread with no explicit Looper, so handleMessage runs there and can
	 * touch views and start activities. Only arg1 0, the id used in callChangePasswordApi, is
	 * handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respons = msg.obj.toString();
			// An empty reply is ignored, so the screen stays as it is with no message.
			if (respons == null || respons.equalsIgnoreCase("")) {
				return;
			}

			switch (msg.arg1) {
			case 0:
				try {
					JSONObject jsonObject = new JSONObject(respons);
					// The status is compared as text, ignoring case, so only "true" counts as
					// success.
					if (jsonObject.getString("status").equalsIgnoreCase("true")) {
						SharedPref.deletePrefrenceData(ChangePasswordActivity.this);
						Intent intent = new Intent(ChangePasswordActivity.this, LoginScreen.class);
						// These flags start LoginScreen as a new task and clear the existing back
						// stack, so Back cannot return to screens that need the old session.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
						// The toast uses the server's "msg" field. A reply without "status" or
						// "msg" throws JSONException, which is only printed.
						Util.showToast(ChangePasswordActivity.this, jsonObject.getString("msg"));
					} else {
						Util.showToast(ChangePasswordActivity.this, jsonObject.getString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
          
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_screen);
		initView();
	}

	private void initView() {
		mCurrentPassEdt = (EditText) findViewById(R.id.current_pass_edt);
		mNewPassEdt = (EditText) findViewById(R.id.new_pass_edt);
		mConfirmPassEdt = (EditText) findViewById(R.id.confirm_pass_edt);
		backIv = (ImageView) findViewById(R.id.iv_back);
		mSubmitBtn = (Button) findViewById(R.id.submitbutton);
		backIv.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.submitbutton:
			String currentPass = mCurrentPassEdt.getText().toString();
			String newPass = mNewPassEdt.getText().toString();
			String confirmPass = mConfirmPassEdt.getText().toString();
			
			// Each check returns early, so only the first failing rule produces a message.
			if (currentPass.length() == 0) {
				Util.showAlertDialog("Alert!", "Please enter current password.", ChangePasswordActivity.this, false);
				return;
			}if (newPass.length() == 0) {
				Util.showAlertDialog("Alert!", "Please enter new passowrd.", ChangePasswordActivity.this, false);
				return;
			}
			if (confirmPass.length() == 0) {
				Util.showAlertDialog("Alert!", "Please enter confirm password.", ChangePasswordActivity.this, false);
				return;
			}
			
			// The minimum length is 6. For example, "abc12" (5 characters) is rejected and
			// "abc123" is accepted.
			if (newPass.length() < 6) {
				Util.showAlertDialog("Alert!", "Password should be greater than 5 characters.", ChangePasswordActivity.this, false);
				return;
			}

			// The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
			if (!newPass.equals(confirmPass)) {
				Util.showAlertDialog("Alert!", "New password and confirm password do not match.", ChangePasswordActivity.this, false);
				return;
			}
			
			if (newPass.equals(currentPass)) {
				Util.showAlertDialog("Alert!", "Current password should not same as new password.", ChangePasswordActivity.this, false);
				return;
			}
			
			// Nothing is sent here; the request starts only if the user presses Yes.
			changePasswordAlertDialog(ChangePasswordActivity.this, currentPass, newPass);
			
			break;

		default:
			break;
		}

	}

	/**
	 * Reuses the delete_group_xml layout and replaces its header text with the change password
	 * prompt. The dialog cannot be cancelled, so the user must press Yes or No.
	 */
	private void changePasswordAlertDialog(Context context, final String currentPass,final String newPass) {
		LayoutInflater li = LayoutInflater.from(context);
		// Inflating with a fresh LinearLayout as the parent and attachToRoot false keeps the
		// layout parameters without attaching the view to that parent.
		View promptsView = li.inflate(R.layout.delete_group_xml, new LinearLayout(context), false);
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);

		TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);

		header.setTextColor(getResources().getColor(R.color.white));
		header.setText(context.getResources().getString(R.string.change_password_alert));

		// set dialog message
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				callChangePasswordApi(currentPass, newPass);
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				dialog.cancel();
			}
		});

		final AlertDialog alertDialog = alertDialogBuilder.create();



		alertDialog.show();
	}
	
	@Override
	public void serverResponse(String response, int processid) {
		Message msg = new Message();
		msg.arg1 = processid;
		msg.obj = response;
		_handler.sendMessage(msg);
	}
	
	
	public void callChangePasswordApi(String currentPass,String newPass) {
		if (NetworkAvailablity.checkNetworkStatus(this)) {
			JSONObject jsonObject = new JSONObject();
			try {
				   // The user id comes from SharedPref and is "" if none was saved.
				   jsonObject.put("user_id",SharedPref.getSharedPrefData(ChangePasswordActivity.this, SharedPref.KEY_USERID));
				   jsonObject.put("current_password",currentPass);
				   jsonObject.put("new_password",newPass);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The activity is registered as the response receiver before the request is sent.
			// Process id 0 is the value the handler's case 0 expects.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			WebServiceCommunicator.getInstance().callGetAppWebService(Constants.showDialog, this,
			WebserviceConstants.getApiUrl("user/User_info/change_password"), this, 0, false, jsonObject, false);
			
		} else {
			// With no network, only an alert is shown and nothing is sent.
			Util.showAlertDialog("", getResources().getString(R.string.please_check_your_internet_setting), this, false);
		}
	}
}
