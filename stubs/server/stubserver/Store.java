package stubserver;

/*
 * Part of the stand-in for the app's backend, which can't be had here (see StubServer).
 * The data it keeps, in memory: users, user and project groups, projects, tasks, comments,
 * attachments with their files, notifications; plus the helpers the handlers share (request
 * values, paging, reply items, rights). All calls run under the lock StubServer takes.
 */

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

final class Store {
	/** Where replies say files are; GETs of it come back to this server through the proxy. */
	static final String IMG_PATH = "http://api.example/uploads/";
	static final String DEFAULT_AVATAR = "default-avatar.png";
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class User {
		String id, email, password, fullName, businessTitle, department, contact = "", img = DEFAULT_AVATAR,
				notification = "1", role, deviceId, regId, added;
	}

	/** A user group (members are user ids) or a project group (members are project ids). */
	static final class Group {
		String id, title, ownerId;
		final Set<String> members = new LinkedHashSet<>();
	}

	static final class Project {
		String id, name, description, start, end, status, creatorId, userGroup, created;
		final Set<String> assignees = new LinkedHashSet<>();
	}

	static final class Task {
		String id, projectId, name, description, start, end, status, creatorId, userGroup, projectGroup, created,
				completed = "";
		final Set<String> assignees = new LinkedHashSet<>();
	}

	static final class Comment {
		String id, taskId, userId, text;
		Duration hours;
		LocalDateTime at;
	}

	/** An attachment; taskId is "0" for one added to the project itself. */
	static final class Doc {
		String id, projectId, taskId, userId, fileName, name, date;
	}

	static final class Note {
		String id, date, text, type, projectId, taskId, userId, byId;
	}

	/** A file part of a multipart request. */
	record Upload(String name, byte[] data) {
	}

	static final Map<String, User> users = new LinkedHashMap<>();
	static final Map<String, Group> userGroups = new LinkedHashMap<>();
	static final Map<String, Group> projectGroups = new LinkedHashMap<>();
	static final Map<String, Project> projects = new LinkedHashMap<>();
	static final Map<String, Task> tasks = new LinkedHashMap<>();
	static final Map<String, Comment> comments = new LinkedHashMap<>();
	static final Map<String, Doc> docs = new LinkedHashMap<>();
	static final List<Note> notes = new ArrayList<>();
	static final Map<String, byte[]> files = new HashMap<>();
	private static int seq;
	private static LocalDateTime lastNote = LocalDateTime.MIN;

	static {
		files.put(DEFAULT_AVATAR, png(new Color(0x9E9E9E), true));
		files.put("about-logo.png", png(new Color(0x1E88E5), false));
		files.put("about-image.png", png(new Color(0x43A047), false));
	}

	private Store() {
	}

	static String nextId() {
		return String.valueOf(++seq);
	}

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	static String today() {
		return LocalDate.now().toString();
	}

