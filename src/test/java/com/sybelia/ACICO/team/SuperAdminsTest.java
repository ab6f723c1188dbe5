/*
 * Checks the super admin screen as seen by Olga, the first user signed up. Checking a user in the
 * add tab and saving moves them to the super admin tab. Unchecking them there and saving empties
 * that tab again. The second test shows that only Olga gets the menu row, even when another user
 * is made super admin on the backend.
 */
package com.sybelia.ACICO.team;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.StubBackend;
import com.sybelia.ACICO.superadmin.AddUpdateSuperAdmin;

import org.junit.Test;

public class SuperAdminsTest extends TeamTest {

	@Test
	public void ownerMakesAndRemovesSuperAdmins() {
		String olga = signUp("Olga Owner");
		signUp("Bob Stone");
		signUp("Carl Diaz");
		logIn(olga);
		menu("menubutton", "super_admin_ll");
		app.current(AddUpdateSuperAdmin.class);
		assertEquals("No Super admin list available.", app.toast());

		app.click("adduserlayout");
		// Olga is not in the add list, so it shows two of the three users.
		assertEquals(2, app.count("adduserlist"));
		search("carl");
		assertEquals(1, app.count("adduserlist"));
		app.clickInRow("adduserlist", 0, "checkbox");
		app.click("savebutton");
		assertEquals("Super admins updated successfully.", app.toast());
		// Saving moves Carl out of the add list and drops the search, which leaves only Bob.
		assertEquals(1, app.count("adduserlist"));
		assertEquals("Bob Stone", app.rowText("adduserlist", 0));

		app.click("superadminlayout");
		assertEquals(1, app.count("superadminlist"));
		assertEquals("Carl Diaz", app.rowText("superadminlist", 0));
		app.clickInRow("superadminlist", 0, "checkbox");
		app.click("savebutton");
		assertEquals("No Super admin list available.", app.toast());
		assertEquals(0, app.count("superadminlist"));
	}

	@Test
	public void onlyTheOwnerHasTheSuperAdminRow() {
		String olga = signUp("Olga Owner");
		String bob = signUp("Bob Stone");
		String carl = signUp("Carl Diaz");
		// Bob is made super admin here, yet his menu row stays hidden below.
		StubBackend.post("super_admin/Superadmin_group/Make_SuperAdmin", "{\"selected_user_id\":\"" + idOf(bob)
				+ "\",\"unselected_user_id\":\"\"}");
		assertEquals(View.VISIBLE, superAdminRowOf(olga));
		assertEquals(View.GONE, superAdminRowOf(bob));
		assertEquals(View.GONE, superAdminRowOf(carl));
	}

	/**
	 * Logs in, reads the row's visibility from the open menu, then logs out through the
	 * confirmation so that the next call can log in.
	 */
	private int superAdminRowOf(String email) {
		logIn(email);
		app.click("menubutton");
		int shown = app.view("super_admin_ll").getVisibility();
		app.click("logout_button");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);
		return shown;
	}
}
