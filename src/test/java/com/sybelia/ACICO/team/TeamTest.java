/*
 * Adds two helpers to AppTest for the team tests. Both tap through app and end with closeHelp or
 * settle before the caller's next step.
 */
package com.sybelia.ACICO.team;

import com.sybelia.ACICO.AppTest;

/**
 * Base of the team jobs' tests (notifications, profiles, groups, super admins, about us): the data other users make
 * is set up on the backend as those users; the user under test works through the app's screens.
 */
abstract class TeamTest extends AppTest {

	/** Opens the slide menu through the screen's menu icon and taps one of its rows. */
	void menu(String iconId, String rowId) {
		app.click(iconId);
		app.click(rowId);
		closeHelp();
	}

	/** Long-presses the view with this id inside one row of a list. */
	void longPressInRow(String listId, int position, String idName) {
		app.inRow(listId, position, idName).performLongClick();
		app.settle();
	}
}
