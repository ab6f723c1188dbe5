/*
 * Tests the login screen and the two screens reached from it: logging in, registering, resetting a
 * forgotten password, and the alert each form shows for bad input. The form checks tap a button
 * repeatedly with more filled in each time, so each new message also shows that the earlier checks
 * now pass. Only addresses at company.example are accepted. Messages that come from the backend,
 * such as an already registered or unknown email, appear in the same alert as local ones.
 */
package com.sybelia.ACICO.account;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.ForgetPasswordScreen;
import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;

import org.junit.Test;

public class LoginScreenTest extends AppTest {

	/**
	 * Shown when an address is well formed but not at company.example.
	 */
	private static final String DOMAIN =
			"Please enter a valid email address ending with @company.example eg: yourname@company.example";

	@Test
	public void logInOpensTheDashboard() {
		logIn(signUp("Ann Lee"));
	}

	@Test
	public void registerThenLogIn() {
		app.launch();
		// signup_header switches the screen to the registration form.
		app.click("signup_header");
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@company.example", PASSWORD, PASSWORD);
		app.click("signupbutton");
		assertEquals("You have successfully registered and verification mail has been sent to your registered email id.",
				app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		// After registering, the login form shows again and the registration fields are emptied.
		assertEquals(View.VISIBLE, app.view("loginlayout").getVisibility());
		assertEquals("", app.text("registration_email"));
		app.type("emailaddress", "ann.lee@company.example");
		app.type("password", PASSWORD);
		app.click("loginbutton");
		closeHelp();
		app.current(ProjectsDashBoardActivity.class);
	}

	@Test
	public void forgotPasswordSendsANewOne() {
		String email = signUp("Ann Lee");
		app.launch();
		app.click("forget_password");
		app.current(ForgetPasswordScreen.class);
		app.type("emailaddressbox", email);
		app.click("submitbutton");
		assertEquals("An email with updated password has been sent to your email address.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);
		app.type("emailaddress", email);
		app.type("password", PASSWORD);
		app.click("loginbutton");
		// The old password no longer works, which shows the backend replaced it.
		assertEquals("Invalid email id or password.", app.alertMessage());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		String email = signUp("Ann Lee");
		app.launch();
		app.type("emailaddress", email);
		app.type("password", "wrong1");
		app.click("loginbutton");
		assertEquals("Invalid email id or password.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		app.current(LoginScreen.class);
	}

	@Test
	public void logInFormChecks() {
		app.launch();
		// An empty email and one whose domain has no top-level part both fail the format check
		// before the domain is looked at.
		expect("loginbutton", "Enter valid email address.");
		app.type("emailaddress", "ann.lee@company");
		expect("loginbutton", "Enter valid email address.");
		app.type("emailaddress", "ann.lee@other.org");
		expect("loginbutton", DOMAIN);
		app.type("emailaddress", "ann.lee@company.example");
		expect("loginbutton", "Please enter password.");
		// " abc12 " is seven characters with its spaces but is still rejected as too short, so the
		// surrounding spaces are not counted.
		app.type("password", " abc12 ");
		expect("loginbutton", "Password should be greater than 5 characters.");
	}

	@Test
	public void registrationFormChecks() {
		app.launch();
		app.click("signup_header");
		expect("signupbutton", "Please enter business title.");
		fillRegistration("Lead", "", "", "", "", "");
		expect("signupbutton", "Please enter department.");
		fillRegistration("Lead", "Dev", "", "", "", "");
		expect("signupbutton", "Please enter full name.");
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee", "", "");
		expect("signupbutton", "Enter valid email address.");
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@other.org", "", "");
		expect("signupbutton", DOMAIN);
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@company.example", "", "");
		expect("signupbutton", "Please enter password.");
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@company.example", "abc12", "");
		expect("signupbutton", "Password should be greater than 5 characters.");
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@company.example", PASSWORD, "");
		expect("signupbutton", "Please enter confirm password.");
		// A short confirm password gets the length message before any mismatch is checked.
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@company.example", PASSWORD, "abc12");
		expect("signupbutton", "Password should be greater than 5 characters.");
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@company.example", PASSWORD, "secret2");
		expect("signupbutton", "Password and confirm password do not match.");
		// Registering the same email on the backend first makes the last tap reach the server and
		// get its duplicate reply.
		signUp("Ann Lee");
		fillRegistration("Lead", "Dev", "Ann Lee", "ann.lee@company.example", PASSWORD, PASSWORD);
		expect("signupbutton", "This email id is already registered.");
	}

	@Test
	public void forgotPasswordFormChecks() {
		app.launch();
		app.click("forget_password");
		expect("submitbutton", "Enter valid email address.");
		app.type("emailaddressbox", "ann.lee@other.org");
		expect("submitbutton", DOMAIN);
		app.type("emailaddressbox", "nobody@company.example");
		// A well-formed address at the right domain goes to the backend, whose reply says it is
		// not registered; the screen stays open.
		expect("submitbutton", "This email id is not registered.");
		app.current(ForgetPasswordScreen.class);
	}

	private void fillRegistration(String title, String department, String name, String email, String password, String confirm) {
		app.type("businesstitle", title);
		app.type("department", department);
		app.type("full_name", name);
		app.type("registration_email", email);
		app.type("registration_password", password);
		app.type("connfirm_password", confirm);
	}

	/** Taps the button, expects the screen's alert with this message and closes it. */
	private void expect(String button, String message) {
		app.click(button);
		assertEquals(message, app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
	}
}
