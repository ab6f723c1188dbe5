package stubserver;

/*
 * Part of the stand-in for the app's backend, which can't be had here (see StubServer).
 * Its project side: dashboard, create/update, detail, delete, project groups and their projects,
 * project attachments, the burnout chart data and the gantt chart page.
 */

import static stubserver.Store.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProjectApi {
	private static final String[] STATUS = { "Active", "Complete", "Delayed", "In queue" };

	private ProjectApi() {
	}

	static void register(Map<String, StubServer.Handler> api) {
		api.put("project/Project_group/dashboard_project", ProjectApi::dashboard);
		api.put("project/Project_group/create_project", ProjectApi::save);
		api.put("project/Project_group/project_detail", ProjectApi::detail);
		api.put("project/Project_group/delete_project", ProjectApi::delete);
		api.put("project/Project_group/project_group_list", r -> groupList(projectGroups, r, true));
		api.put("project/Project_group/add_update_project_group", r -> saveGroup(projectGroups, r));
		api.put("project/Project_group/delete_project_group", r -> deleteGroup(projectGroups, r));
		api.put("project/Project_group/get_group_project", ProjectApi::groupProjects);
		api.put("project/Project_group/add_update_group_project", ProjectApi::saveGroupProjects);
		api.put("project/Project_group/GetAll_Attachment", ProjectApi::attachments);
		api.put("project/Project_group/upload_document_file", r -> projects.containsKey(s(r, "project_id"))
				? upload(r, s(r, "project_id"), "0") : fail("msg", "No Project found"));
		api.put("project/Project_group/delete_project_attachment", r -> {
			if (!docs.containsKey(s(r, "document_id"))) {
				return fail("msg", "Attachment not found.");
			}
			deleteDoc(s(r, "document_id"));
			return obj("status", "true", "msg", "Attachment deleted successfully.");
		});
		api.put("super_admin/Superadmin_group/GetAllBurnOutDetail", ProjectApi::burnout);
	}

	private static List<Project> visible(String userId) {
		List<Project> all = new ArrayList<>();
		for (Project p : projects.values()) {
			if (sees(p, userId)) {
				all.add(p);
			}
		}
		return all;
	}

	/** The user's projects, newest first, each with its creator and, in parallel, its comment count. */
	static Map<String, Object> dashboard(Map<String, Object> r) {
		String userId = s(r, "user_id");
		if (!users.containsKey(userId)) {
			return fail("error", "Invalid user id.");
		}
		List<Project> all = visible(userId);
		Collections.reverse(all);
		List<Object> list = new ArrayList<>(), counts = new ArrayList<>();
		for (Project p : page(all, r)) {
			list.add(obj("project_id", p.id, "project_name", p.name, "description", p.description, "project_status",
					p.status, "start_date", p.start, "end_date", p.end, "DiffrenceInDays",
					String.valueOf(days(p.start, p.end)), "remainingDays",
					String.valueOf(Math.max(0, days(today(), p.end))), "datetime", p.created, "id", p.creatorId,
					"full_name", name(p.creatorId), "img", img(p.creatorId)));
			int n = 0;
			for (Comment c : comments.values()) {
				n += tasks.containsKey(c.taskId) && tasks.get(c.taskId).projectId.equals(p.id) ? 1 : 0;
			}
			counts.add(obj("count", String.valueOf(n)));
		}
		return obj("status", "true", "count", all.size(), "img_path", IMG_PATH, "list", list, "comment_count",
				counts);
	}

	/** project_id "0" creates, any other id updates; new assignees are notified. */
	static Map<String, Object> save(Map<String, Object> r) {
		String userId = s(r, "user_id"), id = s(r, "project_id");
		if (!users.containsKey(userId)) {
			return fail("msg", "Invalid user id.");
		}
		if (s(r, "project_name").trim().isEmpty()) {
			return fail("msg", "Please add project name.");
		}
		boolean create = id.isEmpty() || id.equals("0");
		Project p;
		if (create) {
			p = new Project();
			p.id = nextId();
			p.creatorId = userId;
			p.created = now();
			projects.put(p.id, p);
		} else if ((p = projects.get(id)) == null) {
			return fail("msg", "No Project found");
		}
		p.name = s(r, "project_name").trim();
		p.description = s(r, "description");
		p.start = s(r, "start_date");
		p.end = s(r, "end_date");
		p.userGroup = s(r, "user_group");
		p.status = !s(r, "status").isEmpty() ? s(r, "status") : create ? initialStatus(p.start) : p.status;
		Set<String> before = new HashSet<>(p.assignees);
		p.assignees.clear();
		p.assignees.addAll(assignees(r));
		for (String to : p.assignees) {
			if (!before.contains(to)) {
				addNote(to, userId, "Project", name(userId) + " added you to the project " + p.name + ".", p.id, "0");
			}
		}
		List<String> groups = ids(r.get("project_group"));
		for (Group g : projectGroups.values()) {
			if (groups.contains(g.id)) {
				g.members.add(p.id);
			} else {
				g.members.remove(p.id);
			}
		}
		return obj("status", "true", "msg", create ? "Project created successfully." : "Project updated successfully.",
				"project_id", p.id);
	}

	static Map<String, Object> detail(Map<String, Object> r) {
		Project p = projects.get(s(r, "project_id"));
		if (p == null) {
			// The detail screen reads img_path before the status.
			return obj("status", "false", "img_path", IMG_PATH, "msg", "No Project found");
		}
		boolean hasFile = false;
		for (Doc d : docs.values()) {
			hasFile |= d.projectId.equals(p.id);
		}
		List<String> groups = new ArrayList<>();
		for (Group g : projectGroups.values()) {
			if (g.members.contains(p.id)) {
				groups.add(g.id);
			}
		}
		return obj("status", "true", "img_path", IMG_PATH, "project_detail", obj("id", p.id, "project_name", p.name,
				"description", p.description, "start_date", p.start, "end_date", p.end, "project_status", p.status,
				"project_file", String.valueOf(hasFile), "DiffrenceInDays", String.valueOf(days(p.start, p.end))),
				"user_group", p.userGroup, "project_group", String.join(",", groups), "assign_user",
				userItems(p.assignees), "user_role", obj("role", projectRole(p, s(r, "user_id"))));
	}

	static Map<String, Object> delete(Map<String, Object> r) {
		String id = s(r, "project_id");
		if (projects.remove(id) == null) {
			return fail("msg", "No Project found");
		}
		for (Task t : new ArrayList<>(tasks.values())) {
			if (t.projectId.equals(id)) {
				deleteTask(t.id);
			}
		}
		for (Doc d : new ArrayList<>(docs.values())) {
			if (d.projectId.equals(id)) {
				deleteDoc(d.id);
			}
		}
		for (Group g : projectGroups.values()) {
			g.members.remove(id);
		}
		return obj("status", "true", "msg", "Project deleted successfully.");
	}

	/** Projects in the group ("yes") or the user's others ("no"); this screen's end_range is inclusive. */
	static Map<String, Object> groupProjects(Map<String, Object> r) {
		Group g = projectGroups.get(s(r, "group_id"));
		if (g == null) {
			return fail("error", "Group not found.");
		}
		boolean yes = s(r, "selected_status").equalsIgnoreCase("yes");
		List<Project> all = new ArrayList<>();
		for (Project p : yes ? projects.values() : visible(s(r, "user_id"))) {
			if (g.members.contains(p.id) == yes) {
				all.add(p);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Project p : page(all, num(s(r, "start_range")), num(s(r, "end_range")) + 1)) {
			list.add(obj("id", p.id, "project_name", p.name));
		}
		return obj("status", "true", "count", all.size(), "list", list);
	}

	static Map<String, Object> saveGroupProjects(Map<String, Object> r) {
		Group g = projectGroups.get(s(r, "group_id"));
		if (g == null) {
			return fail("msg", "Group not found.");
		}
		for (String id : ids(r.get("selected_project_id"))) {
			if (projects.containsKey(id)) {
				g.members.add(id);
			}
		}
		g.members.removeAll(ids(r.get("unselected_project_id")));
		return obj("status", "true", "msg", "Project group updated successfully.");
	}

	/** The project's files (its own and its tasks'), newest first. */
	static Map<String, Object> attachments(Map<String, Object> r) {
		if (!projects.containsKey(s(r, "project_id"))) {
			return fail("msg", "No Project found");
		}
		return docList(r, d -> d.projectId.equals(s(r, "project_id")), "project_document_detail");
	}

	/** The project's tasks with their dates; the app works the day counts out from server_date, the day (ISO). */
	static Map<String, Object> burnout(Map<String, Object> r) {
		if (!projects.containsKey(s(r, "project_id"))) {
			return fail("msg", "No Project found");
		}
		List<Object> list = new ArrayList<>();
		for (Task t : tasks.values()) {
			if (t.projectId.equals(s(r, "project_id"))) {
				list.add(obj("id", t.id, "task_name", t.name, "user_id", t.creatorId, "EstimatedDays",
						String.valueOf(days(t.start, t.end)), "start_date", t.start, "end_date", t.end,
						"project_task_status", t.status, "task_complete_date",
						t.completed.isEmpty() ? "0000-00-00" : t.completed));
			}
		}
		return obj("status", "true", "server_date", LocalDate.now().toString(), "list", list);
	}

	/** GanttChart/{userId}[/{projectId}]: the user's (or the project's) tasks with their dates and a bar each. */
	static String gantt(String userId, String projectId) {
		Project only = projectId == null ? null : projects.get(projectId);
		List<Task> list = new ArrayList<>();
		for (Task t : tasks.values()) {
			if (projectId != null ? t.projectId.equals(projectId)
					: t.creatorId.equals(userId) || t.assignees.contains(userId)) {
				list.add(t);
			}
		}
		String first = null, last = null;
		for (Task t : list) {
			first = first == null || t.start.compareTo(first) < 0 ? t.start : first;
			last = last == null || t.end.compareTo(last) > 0 ? t.end : last;
		}
		double span = list.isEmpty() ? 1 : days(first, last) + 1;
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>Gantt chart</title><style>"
				+ "body{font:13px sans-serif}table{border-collapse:collapse;width:100%}td,th{border:1px solid #ccc;"
				+ "padding:3px}.bar{height:12px;background:#1e88e5}</style></head><body><h3>Tasks of ");
		b.append(esc(projectId == null ? name(userId) : only == null ? "an unknown project" : only.name)).append("</h3>");
		if (list.isEmpty()) {
			b.append("<p>No tasks.</p>");
		} else {
			b.append("<table><tr><th>Task</th><th>Project</th><th>Start</th><th>End</th><th>Status</th>"
					+ "<th style=\"width:40%\">").append(first).append(" &ndash; ").append(last).append("</th></tr>");
			for (Task t : list) {
				Project p = projects.get(t.projectId);
				int status = Math.min(Math.max(num(t.status), 0), 3);
				b.append("<tr><td>").append(esc(t.name)).append("</td><td>").append(esc(p == null ? "" : p.name))
						.append("</td><td>").append(t.start).append("</td><td>").append(t.end).append("</td><td>")
						.append(STATUS[status]).append("</td><td><div class=\"bar\" style=\"margin-left:")
						.append(Math.round(days(first, t.start) * 100 / span)).append("%;width:")
						.append(Math.max(1, Math.round((days(t.start, t.end) + 1) * 100 / span)))
						.append("%\"></div></td></tr>");
			}
			b.append("</table>");
		}
		return b.append("</body></html>").toString();
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