	/** Whole days from one yyyy-MM-dd date to another, 0 if either is unreadable. */
	static long days(String from, String to) {
		try {
			return ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A new project or task sent with no status: in queue ("3") if it starts later, else active ("0"). */
	static String initialStatus(String start) {
		return days(today(), start) > 0 ? "3" : "0";
	}

	/** A request value as text ("" if absent); JSON numbers come as their integer text. */
	static String s(Map<String, Object> r, String key) {
		Object v = r.get(key);
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null || v instanceof Upload ? "" : v.toString();
	}

	/** Ids sent as a JSON array or as a comma string, blanks dropped. */
	static List<String> ids(Object v) {
		List<String> out = new ArrayList<>();
		for (Object o : v instanceof List ? (List<?>) v : List.of(String.valueOf(v == null ? "" : v).split(","))) {
			String id = String.valueOf(o).trim();
			if (!id.isEmpty() && !id.equals("null")) {
				out.add(id);
			}
		}
		return out;
	}

	/**
	 * The rows start_range/end_range ask for. Screens send either (offset, offset+page) or
	 * (offset, page size); an end of 0 means everything from the offset.
	 */
	static <T> List<T> page(List<T> all, Map<String, Object> r) {
		return page(all, num(s(r, "start_range")), num(s(r, "end_range")));
	}

	static <T> List<T> page(List<T> all, int start, int end) {
		if (end == 0) {
			end = all.size();
		} else if (end <= start) {
			end = start + end;
		}
		start = Math.min(Math.max(start, 0), all.size());
		return all.subList(start, Math.max(start, Math.min(end, all.size())));
	}

	static int num(String t) {
		try {
			return Integer.parseInt(t.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/** A failure reply: status "false" and the text under the key the screen's parser reads. */
	static Map<String, Object> fail(String key, String text) {
		return obj("status", "false", key, text);
	}

	static String name(String userId) {
		User u = users.get(userId);
		return u == null ? "" : u.fullName;
	}

	static String img(String userId) {
		User u = users.get(userId);
		return u == null ? "" : u.img;
	}

	static Map<String, Object> userItem(User u) {
		return obj("id", u.id, "full_name", u.fullName, "img", u.img);
	}

	static List<Object> userItems(Iterable<String> ids) {
		List<Object> out = new ArrayList<>();
		for (String id : ids) {
			if (users.containsKey(id)) {
				out.add(userItem(users.get(id)));
			}
		}
		return out;
	}

	/** {status, count, img_path, list} of users: the shape of every user picker list. */
	static Map<String, Object> userList(List<User> all, Map<String, Object> r) {
		List<Object> list = new ArrayList<>();
		for (User u : page(all, r)) {
			list.add(userItem(u));
		}
		return obj("status", "true", "count", all.size(), "img_path", IMG_PATH, "list", list);
	}

	static boolean isAdmin(String userId) {
		User u = users.get(userId);
		return u != null && (u.role.equals("owner") || u.role.equals("super_admin"));
	}

	/** Assignees sent under assign_user: projects use project_manager, tasks use users. */
	static Set<String> assignees(Map<String, Object> r) {
		Set<String> out = new LinkedHashSet<>();
		if (r.get("assign_user") instanceof Map<?, ?> a) {
			for (String id : ids(a.get("users"))) {
				if (users.containsKey(id)) {
					out.add(id);
				}
			}
			for (String id : ids(a.get("project_manager"))) {
				if (users.containsKey(id)) {
					out.add(id);
				}
			}
		}
		return out;
	}

	/** Who sees a project: admins, its creator and assignees, its tasks' assignees, its user groups' members. */
	static boolean sees(Project p, String userId) {
		if (isAdmin(userId) || p.creatorId.equals(userId) || p.assignees.contains(userId)) {
			return true;
		}
		for (Task t : tasks.values()) {
			if (t.projectId.equals(p.id) && (t.assignees.contains(userId) || t.creatorId.equals(userId))) {
				return true;
			}
		}
		for (String g : ids(p.userGroup)) {
			if (userGroups.containsKey(g) && userGroups.get(g).members.contains(userId)) {
				return true;
			}
		}
		return false;
	}

	/** The caller's role on a project: managers edit, "users" only read, "" has no rights. */
	static String projectRole(Project p, String userId) {
		if (p.creatorId.equals(userId) || p.assignees.contains(userId)) {
			return "project_manager";
		}
		if (isAdmin(userId)) {
			return users.get(userId).role;
		}
		return sees(p, userId) ? "users" : "";
	}

	static String taskRole(Task t, String userId) {
		Project p = projects.get(t.projectId);
		String role = p == null ? "" : projectRole(p, userId);
		if (!role.equals("users") && !role.isEmpty()) {
			return role;
		}
		if (t.creatorId.equals(userId)) {
			return "project_manager";
		}
		return t.assignees.contains(userId) ? "users" : role;
	}

	/** A notification for a user about what another did; notification_date strictly rises. */
	static void addNote(String toId, String byId, String type, String text, String projectId, String taskId) {
		if (toId.equals(byId) || !users.containsKey(toId)) {
			return;
		}
		LocalDateTime at = LocalDateTime.now();
		lastNote = at.isAfter(lastNote) ? at : lastNote.plusNanos(1_000_000);
		Note n = new Note();
		n.id = nextId();
		n.date = lastNote.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
		n.text = text;
		n.type = type;
		n.projectId = projectId;
		n.taskId = taskId;
		n.userId = toId;
		n.byId = byId;
		notes.add(n);
	}

	/** {group_id, group_title} create (group_id "0") or rename, for user and project groups. */
	static Map<String, Object> saveGroup(Map<String, Group> groups, Map<String, Object> r) {
		String id = s(r, "group_id"), title = s(r, "group_title").trim();
		if (title.isEmpty()) {
			return fail("error", "Please enter group name.");
		}
		Group g;
		if (id.isEmpty() || id.equals("0")) {
			g = new Group();
			g.id = nextId();
			g.ownerId = s(r, "user_id");
			groups.put(g.id, g);
		} else if ((g = groups.get(id)) == null) {
			return fail("error", "Group not found.");
		}
		g.title = title;
		return obj("status", "true", "group_id", g.id, "group_title", g.title);
	}

	/** The groups a user made, oldest first, as {status, count, list:[{id, group_title}]}. */
	static Map<String, Object> groupList(Map<String, Group> groups, Map<String, Object> r, boolean paged) {
		List<Group> all = new ArrayList<>();
		for (Group g : groups.values()) {
			if (g.ownerId.equals(s(r, "user_id"))) {
				all.add(g);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Group g : paged ? page(all, r) : all) {
			list.add(obj("id", g.id, "group_title", g.title));
		}
		return obj("status", "true", "count", all.size(), "list", list);
	}

	static Map<String, Object> deleteGroup(Map<String, Group> groups, Map<String, Object> r) {
		return groups.remove(s(r, "group_id")) == null ? fail("msg", "Group not found.")
				: obj("status", "true", "msg", "Group deleted successfully.");
	}

	/** Keeps an uploaded file under a URL-safe unique name and records it as an attachment. */
	static Doc addDoc(String projectId, String taskId, String userId, String shownName, Upload f) {
		Doc d = new Doc();
		d.id = nextId();
		d.projectId = projectId;
		d.taskId = taskId;
		d.userId = userId;
		d.name = shownName.isEmpty() ? f.name() : shownName;
		d.fileName = d.id + "_" + f.name().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
		d.date = today();
		files.put(d.fileName, f.data());
		docs.put(d.id, d);
		return d;
	}

	static Map<String, Object> docItem(Doc d) {
		return obj("id", d.id, "file_name", d.fileName, "document_name", d.name, "full_name", name(d.userId),
				"task_id", d.taskId, "user_id", d.userId, "add_date", d.date);
	}

	/** The files that match, newest first, paged as asked, under the reply key the app's parser reads. */
	static Map<String, Object> docList(Map<String, Object> r, Predicate<Doc> which, String key) {
		List<Doc> all = new ArrayList<>();
		for (Doc d : docs.values()) {
			if (which.test(d)) {
				all.add(0, d);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Doc d : page(all, r)) {
			list.add(docItem(d));
		}
		return obj("status", "true", "img_path", IMG_PATH, "total_count", all.size(), key, list);
	}

	/** upload_document_file / upload_task_document_file: the reply's data is an array. */
	static Map<String, Object> upload(Map<String, Object> r, String projectId, String taskId) {
		if (!(r.get("document_file") instanceof Upload f)) {
			return fail("msg", "Please select a file to upload.");
		}
		if (!users.containsKey(s(r, "user_id"))) {
			return fail("msg", "Invalid user id.");
		}
		Doc d = addDoc(projectId, taskId, s(r, "user_id"), s(r, "document_name"), f);
		return obj("status", "true", "msg", "File uploaded successfully.", "img_path", IMG_PATH, "data",
				List.of(docItem(d)));
	}

	static void deleteDoc(String id) {
		Doc d = docs.remove(id);
		if (d != null) {
			files.remove(d.fileName);
		}
	}

	/** A task and everything hanging on it. */
	static void deleteTask(String id) {
		tasks.remove(id);
		comments.values().removeIf(c -> c.taskId.equals(id));
		for (Doc d : new ArrayList<>(docs.values())) {
			if (d.taskId.equals(id)) {
				deleteDoc(d.id);
			}
		}
	}

	/** A plain placeholder picture: one solid shape (a disc for avatars, else a square). */
	private static byte[] png(Color colour, boolean disc) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		if (disc) {
			g.fillOval(0, 0, 64, 64);
		} else {
			g.fillRect(0, 0, 64, 64);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
