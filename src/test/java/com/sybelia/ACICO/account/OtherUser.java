package com.sybelia.ACICO.account;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.StubBackend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Data another user makes on the backend directly (the user under test only works through the app). */
final class OtherUser {

	private OtherUser() {
	}

	/** The backend's id of a user made by AppTest.signUp. */
	static String id(String email) {
		return value(StubBackend.post("signup/Authenticate/login", "{\"email_id\":\"" + email + "\",\"password\":\""
				+ AppTest.PASSWORD + "\"}"), "id");
	}

	/** A project made by byId from today for a month, with one assignee; returns its id. */
	static String project(String byId, String name, String assigneeId) {
		return value(StubBackend.post("project/Project_group/create_project", "{\"project_name\":\"" + name
				+ "\",\"project_id\":\"0\",\"user_id\":\"" + byId + "\",\"assign_user\":{\"users\":[\"" + assigneeId
				+ "\"],\"project_manager\":[]},\"description\":\"About " + name + "\",\"start_date\":\"" + LocalDate.now()
				+ "\",\"end_date\":\"" + LocalDate.now().plusDays(30)
				+ "\",\"user_group\":\"\",\"project_group\":\"\",\"status\":\"\"}"),
				"project_id");
	}

	/** A task of the project made by byId, with one assignee; returns its id. */
	static String task(String byId, String projectId, String name, String assigneeId) {
		return value(StubBackend.post("task/Project_task/add_update_task", "{\"task_id\":\"0\",\"task_name\":\"" + name
				+ "\",\"user_id\":\"" + byId + "\",\"project_id\":\"" + projectId + "\",\"assign_user\":{\"users\":[\""
				+ assigneeId + "\"],\"project_manager\":[]},\"description\":\"About " + name + "\",\"start_date\":\""
				+ LocalDate.now() + "\",\"end_date\":\"" + LocalDate.now().plusDays(10)
				+ "\",\"user_group\":\"\",\"project_group\":\"\",\"status\":\"\"}"), "task_id");
	}

	/** Uploads a small text file as byId to an upload endpoint, with the form's other fields (name, value, ...). */
	static void upload(String endpoint, String byId, String fileName, String... fields) {
		String boundary = "otheruser";
		StringBuilder body = new StringBuilder();
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n")
				.append(byId).append("\r\n");
		for (int i = 0; i < fields.length; i += 2) {
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
					.append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
		}
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"document_file\"; filename=\"")
				.append(fileName).append("\"\r\nContent-Type: text/plain\r\n\r\nplan\r\n--").append(boundary).append("--\r\n");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/index.php/api/" + endpoint)
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
				if (!reply.useDelimiter("\\A").next().contains("\"status\":\"true\"")) {
					throw new IllegalStateException("Upload refused");
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String value(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
		if (!m.find()) {
			throw new IllegalStateException("No " + key + " in " + json);
		}
		return m.group(1);
	}
}
