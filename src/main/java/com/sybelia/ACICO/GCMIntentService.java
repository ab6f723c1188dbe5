/*
 * Receives push messages through the GCM base service and turns them into status-bar notifications
 * for the signed-in user. The constructor hands Util.PROJECT_ID to the base class. onRegistered
 * stores the registration id in Util.REGISTRATION_ID, and LoginScreen puts that value into its
 * login and sign-up bodies. onMessage passes a message to displayNotification only when a UserId
 * saved at login is present. Tapping a notification opens NotificationListScreen.
 */
package com.sybelia.ACICO;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.sybelia.ACICO.notification.NotificationListScreen;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.Util;
import com.google.android.gcm.GCMBaseIntentService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		super(Util.PROJECT_ID);
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The id is kept in a static field, so it lasts only while this process lives. A login
		// sent before registration completes carries whatever Util held at that moment.
		Util.REGISTRATION_ID = registrationId;
	}
	
	private int getNotificationIcon() {
	    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	    return useWhiteIcon ? R.drawable.app_icon : R.drawable.app_icon;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		
	}

	@Override
	protected void onMessage(Context context, Intent data) {
		try {
			// LoginScreen writes UserId after a successful login. If the value is null or empty,
			// nobody is signed in and the message is dropped.
			String userId = SharedPref.getSharedPrefData(this, "UserId");
			if(userId != null && !userId.equalsIgnoreCase("")){
				displayNotification(data, true, userId);	
			}
		}catch (NullPointerException exception) {	
		} 
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i("GCMBaseIntentService", "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
	
	public static void cancelNotification(Context ctx, int notifyId) {
		try {
			NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancelAll();
		}catch (NullPointerException ne) {}
	}

	@SuppressLint("NewApi")
	public void displayNotification(Intent data, boolean isLogin, String userId) {
		try {
			Bundle extras = data.getExtras();
			// In the payload, "message" becomes the notification title, the content text stays
			// empty, and "id" names the user the push is meant for.
			String status = data.getStringExtra("action");
			String usernotificationBody = data.getStringExtra("message");
			String id = data.getStringExtra("id");
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Calendar cl = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm a", new Locale("en", "US"));
			String date = sdf.format(cl.getTime());
			long when = System.currentTimeMillis();
			CharSequence contentTitle = usernotificationBody;
			CharSequence contentText = "";
			Context context = getApplicationContext();

			Intent notificationIntent;
			if (isLogin) {
				notificationIntent = new Intent(GCMIntentService.this, NotificationListScreen.class);
			} else {
				notificationIntent = new Intent(GCMIntentService.this, SplashScreen.class);
			}

			// Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK also
			// removes the activities already in that task, so the list screen opens on its own.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(
					GCMIntentService.this, 0, notificationIntent, 0);

			@SuppressWarnings("deprecation")
			Notification notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText).setSmallIcon(getNotificationIcon()).build();

			// Hide the notification after its selected
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			notification.setLatestEventInfo(context, contentTitle, contentText,	contentIntent);
			// Send the notification only to the user it is addressed to.
			if (userId.equalsIgnoreCase(id)) {
				mNotificationManager.notify(Util.NOTIFICATION_ID, notification);
				// Each notification that is shown takes the next value of the shared counter. A
				// new notification therefore appears beside earlier ones instead of replacing
				// them, for example with id 3 and then id 4.
				Util.NOTIFICATION_ID++;
			}

		} catch (NumberFormatException numberFormatException) {
		} catch (SecurityException sEx) {
		} catch (Exception e) {
		}
	}
}
