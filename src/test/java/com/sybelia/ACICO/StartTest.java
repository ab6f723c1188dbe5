/*
 * Checks where the app opens at launch. With nothing saved it shows the login form; with the saved
 * login flag set to "true" it skips login and goes to the dashboard.
 */
package com.sybelia.ACICO;

import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void newUserGetsTheLoginScreen() {
		app.launch();
		app.current(LoginScreen.class);
		app.view("emailaddress");
		app.view("password");
	}

	@Test
	public void loggedInUserGetsTheDashboard() {
		SharedPref.setDataInSharedPrefrence(RuntimeEnvironment.getApplication(), SharedPref.KEY_LOGIN, "true");
		app.launch();
		closeHelp();
		app.current(ProjectsDashBoardActivity.class);
	}
}
