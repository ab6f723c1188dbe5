/*
 * Decides where the app starts by reading the stored login flag, then finishes itself so that
 * pressing Back on the next screen does not return here.
 */
package com.sybelia.ACICO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;

/**
 * The launcher. Opens the projects dashboard when the stored login flag, which LoginScreen sets
 * to "true" after a login, says the user is logged in, and the login screen otherwise.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		// equalsIgnoreCase lets "TRUE" count as well; any other stored text goes to the login
		// screen.
		if (SharedPref.getSharedPrefData(this, SharedPref.KEY_LOGIN).equalsIgnoreCase("true")) {
			intent = new Intent(this, ProjectsDashBoardActivity.class);
		} else {
			intent = new Intent(this, LoginScreen.class);
		}
		startActivity(intent);
		finish();
	}
}
