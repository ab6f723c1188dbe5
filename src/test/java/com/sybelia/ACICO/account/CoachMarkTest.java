/*
 * Walks one new user through every screen that has a help overlay. It checks that each screen
 * shows the right help picture on the first visit and none on the next. Another user seeds the
 * backend first so the project, task and attachment screens have something to open. closesOnTouch
 * checks a help screen by its screenName extra and background picture, then touches it away.
 * visitTwice opens a screen, checks its help, goes back, and reopens it to see no help.
 */
package com.sybelia.ACICO.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.R;
import com.sybelia.ACICO.alltask.AllTaskListScreen;
import com.sybelia.ACICO.coachmark.CoachmarkActivity;
import com.sybelia.ACICO.projectdetail.AllAttachmentActivity;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.projectgroup.AddUpdateProjectGroup;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;
import com.sybelia.ACICO.task.TaskAllAttachments;
import com.sybelia.ACICO.task.TaskDetailScreen;
import com.sybelia.ACICO.task.TaskListScreen;
import com.sybelia.ACICO.usergroup.UserGroupScreen;

import org.junit.Test;

public class CoachMarkTest extends AppTest {

	@Test
	public void eachScreenShowsItsHelpOnTheFirstVisitOnly() {
		// Bob is made first, so he is the owner; Ann manages his project and is assigned to its
		// task.
		String bob = idOf(signUp("Bob Ray"));
		String email = signUp("Ann Lee");
		String ann = idOf(email);
		String project = project(bob, "Apollo", ann);
		String task = task(bob, project, "Plan", ann);
		// One file on the project and one on the task give both attachment screens an entry.
		uploadFile("project/Project_group/upload_document_file", bob, "plan.txt", "project_id", project,
				"document_name", "plan.txt");
		uploadFile("task/Project_task/upload_task_document_file", bob, "notes.txt", "project_id", project, "task_id", task,
				"document_name", "notes.txt");
		// The login is done by hand instead of through logIn, which would close the dashboard help
		// before it could be checked.
		app.launch();
		app.type("emailaddress", email);
		app.type("password", PASSWORD);
		app.click("loginbutton");
		closesOnTouch("DashboardCoachMark", R.drawable.dashboard_help, ProjectsDashBoardActivity.class);
		visitTwice("ProjectDetailCoachMark", R.drawable.project_detail_help, ProjectDetailActivity.class,
				() -> app.clickItem("project_list", 0));
		// The project detail is opened once more, now without help, to reach the screens inside
		// it.
		app.clickItem("project_list", 0);
		visitTwice("AttachmentCoachMark", R.drawable.attachment_help, AllAttachmentActivity.class,
				() -> app.click("allattchmentlayout"));
		visitTwice("TaskListCoachMark", R.drawable.task_list_help, TaskListScreen.class, () -> app.click("alltasklayout"));
		app.click("alltasklayout");
		app.clickItem("tasklist", 0);
		app.current(TaskDetailScreen.class);
		visitTwice("TaskAttachmentCoachMark", R.drawable.attachment_help, TaskAllAttachments.class,
				() -> app.click("all_attachments_rl"));
		// Three backs leave task detail, the task list and the project detail, returning to the
		// dashboard.
		app.back();
		app.back();
		app.back();
		app.current(ProjectsDashBoardActivity.class);
		menu("task_ll");
		closesOnTouch("AllTaskAttachmentCoachMark", R.drawable.task_list_help, AllTaskListScreen.class);
		// the group screens show their help once they list a group
		menu("user_group_ll");
		app.current(UserGroupScreen.class);
		app.click("addusergroup");
		app.type("edittextdialoguserinput", "Designers");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		menu("project_group_ll");
		app.current(AddUpdateProjectGroup.class);
		app.click("addprojectgroup");
		app.type("edittextdialoguserinput", "Launches");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		menu("user_group_ll");
		closesOnTouch("UserGroupCoachMark", R.drawable.user_group_help, UserGroupScreen.class);
		menu("project_group_ll");
		closesOnTouch("ProjectGroupCoachMark", R.drawable.project_group_help, AddUpdateProjectGroup.class);
		// A last round through the menu shows each screen directly, since its help has already
		// been used up.
		menu("projects_ll");
		app.current(ProjectsDashBoardActivity.class);
		menu("task_ll");
		app.current(AllTaskListScreen.class);
		menu("user_group_ll");
		app.current(UserGroupScreen.class);
		menu("project_group_ll");
		app.current(AddUpdateProjectGroup.class);
	}

	/** Opens a screen from the menu. */
	private void menu(String row) {
		// The all-tasks screen opens its menu with slidebutton; every other screen here uses
		// menubutton.
		app.click(app.current() instanceof AllTaskListScreen ? "slidebutton" : "menubutton");
		app.click(row);
	}

	/** The help of this screen shows over it, its picture filling the screen; a touch closes it. */
	private void closesOnTouch(String help, int picture, Class<? extends Activity> screen) {
		assertEquals(help, app.current(CoachmarkActivity.class).getIntent().getStringExtra("screenName"));
		// The help picture is identified by the drawable resource its background was created from.
		assertEquals(picture, shadowOf(app.view("coachmark_ll").getBackground()).getCreatedFromResId());
		app.click("coachmark_ll");
		app.current(screen);
	}

	/** Opens the screen: its help shows; back, and open it again: no help; back. */
	private void visitTwice(String help, int picture, Class<? extends Activity> screen, Runnable open) {
		open.run();
		closesOnTouch(help, picture, screen);
		app.back();
		open.run();
		app.current(screen);
		app.back();
	}
}
