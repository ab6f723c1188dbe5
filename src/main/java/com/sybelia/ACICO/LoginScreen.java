/*
 * Hosts two tabs in one activity, sign-in and sign-up, and the header buttons switch between them
 * by toggling which layout is visible. Each submit button validates its fields in a fixed order,
 * builds a JSON body and starts a NetworkRequest with this activity as its listener. onSuccess
 * reads the LoginDetailPojo reply. On success it saves the profile fields in SharedPref, then
 * opens the projects dashboard after a login or returns to the sign-in tab after a registration.
 * On failure it shows the server's message. GCMIntentService later checks the saved UserId before
 * it shows push notifications.
 */
package com.sybelia.ACICO;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.LoginDetailPojo;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;
import com.sybelia.ACICO.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class is used work with the login screen activity which allows user to enter the credentials.
 * 
 */
public class LoginScreen extends Activity implements View.OnClickListener, INetworkListener {

	/**
	 * These view references are looked up once in onCreate, and every handler uses them without a
	 * null check, so the layout must contain each id.
	 */
	private RelativeLayout _rlLoginLayout = null;
	private ScrollView _svRegistrationLayout = null;
	private Button _bLoginHeader = null, _bRegistrationHeader = null;
	private Button _bLoginButton = null, _bSignupButton = null;
	private EditText _etLoginEmail = null, _etLoginPassword = null, _etBusinessTitle = null, _etDepartment = null, _etUserName = null;
	private EditText _etRegistrationEmail = null, _etRegistrationPassword = null, _etConfirmPassword = null;
	private TextView _tvForgetPassword = null;
	/** Tracks the visible tab. A reply is handled by its request type, whichever tab shows. */
	private boolean _isLoginTab = true;
	
	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, because Android throws
        // if it is requested after the content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_screen);
        // initialize
        _rlLoginLayout = (RelativeLayout)findViewById(R.id.loginlayout);
        _svRegistrationLayout = (ScrollView)findViewById(R.id.registrationlayout);
        _bLoginHeader = (Button)findViewById(R.id.signin_header);
        _bRegistrationHeader = (Button)findViewById(R.id.signup_header);
        _bLoginButton = (Button)findViewById(R.id.loginbutton);
        _bSignupButton = (Button)findViewById(R.id.signupbutton);
        _etLoginEmail = (EditText)findViewById(R.id.emailaddress);
        _etLoginPassword = (EditText)findViewById(R.id.password);
        _etBusinessTitle = (EditText)findViewById(R.id.businesstitle);
        _etDepartment = (EditText)findViewById(R.id.department);
        _etUserName = (EditText)findViewById(R.id.full_name);
        _etRegistrationEmail = (EditText)findViewById(R.id.registration_email);
        _etRegistrationPassword = (EditText)findViewById(R.id.registration_password);
        _etConfirmPassword = (EditText)findViewById(R.id.connfirm_password);
        _tvForgetPassword = (TextView)findViewById(R.id.forget_password);
        // set the listener for buttons
        _bLoginHeader.setOnClickListener(this);
        _bRegistrationHeader.setOnClickListener(this);
        _bLoginButton.setOnClickListener(this);
        _bSignupButton.setOnClickListener(this);
        _tvForgetPassword.setOnClickListener(this);
        // show the login layout by defaults
        _bLoginHeader.setTextColor(getResources().getColor(R.color.white));
        // The colours mark sign-in as the active tab, which matches the initial _isLoginTab value
        // of true. The starting visibility of the two layouts is left to the XML.
        _bRegistrationHeader.setTextColor(getResources().getColor(R.color.light_gery));
    }
   
    
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.signin_header:
			// The sign-in and sign-up cases mirror each other. One layout becomes VISIBLE and the
			// other GONE, and the active header turns white while the other turns grey.
			_isLoginTab = true;
			_rlLoginLayout.setVisibility(View.VISIBLE);
			_svRegistrationLayout.setVisibility(View.GONE);
			_bLoginHeader.setTextColor(getResources().getColor(R.color.white));
			_bRegistrationHeader.setTextColor(getResources().getColor(R.color.light_gery));
			break;
			
		case R.id.signup_header:
			_isLoginTab = false;
			_rlLoginLayout.setVisibility(View.GONE);
			_svRegistrationLayout.setVisibility(View.VISIBLE);
			_bLoginHeader.setTextColor(getResources().getColor(R.color.light_gery));
			_bRegistrationHeader.setTextColor(getResources().getColor(R.color.white));
			break;

		case R.id.forget_password:{
			Intent intent = new Intent(this, ForgetPasswordScreen.class);
			startActivity(intent);
			break;}
			
		case R.id.loginbutton:{
			// Checks stop at the first failure and run in this order: format, company domain
			// suffix, empty password, then length. Passwords are trimmed first, so "abc12" and "
			// abc12  " are both rejected at 5 characters, while "abc123" passes.
			String emailAddress = _etLoginEmail.getText().toString().trim();
			String password = _etLoginPassword.getText().toString().trim();
			if (emailAddress == null || !Util.isEmailValid(emailAddress)) {
				Util.showAlertDialog("Alert!", "Enter valid email address.", this, false);
				return;
			}
			if (!emailAddress.endsWith("@company.example")) {
			    Util.showAlertDialog("Alert!", "Please enter a valid email address ending with @company.example eg: yourname@company.example", this, false);
			    return;
			}
			if (password == null || password.length() == 0) {
				Util.showAlertDialog("Alert!", "Please enter password.", this, false);
				return;
			}
			if (password == null || password.length() < 6) {
				Util.showAlertDialog("Alert!", "Password should be greater than 5 characters.", this, false);
				return;
			}
			// onSuccess compares its type argument with "Login". A reply to the "Registration"
			// request below is handled by the other branch.
			NetworkRequest networkRequest = new NetworkRequest(this, "https://appserver.example/apps/portal/index.php/api/signup/Authenticate/login", getLoginJson(emailAddress, password), this, "Login", false, null, true,null);
			networkRequest.execute();
			break;}
		case R.id.signupbutton:{
			// The sign-up fields are checked from top to bottom, and the first empty or invalid
			// one raises its own alert. For example, a blank department under a filled business
			// title reports only the department.
			String businessTitle = _etBusinessTitle.getText().toString().trim();
			String department = _etDepartment.getText().toString().trim();
			String userName = _etUserName.getText().toString().trim();
			String email = _etRegistrationEmail.getText().toString().trim();
			String registrationPassword = _etRegistrationPassword.getText().toString().trim();
			String confirmPassword = _etConfirmPassword.getText().toString().trim();
			if (businessTitle == null || businessTitle.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please enter business title.", this, false);
				return;
			}
			if (department == null || department.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please enter department.", this, false);
				return;
			}
			if (userName == null || userName.equalsIgnoreCase("")) {
				Util.showAlertDialog("Alert!", "Please enter full name.", this, false);
				return;
			}
			if (email == null || !Util.isEmailValid(email)) {
				Util.showAlertDialog("Alert!", "Enter valid email address.", this, false);
				return;
			}
			if (!email.endsWith("@company.example")) {
			    Util.showAlertDialog("Alert!", "Please enter a valid email address ending with @company.example eg: yourname@company.example", this, false);
			    return;
			}
			if (registrationPassword == null || registrationPassword.length() == 0) {
				Util.showAlertDialog("Alert!", "Please enter password.", this, false);
				return;
			}
			if (registrationPassword == null || registrationPassword.length() < 6) {
				Util.showAlertDialog("Alert!", "Password should be greater than 5 characters.", this, false);
				return;
			}
			if (confirmPassword == null || confirmPassword.length() == 0) {
				Util.showAlertDialog("Alert!", "Please enter confirm password.", this, false);
				return;
			}
			if (confirmPassword == null || confirmPassword.length() < 6) {
				Util.showAlertDialog("Alert!", "Password should be greater than 5 characters.", this, false);
				return;
			}
			// The comparison is exact and case-sensitive on the trimmed values, so "Secret1" and
			// "secret1" do not match. Both values have already passed the 6-character minimum.
			if (!registrationPassword.equals(confirmPassword)) {
				Util.showAlertDialog("Alert!", "Password and confirm password do not match.", this, false);
				return;
			}
			NetworkRequest networkRequest = new NetworkRequest(this, "https://appserver.example/apps/portal/index.php/api/signup/Authenticate/sign_up", getRegistrationJson(businessTitle, department, userName, email, registrationPassword), this, "Registration", false, null, true,null);
			networkRequest.execute();
			break;}
		}
	} 
    
    /**
     * @param username Login Username.
     * @param password Login password.
     * @return Returns login json.
     */
    private String getLoginJson(String username, String password) {
		// Sends the trimmed address under "email_id" along with the password, a fixed device type
		// and the push registration id that GCMIntentService.onRegistered stored in Util.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email_id", username);
			jsonObject.put("password", password);
			jsonObject.put("device_type", "android");
			jsonObject.put("registerationID", Util.REGISTRATION_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
    /**
     * @param businessTitle Business Title.
     * @param department department.
     * @param userName userName.
     * @param email Email Address.
     * @param registrationPassword Registration password.
     * @return Returns registration json.
     */
    private String getRegistrationJson(String businessTitle, String department, String userName, String email, String registrationPassword) {
		// Besides the form fields, the body carries the telephony device id, a "notification" flag
		// set to "1", the device type and the push registration id.
		JSONObject jsonObject = new JSONObject();
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		try {
			jsonObject.put("business_title", businessTitle);
			jsonObject.put("department", department);
			jsonObject.put("full_name", userName);
			jsonObject.put("email_id", email);
			jsonObject.put("password", registrationPassword);
			jsonObject.put("device_id", deviceId);
			jsonObject.put("notification", "1");
			jsonObject.put("device_type", "android");
			jsonObject.put("registerationID", Util.REGISTRATION_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	@Override
	public void onSuccess(DataParser message, String type) {
		// A null parser gets no reaction here, unlike onFailure, which shows an alert.
		if (message != null) {
			LoginDetailPojo loginDetailPojo = (LoginDetailPojo) message.getObject();
			String status = loginDetailPojo.getStatus();
			// Success means a status of "true" or "1" in any letter case. Anything else, including
			// a null status, goes to the failure branch.
			if (status != null && (status.equalsIgnoreCase("true") || status.equalsIgnoreCase("1"))) {
				// Each profile value is saved under its own key. GCMIntentService.onMessage reads
				// UserId to decide whether a push is shown.
				SharedPref.setDataInSharedPrefrence(this, "UserId", loginDetailPojo.getUserId());
				SharedPref.setDataInSharedPrefrence(this, "Emailid", loginDetailPojo.getEmail_id());
				SharedPref.setDataInSharedPrefrence(this, "Business_Title", loginDetailPojo.getBusiness_title());
				SharedPref.setDataInSharedPrefrence(this, "Department", loginDetailPojo.getDepartment());
				SharedPref.setDataInSharedPrefrence(this, "Full_name", loginDetailPojo.getFull_name());
				SharedPref.setDataInSharedPrefrence(this, "First_Name", loginDetailPojo.getFirst_name());
				SharedPref.setDataInSharedPrefrence(this, "Last_Name", loginDetailPojo.getLast_name());
				SharedPref.setDataInSharedPrefrence(this, "Address", loginDetailPojo.getAddress());
				SharedPref.setDataInSharedPrefrence(this, "Contact", loginDetailPojo.getContact());
				SharedPref.setDataInSharedPrefrence(this, "User_Image_Url", loginDetailPojo.getUserImg());
				SharedPref.setDataInSharedPrefrence(this, "Role", loginDetailPojo.getRole());
				SharedPref.setDataInSharedPrefrence(this, "Added_date_Time", loginDetailPojo.getAdd_date_time());
				boolean isLogin;
				// A login starts the dashboard and finishes this screen, so Back does not return
				// here. A registration keeps the user on this screen and switches to the sign-in
				// tab with the sign-up form cleared.
				if (type.equalsIgnoreCase("Login")) {
					isLogin = true;
					Intent intent = new Intent(this, ProjectsDashBoardActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					isLogin = false;
					Util.showAlertDialog("", "You have successfully registered and verification mail has been sent to your registered email id.", this, false);
					showLoginInTab();
				}
				SharedPref.setDataInSharedPrefrence(this, "false", String.valueOf(isLogin));
			} else {
				// Login Fail Case
				if(loginDetailPojo.getMessage().equalsIgnoreCase("")){
					// This branch runs when the message field is empty, and the server's error
					// field is shown in its place.
					Util.showAlertDialog("Error!",loginDetailPojo.getErrorMessage(), this, false);
				}else{
				Util.showAlertDialog("Error!",loginDetailPojo.getMessage(), this, false);
				}
			}
		}
	}
	
	private void showLoginInTab() {
		// Makes the same view changes as tapping the sign-in header and also clears every sign-up
		// field, so a later registration starts from an empty form. The login fields keep what was
		// typed.
		_isLoginTab = true;
		_rlLoginLayout.setVisibility(View.VISIBLE);
		_svRegistrationLayout.setVisibility(View.GONE);
		_bLoginHeader.setTextColor(getResources().getColor(R.color.white));
		_bRegistrationHeader.setTextColor(getResources().getColor(R.color.light_gery));
		_etBusinessTitle.setText("");
		_etDepartment.setText("");
		_etUserName.setText("");
		_etRegistrationEmail.setText("");
		_etRegistrationPassword.setText("");
		_etConfirmPassword.setText("");
	}
	
	@Override
	public void onSuccess(String message, String type) {
		
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		// Transport failures show one fixed message. Neither errorMessage nor type is displayed.
		Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
	}

	@Override
	public void onProcessStart() {
		
	}

	@Override
	public void onSucess(Bitmap image, String type) {
		
	}
	
	
	@Override
	 public void onBackPressed() {
		// Back sends the user to the launcher home screen instead of any earlier activity, and
		// finish closes this screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		finish();

	    }

}
