/*
 * Shared steps for the task tests: two ways in from the dashboard (one project's task list, or the
 * menu's list of the user's own tasks), a task made by walking the create form, the user picker
 * and both date pickers, and comments made either on the task detail or posted straight to the
 * stub backend as another user. Each UI helper must be called from the screen its comment names,
 * because it starts by tapping a view found only there and ends by naming the screen it should
 * land on.
 */
package com.sybelia.ACICO.task;

import android.app.AlertDialog;
import android.app.TimePickerDialog;

import com.sybelia.ACICO.AppTest;
import com.sybelia.ACICO.StubBackend;
import com.sybelia.ACICO.alltask.AllTaskListScreen;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.projects.AddUsersInProject;

import java.time.LocalDate;

/** The task screens' tests: what other users made on the backend, and the taps that make tasks through the app. */
abstract class TaskAppTest extends AppTest {

	/** Dashboard: the project's card, then its detail's "All tasks" row. */
	protected void openTaskList(int card) {
		// card is a row index in the dashboard's project list, so 0 is the first project shown.
		app.clickItem("project_list", card);
		closeHelp();
		app.current(ProjectDetailActivity.class);
		app.click("alltasklayout");
		closeHelp();
		app.current(TaskListScreen.class);
	}

	/** Dashboard: the menu's "My tasks" row. */
	protected void openMyTasks() {
		app.click("menubutton");
		app.click("task_ll");
		closeHelp();
		app.current(AllTaskListScreen.class);
	}

	/** On the task list: "+", the form filled, the user picker's rows ticked, dates picked, saved; back on the list. */
	protected void createTask(String name, LocalDate start, LocalDate end, int... userRows) {
		app.click("addbutton");
		app.current(CreateTaskScreen.class);
		app.type("taskname", name);
		app.type("taskdescription", name + " in full");
		app.click("adduser");
		app.current(AddUsersInProject.class);
		// This opens the list of users that can be picked; rows are ticked by index, so the order
		// of that list decides who is assigned.
		app.click("adduserslayout");
		for (int row : userRows) {
			app.clickInRow("usergroupselectedlist", row, "checkbox");
		}
		// This first save only closes the user picker and returns to the form; the second save
		// below submits the task.
		app.click("savebutton");
		pickDate("startdatelayout", start);
		pickDate("enddatelayout", end);
		app.click("savebutton");
		// The app's one-button alerts, including the one after a saved task, are answered with the
		// neutral button.
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		closeHelp();
		app.current(TaskListScreen.class);
	}

	/** On the task detail: a comment with worked time picked on the clock, sent. */
	protected void comment(String text, int hours, int minutes) {
		app.type("commentbox", text);
		app.click("timeentry");
		((TimePickerDialog) app.dialog()).updateTime(hours, minutes);
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.click("sendbutton");
	}

	/** A comment with worked hours ("H:M:00") that another user wrote on the backend. */
	protected static void comment(String userEmail, String projectId, String taskId, String text, String hours) {
		// The JSON body is built by concatenation, so text and hours must hold no quotes or
		// backslashes; an empty hours string posts a comment with no worked time.
		StubBackend.post("task/Project_task/add_task_comment", "{\"user_id\":\"" + idOf(userEmail) + "\",\"task_id\":\"" + taskId
				+ "\",\"project_id\":\"" + projectId + "\",\"comment_attachment\":\"\",\"comment_text\":\"" + text
				+ "\",\"worked_hours\":\"" + hours + "\"}");
	}
}
