/*
 * Tests user groups and project groups reached from the menu: adding, renaming by long press,
 * deleting in edit mode, choosing a group's members or projects, and refusing a blank name. Both
 * kinds share one dialog flow, so addGroup serves both: it taps an add icon, types into the shared
 * input dialog and confirms. Each test starts from a fresh sign-up, so the lists begin empty and
 * show the first-add layout.
 */
package com.sybelia.ACICO.team;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.projectgroup.AddUpdateProjectGroup;
import com.sybelia.ACICO.projectgroup.ProjectGroupDetailScreen;
import com.sybelia.ACICO.usergroup.UserGroupDetailScreen;
import com.sybelia.ACICO.usergroup.UserGroupScreen;

import org.junit.Test;

public class GroupsTest extends TeamTest {

	@Test
	public void userGroupsAreAddedRenamedAndDeleted() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "user_group_ll");
		app.current(UserGroupScreen.class);
		// With no groups the screen shows a separate first-add layout, so the first group is added
		// through addusergroup and later ones through addusergroupsecond.
		assertEquals(View.VISIBLE, app.view("addgroupfirstlayout").getVisibility());
		addGroup("addusergroup", "Designers");
		addGroup("addusergroupsecond", "Builders");
		// The list is newest first, so the second group added heads it.
		assertEquals("Builders", app.rowText("usergrouplist", 0));
		assertEquals("Designers", app.rowText("usergrouplist", 1));

		// A long press on the name opens the rename dialog filled with the current name.
		longPressInRow("usergrouplist", 0, "usergroupnme");
		assertEquals("Builders", app.text("edittextdialoguserinput"));
		app.type("edittextdialoguserinput", "Site-Builders");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Group updated successfully.", app.toast());
		assertEquals("Site-Builders", app.rowText("usergrouplist", 0));

		// Edit mode shows each row's delete icon; row 1 is the older group.
		app.click("editbutton");
		app.clickInRow("usergrouplist", 1, "delete");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Group deleted successfully.", app.toast());
		assertEquals(1, app.count("usergrouplist"));

		// Reopening from the menu reloads the list, so the rename and delete must have been saved.
		menu("menubutton", "user_group_ll");
		assertEquals(1, app.count("usergrouplist"));
		assertEquals("Site-Builders", app.rowText("usergrouplist", 0));
	}

	@Test
	public void userGroupMembersAreAddedAndRemoved() {
		String ann = signUp("Ann Lee");
		signUp("Bob Stone");
		signUp("Carl Diaz");
		logIn(ann);
		menu("menubutton", "user_group_ll");
		addGroup("addusergroup", "Designers");
		app.clickItem("usergrouplist", 0);
		app.current(UserGroupDetailScreen.class);
		assertEquals("No users assigned yet to Designers", app.toast());

		app.click("adduserslayout");
		// The picker lists three users, the signed-in one included; rows 1 and 2 are the two
		// others signed up.
		assertEquals(3, app.count("usergrouplist"));
		assertEquals("Bob Stone", app.rowText("usergrouplist", 1));
		app.clickInRow("usergrouplist", 1, "checkbox");
		app.clickInRow("usergrouplist", 2, "checkbox");
		app.click("savebutton");
		assertEquals("Group updated successfully.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		app.current(UserGroupScreen.class);

		app.clickItem("usergrouplist", 0);
		assertEquals(2, app.count("usergrouplist"));
		// Reopening the group lists its two members; the search narrows to one, whose tick is
		// cleared and saved.
		search("carl");
		assertEquals(1, app.count("usergrouplist"));
		assertEquals("Carl Diaz", app.rowText("usergrouplist", 0));
		app.clickInRow("usergrouplist", 0, "checkbox");
		app.click("savebutton");
		app.answer(AlertDialog.BUTTON_NEUTRAL);

		app.clickItem("usergrouplist", 0);
		// Only the other member remains after the untick was saved.
		assertEquals(1, app.count("usergrouplist"));
		assertEquals("Bob Stone", app.rowText("usergrouplist", 0));
	}

	@Test
	public void projectGroupsAreAddedRenamedAndDeleted() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "project_group_ll");
		app.current(AddUpdateProjectGroup.class);
		assertEquals(View.VISIBLE, app.view("addgroupfirstlayout").getVisibility());
		addGroup("addprojectgroup", "Roads");
		addGroup("addprojectgroupsecond", "Phase-1");
		// The second group added heads the list.
		assertEquals("Phase-1", app.rowText("projectgrouplist", 0));

		longPressInRow("projectgrouplist", 0, "projectgroupnme");
		assertEquals("Phase-1", app.text("edittextdialoguserinput"));
		app.type("edittextdialoguserinput", "Phase-2");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Group updated successfully.", app.toast());
		assertEquals("Phase-2", app.rowText("projectgrouplist", 0));

		app.click("editbutton");
		// Row 1 is the older group, Roads.
		app.clickInRow("projectgrouplist", 1, "delete");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Group deleted successfully.", app.toast());

		menu("menubutton", "project_group_ll");
		assertEquals(1, app.count("projectgrouplist"));
		assertEquals("Phase-2", app.rowText("projectgrouplist", 0));
	}

	@Test
	public void aProjectGroupDeletedWhileTheListIsFilteredLeavesTheOthers() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "project_group_ll");
		addGroup("addprojectgroup", "Roads");
		addGroup("addprojectgroupsecond", "Phase-1");
		app.click("editbutton");
		app.clickInRow("projectgrouplist", 1, "delete");
		// OK sends the delete of Roads; the search is typed before its reply is handled
		app.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		((EditText) app.current().findViewById(R.id.et_search)).setText("phase");
		app.settle();
		// The filtered list still shows Phase-1, and clearing the search shows only Phase-1,
		// without the deleted Roads.
		assertEquals("Group deleted successfully.", app.toast());
		assertEquals("Phase-1", app.rowText("projectgrouplist", 0));
		app.type("et_search", "");
		assertEquals(1, app.count("projectgrouplist"));
		assertEquals("Phase-1", app.rowText("projectgrouplist", 0));
	}

	@Test
	public void projectGroupProjectsAreChosen() {
		String ann = signUp("Ann Lee");
		String bobId = idOf(signUp("Bob Stone"));
		project(bobId, "Bridge", idOf(ann));
		project(bobId, "Tunnel", idOf(ann));
		logIn(ann);
		menu("menubutton", "project_group_ll");
		addGroup("addprojectgroup", "Roads");
		app.clickItem("projectgrouplist", 0);
		app.current(ProjectGroupDetailScreen.class);
		assertEquals("No projects assigned yet to Roads", app.toast());

		app.click("addprojectlayout");
		// Both projects the user belongs to are offered; "tun" leaves Tunnel alone to tick.
		assertEquals(2, app.count("projectgrouplist"));
		app.type("et_search", "tun");
		app.settle();
		assertEquals(1, app.count("projectgrouplist"));
		app.clickInRow("projectgrouplist", 0, "checkbox");
		app.click("savebutton");
		// The save is confirmed by an alert, and answering it returns to the group list.
		assertEquals("Project group updated successfully.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		app.current(AddUpdateProjectGroup.class);

		// Reopening the group shows only the chosen project.
		app.clickItem("projectgrouplist", 0);
		assertEquals(1, app.count("projectgrouplist"));
		assertEquals("Tunnel", app.rowText("projectgrouplist", 0));
	}

	@Test
	public void aGroupNeedsAName() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "user_group_ll");
		// A name of only spaces is refused like an empty one; nothing is added and the first-add
		// layout stays.
		addGroup("addusergroup", "  ");
		assertEquals("Please add group name.", app.toast());
		assertEquals(View.VISIBLE, app.view("addgroupfirstlayout").getVisibility());

		menu("menubutton", "project_group_ll");
		addGroup("addprojectgroup", "");
		assertEquals("Please add group name.", app.toast());
		assertEquals(View.VISIBLE, app.view("addgroupfirstlayout").getVisibility());
	}

	private void addGroup(String addIcon, String name) {
		// Called with the add icon that fits the list's state: the first-add icon when empty, the
		// second one otherwise.
		app.click(addIcon);
		app.type("edittextdialoguserinput", name);
		app.answer(AlertDialog.BUTTON_POSITIVE);
	}
}
