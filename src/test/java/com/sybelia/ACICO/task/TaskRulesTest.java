/*
 * Tests of the task screens' rules and edge cases: the create form's checks in the order they run,
 * delete permission by role, what another user's comments and attachments allow, attachment
 * paging, an empty time report, and list taps after a long press whose task lookup fails. Like
 * TaskJobsTest it seeds the stub backend, logs in and drives the screens; assertSaveSays and
 * tapAfterTheAlert wrap the alert handling repeated across steps.
 */
package com.sybelia.ACICO.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.StubBackend;

import java.time.LocalDate;

import org.junit.Test;

public class TaskRulesTest extends TaskAppTest {

	private static final LocalDate TODAY = LocalDate.now();

	@Test
	public void createTaskChecksEachFieldAndTheDates() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		project(idOf(bob), "Apollo", idOf(ann));
		logIn(ann);
		openTaskList(0);
		app.click("addbutton");
		app.current(CreateTaskScreen.class);

		// Each save reports only the first missing field, so the fields are filled one at a time
		// in the order the checks run.
		assertSaveSays("Please add task name.");
		app.type("taskname", "Write specs");
		assertSaveSays("Please add task description.");
		app.type("taskdescription", "All of them");
		assertSaveSays("Please add users in task.");
		app.click("adduser");
		app.click("adduserslayout");
		app.clickInRow("usergroupselectedlist", 0, "checkbox");
		app.click("savebutton");
		assertSaveSays("Please add start date of task.");
		pickDate("startdatelayout", TODAY.plusDays(5));
		assertSaveSays("Please add end date of task.");
		// End before start is checked ahead of the past-start rule: start today plus 5 and end
		// today plus 1 gives the end-date message; moving start to yesterday puts it before the
		// end but in the past.
		pickDate("enddatelayout", TODAY.plusDays(1));
		assertSaveSays("End Date Must be Grater than Start Date.");
		pickDate("startdatelayout", TODAY.minusDays(1));
		assertSaveSays("Start date can not be past date.");

