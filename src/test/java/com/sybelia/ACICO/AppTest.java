package com.sybelia.ACICO;

import com.sybelia.ACICO.coachmark.CoachmarkActivity;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;
import com.sybelia.ACICO.util.Util;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the screen tests: each test gets a new, empty stub backend and a fresh app. Users are made on the backend
 * (the first one made is the owner) and log in through the app's own login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	public static final String PASSWORD = "secret1";

	protected AppDriver app;

	@Before
	public void freshBackendAndApp() {
		StubBackend.restart();
		Util.alertDialog = null;
		// Util keeps the download folder of the first test's (temporary) storage: a fresh app has downloaded nothing yet
		File[] downloaded = new File(Util.DOWNLOADED_FILE_DIRECTORY).listFiles();
		for (int i = 0; downloaded != null && i < downloaded.length; i++) {
			downloaded[i].delete();
		}
		app = new AppDriver();
	}

	/** Makes a user on the backend and returns the email; the first user made in a test is the owner. */
	protected static String signUp(String fullName) {
		String email = fullName.toLowerCase().replace(' ', '.') + "@company.example";
		StubBackend.post("signup/Authenticate/sign_up", "{\"business_title\":\"Lead\",\"department\":\"Dev\",\"full_name\":\""
				+ fullName + "\",\"email_id\":\"" + email + "\",\"password\":\"" + PASSWORD
				+ "\",\"device_id\":\"1\",\"notification\":\"1\",\"device_type\":\"android\",\"registerationID\":\"ACICO\"}");
		return email;
	}

	/** Starts the app and logs in through its login screen; returns on the dashboard, its first-visit help closed. */
	protected ProjectsDashBoardActivity logIn(String email) {
		app.launch();
		app.current(LoginScreen.class);
		app.type("emailaddress", email);
		app.type("password", PASSWORD);
		app.click("loginbutton");
		closeHelp();
		return app.current(ProjectsDashBoardActivity.class);
	}

	/** Closes the first-visit help (coach mark) if it shows. */
	protected void closeHelp() {
		if (app.current() instanceof CoachmarkActivity) {
			app.back();
		}
	}
}
