/*
 * Checks one user's in-app notification list, where every notification comes from what another
 * user does on the backend. The first test has Bob add Ann to a project, assign her a task and
 * comment on it. It then checks the three rows, the task-only tab, that the list comes back from
 * the app's database, and that rows open their project or task. The second test checks the empty
 * list and a notification whose project has since been deleted.
 */
package com.sybelia.ACICO.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybelia.ACICO.StubBackend;
import com.sybelia.ACICO.notification.NotificationListScreen;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.task.TaskDetailScreen;

import org.junit.Test;

public class NotificationsTest extends TeamTest {

	@Test
	public void notificationsListWhatOthersDidAndOpenTheirTaskOrProject() {
		String ann = signUp("Ann Lee");
		String bob = signUp("Bob Stone");
		String annId = idOf(ann), bobId = idOf(bob);
		// The project, the task and the comment each give Ann one notification. The list shows
		// them newest first, so the comment is row 0 and the project is row 2.
		String bridge = project(bobId, "Bridge", annId);
		String pour = task(bobId, bridge, "Pour concrete", annId);
		StubBackend.post("task/Project_task/add_task_comment", "{\"user_id\":\"" + bobId + "\",\"task_id\":\"" + pour
				+ "\",\"project_id\":\"" + bridge + "\",\"comment_text\":\"Forms are up\",\"worked_hours\":\"\"}");

		logIn(ann);
		menu("menubutton", "notification_ll");
		app.current(NotificationListScreen.class);
		assertEquals(3, app.count("notificationlist"));
		assertTrue(app.rowText("notificationlist", 0), app.rowText("notificationlist", 0)
				.startsWith("Bob Stone | Comment | Bob Stone commented on the task Pour concrete."));
		assertTrue(app.rowText("notificationlist", 1).contains("assigned you the task Pour concrete."));
		assertTrue(app.rowText("notificationlist", 2).contains("added you to the project Bridge."));
		app.click("tasknotificationlayout");
		// The task tab keeps only the assignment and the comment, so it shows 2 of the 3.
		assertEquals(2, app.count("notificationlisttask"));

		// Kept in the app's database: shown again, once, though the server sends only newer ones.
		menu("menubutton", "notification_ll");
		assertEquals(3, app.count("notificationlist"));

		// Row 2 is the project notification, so it opens that project's detail screen, and back
		// returns to the list.
		app.clickItem("notificationlist", 2);
		closeHelp();
		app.current(ProjectDetailActivity.class);
		app.back();
		app.current(NotificationListScreen.class);
		app.click("tasknotificationlayout");
		app.clickItem("notificationlisttask", 1);
		app.current(TaskDetailScreen.class);
	}

	@Test
	public void notificationsSayWhenThereAreNoneOrTheirProjectIsGone() {
		String ann = signUp("Ann Lee");
		String bobId = idOf(signUp("Bob Stone"));
		logIn(ann);
		menu("menubutton", "notification_ll");
		assertEquals("No notification found.", app.toast());
		assertEquals(0, app.count("notificationlist"));

		String bridge = project(bobId, "Bridge", idOf(ann));
		// Deleting the project after Ann was added leaves her notification in the list, but
		// opening it only shows a toast and stays on the list.
		StubBackend.post("project/Project_group/delete_project", "{\"project_id\":\"" + bridge + "\"}");
		menu("menubutton", "notification_ll");
		assertEquals(1, app.count("notificationlist"));
		app.clickItem("notificationlist", 0);
		assertEquals("No Project found", app.toast());
		app.current(NotificationListScreen.class);
	}
}