		// Backing out of the form saves nothing, so the list stays empty.
		app.back();
		app.current(TaskListScreen.class);
		assertEquals(0, app.count("tasklist"));
	}

	@Test
	public void onlyManagersMayDeleteTasks() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		// The member is not added to the project, only assigned to its task, and the dashboard
		// still lists the project for that member.
		String project = project(idOf(bob), "Apollo");
		task(idOf(bob), project, "Review", idOf(ann));
		logIn(ann);

		// the dashboard's task badge opens the list with the user's own role, "users" for Ann
		app.clickInRow("project_list", 0, "adduserslayout");
		closeHelp();
		app.current(TaskListScreen.class);
		app.longClickItem("tasklist", 0);
		// The refusal alert leaves the task in place.
		assertEquals("You do not have Manager permission to delete this task.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, app.count("tasklist"));
		app.back();

		// The cross-project list keeps the same rule.
		openMyTasks();
		app.longClickItem("tasklist", 0);
		assertEquals("You do not have Manager permission to delete this task.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, app.count("tasklist"));
	}

	@Test
	public void othersCommentsAndAttachmentsCannotBeDeleted() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		String project = project(idOf(bob), "Apollo", idOf(ann));
		String task = task(idOf(bob), project, "Review", idOf(ann));
		comment(bob, project, task, "Read it", "1:15:00");
		uploadFile("task/Project_task/upload_task_document_file", idOf(bob), "report.txt", "project_id", project,
				"task_id", task, "document_name", "report.txt");
		logIn(ann);
		openTaskList(0);
		app.clickItem("tasklist", 0);
		app.current(TaskDetailScreen.class);
		assertTrue(app.rowText("commentlist", 1).startsWith("Bob | Read it | "));
		// Row 1 is the owner's comment, row 0 being the header, and its delete icon stays
		// invisible.
		assertEquals(View.INVISIBLE, app.row("commentlist", 1).findViewById(R.id.deleteIv).getVisibility());

		app.click("all_attachments_rl");
		closeHelp();
		app.current(TaskAllAttachments.class);
		assertTrue(app.rowText("attachment_listview", 0).startsWith("report.txt | By Bob | "));
		// A long press on another user's attachment opens no dialog at all, while a tap still
		// offers the download.
		app.longClickItem("attachment_listview", 0);
		assertNull(app.dialog());
		app.clickItem("attachment_listview", 0);
		assertEquals(app.current().getString(R.string.download_attachment), app.text("addgrouptext"));
	}

	@Test
	public void taskAttachmentsLoadPageByPage() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		String project = project(idOf(bob), "Apollo", idOf(ann));
		String task = task(idOf(bob), project, "Review", idOf(ann));
		// 41 attachments give a first page of 40 and one more once row 39 is selected; the list is
		// newest first, so file1 comes last.
		for (int i = 1; i <= 41; i++) {
			uploadFile("task/Project_task/upload_task_document_file", idOf(bob), "file" + i + ".txt", "project_id",
					project, "task_id", task, "document_name", "file" + i + ".txt");
		}
		logIn(ann);
		openTaskList(0);
		app.clickItem("tasklist", 0);
		app.click("all_attachments_rl");
		closeHelp();
		app.current(TaskAllAttachments.class);
		assertEquals(40, app.count("attachment_listview"));

		((ListView) app.list("attachment_listview")).setSelection(39);
		app.waitFor("the next page", () -> app.count("attachment_listview") == 41);
		assertTrue(app.rowText("attachment_listview", 40).startsWith("file1.txt | "));
	}

	@Test
	public void aReportWithNoLoggedTimeHasNothingToExport() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		String project = project(idOf(bob), "Apollo", idOf(ann));
		// An empty worked-hours string leaves the report with no rows, so the total reads "00:00
		// HRS" and export stops at an alert without firing any intent.
		comment(bob, project, task(idOf(bob), project, "Review"), "No time on this", "");
		logIn(ann);
		openTaskList(0);
		app.click("timetrackinglayout");
		app.current(TimeTrackingScreen.class);
		assertEquals("No record found.", app.toast());
		assertEquals(0, app.count("timtrackinglist"));
		assertEquals("00:00 HRS", app.text("totaul_hours_text"));

		app.click("exportbutton");
		assertEquals("No records found to export.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(app.outsideIntents.isEmpty());
	}

	@Test
	public void listsStayTappableAfterALongPressOnAGoneTaskOrWithNoNetwork() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		String project = project(idOf(bob), "Apollo", idOf(ann));
		task(idOf(bob), project, "Review", idOf(ann));
		String draft = task(idOf(bob), project, "Draft", idOf(ann));
		String spare = task(idOf(bob), project, "Spare", idOf(ann));
		logIn(ann);
		openTaskList(0);
		// Spare is deleted on the backend after the list has loaded, so the list still shows it in
		// row 0 as the newest task, and a long press there finds no task.
		StubBackend.post("task/Project_task/delete_task", "{\"task_id\":\"" + spare + "\"}");
		app.longClickItem("tasklist", 0);
		assertEquals("No task found", app.alertMessage());
		tapAfterTheAlert();
		// With the network off, the long press on row 1 fails with the network alert instead.
		withNoNetwork(() -> app.longClickItem("tasklist", 1));
		assertEquals("Network error! Please try again later.", app.alertMessage());
		tapAfterTheAlert();

		app.back();
		app.back();
		openMyTasks();
		// Spare is already gone from the cross-project list, so Draft is its row 0 and is deleted
		// on the backend the same way.
		StubBackend.post("task/Project_task/delete_task", "{\"task_id\":\"" + draft + "\"}");
		app.longClickItem("tasklist", 0);
		assertEquals("No task found", app.alertMessage());
		tapAfterTheAlert();
	}

	/** OK on the alert, then a tap on the list's second row opens that task. */
	private void tapAfterTheAlert() {
		// Row 1 is tapped because row 0 is the task just deleted in the first and last cases,
		// while row 1 still exists every time.
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		app.clickItem("tasklist", 1);
		app.current(TaskDetailScreen.class);
		app.back();
	}

	private void assertSaveSays(String message) {
		// Save, then the validation alert's message is checked and dismissed so the next field can
		// be filled.
		app.click("savebutton");
		assertEquals(message, app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
	}
}
