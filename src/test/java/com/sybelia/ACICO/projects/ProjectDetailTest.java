/*
 * Tests the project detail screen on the stub backend: each test signs users up, makes projects
 * and tasks through the base helpers or StubBackend.post, logs a member in and taps through the
 * detail, attachments, status popup, burnout chart and gantt web view. upload writes a real file
 * to external storage before picking it in the browser. statusChoices and choose must run in that
 * order, since choose taps a row of the popup statusChoices opened. Dates are relative to TODAY
 * and compared in the MM-dd-yyyy form the screen shows.
 */
package com.sybelia.ACICO.projects;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybelia.ACICO.StubBackend;
import com.sybelia.ACICO.ganttchart.GanttChartWebviewActivity;
import com.sybelia.ACICO.profile.ProfileActivity;
import com.sybelia.ACICO.projectdetail.AllAttachmentActivity;
import com.sybelia.ACICO.projectdetail.BournOutChartActivity;
import com.sybelia.ACICO.projectdetail.FileBrowserActivity;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.task.TaskDetailScreen;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 12, 21 and 22: project detail with edit and status, attachments, burnout and gantt charts; then their rules. */
public class ProjectDetailTest extends ProjectAppTest {

	/**
	 * Two-digit month, two-digit day, four-digit year, the text compared with startdatetext and
	 * enddatetext.
	 */
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM-dd-yyyy");

	/** Puts a file into the device's storage and picks it in the file browser the "+" of the attachments opens. */
	private void upload(String name, String content) throws Exception {
		// The file must exist before the browser opens, because rowOf then finds it by name in the
		// browser's list; UTF-8 lets the download check read the same text back.
		Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
		app.click("add_button");
		app.current(FileBrowserActivity.class);
		app.clickItem("android:list", rowOf("android:list", name));
		// Picking a file must bring the attachments list back.
		app.current(AllAttachmentActivity.class);
	}

	/** Opens the status row's popup and returns the statuses it offers. */
	private String statusChoices() {
		app.click("active_rl");
		StringBuilder choices = new StringBuilder();
		for (int i = 0; i < app.count("projectstatuslistview"); i++) {
			// Rows joined with ", ", so two choices read "Active, Complete" as the tests compare.
			choices.append(i == 0 ? "" : ", ").append(app.rowText("projectstatuslistview", i));
		}
		return choices.toString();
	}

	/** Taps a status in the open popup, which closes it. */
	private void choose(String status) {
		// The popup must still be open from statusChoices, since rowOf reads its list; the tap
		// closes it.
		app.clickInRow("projectstatuslistview", rowOf("projectstatuslistview", status), "status_chek");
		app.current(ProjectDetailActivity.class);
	}

	/** Taps the chart near its left or right edge, as a finger would. */
	private void tapChart(boolean left) {
		View chart = app.view("chart1");
		// One pixel in from the chosen edge and one down from the top; width minus 1 keeps the
		// right tap inside the view.
		app.touch(chart, left ? 1 : chart.getWidth() - 1, 1);
	}

	private String webViewUrl() {
		// Robolectric's shadow records the last URL handed to the web view, which the tests
		// compare with the expected link.
		return shadowOf((WebView) app.view("gantt_chart_webview")).getLastLoadedUrl();
	}

	/** A task made on the backend as completed today. */
	private static void completedTask(String byId, String projectId, String name, LocalDate start, LocalDate end) {
		// The JSON is built by concatenation, so names must hold no quote or backslash; dates go
		// in LocalDate's year-month-day form.
		StubBackend.post("task/Project_task/add_update_task", "{\"task_id\":\"0\",\"status\":\"1\",\"task_name\":\"" + name
				+ "\",\"user_id\":\"" + byId + "\",\"project_id\":\"" + projectId + "\",\"start_date\":\"" + start + "\",\"end_date\":\"" + end + "\"}");
	}

