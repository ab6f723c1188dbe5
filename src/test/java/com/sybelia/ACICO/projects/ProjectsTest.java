/*
 * Tests the projects dashboard, the create screen and the user and group pickers on the stub
 * backend. fillProject opens the create screen, fills it and picks the dates; saveProject must
 * follow it to save and return to the dashboard, and createProject runs both. The rule tests save
 * again and again, expecting each check's alert in a fixed order, and use the backend to delete
 * projects behind a loaded dashboard.
 */
package com.sybelia.ACICO.projects;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.StubBackend;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 6 to 10: the projects dashboard, deleting, creating, and the user and group pickers; then their rules. */
public class ProjectsTest extends ProjectAppTest {

	/** Fills the create screen as a user does, up to the dates: name, description and the users ticked on the add tab. */
	private void fillProject(String name, String... users) {
		// The dashboard shows addbutton or addproject; the test taps addproject whenever addbutton
		// is not visible.
		app.click(app.view("addbutton").getVisibility() == View.VISIBLE ? "addbutton" : "addproject");
		app.current(CreateProjectScreen.class);
		app.type("projectname", name);
		app.type("projectdescription", "About " + name);
		app.click("adduser");
		// adduser opens the picker and adduserslayout its add tab, where the named users are
		// ticked; the picker's savebutton closes it before the dates are picked.
		app.click("adduserslayout");
		for (String user : users) {
			tick("usergroupselectedlist", user);
		}
		app.click("savebutton");
		pickDate("startdatelayout", TODAY);
		pickDate("enddatelayout", TODAY.plusDays(30));
	}

	/** Saves the filled create screen and returns to the reloaded dashboard. */
	private void saveProject() {
		app.click("savebutton");
		// The success alert is closed, then the help, before current checks the dashboard.
		alertSays("Project Created Successfully.");
		closeHelp();
		app.current(ProjectsDashBoardActivity.class);
	}

	/** Creates a project through the dashboard's add button and the create screen. */
	private void createProject(String name, String... users) {
		fillProject(name, users);
		saveProject();
	}

	private boolean ticked(String list, String text) {
		// rowText gives only text, so the checkbox state is read from the row view itself.
		return ((CheckBox) app.row(list, rowOf(list, text)).findViewById(R.id.checkbox)).isChecked();
	}

	@Test
	public void dashboardListsPagesAndSearchesProjects() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		// Forty-five projects, newest first, so P45 leads the list and P1 ends it.
		for (int i = 1; i <= 45; i++) {
			project(idOf(olga), "P" + i, TODAY, TODAY.plusDays(30), "", idOf(ann));
		}
		logIn(ann);
		// Only the first 40 load at first.
		assertEquals(40, app.count("project_list"));
		assertTrue(app.rowText("project_list", 0), app.rowText("project_list", 0).matches("Olga \\| .* \\| P45 \\| About P45 \\| 30/30 Days.*"));

		// Asking for row 39, the last loaded, must bring the next page; the wait ends once all 45
		// are there.
		app.row("project_list", 39);
		app.waitFor("the second page", () -> app.count("project_list") == 45);
		assertTrue(app.rowText("project_list", 44).contains("| P1 |"));

