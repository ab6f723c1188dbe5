/*
 * End-to-end tests of the task features against the stub backend: a project's task list with
 * search, paging and delete, task creation and editing, comments with worked time, attachments,
 * the cross-project task list, and the time tracking report with its Excel export. Each test seeds
 * users, a project and often tasks or comments on the backend, logs in, then drives the screens
 * through the TaskAppTest helpers. The two time tracking tests share openTimeTracking, whose
 * seeded 3:00 and 1:05 logs give the totals they check. One test skips the UI and feeds a raw JSON
 * page to both comment parsers.
 */
package com.sybelia.ACICO.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.alltask.AllTaskListScreen;
import com.sybelia.ACICO.pojo.CommentListDatesPojo;
import com.sybelia.ACICO.pojo.CommentsListHolderPojo;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.projectdetail.FileBrowserActivity;
import com.sybelia.ACICO.util.Util;
import com.sybelia.ACICO.xmlparser.TaskCommentsDataParser;
import com.sybelia.ACICO.xmlparser.ViewMoreCommentsDataParser;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TaskJobsTest extends TaskAppTest {

	/**
	 * Read once when the class loads, so every date picked and every expected date label within a
	 * run uses the same day.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	@Test
	public void taskListOfAProjectSearchesPagesAndDeletes() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		String project = project(idOf(bob), "Apollo", idOf(ann));
		// 41 tasks is one more than the 40 rows the list loads at first, so scrolling to the end
		// must fetch a second page holding exactly one task.
		for (int i = 1; i <= 41; i++) {
			task(idOf(bob), project, "Task " + i);
		}
		logIn(ann);
		openTaskList(0);
		assertEquals(40, app.count("tasklist"));
		// The list is newest first, so the last task seeded, Task 41, heads it.
		assertTrue(app.rowText("tasklist", 0), app.rowText("tasklist", 0).startsWith("Task 41 | About Task 41 | "));

		// The match ignores case; "task 7" appears in no other of the 41 names (Task 17 reads
		// "task 17"), so exactly one row remains.
		app.type("et_search", "task 7");
		app.settle();
		assertEquals(1, app.count("tasklist"));
		assertTrue(app.rowText("tasklist", 0).startsWith("Task 7 |"));
		// Clearing the search brings back the whole first page of 40, not only the earlier match.
		app.type("et_search", "");
		app.settle();
		assertEquals(40, app.count("tasklist"));

		((ListView) app.list("tasklist")).setSelection(39);
		app.waitFor("the next page", () -> app.count("tasklist") == 41);
		// The extra page holds the oldest task.
		assertTrue(app.rowText("tasklist", 40).startsWith("Task 1 |"));

		((ListView) app.list("tasklist")).setSelection(0);
		// A long press on the top row (Task 41) opens the delete confirmation; after OK the list
		// reloads with 40 rows and Task 40 on top.
		app.longClickItem("tasklist", 0);
		assertEquals(app.current().getString(R.string.delete_task), app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Task deleted successfully.", app.toast());
		assertEquals(40, app.count("tasklist"));
		assertTrue(app.rowText("tasklist", 0).startsWith("Task 40 |"));
	}

	@Test
	public void createTask() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		project(idOf(bob), "Apollo", idOf(ann));
		logIn(ann);
		openTaskList(0);
		// With no tasks yet, opening the list shows this toast instead of rows.
		assertEquals("No task available for this project.", app.toast());

		// Row 0 of the user picker is ticked; the detail later shows that user, the project's
		// owner, by first name in its gallery.
		createTask("Write specs", TODAY, TODAY.plusDays(5), 0);

		assertEquals(1, app.count("tasklist"));
		String row = app.rowText("tasklist", 0);
		assertTrue(row, row.startsWith("Write specs | Write specs in full | "));
		// A new task starts Active, which is the last field of its row.
		assertTrue(row, row.endsWith(" | Active"));
		app.clickItem("tasklist", 0);
		app.current(TaskDetailScreen.class);
		assertEquals("Bob", app.rowText("user_gallary", 0));
	}

	@Test
	public void taskDetailEditAndStatusChange() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		project(idOf(bob), "Apollo", idOf(ann));
		logIn(ann);
		openTaskList(0);
		createTask("Write specs", TODAY, TODAY.plusDays(5), 0);

		app.clickItem("tasklist", 0);
		app.current(TaskDetailScreen.class);
		assertEquals("Write specs", app.text("task_title_tv"));
		assertEquals("Write specs in full", app.text("task_description_tv"));
		assertEquals("Active", app.text("active_tv"));
		assertEquals(date(TODAY), app.text("startdatetext"));
		assertEquals(date(TODAY.plusDays(5)), app.text("enddatetext"));
		// Duration counts the days between start and end: today to today plus 5 gives "5 days".
		assertEquals("5 days", app.text("duration_tv"));

		app.click("edit_button");
		app.type("task_title_tv", "Write the specs");
		app.click("active_rl");
		// Row 1 of the status list is Complete, and the status label changes before the save.
		app.clickInRow("projectstatuslistview", 1, "status_chek");
		assertEquals("Complete", app.text("active_tv"));
		app.click("save_button");
		// The update is confirmed by an alert; answering it returns to the task list, where the
		// renamed task keeps row 0 and shows Complete.
		assertEquals("Project Task Updated Successfully.", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);

		app.current(TaskListScreen.class);
		String row = app.rowText("tasklist", 0);
		assertTrue(row, row.startsWith("Write the specs | "));
		assertTrue(row, row.endsWith(" | Complete"));
	}

	@Test
	public void commentsWithWorkedTimeDateHeadersViewMoreAndDelete() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		String project = project(idOf(bob), "Apollo", idOf(ann));
		String task = task(idOf(bob), project, "Write specs", idOf(ann));
		// 101 comments fill a first page of 100 and leave one for the next page; with the header
		// row the list counts 101, then 102 after paging.
		for (int i = 1; i <= 101; i++) {
			// Each logs "0:10:00", which the detail shows as "Worked for 10 min".
			comment(bob, project, task, "Note " + i, "0:10:00");
		}
		logIn(ann);
		openTaskList(0);
		app.clickItem("tasklist", 0);
		app.current(TaskDetailScreen.class);
		// row 0 of the list is the task's header
		assertEquals(101, app.count("commentlist"));
		assertEquals("Bob | Note 101 | Worked for 10 min | just now | " + header(TODAY), app.rowText("commentlist", 1));
		StickyListHeadersListView comments = (StickyListHeadersListView) app.view("commentlist");
		// Selecting row 99, near the end of the first page, asks for more comments.
		comments.setSelection(99);
		app.waitFor("more comments", () -> app.count("commentlist") == 102);
		// The comment fetched last is the oldest, Note 1, added at the bottom.
		assertTrue(app.rowText("commentlist", 101).startsWith("Bob | Note 1 | "));

		// Sending with neither text nor time is refused with a toast and adds nothing.
		app.click("sendbutton");
		assertEquals("Please enter time log or a comment to send.", app.toast());
		// The user's own comment goes on top: 2 h 30 min shows as "Worked for 02 hrs 30 min",
		// hours padded to two digits, and the count rises to 103.
		comment("Drafted the outline", 2, 30);
		assertEquals(103, app.count("commentlist"));
		assertEquals("Ann | Drafted the outline | Worked for 02 hrs 30 min | just now | " + header(TODAY),
				app.rowText("commentlist", 1));
		// Row 2 now holds another user's comment, whose delete icon stays invisible; only the own
		// comment in row 1 can be deleted.
		assertEquals(View.INVISIBLE, app.row("commentlist", 2).findViewById(R.id.deleteIv).getVisibility());

		// Deleting the own comment brings the count back to 102 and the newest backend comment
		// back to row 1.
		app.clickInRow("commentlist", 1, "deleteIv");
		assertEquals(app.current().getString(R.string.delete_comment), app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Comment deleted successfully.", app.toast());
		assertEquals(102, app.count("commentlist"));
		assertTrue(app.rowText("commentlist", 1).startsWith("Bob | Note 101 | "));
	}

	@Test
	public void commentsAreGroupedByDay() {
		// Five comments over two days, newest first, two of them with the same timestamp: each
		// parser must give one group per day, 3 then 2, keeping both equal timestamps.
		String page = "{\"status\":\"true\",\"data\":[{\"comment_add_date\":\"2027-03-07 10:00:00\"},"
				+ "{\"comment_add_date\":\"2027-03-07 09:00:00\"},{\"comment_add_date\":\"2027-03-07 09:00:00\"},"
				+ "{\"comment_add_date\":\"2027-03-06 18:00:00\"},{\"comment_add_date\":\"2027-03-06 17:00:00\"}]}";
		// The same page goes through both the first-page parser and the view-more parser, which
		// must group alike.
		for (DataParser parser : new DataParser[] { new TaskCommentsDataParser(), new ViewMoreCommentsDataParser() }) {
			parser.parserResponse(page);
			List<CommentListDatesPojo> days = ((CommentsListHolderPojo) parser.getObject()).getDates();
			assertEquals(2, days.size());
			assertEquals(3, days.get(0).getComments().size());
			assertEquals(2, days.get(1).getComments().size());
		}
	}

	@Test
	public void taskAttachmentsUploadDownloadViewDelete() throws Exception {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		project(idOf(bob), "Apollo", idOf(ann));
		// The file is written to external storage so the file browser lists it; its content is
		// checked again after the download.
		Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "first notes".getBytes("UTF-8"));
		logIn(ann);
		openTaskList(0);
		createTask("Write specs", TODAY, TODAY.plusDays(5), 0);
		app.clickItem("tasklist", 0);
		app.click("all_attachments_rl");
		closeHelp();
		app.current(TaskAllAttachments.class);
		assertEquals("No attachments are available.", app.toast());

		app.click("add_button");
		ListView files = app.current(FileBrowserActivity.class).getListView();
		// The browser's adapter items are file names; clicking the row named notes.txt uploads it
		// and returns to the attachment list.
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if (files.getAdapter().getItem(i).equals("notes.txt")) {
				files.performItemClick(null, i, i);
			}
		}
		app.settle();
		app.current(TaskAllAttachments.class);
		assertEquals(1, app.count("attachment_listview"));
		// The row shows the file name and the uploader's first name.
		assertTrue(app.rowText("attachment_listview", 0), app.rowText("attachment_listview", 0).startsWith("notes.txt | By Ann | "));
		// opened again, the list comes from the server
		app.back();
		app.click("all_attachments_rl");
		closeHelp();
		assertEquals(1, app.count("attachment_listview"));

		// A tap on an attachment not yet on the device asks to download it; OK saves it in
		// Util.DOWNLOADED_FILE_DIRECTORY and fires a view chooser, which the test finds in
		// app.outsideIntents.
		app.clickItem("attachment_listview", 0);
		assertEquals(app.current().getString(R.string.download_attachment), app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.waitFor("the viewer", () -> app.outsideIntents.size() == 1);
		Uri shown = viewed(app.outsideIntents.get(0));
		assertEquals("first notes", new String(Files.readAllBytes(new File(shown.getPath()).toPath()), "UTF-8"));
		assertEquals(new File(Util.DOWNLOADED_FILE_DIRECTORY).getPath(), new File(shown.getPath()).getParent());

		// Once the file is on the device a tap asks to view it instead, and the new chooser points
		// at the same URI.
		app.clickItem("attachment_listview", 0);
		assertEquals(app.current().getString(R.string.view_attachment), app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(shown, viewed(app.outsideIntents.get(1)));

		// Deleting the own attachment empties the list and also removes the downloaded copy.
		app.longClickItem("attachment_listview", 0);
		assertEquals(app.current().getString(R.string.delete_attachment), app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Attachemnt deleted successfully.", app.toast());
		assertEquals(0, app.count("attachment_listview"));
		assertTrue(!new File(shown.getPath()).exists());
	}

	@Test
	public void allMyTasks() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		project(idOf(bob), "Apollo", idOf(ann));
		logIn(ann);
		openTaskList(0);
		createTask("Write specs", TODAY, TODAY.plusDays(5), 0);
		// Two backs go from the task list through the project detail to the dashboard, where the
		// menu button is.
		app.back();
		app.back();
		openMyTasks();
		assertEquals(1, app.count("tasklist"));
		// Rows in this list name the project, then a slash, then the task.
		assertTrue(app.rowText("tasklist", 0).startsWith("Apollo/Write specs | "));
		// A search matching nothing empties the list; clearing it brings the row back before it is
		// tapped.
		app.type("et_search", "nothing like it");
		assertEquals(0, app.count("tasklist"));
		app.type("et_search", "");
		app.settle();

		app.clickItem("tasklist", 0);
		app.current(TaskDetailScreen.class);
		assertEquals("Write specs", app.text("task_title_tv"));
		app.back();

		// Back from the detail, a delete from this cross-project list works as on a project's
		// list.
		app.current(AllTaskListScreen.class);
		app.longClickItem("tasklist", 0);
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Task deleted successfully.", app.toast());
		assertEquals(0, app.count("tasklist"));
	}

	@Test
	public void timeTrackingReportFiltersByUser() {
		openTimeTracking();
		assertEquals("Apollo", app.text("projectname"));
		assertEquals(2, app.count("timtrackinglist"));
		// One row per logged entry, the member's 3:00 first; the total adds 3:00 and 1:05 into
		// "04:05 HRS".
		assertEquals("User:  | Ann Lee | Write specs | " + header(TODAY) + " | 03:00 hrs", app.rowText("timtrackinglist", 0));
		assertEquals("User:  | Bob Stone | Review | " + header(TODAY) + " | 01:05 hrs", app.rowText("timtrackinglist", 1));
		assertEquals("04:05 HRS", app.text("totaul_hours_text"));

		app.click("usernamelayout");
		// The user picker offers "All" and then the project's two users; row 2 limits the report
		// to the member's entry, and the total drops to 03:00.
		assertEquals(3, app.count("user_listview"));
		assertEquals("All", app.rowText("user_listview", 0));
		app.clickItem("user_listview", 2);
		assertEquals("Ann Lee", app.text("user_name_tv"));
		assertEquals(1, app.count("timtrackinglist"));
		assertEquals("Write specs | " + header(TODAY) + " | 03:00 hrs", app.rowText("timtrackinglist", 0));
		assertEquals("03:00 HRS", app.text("totaul_hours_text"));
	}

	@Test
	public void timeSheetExportToExcel() throws Exception {
		openTimeTracking();
		app.click("usernamelayout");
		// Row 1 picks the owner, so the sheet holds only the 1:05 Review entry.
		app.clickItem("user_listview", 1);
		app.click("exportbutton");
		assertEquals(app.current().getString(R.string.export_message), app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Creating time sheet. Please wait...", app.toast());
		// After the confirmation a toast announces the work, and waitFor polls until the mail
		// chooser has been fired.
		app.waitFor("the mail chooser", () -> app.outsideIntents.size() == 1);

		Intent chooser = app.outsideIntents.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail to...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("ACICO: Time Sheet", send.getStringExtra(Intent.EXTRA_SUBJECT));
		File sheetFile = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Util.TIME_REPORT_FILE_DIRECTORY), sheetFile.getParentFile());
		// The file name is the project, the user name with its space turned to an underscore, then
		// a date and a time, ending in .xls.
		assertTrue(sheetFile.getName(), sheetFile.getName().matches("Apollo_Bob_Stone_\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.xls"));
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(sheetFile))) {
			Sheet sheet = book.getSheet("Project Report");
			// getLastRowNum is zero-based, so 1 means a header row plus one data row; the hours
			// come out padded as 01:05 although the backend got "1:5:00".
			assertEquals(1, sheet.getLastRowNum());
			assertEquals("Date | Hours | Task name | User name", cells(sheet.getRow(0)));
			assertEquals(header(TODAY) + " | 01:05 | Review | Bob Stone", cells(sheet.getRow(1)));
		}
	}

	/**
	 * Ann makes a task through the app and logs 3:00 on it; Bob, in the same project, logs 1:05 on his task (both
	 * sent unpadded, "3:0:00" and "1:5:00"); Ann opens the project's time tracking from its task list.
	 */
	private void openTimeTracking() {
		String bob = signUp("Bob Stone");
		String ann = signUp("Ann Lee");
		String project = project(idOf(bob), "Apollo", idOf(ann));
		comment(bob, project, task(idOf(bob), project, "Review"), "Read it", "1:5:00");
		logIn(ann);
		openTaskList(0);
		createTask("Write specs", TODAY, TODAY.plusDays(5), 0);
		app.clickItem("tasklist", 0);
		app.current(TaskDetailScreen.class);
		comment("Drafted the outline", 3, 0);
		// Back from the detail lands on the task list, which holds the time tracking row.
		app.back();
		closeHelp();
		app.click("timetrackinglayout");
		app.current(TimeTrackingScreen.class);
	}

	/**
	 * Joins a row's cells with " | "; getLastCellNum is one past the last cell's index, so every
	 * cell is read, and each must be a text cell or getStringCellValue throws.
	 */
	private static String cells(Row row) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < row.getLastCellNum(); i++) {
			out.append(i == 0 ? "" : " | ").append(row.getCell(i).getStringCellValue());
		}
		return out.toString();
	}

	/** A comment's or time log's date as the app shows it, e.g. "7 Mar 2027". */
	private static String header(LocalDate date) {
		// Locale.US keeps the month abbreviations in English whatever the machine's locale.
		return date.format(java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy", java.util.Locale.US));
	}

	/** The file an ACTION_VIEW chooser offers. */
	private static Uri viewed(Intent chooser) {
		// Fails the test unless the intent is a chooser that wraps an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getData();
	}

	/** A date as the task detail shows it, MM-dd-yyyy. */
	private static String date(LocalDate date) {
		// Month and day are padded to two digits, the year is not.
		return String.format("%02d-%02d-%d", date.getMonthValue(), date.getDayOfMonth(), date.getYear());
	}
}
