/*
 * Lets a user ask the server to reset a forgotten password by entering an email address. A submit
 * click validates the address, wraps it in a JSON body and starts a NetworkRequest with this
 * activity as its listener. The reply comes back through the INetworkListener callbacks. There
 * onSuccess checks the server's message text and either confirms with a dialog that leads to
 * LoginScreen or shows the message as an alert. A network failure and a null reply both end in the
 * same generic error alert.
 */
package com.sybelia.ACICO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class is used work with the forget password screen activity which allows user to retrieve password
 * 
 */
public class ForgetPasswordScreen extends Activity implements View.OnClickListener, INetworkListener {

	private EditText _etEmailAddress = null;
	private Button _bSubmit = null;
	public AlertDialog alertDialog;
	public AlertDialog.Builder alertbox;
	/**
	 * Set from the most recent reply. It is true only when the server sent its reset confirmation
	 * sentence.
	 */
	boolean isPasswordSent=false;

	 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_password_screen);
        _etEmailAddress = (EditText)findViewById(R.id.emailaddressbox);
        _bSubmit = (Button)findViewById(R.id.submitbutton);
        ImageButton backButtn = (ImageButton)findViewById(R.id.back_button);
        backButtn.setOnClickListener(this);
        _bSubmit.setOnClickListener(this);
    }
     
    @Override
	public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.submitbutton:
			// Checks run in order and stop at the first failure. The address must pass
			// Util.isEmailValid and then end with the company domain suffix. A well-formed address
			// on another domain gets the second alert, and no request is sent.
			String emailAddress = _etEmailAddress.getText().toString().trim();
			if (emailAddress == null || !Util.isEmailValid(emailAddress)) {
				Util.showAlertDialog("Alert!", "Enter valid email address.", this, false);
				return;
			}
			if (!emailAddress.endsWith("@company.example")) {
			    Util.showAlertDialog("Alert!", "Please enter a valid email address ending with @company.example eg: yourname@company.example", this, false);
			    return;
			}
			// The callbacks in this activity ignore their type argument, so the "ForgetPassword"
			// tag does not change how the reply is handled.
			NetworkRequest networkRequest = new NetworkRequest(this, "https://appserver.example/apps/portal/index.php/api/user/User_info/forgot_password", getForgetPasswordJsonData(emailAddress),this, "ForgetPassword", false, null, true,null);
			networkRequest.execute();
			break;
		}
    } 
    /**
     * @param emailAddress Forget Password Email Address.
     * @return Returns forget password json.
     */
    private String getForgetPasswordJsonData(String emailAddress) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email_id", emailAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	} 
	
	@Override
	public void onSuccess(DataParser message, String type) {
		// A null parser is treated as a network error.
		if(message != null){
		// The reply object is cast to a String. Success is recognised only by an exact,
		// case-insensitive match of the server's sentence. Any other text, even a reworded success
		// message, is shown as a plain alert.
		String responseMessage = (String)message.getObject();
		isPasswordSent = responseMessage.equalsIgnoreCase("Your new password is sent to your email.");
		if(isPasswordSent)openDialog();
		else Util.showAlertDialog("Alert!", responseMessage, this, false);
		} else {
			Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
		}
	}
	
	@Override
	public void onSuccess(String message, String type) {	
		
	}

	@Override
	public void onFailure(String errorMessage, String type) {
		// Any transport failure shows a fixed message, and errorMessage is not displayed.
		Util.showAlertDialog("Error!", "Network error! Please try again later.", this, false);
	}

	@Override
	public void onProcessStart() {
		
	}

	@Override
	public void onSucess(Bitmap image, String type) {
	}
	
	/**
	 * This method shows the alert dialog.
	 * 
	 * @param title of the dialog.
	 * @param message of the dialog.
	 * @param redirecttoPreviousScreen : true redirect to previous screen.
	 */
	public void showAlertDialog(String title, String message, final Activity context, final boolean redirecttoPreviousScreen) {
		try {
			if (alertDialog == null || !alertDialog.isShowing()) {
				alertbox = new AlertDialog.Builder(context);
				alertbox.setMessage(message);
				alertbox.setCancelable(false);
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						if(redirecttoPreviousScreen){
							Intent intent = new Intent(context, LoginScreen.class);
							startActivity(intent);
							finish();
						}
					}
				});
				alertDialog = alertbox.create();
				alertDialog.show();

			}
		} catch (NullPointerException npe) {
		}
	}
	
	/**
	 * Method shows the message.
	 */
	public void disp(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
    /**
     * Confirms that the reset mail was sent. Pressing OK starts LoginScreen.
     */
    public void openDialog() {
		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		  alertDialogBuilder.setMessage("An email with updated password has been sent to your email address.");
		  alertDialogBuilder.setPositiveButton("OK",
		    new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 Intent i = new Intent(ForgetPasswordScreen.this, LoginScreen.class);
		    	 startActivity(i);
		    	
		     }
		  });

		  AlertDialog alertDialog = alertDialogBuilder.create();

		 // Showing Alert Message
		  alertDialog.show();
    }
	 
  
}
