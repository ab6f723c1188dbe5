package com.sybelia.ACICO.team;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.StubBackend;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the team jobs' tests (notifications, profiles, groups, super admins, about us): the data other users make
 * is set up on the backend as those users; the user under test works through the app's screens.
 */
abstract class TeamTest extends AppTest {

	/** The backend's id of a user made with signUp. */
	static String idOf(String email) {
		return field(StubBackend.post("signup/Authenticate/login", "{\"email_id\":\"" + email + "\",\"password\":\""
				+ PASSWORD + "\"}"), "id");
	}

	/** Another user makes a project that starts in the future, with these users assigned; returns its id. */
	static String project(String byId, String name, String... assigneeIds) {
		return field(StubBackend.post("project/Project_group/create_project", "{\"project_name\":\"" + name
				+ "\",\"project_id\":\"0\",\"user_id\":\"" + byId + "\",\"assign_user\":{\"users\":[],\"project_manager\":"
				+ ids(assigneeIds) + "},\"description\":\"About " + name
				+ "\",\"start_date\":\"2030-01-01\",\"end_date\":\"2030-03-01\",\"user_group\":\"\",\"project_group\":\"\",\"status\":\"\"}"),
				"project_id");
	}

	/** Another user makes a task in a project, with these users assigned; returns its id. */
	static String task(String byId, String projectId, String name, String... assigneeIds) {
		return field(StubBackend.post("task/Project_task/add_update_task", "{\"task_id\":\"0\",\"task_name\":\"" + name
				+ "\",\"user_id\":\"" + byId + "\",\"project_id\":\"" + projectId + "\",\"assign_user\":{\"users\":"
				+ ids(assigneeIds) + ",\"project_manager\":[]},\"description\":\"Do " + name
				+ "\",\"start_date\":\"2030-01-02\",\"end_date\":\"2030-01-20\",\"user_group\":\"\",\"project_group\":\"\",\"status\":\"\"}"),
				"task_id");
	}

	/** Opens the slide menu through the screen's menu icon and taps one of its rows. */
	void menu(String iconId, String rowId) {
		app.click(iconId);
		app.click(rowId);
		closeHelp();
	}

	/** Long-presses the view with this id inside one row of a list. */
	void longPressInRow(String listId, int position, String idName) {
		app.row(listId, position).findViewById(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName())).performLongClick();
		app.settle();
	}

	/** Types in the screen's search box and presses the keyboard's Done. */
	void search(String text) {
		app.type("et_search", text);
		((EditText) app.view("et_search")).onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.settle();
	}

	private static String ids(String... ids) {
		StringBuilder out = new StringBuilder("[");
		for (String id : ids) {
			out.append(out.length() > 1 ? "," : "").append('"').append(id).append('"');
		}
		return out.append(']').toString();
	}

	private static String field(String reply, String key) {
		try {
			return new JSONObject(reply).getString(key);
		} catch (JSONException e) {
			throw new AssertionError(reply, e);
		}
	}
}