		// "p4" matches P4 and P40 to P45 whatever the case: 7 rows, with P4, the oldest, last.
		app.type("et_search", "p4");
		assertEquals(7, app.count("project_list"));
		assertTrue(app.rowText("project_list", 6).contains("| P4 |"));
		app.type("et_search", "");
		assertEquals(45, app.count("project_list"));
	}

	@Test
	public void userDeletesOwnProject() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		project(idOf(olga), "Road", TODAY, TODAY.plusDays(10), "", idOf(ann));
		logIn(ann);
		// Road, where Ann is a member, and her new Bridge give 2 cards.
		createProject("Bridge", "Olga Owner");
		assertEquals(2, app.count("project_list"));

		// Ann created Bridge, so the long press offers to delete it.
		app.longClickItem("project_list", rowOf("project_list", "Bridge"));
		assertEquals("Do you want to delete this project?", app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Project deleted successfully.", app.toast());
		assertEquals(1, app.count("project_list"));
		rowOf("project_list", "Road");
	}

	@Test
	public void userCreatesProject() {
		signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		signUp("Bob Builder");
		logIn(ann);
		// With no projects the list is GONE and a toast says so.
		assertEquals("No project list available", app.toast());
		assertEquals(View.GONE, app.view("project_list").getVisibility());

		createProject("Bridge", "Bob Builder");
		assertEquals(1, app.count("project_list"));
		// The creator's first name leads the card, and a project from today to plus 30 shows
		// "30/30 Days".
		assertTrue(app.rowText("project_list", 0), app.rowText("project_list", 0).matches("Ann \\| .* \\| Bridge \\| About Bridge \\| 30/30 Days.*"));
		openProject("Bridge");
		assertEquals("Bridge", app.text("project_title_tv"));
		assertEquals("Bob", app.rowText("user_gallary", 0));
	}

	@Test
	public void managerAssignsUsersOnTheProjectDetail() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		signUp("Bob Builder");
		signUp("Bea Baker");
		project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "", idOf(ann));
		logIn(ann);
		openProject("Bridge");
		app.click("edit_button");
		app.click("adduser_btn");
		// The picker opens on the users already on the project: only Ann.
		assertEquals(1, app.count("usergroupselectedlist"));
		rowOf("usergroupselectedlist", "Ann Smith");

		app.click("adduserslayout");
		// The add tab lists the other three accounts.
		assertEquals(3, app.count("usergroupunselectedlist"));
		search("bea");
		assertEquals(1, app.count("usergroupunselectedlist"));
		tick("usergroupunselectedlist", "Bea Baker");
		app.click("savebutton");
		// Saving the picker adds Bea to the gallery at once, but only the detail's save stores it,
		// as reopening shows.
		assertEquals("Your choosen values are saved.", app.toast());
		assertEquals(2, app.count("user_gallary"));
		rowOf("user_gallary", "Bea");

		app.click("save_button");
		alertSays("Project updated successfully.");
		openProject("Bridge");
		assertEquals(2, app.count("user_gallary"));
		rowOf("user_gallary", "Bea");
	}

	@Test
	public void userPicksUserAndProjectGroups() throws Exception {
		signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		signUp("Bob Builder");
		String annId = idOf(ann);
		for (String group : new String[] { "Crew", "Admins" }) {
			// Two user groups and one project group are made for Ann before she logs in.
			StubBackend.post("user/User_group/add_update_group", "{\"group_id\":\"0\",\"group_title\":\"" + group + "\",\"user_id\":\"" + annId + "\"}");
		}
		StubBackend.post("project/Project_group/add_update_project_group", "{\"group_id\":\"0\",\"group_title\":\"Bridges\",\"user_id\":\"" + annId + "\"}");
		logIn(ann);
		fillProject("Bridge", "Bob Builder");
		app.click("addtousergroup");
		assertEquals("User groups", app.text("headertext"));
		// "cr" keeps Crew and hides Admins.
		app.type("et_search", "cr");
		assertEquals(1, app.count("list"));
		tick("list", "Crew");
		app.click("savebutton");
		assertEquals("Your choosen values are saved.", app.toast());
		app.click("addprojectgroup");
		assertEquals("Project groups", app.text("headertext"));
		tick("list", "Bridges");
		app.click("savebutton");
		saveProject();

		openProject("Bridge");
		// Outside edit mode each group row alerts first, then lists only the chosen groups with
		// hidden checkboxes.
		app.click("user_group_rl");
		alertSays("Please enable edit mode to select or unselect User Group.");
		assertEquals(1, app.count("list"));
		assertEquals(View.INVISIBLE, app.row("list", 0).findViewById(R.id.checkbox).getVisibility());
		rowOf("list", "Crew");
		app.click("backbutton");
		app.click("project_group_rl");
		alertSays("Please enable edit mode to select or unselect Project Group.");
		rowOf("list", "Bridges");
		app.click("backbutton");

		app.click("edit_button");
		app.click("user_group_rl");
		// In edit mode all of Ann's groups show, with only the chosen one ticked.
		assertEquals(2, app.count("list"));
		assertTrue(ticked("list", "Crew"));
		assertFalse(ticked("list", "Admins"));
	}

	// ---- rules ----

	@Test
	public void createChecksFieldsThenDatesInOrder() {
		signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		signUp("Bob Builder");
		logIn(ann);
		// Save checks run in order: name, description, users, start, end, end after start, start
		// not past.
		app.click("addproject");
		app.click("savebutton");
		alertSays("Please add project name.");
		app.type("projectname", "Bridge");
		app.click("savebutton");
		alertSays("Please add project description.");
		app.type("projectdescription", "A bridge");
		app.click("savebutton");
		alertSays("please add users in project.");
		app.click("adduser");
		app.click("adduserslayout");
		tick("usergroupselectedlist", "Bob Builder");
		// The first savebutton closes the user picker; the second saves the project.
		app.click("savebutton");
		app.click("savebutton");
		alertSays("Please add start date of project.");
		// Start at plus 2 and end at plus 1 fails the order check; start at minus 1 then passes it
		// but fails as a past date.
		pickDate("startdatelayout", TODAY.plusDays(2));
		app.click("savebutton");
		alertSays("Please add end date of project.");
		pickDate("enddatelayout", TODAY.plusDays(1));
		app.click("savebutton");
		alertSays("End Date Must be Grater than Start Date.");
		pickDate("startdatelayout", TODAY.minusDays(1));
		app.click("savebutton");
		alertSays("Start date can not be past date.");

		// Start and end both at TODAY plus 1 are accepted, so only an end before the start is
		// refused.
		pickDate("startdatelayout", TODAY.plusDays(1));
		saveProject();
		assertTrue(app.rowText("project_list", 0).contains("| Bridge |"));
	}

	@Test
	public void userPickerExcludesChosenUsersFromTheAddTab() {
		signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		signUp("Bob Builder");
		signUp("Bea Baker");
		logIn(ann);
		app.click("addproject");
		app.click("adduser");
		// With no users chosen the picker opens on an empty chosen tab with a toast.
		assertEquals("No users are added.", app.toast());
		app.click("adduserslayout");
		// "b" matches Bob Builder and Bea Baker.
		search("b");
		assertEquals(2, app.count("usergroupselectedlist"));
		tick("usergroupselectedlist", "Bea Baker");
		app.click("savebutton");

		app.click("adduser");
		assertEquals(1, app.count("usergroupselectedlist"));
		assertTrue(ticked("usergroupselectedlist", "Bea Baker"));
		// The search also filters the chosen tab; "zz" empties it.
		search("zz");
		assertEquals(0, app.count("usergroupselectedlist"));
		// The add tab then lists three rows, none of them Bea, without the "zz" search.
		app.click("adduserslayout");
		assertEquals(3, app.count("usergroupselectedlist"));
		for (int i = 0; i < 3; i++) {
			assertFalse(app.rowText("usergroupselectedlist", i).contains("Bea"));
		}
	}

	@Test
	public void detailUserPickerLoadsTheAddTabPageByPage() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		// Ann is on the project, so 44 other accounts fill the add tab: 40 first, then 4.
		for (int i = 1; i <= 43; i++) {
			signUp("User " + i);
		}
		project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "", idOf(ann));
		logIn(ann);
		openProject("Bridge");
		app.click("edit_button");
		app.click("adduser_btn");
		app.click("adduserslayout");
		assertEquals(40, app.count("usergroupunselectedlist"));
		app.row("usergroupunselectedlist", 39);
		app.waitFor("the second page", () -> app.count("usergroupunselectedlist") == 44);
		// Leaving the add tab and coming back starts again from the first page.
		app.click("viewuserslayout");
		app.click("adduserslayout");
		assertEquals(40, app.count("usergroupunselectedlist"));
		app.row("usergroupunselectedlist", 39);
		app.waitFor("the second page again", () -> app.count("usergroupunselectedlist") == 44);
		tick("usergroupunselectedlist", "User 43");
		app.click("savebutton");
		// The gallery shows first names, so User 43 shows as "User".
		rowOf("user_gallary", "User");
	}

	@Test
	public void groupPickersSayWhenThereIsNothingToPick() {
		signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		logIn(ann);
		app.click("addproject");
		app.click("addtousergroup");
		assertEquals("User group not available", app.toast());
		app.click("backbutton");
		app.click("addprojectgroup");
		assertEquals("Projects not available", app.toast());
	}

	@Test
	public void plainUserMayNotDeleteOthersProjectsButAdminMay() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		String bob = signUp("Bob Builder");
		// Bob creates both projects; Ann is only a member and may not delete, while Olga, the
		// first account, may.
		project(idOf(bob), "Lane", TODAY, TODAY.plusDays(10), "", idOf(ann));
		project(idOf(bob), "Road", TODAY, TODAY.plusDays(10), "", idOf(ann));
		logIn(ann);
		app.longClickItem("project_list", rowOf("project_list", "Road"));
		alertSays("You do not have Manager permission to delete this project.");
		assertEquals(2, app.count("project_list"));
		logOut();

		logIn(olga);
		app.longClickItem("project_list", rowOf("project_list", "Road"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Project deleted successfully.", app.toast());
		assertEquals(1, app.count("project_list"));
		rowOf("project_list", "Lane");
	}

	@Test
	public void cardOfAProjectDeletedMeanwhileShowsTheServerMessage() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		String id = project(idOf(olga), "Road", TODAY, TODAY.plusDays(10), "", idOf(ann));
		logIn(ann);
		// The project is deleted after the dashboard loaded, so its card still shows; tapping it
		// alerts and stays on the dashboard.
		StubBackend.post("project/Project_group/delete_project", "{\"project_id\":\"" + id + "\"}");
		app.clickItem("project_list", 0);
		alertSays("No Project found");
		app.current(ProjectsDashBoardActivity.class);
	}

	@Test
	public void projectsOpenAfterALongPressWhoseDetailFails() throws Exception {
		signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		String road = project(idOf(ann), "Road", TODAY, TODAY.plusDays(10), "", idOf(ann));
		project(idOf(ann), "Lane", TODAY, TODAY.plusDays(10), "", idOf(ann));
		logIn(ann);
		StubBackend.post("project/Project_group/delete_project", "{\"project_id\":\"" + road + "\"}");
		// A long press on a deleted project alerts, and the dashboard still opens other projects.
		app.longClickItem("project_list", rowOf("project_list", "Road"));
		alertSays("No Project found");
		openProject("Lane");
		assertEquals("Lane", app.text("project_title_tv"));
		app.click("back_button");

		// A long press made with no network must still leave Lane openable afterwards.
		withNoNetwork(() -> app.longClickItem("project_list", rowOf("project_list", "Lane")));
		openProject("Lane");
		assertEquals("Lane", app.text("project_title_tv"));
	}
}
