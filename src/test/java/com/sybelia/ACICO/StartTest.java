package com.sybelia.ACICO;

import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void backend() {
		StubBackend.start();
	}

	@Test
	public void newUserSeesLoginThenRegisteredUserReachesDashboard() {
		AppDriver app = new AppDriver();
		app.launch();
		app.current(LoginScreen.class);
		System.out.println(app.describe());
		app.click("signup_header");
		app.type("businesstitle", "Lead");
		app.type("department", "Dev");
		app.type("full_name", "Ann Smith");
		app.type("registration_email", "ann@company.example");
		app.type("registration_password", "secret1");
		app.type("connfirm_password", "secret1");
		app.click("signupbutton");
		System.out.println(app.describe());
		app.answer(android.app.AlertDialog.BUTTON_NEUTRAL);
		app.type("emailaddress", "ann@company.example");
		app.type("password", "secret1");
		app.click("loginbutton");
		System.out.println(app.describe());
		app.current(ProjectsDashBoardActivity.class);
		System.out.println(app.describe());
	}
}
