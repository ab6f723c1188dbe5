/*
 * Shows another user's profile read-only. onCreate binds the views and wires Back to finish. It
 * then sends one NetworkRequest tagged "UserProfile" whose JSON body holds the "user_id" intent
 * extra. When the parsed result arrives in onSuccess(DataParser, String), its UserProfilePojo
 * fills the name, email, contact, business title and department fields and loads the profile
 * picture. The other listener callbacks do nothing, so a failed request leaves the fields as the
 * layout defines them.
 */
package com.sybelia.ACICO.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.customview.CircularImageView;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.pojo.UserProfilePojo;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserProfileScreen extends Activity implements INetworkListener
{
	//Widgets...
	
	private ImageView _ivBackButton						= null;
	private EditText _etFullName							= null;
	private EditText _etEmail								= null;
	private EditText _etContact							= null;
	private EditText _etBusinessTitle						= null;
	private EditText _etDepartment							= null;
	private CircularImageView _civUserImage 				= null;

	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.other_user_profile_screen );
		
		_ivBackButton							= ( ImageView )			findViewById( R.id.backbutton );
		_etFullName								= ( EditText )			findViewById( R.id.user_name_edt );
		_etEmail 					 			= ( EditText )			findViewById( R.id.emailaddress );
		_etContact								= ( EditText )			findViewById( R.id.contact_edt );
		_etBusinessTitle 						= ( EditText )			findViewById( R.id.businesstitle);
		_etDepartment							= ( EditText )			findViewById( R.id.department);
		_civUserImage							= ( CircularImageView )	findViewById ( R.id.profile_iv );
		
		_ivBackButton.setOnClickListener ( new View.OnClickListener() {
			@Override
			public void onClick ( View v ) {
				finish();
			}
		});
		
		// The "UserProfile" string passed here is the type that onSuccess checks before it casts
		// the result.
		NetworkRequest networkRequest = new NetworkRequest ( 
				this,
				WebserviceConstants.getApiUrl("user/User_info/user_profile"),
				getUserProfileJsonString(getIntent().getStringExtra("user_id")),
				this,
				"UserProfile",
				false,
				null,
				true,
				null );
		networkRequest.execute();
	}

	@Override
	public void onSuccess(String message, String type) {
		// N/A
		
	}

	/**
	 * The result is used only when the parser and its object are both non-null and the type equals
	 * "UserProfile", ignoring case. The object is then cast to UserProfilePojo.
	 */
	@Override
	public void onSuccess(DataParser message, String type) {
		if (message != null && message.getObject() != null
				&& type.equalsIgnoreCase("UserProfile")) {

			UserProfilePojo  userProfile = (UserProfilePojo) message.getObject();
			
			_etFullName.setText(userProfile.getUserFullName());
			_etEmail.setText(userProfile.getEmailAddress());
			_etContact.setText(userProfile.getContact());
			_etBusinessTitle.setText(userProfile.getBusinessTitle());
			_etDepartment.setText(userProfile.getDepartment());
			// The image path is stored as the view's tag, and that same path is passed to
			// displayImage, with profile_pic as the fallback drawable.
			_civUserImage.setTag(userProfile.getImagePath());
			ImageLoaderSupport imageLoader = new ImageLoaderSupport(this);
			imageLoader.displayImage(userProfile.getImagePath(), this,
					_civUserImage, R.drawable.profile_pic);

		}
		
	}

	@Override
	public void onSucess(Bitmap image, String type) {
		// N/A
		
	}

	@Override
	public void onProcessStart() {
		// N/A
		
	}

	/**
	 * Failures are not shown to the user; the fields keep their layout values.
	 */
	@Override
	public void onFailure(String errorMessage, String type) {
		// N/A
		
	}
	
	/**
	 * Builds {"user_id": userId}. org.json's put removes the key when the value is null, so a
	 * missing intent extra yields "{}".
	 */
	private String getUserProfileJsonString(String userId)
	{
			JSONObject jsonObject = new JSONObject();
			
		    try {
				jsonObject.put("user_id",userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
	}

}
