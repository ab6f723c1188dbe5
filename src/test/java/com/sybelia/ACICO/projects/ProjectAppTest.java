/*
 * Helpers for the project tests: rowOf turns a cell text into a row index, which tick, openProject
 * and the tests then use to tap inside that row.
 */
package com.sybelia.ACICO.projects;

import android.app.AlertDialog;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.LoginScreen;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/**
 * What the project screen tests share: the taps a user makes again and again (alerts, rows by their text, logging out).
 */
abstract class ProjectAppTest extends AppTest {

	/**
	 * Read once when the class loads, so every date in a run is measured from the same day.
	 */
	static final LocalDate TODAY = LocalDate.now();

	/** The alert shows this message; its OK closes it. */
	void alertSays(String message) {
		assertEquals(message, app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
	}

	/** The position of the first row of a list that shows this text. */
	int rowOf(String list, String text) {
		for (int i = 0; i < app.count(list); i++) {
			// Padding both sides with the " | " separator matches whole cells only: "P4" matches
			// the cell "P4" but not "P45", and the first and last cells still match.
			if ((" | " + app.rowText(list, i) + " | ").contains(" | " + text + " | ")) {
				return i;
			}
		}
		// The screen's description is appended so a failure shows what the list held.
		throw new AssertionError("No row " + text + " in " + list + "\n" + app.describe());
	}

	/** Ticks or unticks the check box in the row of a list that shows this text. */
	void tick(String list, String text) {
		// The row must be on screen for rowOf to find it; the tap goes to that row's checkbox
		// view.
		app.clickInRow(list, rowOf(list, text), "checkbox");
	}

	/** Opens a project from its dashboard card, its first-visit help closed. */
	void openProject(String name) {
		app.clickItem("project_list", rowOf("project_list", name));
		closeHelp();
	}

	/** Logs out through the slide menu of the dashboard. */
	void logOut() {
		app.click("menubutton");
		app.click("logout_button");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);
	}
}
