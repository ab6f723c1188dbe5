package com.sybelia.ACICO.account;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.profile.ChangePasswordActivity;
import com.sybelia.ACICO.profile.ProfileActivity;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;

import org.junit.Test;

public class ChangePasswordTest extends AppTest {

	@Test
	public void changePasswordFromTheProfileInEditMode() {
		String email = signUp("Ann Lee");
		openChangePassword(email);
		app.type("current_pass_edt", PASSWORD);
		app.type("new_pass_edt", "newsecret");
		app.type("confirm_pass_edt", "newsecret");
		app.click("submitbutton");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);
		assertEquals("Password changed successfully.", app.toast());
		app.type("emailaddress", email);
		app.type("password", "newsecret");
		app.click("loginbutton");
		closeHelp();
		app.current(ProjectsDashBoardActivity.class);
	}

	@Test
	public void formChecks() {
		openChangePassword(signUp("Ann Lee"));
		expect("Please enter current password.");
		app.type("current_pass_edt", PASSWORD);
		expect("Please enter new passowrd.");
		app.type("new_pass_edt", "abc12");
		expect("Please enter confirm password.");
		app.type("confirm_pass_edt", "abc12");
		expect("Password should be greater than 5 characters.");
		app.type("new_pass_edt", "newsecret");
		expect("New password and confirm password do not match.");
		app.type("new_pass_edt", PASSWORD);
		app.type("confirm_pass_edt", PASSWORD);
		expect("Current password should not same as new password.");
		app.type("current_pass_edt", "wrong1");
		app.click("submitbutton");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Current password is not correct.", app.toast());
		app.current(ChangePasswordActivity.class);
	}

	/** Logs in, opens the profile from the menu and change password from it, which opens only in edit mode. */
	private void openChangePassword(String email) {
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
