/*
 * Walks the slide menu through the shared test base: each test signs users up, logs one in, opens
 * the menu and checks what it shows or where a row leads. The first test goes through ROWS in
 * order, so each pass opens the menu from the screen the previous row led to, using that screen's
 * own menu button and expecting that screen's label to be marked. The last test follows the logout
 * confirmation to the login screen, then checks the stored notifications and preferences and the
 * back press that leaves the app.
 */
package com.sybelia.ACICO.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.R;
import com.sybelia.ACICO.aboutus.AboutUsScreen;
import com.sybelia.ACICO.alltask.AllTaskListScreen;
import com.sybelia.ACICO.database.DBAdapter;
import com.sybelia.ACICO.ganttchart.GanttChartWebviewActivity;
import com.sybelia.ACICO.notification.NotificationListScreen;
import com.sybelia.ACICO.preference.SessionManager;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.profile.ProfileActivity;
import com.sybelia.ACICO.projectgroup.AddUpdateProjectGroup;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;
import com.sybelia.ACICO.slider.MenuActivity;
import com.sybelia.ACICO.superadmin.AddUpdateSuperAdmin;
import com.sybelia.ACICO.usergroup.UserGroupScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppTest {

	/** Each row: the row to tap, the screen it opens, that screen's menu button and the row text marked there. */
	private static final Object[][] ROWS = {
			{ "task_ll", AllTaskListScreen.class, "slidebutton", "task_text" },
			{ "notification_ll", NotificationListScreen.class, "menubutton", "notification_text" },
			{ "user_group_ll", UserGroupScreen.class, "menubutton", "user_group_text" },
			{ "project_group_ll", AddUpdateProjectGroup.class, "menubutton", "project_group_text" },
			{ "gantt_chart_ll", GanttChartWebviewActivity.class, "slider_button", "gantt_chart_text" },
			{ "aboutus_ll", AboutUsScreen.class, "slider_button", "about_us_text" },
			{ "super_admin_ll", AddUpdateSuperAdmin.class, "menubutton", "super_admin_text" },
			{ "profile_image", ProfileActivity.class, "iv_menu", null },
			{ "projects_ll", ProjectsDashBoardActivity.class, "menubutton", "projects_text" } };

	/**
	 * Every label whose colour is checked; profile_image has no entry because its ROWS entry marks
	 * no label.
	 */
	private static final String[] TEXTS = { "projects_text", "task_text", "notification_text", "user_group_text",
			"project_group_text", "gantt_chart_text", "about_us_text", "super_admin_text" };

	@Test
	public void everyRowOpensItsScreenWithItsRowMarked() {
		String email = signUp("Ann Lee");
		logIn(email);
		// Starts from the screen logIn lands on, whose button is menubutton and whose marked label
		// is projects_text; after each tap both values come from the row just tapped.
		String menuButton = "menubutton", marked = "projects_text";
		for (Object[] row : ROWS) {
			app.click(menuButton);
			app.current(MenuActivity.class);
			assertEquals("Ann Lee", app.text("user_name"));
			assertEquals(email, app.text("email_address"));
			int orange = RuntimeEnvironment.getApplication().getResources().getColor(R.color.orange_color);
			for (String text : TEXTS) {
				// Exactly the marked label must be orange and every other one not, with the label
				// name as the failure message; after the profile row marked is null, so
				// text.equals(null) is false and no label may be orange.
				assertEquals(text, text.equals(marked), ((TextView) app.view(text)).getCurrentTextColor() == orange);
			}
			app.click((String) row[0]);
			// The help is closed before current checks the screen, the same step openProject
			// takes.
			closeHelp();
			// The unchecked cast passes the class stored in ROWS to current.
			app.current((Class<? extends Activity>) row[1]);
			menuButton = (String) row[2];
			marked = (String) row[3];
		}
	}

	@Test
	public void onlyTheOwnerSeesTheSuperAdminRow() {
		// Bob signs up first, so Ann is a later account; her menu must hide the super admin row
		// entirely, GONE rather than INVISIBLE.
		signUp("Bob Ray");
		logIn(signUp("Ann Lee"));
		app.click("menubutton");
		assertEquals(View.GONE, app.view("super_admin_ll").getVisibility());
	}

	@Test
	public void logOutClearsTheNotificationsAndReturnsToLogin() {
		String bob = idOf(signUp("Bob Ray"));
		String email = signUp("Ann Lee");
		// Bob's project with Ann as a member is the one event that must give Ann the single
		// notification counted below.
		project(bob, "Apollo", idOf(email));
		logIn(email);
		app.click("menubutton");
		app.click("notification_ll");
		app.current(NotificationListScreen.class);
		assertEquals(1, app.count("notificationlist"));
		app.click("menubutton");
		app.click("logout_button");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sure_logout), app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(0, db.getAllNotificationData().getCount());
		db.close();
		// After logout the stored user id reads as empty, while the DashboardCoachMark preference
		// must read "true".
		assertEquals("", SharedPref.getSharedPrefData(RuntimeEnvironment.getApplication(), SharedPref.KEY_USERID));
		assertEquals("true", new SessionManager(RuntimeEnvironment.getApplication()).getPreference("DashboardCoachMark"));
		// With the login screen the only activity left, back finishes it: nothing is current and
		// the first outside intent carries the home category.
		app.back();
		assertEquals(null, app.current());
		assertEquals(Intent.CATEGORY_HOME, app.outsideIntents.get(0).getCategories().iterator().next());
	}
}
