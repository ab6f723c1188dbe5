package com.sybelia.ACICO.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.GCMIntentService;
import com.sybelia.ACICO.notification.NotificationListScreen;
import com.sybelia.ACICO.preference.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushNotificationTest extends AppTest {

	@Test
	public void aMessageForTheUserPostsANotificationThatOpensTheList() {
		logIn(signUp("Ann Lee"));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver("Bob Ray assigned you the task Plan.", "someone else");
		deliver("Bob Ray added you to the project Apollo.", SharedPref.getSharedPrefData(app.current(), SharedPref.KEY_USERID));
		app.waitFor("a notification", () -> shadowOf(manager).size() > 0);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Bob Ray added you to the project Apollo.", shadowOf(notification).getContentTitle());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		app.start(shadowOf(notification.contentIntent).getSavedIntent());
		app.current(NotificationListScreen.class);
	}

	/** A GCM message as the stand-in's onHandleIntent receives it. */
	private static void deliver(String message, String userId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra("message", message);
		intent.putExtra("id", userId);
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}
}
