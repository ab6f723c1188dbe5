/*
 * Shows the signed-in user's profile, lets the user edit and save it, and keeps a local copy of
 * the profile picture. On start, initView wires the views and calls callGetProfileApi.
 * callGetProfileApi and callUpdateProfileApi send JSON requests tagged with process id 0 or 1.
 * Replies reach serverResponse, which posts them to _handler on the main thread, where the id
 * selects the branch that fills fields, SharedPref entries and the picture. A camera or gallery
 * result sets base64OfImage, which the next update sends. mEmailAddress is shared between save and
 * the update reply: if it is still non-empty when the reply arrives, the user is logged out.
 */
package com.sybelia.ACICO.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.R;
import com.sybelia.ACICO.customview.CircularImageView;
import com.sybelia.ACICO.database.DBAdapter;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.LoadingDialog;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.webservice.Constants;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.network.NetworkAvailablity;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends Activity implements View.OnClickListener,
		IServerResponse {
	private ImageView mMenuButton, mEditButton;
	private ImageView mSaveButton = null;
	private CircularImageView mProfileIv;
	private RelativeLayout mChangePasswordRl;
	private RelativeLayout mNotificationRl;
	private EditText mFullNameEdt, mEmailNameEdt, mContactEdt, mBusinessTitle,
			mDepartment;
	private CheckBox mNotificationChk;
	private ScrollView mScroller = null;
	/**
	 * Empty until a picture has been taken or picked; every update request sends it as "img", so
	 * an empty string goes when no new picture was chosen.
	 */
	private String base64OfImage = "";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a camera result from a gallery result.
	 */
	private final int REQUEST_CAMERA = 0;
	private final int SELECT_FILE = 1;
	/**
	 * Seven decoration views that are visible only in edit mode; setFieldEnableDisable toggles
	 * them together with the save button.
	 */
	private View view1, view2, view3, view4, view5, view6, view7;
	/**
	 * Edit-mode flag: true after the edit icon is tapped, false again after a successful update.
	 * It also decides whether the change-password row opens its screen.
	 */
	private boolean isSubmitButtonVisible = false;
	/**
	 * Created only in callUpdateProfileApi, so it stays null until the first save; dismissLoader
	 * checks for that.
	 */
	private LoadingDialog mLoadingDialog = null;
	/**
	 * Email from the last profile reply, compared with the typed email on save. Save clears it to
	 * "" when the email is unchanged, and the update reply reads a non-empty value as "email
	 * changed, log out".
	 */
	private String mEmailAddress = "";
	private String mFullName = "";
	private String mContact = "";
	/**
	 * Holds "1" or "0", refreshed by getNotificationStatus before each update request.
	 */
	private String mNotification;
	private String mUserId;
	/**
	 * Written by the background thread in showProfilePicFromDB and read by the UI runnable that
	 * thread posts afterwards.
	 */
	private Bitmap bitmap=null;
	/**
	 * Set on the same background thread as bitmap; true when the profile table had at least one
	 * row.
	 */
	private boolean isImageDataAvailable = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView, because every findViewById there looks up views
		// in it.
		setContentView(R.layout.user_profile_screen);
		/**
		 * Set all view reference
		 */
		initView();
	}

	private void initView() {
		mMenuButton = (ImageView) findViewById(R.id.iv_menu);
		mEditButton = (ImageView) findViewById(R.id.edit_iv);
		mProfileIv = (CircularImageView) findViewById(R.id.profile_iv);
		mChangePasswordRl = (RelativeLayout) findViewById(R.id.change_password_rl);
		mNotificationRl = (RelativeLayout) findViewById(R.id.notification_rl);
		mFullNameEdt = (EditText) findViewById(R.id.user_name_edt);
		mEmailNameEdt = (EditText) findViewById(R.id.emailaddress);
		mContactEdt = (EditText) findViewById(R.id.contact_edt);
		mBusinessTitle = (EditText) findViewById(R.id.businesstitle);
		mDepartment = (EditText) findViewById(R.id.department);
		mNotificationChk = (CheckBox) findViewById(R.id.notification_chk);
		mSaveButton = (ImageView) findViewById(R.id.savebutton);
		mScroller = (ScrollView) findViewById(R.id.scrollview);
		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		view3 = (View) findViewById(R.id.view3);
		view4 = (View) findViewById(R.id.view4);
		view5 = (View) findViewById(R.id.view5);
		view6 = (View) findViewById(R.id.view6);
		view7 = (View) findViewById(R.id.view7);

		/**
		 * Setting Listener
		 */

		mMenuButton.setOnClickListener(this);
		/**
		 * Edit button in profile screen allows the user profile to enter into
		 * the edit mode.
		 */
		mEditButton.setOnClickListener(this);
		mProfileIv.setOnClickListener(this);
		mChangePasswordRl.setOnClickListener(this);
		mNotificationChk.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);

		// isSubmitButtonVisible is still false here, so the screen opens read-only with the edit
		// icon showing.
		setFieldEnableDisable(isSubmitButtonVisible);
		
		/**
		 * Check landing screen menu button from where user has coming or not. 
		 */
		
		if (getIntent().getStringExtra("key").equalsIgnoreCase("logginUser")) {
			// Both branches read the same UserId. They differ in the menu icon, which iv_menu also
			// uses to choose between finish and the slider, and in whether the change-password and
			// notification rows are shown. The activity needs a "key" extra, since
			// equalsIgnoreCase is called on it directly.
			mUserId = SharedPref.getSharedPrefData(this, "UserId");
			mMenuButton.setImageResource(R.drawable.back);
			mEditButton.setVisibility(View.VISIBLE);
		} else {
			mUserId = SharedPref.getSharedPrefData(this, "UserId");
			mMenuButton.setImageResource(R.drawable.menu);
			mEditButton.setVisibility(View.VISIBLE);
			mChangePasswordRl.setVisibility(View.VISIBLE);
			mNotificationRl.setVisibility(View.VISIBLE);
		}
		// Called after the views are bound, because the id-0 reply writes straight into these
		// fields.
		callGetProfileApi();
	}

	/**
	 * Enable or disable the fields for editing the profile of a user. In edit
	 * mode all fields are enabled, otherwise they are disabled.
	 * 
	 * @param status
	 *            true or false
	 */
	private void setFieldEnableDisable(boolean status) {

		// A disabled view gets no click events, so the picture picker and the checkbox work only
		// in edit mode.
		mProfileIv.setEnabled(status);
		mContactEdt.setEnabled(status);
		mFullNameEdt.setEnabled(status);
		mEmailNameEdt.setEnabled(status);
		mNotificationChk.setEnabled(status);
		mBusinessTitle.setEnabled(status);
		mDepartment.setEnabled(status);

		if (status) {
			// INVISIBLE rather than GONE keeps each view's space, so the layout does not shift
			// when edit mode is toggled.
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);
			view5.setVisibility(View.VISIBLE);
			view6.setVisibility(View.VISIBLE);
			view7.setVisibility(View.VISIBLE);
			mSaveButton.setVisibility(View.VISIBLE);
			mEditButton.setVisibility(View.INVISIBLE);
		} else {
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			view5.setVisibility(View.INVISIBLE);
			view6.setVisibility(View.INVISIBLE);
			view7.setVisibility(View.INVISIBLE);
			mSaveButton.setVisibility(View.INVISIBLE);
			mEditButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Open Camera
	 */
	public void openCamera() {

		// No output file is passed, so the camera returns only a small thumbnail bitmap in the
		// "data" extra, which onActivityResult reads.
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAMERA);

	}

	/***
	 * Open gallery .
	 */
	public void openGallery() {
		// Wrapped in a chooser; the picked image comes back as a content URI under SELECT_FILE.
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "Select File"),
				SELECT_FILE);
	}

	public void showAlertDialog(String title, String message, Context context,
			boolean isCloseActivity) {
		// Builds a custom picker dialog with camera, gallery and cancel actions. The title,
		// message and flag arguments do not change what it shows.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_member_as_popup_screen);
		// A transparent window background lets the custom layout's own shape show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		Button cameraBtn = (Button) dialog.findViewById(R.id.camera_btn);
		Button galleryBtn = (Button) dialog.findViewById(R.id.gallary_btn);
		LinearLayout cancelLL;
		cancelLL = (LinearLayout) dialog.findViewById(R.id.cancel_ll);
		/**
		 * Cancel alert
		 */
		cancelLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		/**
		 * Open camera
		 */
		cameraBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera or gallery intent is started first and the dialog dismissed after;
				// the result comes back through onActivityResult.
				openCamera();
				dialog.dismiss();
			}
		});
		/**
		 * Open galllery
		 */
		galleryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Bitmap photo = null;
		Bitmap bm = null;

		// A null intent, which includes a cancelled pick, only shows a toast; base64OfImage and
		// the shown picture stay as they were.
		if (data != null) {
			if (resultCode == RESULT_OK) {

				try {
					if (requestCode == REQUEST_CAMERA) {
						// The thumbnail is taken from the "data" extra; bm stays null on this
						// path, so the later encoding falls back to photo.
						photo = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// A quality-90 copy is written to external storage under a
						// millisecond-timestamp name. A failed write is only printed, and the
						// thumbnail is still shown and encoded.
						photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

						File destination = new File(
								Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");

						FileOutputStream fo;
						try {
							destination.createNewFile();
							fo = new FileOutputStream(destination);
							fo.write(bytes.toByteArray());
							fo.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						mProfileIv.setImageBitmap(photo);

					} else if (requestCode == SELECT_FILE) {

						Uri selectedImageUri = data.getData();

						// URIs with this provider prefix get a toast and no decode. photo stays
						// null, so the code below shows "Image data not found." and encoding ends
						// in the caught NullPointerException.
						if (selectedImageUri.toString().startsWith(
								"content://com.sec.android.gallery3d.provider")) {
							Toast.makeText(getApplicationContext(),
									"not able to read Picasa images",
									Toast.LENGTH_SHORT).show();
						} else {

							// Asks the content resolver for the DATA column, the file path of the
							// picked image, so it can be decoded by path and its EXIF read.
							String[] filePathColumn = { MediaStore.Images.Media.DATA };

							CursorLoader cursorLoader = new CursorLoader(this,
									selectedImageUri, filePathColumn, null, null, null);
							Cursor cursor = cursorLoader.loadInBackground();

							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();

							String selectedImagePath = cursor.getString(column_index);

							// The scale doubles while halving both sides again would keep them at
							// 200 or more. For 1600x1200: scale 2 (800,600 pass), then 4 (400,300
							// pass), then the check 200,150 fails, so the image decodes at
							// 400x300.
							int scale = 1;
							BitmapFactory.Options options = new BitmapFactory.Options();
							// The first decode fills only outWidth and outHeight without
							// allocating pixels. The real decode comes after inJustDecodeBounds is
							// set back to false.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(selectedImagePath, options);

							while ((options.outWidth / scale / 2 >= 200)
									&& (options.outHeight / scale / 2 >= 200)) {
								scale *= 2;
							}
							options.inSampleSize = scale;
							options.inJustDecodeBounds = false;

							Matrix matrix = null;

							try {
								ExifInterface exif = new ExifInterface(
										selectedImagePath);
								int orientation = exif.getAttributeInt(
										ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

								// Stays an identity matrix for orientations other than 90, 180 and
								// 270, so createBitmap then copies without turning.
								matrix = new Matrix();
								if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
									matrix.postRotate(90);
									Log.d("EXIF", "Exif: " + orientation);
								} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
									matrix.postRotate(180);
									Log.d("EXIF", "Exif: " + orientation);
								} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
									matrix.postRotate(270);
									Log.d("EXIF", "Exif: " + orientation);
								}
								photo = BitmapFactory
										.decodeFile(selectedImagePath, options);

								// Applies the EXIF rotation, so a 400x300 decode tagged ROTATE_90
								// comes out 300x400. If the decode returned null, the exception is
								// printed below and bm stays null.
								bm = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
										photo.getHeight(), matrix, true);
								mProfileIv.setImageBitmap(bm);
							} catch (Exception e) {
								e.printStackTrace();
							}

							AnimationUtils.loadAnimation(this, R.anim.fade_out);
							// Registers this activity again as the picture's click listener, so
							// the next tap on it opens the picker dialog.
							mProfileIv.setOnClickListener(this);
						}

						if (photo != null) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bm.compress(Bitmap.CompressFormat.JPEG, 76, baos);
							byte[] b = baos.toByteArray();
							base64OfImage = Base64.encodeToString(b, Base64.DEFAULT);
						} else {
							// Reached when the gallery path produced no decoded photo, for example
							// for the rejected provider prefix.
							Toast.makeText(this,
									"Image data not found.",
									Toast.LENGTH_SHORT).show();
						}
					}

					// This runs for both request codes after the branch above, so base64OfImage
					// always ends as a quality-50 JPEG of the picture shown: photo from the
					// camera, the turned bm from the gallery, replacing the quality-76 encoding.
					// If photo is null, the NullPointerException is caught below and
					// base64OfImage keeps its previous value.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					(bm != null ? bm : photo).compress(Bitmap.CompressFormat.JPEG, 50, baos);
					byte[] b = baos.toByteArray();
					base64OfImage = Base64.encodeToString(b, Base64.DEFAULT);
				} catch (OutOfMemoryError o) {
					// Decoding or compressing a large image can run out of memory; the user gets a
					// toast and the earlier base64OfImage is kept.
					Toast.makeText(this, "Image size too large.",
							Toast.LENGTH_SHORT).show();
				} catch (NullPointerException e) {
					// No usable image data; nothing to do.
				}
			}
		} else {
			Toast.makeText(this, "Image data not found.", Toast.LENGTH_SHORT)
					.show();

		}
	}

	@Override
	public void onClick(View currentView) {
		// Each case is keyed by the id of the view that was clicked; any other id is ignored.
		switch (currentView.getId()) {
		case R.id.savebutton:
			// Trimmed values are used for both validation and sending, so leading and trailing
			// spaces never reach the server.
			String userName = mFullNameEdt.getText().toString().trim();
			String emailAddress = mEmailNameEdt.getText().toString().trim();
			String contact = mContactEdt.getText().toString().trim();
			String businessTitle = mBusinessTitle.getText().toString().trim();
			String Department = mDepartment.getText().toString().trim();

			// Checks run in a fixed order (name, email format, company domain, contact, title,
			// department), and only the first failure is shown.
			if (userName.length() == 0) {
				Util.showAlertDialog("Alert!",
						"Please enter full name.", this, false);
			} else if (emailAddress != null
					&& Util.isEmailValid(emailAddress)) {

				/**
				 * Check that the email belongs to the company domain.
				 */
				if (!(emailAddress.endsWith("@company.example"))) {
					// endsWith is case-sensitive, so an address ending in "@Company.Example" fails
					// here even if it passed isEmailValid.
					Util.showAlertDialog(
							"Alert!",
							"Please enter a valid email address ending with @company.example eg: yourname@company.example",
							this, false);
				} else {

					// An empty contact is allowed; a contact of 1 to 3 characters, for example
					// "123", is rejected.
					if (contact.length() > 0 && contact.length() < 4) {
					
						Util.showAlertDialog(
								"Alert!",
										"Please enter valid contact no. in between 4-15  digits.",
										this, false);
					} else if (businessTitle.length() == 0) {
						Util.showAlertDialog(
								"Alert!",
								"Please enter business title.",
								this, false);
					} else if (Department.length() == 0) {
						Util.showAlertDialog(
								"Alert!",
								"Please enter department.",
								this, false);
					} else if (!(mEmailAddress
							.equalsIgnoreCase(emailAddress))) {
						// The typed email differs from the loaded one (ignoring case), so the user
						// must confirm first. mEmailAddress keeps the old value, and a successful
						// update then logs the user out.
						uspdateProfileAlertDialog(this, userName,
								emailAddress, contact, businessTitle,
								Department);

					} else {
						// Clearing mEmailAddress tells the update reply to stay on this screen and
						// refresh instead of logging out.
						mEmailAddress = "";
						getNotificationStatus();
						callUpdateProfileApi(userName, emailAddress,
								contact, mNotification, businessTitle,
								Department);
					}
				}
			} else {
				Util.showAlertDialog("Alert!",
						"Enter valid email address.", this, false);
			}
			break;
		case R.id.edit_iv:
			// Turns on edit mode and puts the cursor in the name field; it stays on until a
			// successful update turns it off.
			isSubmitButtonVisible = true;
			setFieldEnableDisable(isSubmitButtonVisible);
			mFullNameEdt.requestFocus();

			break;
		case R.id.change_password_rl:

			// Outside edit mode a tap on the change-password row does nothing.
			if (isSubmitButtonVisible) {
				Intent intent = new Intent(this,
						ChangePasswordActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.profile_iv:
			showAlertDialog("", "", this, false);
			break;
		case R.id.contact_edt:
			mContactEdt.requestFocus();
			mScroller.post(new Runnable() {
				@Override
				public void run() {
					// Posted so that the scroll runs after layout, moving the contact field into
					// view above the keyboard.
					mScroller.fullScroll(ScrollView.FOCUS_DOWN);
					mScroller.scrollTo(0, mScroller.getBottom());
				}
			});

			break;
		case R.id.iv_menu:
			// Entered with "logginUser", the icon is a back arrow and just closes the screen.
			// Otherwise it hides the keyboard and opens the slider 100 ms later through mHandler.
			if(getIntent().getStringExtra("key").equalsIgnoreCase("logginUser")){
				finish();
			}else{
				View view = this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Util.callSlider(ProfileActivity.this,"profile");
					}
				}, 100);
			}
			break;
		case R.id.notification_chk:
			// Updates mNotification right away; save calls getNotificationStatus again before
			// sending anyway.
			getNotificationStatus();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created during activity construction on the main thread, so the delayed slider runnable also
	 * runs on the main thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Alert a dialog
	 * @param context
	 * @param userName
	 * @param emailAddress
	 * @param contact
	 * @param businessTitle
	 * @param Department
	 */
	private void uspdateProfileAlertDialog(Context context,
			final String userName, final String emailAddress,
			final String contact, final String businessTitle,
			final String Department) {

		// This alert dialog shows when email address has been updated.
		// This dilaog shows two button yes and no. If user press yes button
		// then user profile will be updated but if press no button then
		// the previous email address is restored and the dialog is closed.

		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.delete_group_xml, new LinearLayout(
				context), false);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		TextView header = (TextView) promptsView.findViewById(R.id.addgrouptext);
		// The header text comes from the change_password_alert string resource.
		header.setText(context.getResources().getString(
				R.string.change_password_alert));

		// Not cancelable, so the dialog closes only through Yes or No.
		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The checkbox is read again so the request carries its current state;
						// mEmailAddress still holds the old email here.
						getNotificationStatus();
						callUpdateProfileApi(userName, emailAddress, contact,
								mNotification, businessTitle, Department);
					}

				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Puts the loaded email back into the field; the other edits stay and edit
						// mode remains on.
						mEmailNameEdt.setText(mEmailAddress);
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Check the notification status.
	 */
	private void getNotificationStatus() {
		// The server receives the strings "1" or "0", not a boolean.
		if (mNotificationChk.isChecked()) {
			/**
			 * notification Enable
			 */
			mNotification = "1";
		} else {
			/**
			 * notification disable.
			 */
			mNotification = "0";
		}
	}

	/**
	 * Dismiss the loading dialog.
	 */
	public void dismissLoader() {
		// Does nothing before the first update, since only callUpdateProfileApi creates the
		// dialog.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Handles the responses received from the server; arg1 holds the process id.
	 */
	@SuppressLint("HandlerLeak")
	private Handler _handler = new Handler() {
		// Runs on the main thread, so it can touch the views. arg1 is the process id given to
		// callGetAppWebService: 0 for the profile fetch and 1 for the update.
		public void handleMessage(Message msg) {

			String respons = msg.obj.toString();
			// An empty reply only closes the loader, without touching the fields.
			if (respons != null && !(respons.equalsIgnoreCase(""))) {
				switch (msg.arg1) {
				/**
				 * Response of the api showing the user profile.
				 */
				case 0:
					try {
						JSONObject jsonObject = new JSONObject(respons);
						// status is compared as text, so only "true" in any letter case counts as
						// success.
						if (jsonObject.optString("status").equalsIgnoreCase(
								"true")) {

							// getString and getJSONObject throw if img_path or list is missing;
							// the catch then only prints, and no field is filled.
							String imageUrl = jsonObject.getString("img_path");
							JSONObject listObject = jsonObject
									.getJSONObject("list");

							String fullName = listObject
									.optString("full_name");

							// optString gives "" for a missing key, and a literal "null" text from
							// the server is also shown as "".
							mFullName = ((fullName == null || fullName
									.equalsIgnoreCase("null")) ? ""
									: fullName);
							mFullNameEdt.setText(mFullName);
							String emailId = listObject.optString("email_id");
							// Keeps the raw email_id, which is what save compares the typed email
							// with.
							mEmailAddress = emailId;
							mEmailNameEdt
									.setText((emailId == null || emailId
											.equalsIgnoreCase("null")) ? ""
											: emailId);
							String userContact = listObject
									.optString("contact");
							mContact = ((userContact == null || userContact
									.equalsIgnoreCase("null")) ? "" : userContact);
							mContactEdt.setText(mContact);

							String bussinessTitle = listObject
									.optString("business_title");
							String department = listObject
									.optString("department");

							mBusinessTitle
									.setText((bussinessTitle == null || bussinessTitle
											.equalsIgnoreCase("null")) ? ""
											: bussinessTitle);
							mDepartment
									.setText((department == null || department
											.equalsIgnoreCase("null")) ? ""
											: department);

							 // Full picture URL is the base path plus the file name, for example
							 // "base/" + "u1.jpg" gives "base/u1.jpg".
							 String profileImgUrl = imageUrl + listObject.optString("img");

							// Only when not entered with "logginUser" are the values cached in
							// SharedPref; title and department are stored as received, without the
							// "null" mapping.
							if (!(getIntent().getStringExtra("key")
									.equalsIgnoreCase("logginUser"))) {
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this,
										"User_Image_Url", profileImgUrl);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Full_name",
										mFullName);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Emailid",
										mEmailAddress);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Contact",
										mContact);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this,
										"Business_Title", bussinessTitle);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Department",
										department);
							}
							// The stored picture wins; this URL is used only when the local table
							// is empty.
							showProfilePicFromDB(profileImgUrl);

							String notificationStatus = listObject
									.optString("notification");

							// Any value other than "0", including an empty one, leaves the box
							// checked.
							if (notificationStatus
									.equalsIgnoreCase("0")) {
								mNotificationChk.setChecked(false);
							} else {
								mNotificationChk.setChecked(true);
							}

							// The same entry condition as the cache step above; it resets the
							// screen to read-only after the fields are filled.
							if (!(getIntent().getStringExtra("key")
									.equalsIgnoreCase("logginUser"))) {
								setFieldEnableDisable(false);
							}

						} else {
							Util.showToast(ProfileActivity.this,
									jsonObject.optString("msg"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				/**
				 * Response of the api updating the user profile.
				 */
				case 1:

					try {
						JSONObject jsonObject = new JSONObject(respons);
						// getString throws if status or msg is missing; the catch below closes the
						// loader.
						if (jsonObject.getString("status").equalsIgnoreCase(
								"true")) {
							Util.showToast(ProfileActivity.this,
									jsonObject.getString("msg"));

							if (mEmailAddress != null
									&& !(mEmailAddress.equalsIgnoreCase(""))) {
								// Email changed: all stored preferences are deleted and
								// LoginScreen starts in a new task that clears the back stack, so
								// this screen cannot be returned to.
								dismissLoader();
								SharedPref.deletePrefrenceData(ProfileActivity.this);

								Intent i = new Intent(ProfileActivity.this,
										LoginScreen.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
    								    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
								finish();
							} else {
								// Email unchanged: leave edit mode, show the server's title and
								// department, and refresh the SharedPref cache from the reply.
								isSubmitButtonVisible = false;
								setFieldEnableDisable(isSubmitButtonVisible);
								String imageUrl = jsonObject.getString("img_path");
								JSONObject listObject = jsonObject
										.getJSONObject("list");

								String profileImgUrl=imageUrl + listObject.getString("img");
								// Set again from the reply, so the next save compares against the
								// email the server now holds.
								mEmailAddress = listObject.optString("email_id");
								String userContact = listObject
										.optString("contact");
								String fullName = listObject
										.optString("full_name");

								mFullName = ((fullName == null || fullName
										.equalsIgnoreCase("null")) ? ""
										: fullName);
								mContact = ((userContact == null || userContact
										.equalsIgnoreCase("null")) ? "" : userContact);

								String bussinessTitle = listObject
										.optString("business_title");
								String department = listObject
										.optString("department");

								mBusinessTitle
										.setText((bussinessTitle == null || bussinessTitle
												.equalsIgnoreCase("null")) ? ""
												: bussinessTitle);
								mDepartment
										.setText((department == null || department
												.equalsIgnoreCase("null")) ? ""
												: department);

								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this,
										"User_Image_Url",
										profileImgUrl);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Full_name",
										mFullName);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Emailid",
										mEmailAddress);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Contact",
										mContact);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this,
										"Business_Title",
										bussinessTitle);
								SharedPref.setDataInSharedPrefrence(
										ProfileActivity.this, "Department",
										department);
								// The loader stays open until the picture download in
								// insertProfileImageInDB finishes and dismisses it.
								insertProfileImageInDB(profileImgUrl);
							}
						} else {
							// A failed update closes the loader, shows the server's msg and leaves
							// edit mode on so the user can correct and retry.
							dismissLoader();
							Util.showToast(ProfileActivity.this,
									jsonObject.getString("msg"));
						}

					} catch (JSONException e) {
						dismissLoader();
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

			} else {
				dismissLoader();
			}
		}

	};

	/**
	 * Server Response which handles the message from the server
	 */
	@Override
	public void serverResponse(String response, int processid) {
		// A handler bound to the main thread receives the reply, so whichever thread calls this,
		// parsing and view updates run in handleMessage.
		Message msg = new Message();
		msg.arg1 = processid;
		msg.obj = response;
		_handler.sendMessage(msg);
	}

	/**
	 * Send all parameter to server to update the user app information to server
	 * and register a server response. which handles response later.
	 * 
	 * @param fullName
	 * @param emailId
	 * @param contact
	 */
	public void callUpdateProfileApi(String fullName, String emailId,
			String contact, String notification, String businessTitle,
			String Department) {
		if (NetworkAvailablity.checkNetworkStatus(this)) {
			// Shown here and closed by _handler on failure, or after the picture download on the
			// unchanged-email path.
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.show();
			JSONObject jsonObject = new JSONObject();
			try {
				// user_id is read from SharedPref directly rather than from mUserId; both come
				// from the same "UserId" key.
				jsonObject.put("user_id",
						SharedPref.getSharedPrefData(this, "UserId"));
				jsonObject.put("full_name", fullName);
				jsonObject.put("email_id", emailId);
				jsonObject.put("contact", contact);
				jsonObject.put("business_title", businessTitle);
				jsonObject.put("department", Department);
				jsonObject.put("notification", notification);
				// The base64 JPEG from onActivityResult, or "" when no new picture was chosen.
				jsonObject.put("img", base64OfImage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Registers this activity before the call so the reply comes back through
			// serverResponse; process id 1 selects the update branch in _handler.
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			WebServiceCommunicator.getInstance().callGetAppWebService(false, this,
					WebserviceConstants
							.getApiUrl("user/User_info/user_profile_update"),
					this, 1, false, jsonObject, false);
		} else {
			Util
					.showAlertDialog(
							"",
							getResources().getString(
									R.string.please_check_your_internet_setting),
							this, false);
		}
	}

	/***
	 * Request the profile of the current user from the server.
     */
	public void callGetProfileApi() {
		if (NetworkAvailablity.checkNetworkStatus(this)) {

			JSONObject jsonObject = new JSONObject();
			try {
				// mUserId is set in initView before this call; the reply comes back with process
				// id 0.
				jsonObject.put("user_id", mUserId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			WebServiceCommunicator.getInstance().callGetAppWebService(
					Constants.showDialog,
					this,
					WebserviceConstants.getApiUrl("user/User_info/user_profile"),
					this, 0, false, jsonObject, false);
		} else {
			Util
					.showAlertDialog(
							"",
							getResources().getString(
									R.string.please_check_your_internet_setting),
							this, false);
		}
	}
	
	/**
	 * Get the image from the db and display it in the imageview.
	 * If no image is stored, load it from the url with the image loader.
	 * @param url
	 */
	private void showProfilePicFromDB(final String url){
		
		try {
			// Database work runs on a new thread and only the view update is posted back with
			// runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DBAdapter database = new DBAdapter(ProfileActivity.this);
					database.open();
					Cursor cursor=database.getProfileData();
					if (cursor != null) {
						// Every row is read and each one overwrites bitmap, so with two rows the
						// second row's picture is shown.
						if(cursor.getCount()>0){
							isImageDataAvailable = true;
							if (cursor.moveToFirst()) {
								do {
									byte[] profileData = cursor.getBlob(cursor.getColumnIndex("profilePic"));
									// decodeByteArray returns null for bytes it cannot decode,
									// which the UI runnable checks before setting the image.
									bitmap = BitmapFactory.decodeByteArray(profileData, 0, profileData.length); 
								} while (cursor.moveToNext());
							}
						}else{
							isImageDataAvailable = false;
						}
					}
					cursor.close();
					database.close();
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With no stored row, the view is tagged with the URL and
							// ImageLoaderSupport is asked to load it from there. A stored row
							// whose bytes did not decode leaves the current image in place.
							if(isImageDataAvailable){
								if (bitmap != null) {
									mProfileIv.setImageBitmap(bitmap);
								}
							}else{
								mProfileIv.setTag(url);
								ImageLoaderSupport mImageLoaderSupport = new ImageLoaderSupport(ProfileActivity.this);
								mImageLoaderSupport.displayImage(url, ProfileActivity.this, mProfileIv);
							}

						}
					});
				}
			}).start(); 

		} catch (OutOfMemoryError e) {
		}
	
	}
	/**
	 * Insert user profile picture to db.
	 * @param imagePath
	 */
	private void insertProfileImageInDB(final String imagePath) {
		try {
			// Downloads the picture, stores its raw bytes with the user id, then shows it and
			// closes the loader, all from a new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DBAdapter database = new DBAdapter(ProfileActivity.this);
					database.open();
					byte[] bitmapdata = null;
					URL imageUrl = null;
					try {
						imageUrl = new URL(imagePath);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					URLConnection conn = null;
					try {
						conn = imageUrl.openConnection();
					} catch (IOException e) {
						e.printStackTrace();
					}
					InputStream is = null;
					try {
						is = conn.getInputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
					BufferedInputStream bis = new BufferedInputStream(is);
					// 500 is only the starting capacity; the buffer grows as bytes are appended.
					ByteArrayBuffer baf = new ByteArrayBuffer(500);
					int current = 0;
					try {
						// Reads one byte at a time until read returns -1 at end of stream; the
						// BufferedInputStream keeps these reads off the network for each byte.
						while ((current = bis.read()) != -1) {
							baf.append((byte) current);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					bitmapdata = baf.toByteArray();

					// The bytes are stored before decoding, so they are saved even if they are not
					// a valid image.
					database.insertProfileData(bitmapdata,SharedPref.getSharedPrefData(ProfileActivity.this, "UserId"));

					final Bitmap bitmap= BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								mProfileIv.setImageBitmap(bitmap);
							}
							// The loader is dismissed whether or not the bytes decoded into a
							// bitmap.
							dismissLoader();
						}
					});

					// The database is closed after the UI runnable is posted; that runnable uses
					// only the decoded bitmap, not the database.
					database.close();
				}
			}).start();
		} catch (OutOfMemoryError e) {
			dismissLoader();
		} catch (Exception e) {
			dismissLoader();
			Log.d("ImageManager", "Error: " + e.toString());
		}
	}

}