	@Test
	public void managerEditsProjectAndChangesItsStatus() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		// Ann is a member of Olga's project and may still edit it, unlike the test where she only
		// holds a task.
		project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "", idOf(ann));
		logIn(ann);
		openProject("Bridge");
		assertEquals("About Bridge", app.text("project_description_tv"));
		assertEquals(TODAY.format(SHOWN), app.text("startdatetext"));
		assertEquals(TODAY.plusDays(30).format(SHOWN), app.text("enddatetext"));
		assertEquals("Active", app.text("active_tv"));
		// Duration is end minus start: TODAY to TODAY plus 30 shows "30 days".
		assertEquals("30 days", app.text("duration_tv"));
		// The gallery shows only the first name, "Ann" for "Ann Smith".
		assertEquals("Ann", app.rowText("user_gallary", 0));
		app.clickInRow("user_gallary", 0, "user_iv");
		app.current(ProfileActivity.class);
		app.back();

		app.click("edit_button");
		assertTrue(app.view("project_title_tv").isEnabled());
		app.type("project_title_tv", "Big bridge");
		// An Active project running from today offers both statuses.
		assertEquals("Active, Complete", statusChoices());
		choose("Complete");
		assertEquals("Complete", app.text("active_tv"));
		app.click("save_button");
		alertSays("Project updated successfully.");

		app.current(ProjectsDashBoardActivity.class);
		// The dashboard card must already show the new name next to the unchanged description.
		assertTrue(app.rowText("project_list", 0).matches(".* \\| Big bridge \\| About Bridge \\| 30 \\| .*"));
		openProject("Big bridge");
		assertEquals("Complete", app.text("active_tv"));
	}

	@Test
	public void userUploadsSearchesDownloadsAndViewsAttachments() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "", idOf(ann));
		logIn(ann);
		openProject("Bridge");
		// Before any upload the label reads "Add files" and opening the list gives a toast; after
		// back it reads "All attachments".
		assertEquals("Add files", app.text("allattachement_tv"));
		app.click("allattchmentlayout");
		assertEquals("No attachments are available.", app.toast());

		upload("plan.txt", "the plan");
		upload("costs.txt", "the costs");
		assertEquals(2, app.count("attachment_listview"));
		// The newest upload comes first: costs.txt, uploaded second, heads the list.
		assertTrue(app.rowText("attachment_listview", 0), app.rowText("attachment_listview", 0).startsWith("costs.txt | By Ann | "));
		// Search ignores case: "PLA" keeps only plan.txt, and empty text brings both back.
		app.type("et_search", "PLA");
		assertEquals(1, app.count("attachment_listview"));
		app.type("et_search", "");
		assertEquals(2, app.count("attachment_listview"));

		// The first tap on a file offers a download; after it, the same tap offers to view it.
		app.clickItem("attachment_listview", rowOf("attachment_listview", "plan.txt"));
		assertEquals("Do you want to download this attachment?", app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		// The download ends later, so the test waits until the app has sent an intent out.
		app.waitFor("the download", () -> !app.outsideIntents.isEmpty());
		Intent chooser = app.outsideIntents.get(app.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent's data path must hold the uploaded text, so the content made the round
		// trip.
		assertEquals("the plan", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));

		app.clickItem("attachment_listview", rowOf("attachment_listview", "plan.txt"));
		assertEquals("Do you want to view this attachment?", app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		Intent again = app.outsideIntents.get(app.outsideIntents.size() - 1);
		// Viewing must point at the same file the download wrote.
		assertEquals(view.getData(), ((Intent) again.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

		app.click("back_button");
		assertEquals("All attachments", app.text("allattachement_tv"));
	}

	@Test
	public void burnoutChartShowsEachTaskAndOpensIt() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		String bridge = project(idOf(olga), "Bridge", TODAY.minusDays(5), TODAY.plusDays(30), "", idOf(ann));
		// Piles runs from 3 days ago to 4 days ahead, so it is under way; Deck starts in 6 days.
		task(idOf(olga), bridge, "Piles", TODAY.minusDays(3), TODAY.plusDays(4), idOf(ann));
		task(idOf(olga), bridge, "Deck", TODAY.plusDays(6), TODAY.plusDays(9), idOf(ann));
		logIn(ann);
		openProject("Bridge");
		app.click("burnoutchartLayut");
		assertEquals("Please select your choice", app.text("titleTv"));
		// camera_btn leads to the burnout chart; gallary_btn leads to the gantt chart in the gantt
		// test.
		app.click("camera_btn");
		app.current(BournOutChartActivity.class);
		assertEquals("Bridge", app.text("project_title_tv"));

		tapChart(true);
		// Deck starts at TODAY plus 6, so it reads "6 Days to go"; the positive button only closes
		// the alert.
		assertTrue(app.alertMessage(), app.alertMessage().matches("Deck\nStatus: 6 Days to go\\."));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		tapChart(false);
		// A running task shows just its name and a newline; the negative button opens that task's
		// detail.
		assertEquals("Piles\n", app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEGATIVE);
		app.current(TaskDetailScreen.class);
		assertEquals("Piles", app.text("task_title_tv"));
	}

	@Test
	public void burnoutChartTellsHowEarlyOrLateATaskWasCompleted() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		String bridge = project(idOf(olga), "Bridge", TODAY.minusDays(10), TODAY.plusDays(30), "", idOf(ann));
		// Both tasks are made completed today: Late ended 2 days ago, Early ends in 4 days.
		completedTask(idOf(olga), bridge, "Late", TODAY.minusDays(6), TODAY.minusDays(2));
		completedTask(idOf(olga), bridge, "Early", TODAY.minusDays(3), TODAY.plusDays(4));
		logIn(ann);
		openProject("Bridge");
		app.click("burnoutchartLayut");
		app.click("camera_btn");
		tapChart(true);
		// TODAY plus 4 against today gives "before  4 days", with the two spaces as shown; Late's
		// TODAY minus 2 gives "after 2 days".
		assertEquals("Early\nStatus: Completed before  4 days", app.alertMessage());
		app.answer(AlertDialog.BUTTON_POSITIVE);
		tapChart(false);
		assertEquals("Late\nStatus: Completed after 2 days", app.alertMessage());
	}

	@Test
	public void ganttChartLoadsTheProjectsOrTheUsersPage() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		String bridge = project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "", idOf(ann));
		String annId = idOf(ann);
		logIn(ann);
		openProject("Bridge");
		app.click("burnoutchartLayut");
		app.click("gallary_btn");
		app.current(GanttChartWebviewActivity.class);
		// From a project the link ends with the user id and then the project id; from the menu it
		// ends with the user id alone.
		assertEquals("https://ganttchart.example/apps/app/index.php/api/GanttChart/" + annId + "/" + bridge, webViewUrl());
		// the page loads, then fetches one more resource
		WebView web = (WebView) app.view("gantt_chart_webview");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calling the client's callbacks by hand plays a page load, which Robolectric does not run
		// itself; no dialog may stay open afterwards.
		client.onPageStarted(web, webViewUrl(), null);
		client.onPageFinished(web, webViewUrl());
		client.onLoadResource(web, webViewUrl() + "/bars.png");
		assertNull(app.dialog());
		// Leaves the chart so the menu can open it again with no project.
		app.click("slider_button");
		app.click("back_button");

		app.click("menubutton");
		app.click("gantt_chart_ll");
		app.current(GanttChartWebviewActivity.class);
		assertEquals("https://ganttchart.example/apps/app/index.php/api/GanttChart/" + annId, webViewUrl());
	}

	// ---- rules ----

	@Test
	public void statusChoicesAndActivationFollowTheStatusAndDates() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		project(idOf(olga), "Later", TODAY.plusDays(2), TODAY.plusDays(30), "3", idOf(ann));
		project(idOf(olga), "Today", TODAY, TODAY.plusDays(30), "3", idOf(ann));
		project(idOf(olga), "Late", TODAY.minusDays(20), TODAY.minusDays(2), "2", idOf(ann));
		project(idOf(olga), "Ended", TODAY.minusDays(20), TODAY.minusDays(2), "1", idOf(ann));
		project(idOf(olga), "Open", TODAY.minusDays(20), TODAY.plusDays(2), "1", idOf(ann));
		logIn(ann);

		// Starting in two days, the project is "In queue" and offers only Active; choosing it is
		// refused with a toast and the status stays.
		openProject("Later");
		app.click("edit_button");
		assertEquals("In queue", app.text("active_tv"));
		assertTrue(app.view("startdatelayout").isEnabled());
		assertEquals("Active", statusChoices());
		choose("Active");
		assertEquals("Please update project DATE settings to enable status options.", app.toast());
		assertEquals("In queue", app.text("active_tv"));
		app.click("back_button");

		// Starting today, the same choice is accepted.
		openProject("Today");
		app.click("edit_button");
		statusChoices();
		choose("Active");
		assertEquals("Active", app.text("active_tv"));
		app.click("back_button");

		// An end two days past shows "Delayed" and offers only Complete.
		openProject("Late");
		app.click("edit_button");
		assertEquals("Delayed", app.text("active_tv"));
		assertEquals("Complete", statusChoices());
		choose("Complete");
		assertEquals("Complete", app.text("active_tv"));
		app.click("back_button");

		// Here the start date row is locked and both statuses are offered, yet choosing Active
		// leaves "Complete".
		openProject("Ended");
		app.click("edit_button");
		assertFalse(app.view("startdatelayout").isEnabled());
		assertEquals("Active, Complete", statusChoices());
		choose("Active");
		assertEquals("Complete", app.text("active_tv"));
		app.click("back_button");

		// With its end still two days ahead, Active is accepted.
		openProject("Open");
		app.click("edit_button");
		statusChoices();
		choose("Active");
		assertEquals("Active", app.text("active_tv"));
	}

	@Test
	public void saveChecksFieldsAndDates() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		project(idOf(olga), "Later", TODAY.plusDays(2), TODAY.plusDays(30), "", idOf(ann));
		project(idOf(olga), "Running", TODAY.minusDays(5), TODAY.plusDays(30), "", idOf(ann));
		logIn(ann);
		openProject("Running");
		app.click("edit_button");
		// Running began 5 days ago, so an end of yesterday is refused as a past date.
		pickDate("enddatelayout", TODAY.minusDays(1));
		app.click("save_button");
		alertSays("End date can not be past date.");
		app.click("back_button");

		openProject("Later");
		app.click("edit_button");
		app.type("project_title_tv", "");
		app.click("save_button");
		alertSays("Please add project name.");
		app.type("project_title_tv", "Later");
		app.type("project_description_tv", " ");
		app.click("save_button");
		alertSays("Please add project description.");
		app.type("project_description_tv", "Soon");
		// Later starts at TODAY plus 2, so an end at plus 1 comes before it.
		pickDate("enddatelayout", TODAY.plusDays(1));
		app.click("save_button");
		alertSays("End Date Must be Grater than Start Date.");
		pickDate("enddatelayout", TODAY.plusDays(30));
		// The end is set back to plus 30 first, so the only remaining error is the past start.
		pickDate("startdatelayout", TODAY.minusDays(1));
		app.click("save_button");
		alertSays("Start date can not be past date.");

		pickDate("startdatelayout", TODAY.plusDays(1));
		app.click("save_button");
		alertSays("Project updated successfully.");
		// The save returns to the dashboard, so Later opens again from its card.
		openProject("Later");
		assertEquals(TODAY.plusDays(1).format(SHOWN), app.text("startdatetext"));
		assertEquals("Soon", app.text("project_description_tv"));
	}

	@Test
	public void onlyTheProjectsManagersMayEditIt() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		// Bridge has no members and Ann only holds a task in it: she can open it, but the edit
		// button is INVISIBLE and the title disabled.
		String bridge = project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "");
		task(idOf(olga), bridge, "Piles", TODAY, TODAY.plusDays(4), idOf(ann));
		logIn(ann);
		openProject("Bridge");
		assertEquals(View.INVISIBLE, app.view("edit_button").getVisibility());
		assertFalse(app.view("project_title_tv").isEnabled());
	}

	@Test
	public void attachmentsOfAProjectDeletedMeanwhileAreNotAvailable() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		String bridge = project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "", idOf(ann));
		logIn(ann);
		openProject("Bridge");
		app.click("allattchmentlayout");
		upload("plan.txt", "the plan");
		// The project is deleted on the backend after the list loaded, so the attachment still
		// shows.
		StubBackend.post("project/Project_group/delete_project", "{\"project_id\":\"" + bridge + "\"}");

		app.clickItem("attachment_listview", 0);
		assertEquals("Do you want to download this attachment?", app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		// The failure arrives later as a toast; the next upload fails as well and the list keeps
		// one entry.
		app.waitFor("the download to fail", () -> "File not available on server.".equals(app.toast()));
		upload("costs.txt", "the costs");
		assertEquals("Your file was not uploaded. Please try again later.", app.toast());
		assertEquals(1, app.count("attachment_listview"));
	}

	@Test
	public void onlyOwnAttachmentsMayBeDeleted() throws Exception {
		String olga = signUp("Olga Owner");
		String ann = signUp("Ann Smith");
		project(idOf(olga), "Bridge", TODAY, TODAY.plusDays(30), "", idOf(ann));
		logIn(olga);
		openProject("Bridge");
		app.click("allattchmentlayout");
		upload("site.txt", "the site");
		app.click("back_button");
		// Two backs, from the attachments to the detail and then to the screen whose menubutton
		// logOut taps.
		app.click("back_button");
		logOut();

		logIn(ann);
		openProject("Bridge");
		app.click("allattchmentlayout");
		closeHelp();
		upload("plan.txt", "the plan");
		// A long press on Olga's file opens no dialog; on Ann's own file it asks to delete.
		app.longClickItem("attachment_listview", rowOf("attachment_listview", "site.txt"));
		assertNull(app.dialog());
		app.longClickItem("attachment_listview", rowOf("attachment_listview", "plan.txt"));
		assertEquals("Do you want to delete this attachment?", app.text("addgrouptext"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Attachemnt deleted successfully.", app.toast());
		assertEquals(1, app.count("attachment_listview"));
		// rowOf throws if site.txt is gone, so this call asserts that Olga's file is still there.
		rowOf("attachment_listview", "site.txt");
	}
}
