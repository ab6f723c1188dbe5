package com.sybelia.ACICO.task;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.StubBackend;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.projects.AddUsersInProject;
import com.sybelia.ACICO.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.After;

/** The task screens' tests: what other users made on the backend, and the taps that make tasks through the app. */
abstract class TaskAppTest extends AppTest {

	/** The app keeps downloads and reports under folders fixed when it first ran: they go with each test. */
	@After
	public void removeAppFiles() throws IOException {
		for (String dir : new String[] { Util.DOWNLOADED_FILE_DIRECTORY, Util.TIME_REPORT_FILE_DIRECTORY }) {
			File folder = new File(dir);
			if (folder.exists() && folder.getCanonicalPath().startsWith(new File(System.getProperty("java.io.tmpdir")).getCanonicalPath())) {
				try (Stream<Path> paths = Files.walk(folder.toPath())) {
					paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
	}

	/** Dashboard: the project's card, then its detail's "All tasks" row. */
	protected void openTaskList(int card) {
		app.clickItem("project_list", card);
		closeHelp();
		app.current(ProjectDetailActivity.class);
		app.click("alltasklayout");
		closeHelp();
		app.current(TaskListScreen.class);
	}

	/** On the task list: "+", the form filled, the user picker's rows ticked, dates picked, saved; back on the list. */
	protected void createTask(String name, LocalDate start, LocalDate end, int... userRows) {
		app.click("addbutton");
		app.current(CreateTaskScreen.class);
		app.type("taskname", name);
		app.type("taskdescription", name + " in full");
		app.click("adduser");
		app.current(AddUsersInProject.class);
		app.click("adduserslayout");
		for (int row : userRows) {
			app.clickInRow("usergroupselectedlist", row, "checkbox");
		}
		app.click("savebutton");
		pickDate("startdatelayout", start);
		pickDate("enddatelayout", end);
		app.click("savebutton");
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		closeHelp();
		app.current(TaskListScreen.class);
	}

	protected void pickDate(String layoutId, LocalDate date) {
		app.click(layoutId);
		((DatePickerDialog) app.dialog()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		app.answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** On the task detail: a comment with worked time picked on the clock, sent. */
	protected void comment(String text, int hours, int minutes) {
		app.type("commentbox", text);
		app.click("timeentry");
		((TimePickerDialog) app.dialog()).updateTime(hours, minutes);
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.click("sendbutton");
	}

	/** The backend's id of the user with this email. */
	protected static String idOf(String email) {
		return field(StubBackend.post("signup/Authenticate/login", "{\"email_id\":\"" + email + "\",\"password\":\"" + PASSWORD
				+ "\",\"device_type\":\"android\",\"registerationID\":\"ACICO\"}"), "id");
	}

	/** A project another user made on the backend, running from today for 30 days, with these managers; its id. */
	protected static String project(String creatorEmail, String name, String... managerIds) {
		return field(StubBackend.post("project/Project_group/create_project", "{\"project_id\":\"0\",\"project_name\":\"" + name
				+ "\",\"user_id\":\"" + idOf(creatorEmail) + "\",\"description\":\"" + name + " project\",\"start_date\":\""
				+ LocalDate.now() + "\",\"end_date\":\"" + LocalDate.now().plusDays(30)
				+ "\",\"user_group\":\"\",\"project_group\":\"\",\"status\":\"\",\"assign_user\":{\"users\":[],\"project_manager\":["
				+ ids(managerIds) + "]}}"), "project_id");
	}

	/** A task another user made on the backend, with these assignees; its id. */
	protected static String task(String creatorEmail, String projectId, String name, String... userIds) {
		return field(StubBackend.post("task/Project_task/add_update_task", "{\"task_id\":\"0\",\"task_name\":\"" + name
				+ "\",\"user_id\":\"" + idOf(creatorEmail) + "\",\"project_id\":\"" + projectId + "\",\"description\":\"" + name
				+ " in full\",\"start_date\":\"" + LocalDate.now() + "\",\"end_date\":\"" + LocalDate.now().plusDays(5)
				+ "\",\"user_group\":\"\",\"project_group\":\"\",\"status\":\"\",\"assign_user\":{\"users\":[" + ids(userIds)
				+ "],\"project_manager\":[]}}"), "task_id");
	}

	/** A comment with worked hours ("H:M:00") that another user wrote on the backend. */
	protected static void comment(String userEmail, String projectId, String taskId, String text, String hours) {
		StubBackend.post("task/Project_task/add_task_comment", "{\"user_id\":\"" + idOf(userEmail) + "\",\"task_id\":\"" + taskId
				+ "\",\"project_id\":\"" + projectId + "\",\"comment_attachment\":\"\",\"comment_text\":\"" + text
				+ "\",\"worked_hours\":\"" + hours + "\"}");
	}

	/** A file another user attached to a task on the backend, sent as the app sends it (multipart). */
	protected static void attach(String userEmail, String projectId, String taskId, String fileName) {
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("user_id", new StringBody(idOf(userEmail)));
			entity.addPart("task_id", new StringBody(taskId));
			entity.addPart("project_id", new StringBody(projectId));
			entity.addPart("document_file", new ByteArrayBody(("text of " + fileName).getBytes("UTF-8"), fileName));
			entity.addPart("document_name", new StringBody(fileName));
			HttpURLConnection connection = (HttpURLConnection) new URL(
					"http://app.example/apps/sample/index.php/api/task/Project_task/upload_task_document_file").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			try (OutputStream body = connection.getOutputStream()) {
				entity.writeTo(body);
			}
			try (InputStream reply = connection.getInputStream()) {
				assertTrue(new String(reply.readAllBytes(), "UTF-8").contains("\"status\":\"true\""));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String ids(String... ids) {
		return ids.length == 0 ? "" : "\"" + String.join("\",\"", ids) + "\"";
	}

	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
		assertTrue(json, m.find());
		return m.group(1);
	}
}
