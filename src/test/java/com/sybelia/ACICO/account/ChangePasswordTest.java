/*
 * Tests the change-password screen. It covers a successful change that returns to login and then
 * works with the new password, and the form's checks in the order the screen makes them. It also
 * covers how WebServiceCommunicator delivers replies to registered listeners. That last test skips
 * the screens and calls the service directly through Caller objects, each of which tags its
 * replies with its own process id.
 */
package com.sybelia.ACICO.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.profile.ChangePasswordActivity;
import com.sybelia.ACICO.profile.ProfileActivity;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;
import com.sybelia.ACICO.webservice.IServerResponse;
import com.sybelia.ACICO.webservice.WebServiceCommunicator;
import com.sybelia.ACICO.webservice.WebserviceConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChangePasswordTest extends AppTest {

	@Test
	public void changePasswordFromTheProfileInEditMode() {
		String email = signUp("Ann Lee");
		openChangePassword(email);
		app.type("current_pass_edt", PASSWORD);
		app.type("new_pass_edt", "newsecret");
		app.type("confirm_pass_edt", "newsecret");
		app.click("submitbutton");
		// Confirms the dialog that submit opens; on success the app returns to the login screen
		// with a toast.
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);
		assertEquals("Password changed successfully.", app.toast());
		// Logging in with the new password shows the backend took the change.
		app.type("emailaddress", email);
		app.type("password", "newsecret");
		app.click("loginbutton");
		closeHelp();
		app.current(ProjectsDashBoardActivity.class);
	}

	@Test
	public void formChecks() {
		openChangePassword(signUp("Ann Lee"));
		// Each expect taps submit with the fields filled so far. The messages therefore come in
		// the screen's check order: empty current, empty new, empty confirm, length, match, then
		// sameness with the current password.
		expect("Please enter current password.");
		app.type("current_pass_edt", PASSWORD);
		expect("Please enter new passowrd.");
		// "abc12" has five characters and is rejected, so a new password needs at least six.
		app.type("new_pass_edt", "abc12");
		expect("Please enter confirm password.");
		app.type("confirm_pass_edt", "abc12");
		expect("Password should be greater than 5 characters.");
		app.type("new_pass_edt", "newsecret");
		expect("New password and confirm password do not match.");
		app.type("new_pass_edt", PASSWORD);
		app.type("confirm_pass_edt", PASSWORD);
		expect("Current password should not same as new password.");
		// With a wrong current password every local check passes, so the request reaches the
		// backend. Its refusal comes back as a toast while the screen stays open.
		app.type("current_pass_edt", "wrong1");
		app.click("submitbutton");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Current password is not correct.", app.toast());
		app.current(ChangePasswordActivity.class);
	}

	/** Two calls at once stop listening after their own reply; a call with no network gets none of an earlier
	 * call's reply. */
	@Test
	public void callsStopListeningAfterTheirReplyAndGetNoStaleOne() throws Exception {
		// A wrong current password makes the backend refuse, so these calls change nothing and can
		// be repeated.
		JSONObject wrongPassword = new JSONObject().put("user_id", idOf(signUp("Ann Lee")))
				.put("current_password", "wrong1").put("new_password", "newsecret");
		Caller first = new Caller(1, wrongPassword), second = new Caller(2, wrongPassword);
		// Both callers start before either reply arrives, so the two calls are in flight together.
		// Each must hear a JSON reply tagged with its own id.
		app.waitFor("both replies", () -> first.replies.stream().anyMatch(reply -> reply.startsWith("1 {"))
				&& second.replies.stream().anyMatch(reply -> reply.startsWith("2 {")));
		// The first caller's count is recorded before the third call, so any reply it heard
		// afterwards would show up as a larger size.
		int heard = first.replies.size();
		// With no active network the third call gets an empty response, seen as "3 " with nothing
		// after the id.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Caller offline = new Caller(3, wrongPassword);
		app.waitFor("the offline reply", () -> !offline.replies.isEmpty());
		assertEquals("3 ", offline.replies.get(0));
		assertEquals(heard, first.replies.size());
	}

	/** A screen that calls the change-password service under a process id and keeps the replies it hears. */
	private static class Caller extends ContextWrapper implements IServerResponse {
		/**
		 * CopyOnWriteArrayList lets waitFor scan the list while replies are appended to it.
		 */
		final List<String> replies = new CopyOnWriteArrayList<>();

		Caller(int processId, JSONObject request) {
			super(RuntimeEnvironment.getApplication());
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			WebServiceCommunicator.getInstance().callGetAppWebService(false, this,
					WebserviceConstants.getApiUrl("user/User_info/change_password"), this, processId, false, request, false);
		}

		@Override
		public void serverResponse(String response, int processId) {
			// Each reply is stored as the process id, a space, then the body, which is the form
			// the startsWith checks above match.
			replies.add(processId + " " + response);
		}
	}

	/** Logs in, opens the profile from the menu and change password from it, which opens only in edit mode. */
	private void openChangePassword(String email) {
		// The first tap on change password happens outside edit mode and must leave the profile
		// showing; the screen opens only after edit_iv.
		logIn(email);
		app.click("menubutton");
		app.click("profile_image");
		app.current(ProfileActivity.class);
		app.click("change_password_rl");
		app.current(ProfileActivity.class);
		app.click("edit_iv");
		app.click("change_password_rl");
		app.current(ChangePasswordActivity.class);
	}

	private void expect(String message) {
		app.click("submitbutton");
		assertEquals(message, app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
	}
}
