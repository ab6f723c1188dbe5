/*
 * Checks push handling: a message for another user posts nothing, while one addressed to the
 * stored user id of the logged-in account posts a single auto-cancelling notification titled with
 * the message. The test waits for that post instead of counting at once; tapping the notification
 * opens the list screen and leaves no notification behind.
 */
package com.sybelia.ACICO.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.notification.NotificationListScreen;
import com.sybelia.ACICO.preference.SharedPref;

import org.junit.Test;

public class PushNotificationTest extends AppTest {

	@Test
	public void aMessageForTheUserPostsANotificationThatOpensTheList() {
		logIn(signUp("Ann Lee"));
		app.push("someone else", "Bob Ray assigned you the task Plan.");
		assertEquals(0, app.notifications().length);
		app.push(SharedPref.getSharedPrefData(app.current(), SharedPref.KEY_USERID), "Bob Ray added you to the project Apollo.");
		app.waitFor("a notification", () -> app.notifications().length > 0);
		assertEquals(1, app.notifications().length);
		Notification notification = app.notifications()[0].getNotification();
		assertEquals("Bob Ray added you to the project Apollo.", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		app.tapNotification(0);
		app.current(NotificationListScreen.class);
		assertEquals(0, app.notifications().length);
	}
}
