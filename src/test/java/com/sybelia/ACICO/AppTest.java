/*
 * Base class for Robolectric screen tests that drive the app through an AppDriver against a stub
 * backend that is restarted before every test. The @Before step restarts the backend, clears state
 * that Util keeps statically and builds a new driver. Tests then seed data directly on the backend
 * with the static helpers (signUp, project, task, uploadFile), which post the same requests the
 * app sends. Only after that do they launch the app and act on its screens. Helpers that read ids
 * from replies go through field, so a reply without the key fails the test with the whole reply in
 * the message.
 */
package com.sybelia.ACICO;

import android.app.AlertDialog;
import android.app.DatePickerDialog;

import com.sybelia.ACICO.coachmark.CoachmarkActivity;
import com.sybelia.ACICO.projects.ProjectsDashBoardActivity;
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
import java.util.stream.Stream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the screen tests: each test gets a new, empty stub backend and a fresh app. Users are made on the backend
 * (the first one made is the owner) and log in through the app's own login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Every user made by signUp gets this password, so logIn and idOf can log in knowing only the
	 * email.
	 */
	public static final String PASSWORD = "secret1";

	protected AppDriver app;

	@Before
	public void freshBackendAndApp() throws IOException {
		// Restarting comes first because the helpers below and the app both talk to whatever
		// backend the proxy settings point at. The new backend starts with no users, so the first
		// signUp of each test makes the owner.
		StubBackend.restart();
		// alertDialog is a static field of Util, so without this reset a dialog kept from the
		// previous test would still be seen by this one.
		Util.alertDialog = null;
		// Util keeps the download and report folders of the first test's (temporary) storage: a fresh app has
		// downloaded and exported nothing yet
		for (String dir : new String[] { Util.DOWNLOADED_FILE_DIRECTORY, Util.TIME_REPORT_FILE_DIRECTORY }) {
			File folder = new File(dir);
			// Only folders that lie under the temp directory are cleared; a folder anywhere else
			// is left as it is.
			if (folder.exists() && folder.getCanonicalPath().startsWith(new File(System.getProperty("java.io.tmpdir")).getCanonicalPath())) {
				try (Stream<Path> paths = Files.walk(folder.toPath())) {
					// Reverse order puts the deepest paths first, so files and subfolders are
					// deleted before the folders that hold them; File.delete fails on a folder
					// that still has entries.
					paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
		app = new AppDriver();
	}

	/** Makes a user on the backend and returns the email; the first user made in a test is the owner. */
	protected static String signUp(String fullName) {
		String email = fullName.toLowerCase().replace(' ', '.') + "@company.example";
		// The sign-up request is posted directly, so the user exists without going through the
		// registration screen; the reply is not checked.
		StubBackend.post("signup/Authenticate/sign_up", "{\"business_title\":\"Lead\",\"department\":\"Dev\",\"full_name\":\""
				+ fullName + "\",\"email_id\":\"" + email + "\",\"password\":\"" + PASSWORD
				+ "\",\"device_id\":\"1\",\"notification\":\"1\",\"device_type\":\"android\",\"registerationID\":\"ACICO\"}");
		return email;
	}

	/** Starts the app and logs in through its login screen; returns on the dashboard, its first-visit help closed. */
	protected ProjectsDashBoardActivity logIn(String email) {
		app.launch();
		// Checks that the login screen is the one showing before anything is typed into it.
		app.current(LoginScreen.class);
		app.type("emailaddress", email);
		app.type("password", PASSWORD);
		app.click("loginbutton");
		// Help is closed before the dashboard is checked, because on a first visit the coach mark
		// screen shows over it.
		closeHelp();
		return app.current(ProjectsDashBoardActivity.class);
	}

	/** Closes the first-visit help (coach mark) if it shows. */
	protected void closeHelp() {
		if (app.current() instanceof CoachmarkActivity) {
			app.back();
		}
	}

	/** The backend's id of a user, as its login reply gives it. */
	protected static String idOf(String email) {
		// Logging in on the backend is how the id is learned; this needs the user's password,
		// which is always PASSWORD for users made by signUp.
		return field(StubBackend.post("signup/Authenticate/login",
				"{\"email_id\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}"), "id");
	}

	/** A project another user made on the backend, running from today for 30 days, with these managers; its id. */
	protected static String project(String byId, String name, String... managerIds) {
		return project(byId, name, LocalDate.now(), LocalDate.now().plusDays(30), "", managerIds);
	}

	/** A project another user made, with its managers; status "" lets the backend set active or in queue. Its id. */
	protected static String project(String byId, String name, LocalDate start, LocalDate end, String status,
			String... managerIds) {
		try {
			// The project is sent with an empty user list and the given ids as managers; the
			// backend's reply carries the new project_id.
			return field(StubBackend.post("project/Project_group/create_project", plan(name, start, end, new JSONArray(),
					ids(managerIds)).put("project_id", "0").put("project_name", name).put("user_id", byId)
					.put("status", status).toString()), "project_id");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A task another user made in a project, from today for 5 days, with these users assigned; its id. */
	protected static String task(String byId, String projectId, String name, String... userIds) {
		return task(byId, projectId, name, LocalDate.now(), LocalDate.now().plusDays(5), userIds);
	}

	/** A task another user made in a project, with these users assigned; its id. */
	protected static String task(String byId, String projectId, String name, LocalDate start, LocalDate end,
			String... userIds) {
		try {
			// A task is the reverse of a project: the given ids go in as assigned users and the
			// manager list stays empty. The task is tied to its project through project_id.
			return field(StubBackend.post("task/Project_task/add_update_task", plan(name, start, end, ids(userIds),
					new JSONArray()).put("task_id", "0").put("task_name", name).put("user_id", byId)
					.put("project_id", projectId).put("status", "").toString()), "task_id");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What a project and a task are sent with: description, dates, no groups, the assigned users and managers. */
	private static JSONObject plan(String name, LocalDate start, LocalDate end, JSONArray users, JSONArray managers)
			throws JSONException {
		// Dates go as yyyy-MM-dd text from LocalDate.toString, and both group fields are sent as
		// empty strings.
		return new JSONObject().put("description", "About " + name).put("start_date", start.toString())
				.put("end_date", end.toString()).put("user_group", "").put("project_group", "")
				.put("assign_user", new JSONObject().put("users", users).put("project_manager", managers));
	}

	/** Uploads a small text file as byId to an upload endpoint as the app sends it (multipart), with the form's
	 * other fields (name, value, ...). */
	protected static void uploadFile(String endpoint, String byId, String fileName, String... fields) {
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("user_id", new StringBody(byId));
			// fields holds name, value pairs, so it is read two at a time. For example,
			// "project_id", p, "document_name", "plan.txt" adds two parts after user_id.
			for (int i = 0; i < fields.length; i += 2) {
				entity.addPart(fields[i], new StringBody(fields[i + 1]));
			}
			// The file's content is its name prefixed with "text of ", sent as UTF-8 bytes under
			// the part name document_file.
			entity.addPart("document_file", new ByteArrayBody(("text of " + fileName).getBytes("UTF-8"), fileName));
			HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/index.php/api/" + endpoint)
					.openConnection();
			connection.setDoOutput(true);
			// The content type is taken from the entity because it carries the boundary the server
			// needs to split the parts.
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			try (OutputStream body = connection.getOutputStream()) {
				entity.writeTo(body);
			}
			try (InputStream reply = connection.getInputStream()) {
				// The upload counts as done only if the reply's status field reads "true";
				// anything else fails the test here rather than later on a screen.
				if (!"true".equals(field(new String(reply.readAllBytes(), "UTF-8"), "status"))) {
					throw new IllegalStateException("Upload refused");
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONArray ids(String... ids) {
		JSONArray array = new JSONArray();
		for (String id : ids) {
			array.put(id);
		}
		return array;
	}

	/**
	 * A reply that is not a JSON object, or that lacks the key, becomes an AssertionError carrying
	 * the whole reply, so the failure shows what the backend said.
	 */
	private static String field(String json, String key) {
		try {
			return new JSONObject(json).getString(key);
		} catch (JSONException e) {
			throw new AssertionError(json, e);
		}
	}

	/** Does this with no network: the app's proxy points at port 1, where nothing answers. */
	protected static void withNoNetwork(Runnable action) {
		// The current port is read before switching, so the finally block can point traffic back
		// at the running backend even if the action throws.
		int port = Integer.getInteger("http.proxyPort");
		StubBackend.useProxy(1);
		try {
			action.run();
		} finally {
			StubBackend.useProxy(port);
		}
	}

	/** Taps a date row and sets its picker to the date. */
	protected void pickDate(String dateRow, LocalDate date) {
		app.click(dateRow);
		((DatePickerDialog) app.dialog()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		// Confirms the picker so the screen receives the chosen date.
		app.answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Types in the screen's search box and presses the keyboard's action key. */
	protected void search(String text) {
		app.type("et_search", text);
		app.pressAction("et_search");
	}
}
