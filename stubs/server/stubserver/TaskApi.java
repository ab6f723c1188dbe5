package stubserver;

/*
 * Part of the stand-in for the app's backend, which can't be had here (see StubServer).
 * Its task side: task lists, create/update, detail, delete, comments with worked hours, task
 * attachments and the time tracking report.
 */

import static stubserver.Store.*;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TaskApi {
	private TaskApi() {
	}

	static void register(Map<String, StubServer.Handler> api) {
		api.put("task/Project_task/task_list", TaskApi::projectTasks);
		api.put("task/Project_task/tasklist_byUser", TaskApi::userTasks);
		api.put("task/Project_task/task_detail", TaskApi::detail);
		api.put("task/Project_task/add_update_task", TaskApi::save);
		api.put("task/Project_task/delete_task", r -> {
			if (!tasks.containsKey(s(r, "task_id"))) {
				return fail("msg", "No task found");
			}
			deleteTask(s(r, "task_id"));
			return obj("status", "true", "msg", "Task deleted successfully.");
		});
		api.put("task/Project_task/getAllTaskComment", TaskApi::comments);
		api.put("task/Project_task/add_task_comment", TaskApi::addComment);
		api.put("task/Project_task/delete_task_comment", r -> comments.remove(s(r, "comment_id")) == null
				? fail("msg", "Comment not found.") : obj("status", "true", "msg", "Comment deleted successfully."));
		api.put("task/Project_task/GetAll_Task_Attachment", TaskApi::attachments);
		api.put("task/Project_task/upload_task_document_file", r -> tasks.containsKey(s(r, "task_id"))
				? upload(r, tasks.get(s(r, "task_id")).projectId, s(r, "task_id")) : fail("msg", "No task found"));
		api.put("task/Project_task/delete_task_attachment", r -> {
			if (!docs.containsKey(s(r, "task_document_id"))) {
				return fail("msg", "Attachment not found.");
			}
			deleteDoc(s(r, "task_document_id"));
			return obj("status", "true", "msg", "Attachment deleted successfully.");
		});
		api.put("task/Project_task/TimeTrackingList", TaskApi::timeTracking);
	}

	/** {status, count, img_path, list, comment_count} with the row avatar of each task's creator. */
	private static Map<String, Object> taskList(List<Task> all, Map<String, Object> r, boolean withProject) {
		List<Object> list = new ArrayList<>(), counts = new ArrayList<>();
		for (Task t : page(all, r)) {
			Map<String, Object> item = obj("task_id", t.id, "task_name", t.name, "description", t.description,
					"project_task_status", t.status, "datetime", t.created, "id", t.creatorId, "full_name",
					name(t.creatorId), "img", img(t.creatorId));
			if (withProject) {
				item.put("project_name", projects.get(t.projectId).name);
				item.put("role", taskRole(t, s(r, "user_id")));
			}
			list.add(item);
			int n = 0;
			for (Comment c : comments.values()) {
				n += c.taskId.equals(t.id) ? 1 : 0;
			}
			counts.add(obj("count", String.valueOf(n)));
		}
		return obj("status", "true", "count", all.size(), "img_path", IMG_PATH, "list", list, "comment_count", counts);
	}

	/** The project's tasks, newest first. */
	static Map<String, Object> projectTasks(Map<String, Object> r) {
		List<Task> all = new ArrayList<>();
		for (Task t : tasks.values()) {
			if (t.projectId.equals(s(r, "project_id"))) {
				all.add(0, t);
			}
		}
		return taskList(all, r, false);
	}

	/** The tasks the user made or is assigned to, across projects, newest first. */
	static Map<String, Object> userTasks(Map<String, Object> r) {
		String userId = s(r, "user_id");
		List<Task> all = new ArrayList<>();
		for (Task t : tasks.values()) {
			if (t.creatorId.equals(userId) || t.assignees.contains(userId)) {
				all.add(0, t);
			}
		}
		return taskList(all, r, true);
	}

	static Map<String, Object> detail(Map<String, Object> r) {
		Task t = tasks.get(s(r, "task_id"));
		if (t == null) {
			return fail("msg", "No task found");
		}
		return obj("status", "true", "img_path", IMG_PATH, "task_detail", obj("id", t.id, "task_name", t.name,
				"project_task_status", t.status, "description", t.description, "project_id", t.projectId,
				"DiffrenceInDays", String.valueOf(days(t.start, t.end)), "start_date", t.start, "end_date", t.end,
				"user_id", t.creatorId), "user_group", t.userGroup, "project_group", t.projectGroup, "assign_user",
				userItems(t.assignees), "user_role", obj("role", taskRole(t, s(r, "user_id"))));
	}

	/** task_id "0" creates a task in project_id, any other id updates; new assignees are notified. */
	static Map<String, Object> save(Map<String, Object> r) {
		String userId = s(r, "user_id"), id = s(r, "task_id");
		if (!users.containsKey(userId)) {
			return fail("msg", "Invalid user id.");
		}
		if (s(r, "task_name").trim().isEmpty()) {
			return fail("msg", "Please add task name.");
		}
		boolean create = id.isEmpty() || id.equals("0");
		Task t;
		if (create) {
			if (!projects.containsKey(s(r, "project_id"))) {
				return fail("msg", "No Project found");
			}
			t = new Task();
			t.id = nextId();
			t.projectId = s(r, "project_id");
			t.creatorId = userId;
			t.created = now();
			tasks.put(t.id, t);
		} else if ((t = tasks.get(id)) == null) {
			return fail("msg", "No task found");
		}
		t.name = s(r, "task_name").trim();
		t.description = s(r, "description");
		t.start = s(r, "start_date");
		t.end = s(r, "end_date");
		t.userGroup = s(r, "user_group");
		t.projectGroup = s(r, "project_group");
		t.status = !s(r, "status").isEmpty() ? s(r, "status") : create ? initialStatus(t.start) : t.status;
		t.completed = !t.status.equals("1") ? "" : t.completed.isEmpty() ? today() : t.completed;
		Set<String> before = new HashSet<>(t.assignees);
		t.assignees.clear();
		t.assignees.addAll(assignees(r));
		for (String to : t.assignees) {
			if (!before.contains(to)) {
				addNote(to, userId, "Task", name(userId) + " assigned you the task " + t.name + ".", t.projectId, t.id);
			}
		}
		return obj("status", "true", "msg", create ? "Task created successfully." : "Task updated successfully.",
				"task_id", t.id);
	}

	private static Map<String, Object> commentItem(Comment c) {
		long minutes = Duration.between(c.at, LocalDateTime.now()).toMinutes();
		String ago = minutes < 1 ? "just now" : minutes < 60 ? minutes + " min ago"
				: minutes < 1440 ? minutes / 60 + " hours ago" : minutes / 1440 + " days ago";
		return obj("comment_id", c.id, "comment_text", c.text, "ago", ago, "worked_hours", hhmmss(c.hours),
				"user_id", c.userId, "full_name", name(c.userId), "img", img(c.userId), "comment_add_date",
				c.at.format(STAMP));
	}

	/** The task's comments, newest first. */
	static Map<String, Object> comments(Map<String, Object> r) {
		if (!tasks.containsKey(s(r, "task_id"))) {
			return fail("msg", "No task found");
		}
		List<Comment> all = new ArrayList<>();
		for (Comment c : comments.values()) {
			if (c.taskId.equals(s(r, "task_id"))) {
				all.add(0, c);
			}
		}
		List<Object> data = new ArrayList<>();
		for (Comment c : page(all, r)) {
			data.add(commentItem(c));
		}
		return obj("status", "true", "img_path", IMG_PATH, "total_count", all.size(), "data", data);
	}

	/** Worked hours as the backend answers them, "HH:MM:SS". */
	private static String hhmmss(Duration d) {
		return String.format("%02d:%02d:%02d", d.toHours(), d.toMinutesPart(), d.toSecondsPart());
	}

	/**
	 * A comment with its worked hours, sent as "H:M:SS" with any padding and kept as a time (zero when none were
	 * sent); the task's people are notified.
	 */
	static Map<String, Object> addComment(Map<String, Object> r) {
		Task t = tasks.get(s(r, "task_id"));
		String userId = s(r, "user_id");
		if (t == null) {
			return fail("msg", "No task found");
		}
		if (!users.containsKey(userId)) {
			return fail("msg", "Invalid user id.");
		}
		Comment c = new Comment();
		c.id = nextId();
		c.taskId = t.id;
		c.userId = userId;
		c.text = s(r, "comment_text");
		String[] hms = s(r, "worked_hours").split(":");
		c.hours = Duration.ofHours(num(hms[0])).plusMinutes(hms.length > 1 ? num(hms[1]) : 0)
				.plusSeconds(hms.length > 2 ? num(hms[2]) : 0);
		c.at = LocalDateTime.now();
		comments.put(c.id, c);
		if (r.get("comment_attachment") instanceof Upload f) {
			addDoc(t.projectId, t.id, userId, "", f);
		}
		Set<String> people = new LinkedHashSet<>(t.assignees);
		people.add(t.creatorId);
		for (String to : people) {
			addNote(to, userId, "Comment", name(userId) + " commented on the task " + t.name + ".", t.projectId, t.id);
		}
		return obj("status", "true", "msg", "Comment added successfully.", "img_path", IMG_PATH, "data",
				commentItem(c));
	}

	/** The task's files, newest first, each with its uploader's id. */
	static Map<String, Object> attachments(Map<String, Object> r) {
		if (!tasks.containsKey(s(r, "task_id"))) {
			return fail("msg", "No task found");
		}
		return docList(r, d -> d.taskId.equals(s(r, "task_id")), "task_document_detail");
	}

	/** The worked time logged in comments on the project's tasks, newest first, and the users who logged it. */
	static Map<String, Object> timeTracking(Map<String, Object> r) {
		if (!projects.containsKey(s(r, "project_id"))) {
			return fail("msg", "No Project found");
		}
		List<Object> list = new ArrayList<>();
		Set<String> who = new LinkedHashSet<>();
		for (Comment c : comments.values()) {
			Task t = tasks.get(c.taskId);
			if (t != null && t.projectId.equals(s(r, "project_id")) && !c.hours.isZero()) {
				list.add(0, obj("comment_id", c.id, "task_id", t.id, "task_name", t.name, "worked_hours",
						hhmmss(c.hours), "comment_add_date", c.at.format(STAMP), "id", c.userId, "full_name",
						name(c.userId)));
				who.add(c.userId);
			}
		}
		List<Object> user = new ArrayList<>();
		for (String id : who) {
			user.add(obj("id", id, "full_name", name(id)));
		}
		return obj("status", "true", "list", list, "user", user);
	}
}
