package com.sybelia.ACICO.projects;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.StubBackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/**
 * What the project screen tests share: projects and tasks that other users made on the backend, and the taps a user
 * makes again and again (dates, searches, alerts, rows by their text, logging out).
 */
abstract class ProjectAppTest extends AppTest {

	static final LocalDate TODAY = LocalDate.now();

	/** The backend's id of a user, as its login reply gives it. */
	static String idOf(String email) throws Exception {
		return new JSONObject(StubBackend.post("signup/Authenticate/login",
				new JSONObject().put("email_id", email).put("password", PASSWORD).toString())).getString("id");
	}

	private static JSONArray idsOf(String... emails) throws Exception {
		JSONArray ids = new JSONArray();
		for (String email : emails) {
			ids.put(idOf(email));
		}
		return ids;
	}

	/** A project another user made, with its managers; status "" lets the backend set active or in queue. Returns its id. */
	static String project(String creator, String name, LocalDate start, LocalDate end, String status, String... managers)
			throws Exception {
		JSONObject body = new JSONObject().put("project_name", name).put("project_id", "0").put("user_id", idOf(creator))
				.put("assign_user", new JSONObject().put("users", new JSONArray()).put("project_manager", idsOf(managers)))
				.put("description", "About " + name).put("start_date", start.toString()).put("end_date", end.toString())
				.put("user_group", "").put("project_group", "").put("status", status);
		return new JSONObject(StubBackend.post("project/Project_group/create_project", body.toString())).getString("project_id");
	}

	/** A task another user made in a project, with its users. */
	static void task(String creator, String projectId, String name, LocalDate start, LocalDate end, String... users)
			throws Exception {
		JSONObject body = new JSONObject().put("task_id", "0").put("task_name", name).put("user_id", idOf(creator))
				.put("project_id", projectId)
				.put("assign_user", new JSONObject().put("users", idsOf(users)).put("project_manager", new JSONArray()))
				.put("description", "About " + name).put("start_date", start.toString()).put("end_date", end.toString())
				.put("user_group", "").put("project_group", "").put("status", "");
		StubBackend.post("task/Project_task/add_update_task", body.toString());
	}

	/** Taps a date row and sets its picker to the date. */
	void pickDate(String dateRow, LocalDate date) {
		app.click(dateRow);
		((DatePickerDialog) app.dialog()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		app.answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Types into the search box and presses the keyboard's Done. */
	void search(String text) {
		app.type("et_search", text);
		((EditText) app.view("et_search")).onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.settle();
	}

	/** The alert shows this message; its OK closes it. */
	void alertSays(String message) {
		assertEquals(message, app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
	}

	/** The position of the first row of a list that shows this text. */
	int rowOf(String list, String text) {
		for (int i = 0; i < app.count(list); i++) {
			if ((" | " + app.rowText(list, i) + " | ").contains(" | " + text + " | ")) {
				return i;
			}
		}
		throw new AssertionError("No row " + text + " in " + list + "\n" + app.describe());
	}

	/** Ticks or unticks the check box in the row of a list that shows this text. */
	void tick(String list, String text) {
		app.clickInRow(list, rowOf(list, text), "checkbox");
	}

	/** Opens a project from its dashboard card, its first-visit help closed. */
	void openProject(String name) {
		app.clickItem("project_list", rowOf("project_list", name));
		closeHelp();
	}

	/** Logs out through the slide menu of the dashboard. */
	void logOut() {
		app.click("menubutton");
		app.click("logout_button");
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);
	}
}
