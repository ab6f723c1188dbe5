package stubserver;

/*
 * Part of the stand-in for the app's backend, which can't be had here (see StubServer).
 * Its user side: sign-up, login, logout, passwords, profiles, user pickers, user groups and
 * their members, super admins, notifications and the about-us content.
 */

import static stubserver.Store.*;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class UserApi {
	private UserApi() {
	}

	static void register(Map<String, StubServer.Handler> api) {
		api.put("signup/Authenticate/login", UserApi::login);
		api.put("signup/Authenticate/sign_up", UserApi::signUp);
		api.put("signup/Authenticate/updateUserNotificationStatus", UserApi::logout);
		api.put("user/User_info/forgot_password", UserApi::forgotPassword);
		api.put("user/User_info/change_password", UserApi::changePassword);
		api.put("user/User_info/user_profile", UserApi::profile);
		api.put("user/User_info/user_profile_update", UserApi::updateProfile);
		api.put("user/User_info/user_list", UserApi::userList);
		api.put("user/User_info/project_user_group_list", r -> groupList(
				s(r, "projectgroup").equals("get_project_group") ? projectGroups : userGroups, r, false));
		api.put("user/User_group/group_list", r -> groupList(userGroups, r, true));
		api.put("user/User_group/add_update_group", r -> saveGroup(userGroups, r));
		api.put("user/User_group/delete_group", r -> deleteGroup(userGroups, r));
		api.put("user/User_group/get_group_users", UserApi::groupUsers);
		api.put("user/User_group/add_update_group_users", UserApi::saveGroupUsers);
		api.put("super_admin/Superadmin_group/GetAllUser", r -> Store.userList(
				matching(u -> !u.role.equals("owner") && u.role.equals("super_admin") == yes(r), ""), r));
		api.put("super_admin/Superadmin_group/searchByUser", UserApi::search);
		api.put("super_admin/Superadmin_group/Make_SuperAdmin", UserApi::makeSuperAdmins);
		api.put("super_admin/Superadmin_group/getAllNotification_Detail", UserApi::notifications);
		api.put("super_admin/Superadmin_group/AboutUs_Content", r -> obj("status", "true",
				"about_heading", "Projects and tasks for teams",
				"about_sub_heading", "Plan, assign and track work together",
				"about_content", "Create projects, split them into tasks, assign people and groups, log worked hours"
						+ " in comments, share attachments and follow progress in the burnout and gantt charts.",
				"about_logo", IMG_PATH + "about-logo.png", "about_img", IMG_PATH + "about-image.png"));
	}

	private static User byEmail(String email) {
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	private static boolean yes(Map<String, Object> r) {
		return s(r, "selected_status").equalsIgnoreCase("yes");
	}

	/** Users that pass the test and whose name or email holds the text. */
	private static List<User> matching(Predicate<User> test, String text) {
		List<User> out = new ArrayList<>();
		String q = text.trim().toLowerCase();
		for (User u : users.values()) {
			if (test.test(u) && (u.fullName.toLowerCase().contains(q) || u.email.toLowerCase().contains(q))) {
				out.add(u);
			}
		}
		return out;
	}

	/** The flat reply of login and sign_up. */
	private static Map<String, Object> account(User u, String img, String msg) {
		String[] names = u.fullName.trim().split("\\s+", 2);
		return obj("status", "true", "id", u.id, "email_id", u.email, "password", "", "business_title",
				u.businessTitle, "department", u.department, "device_id", u.deviceId, "full_name", u.fullName,
				"first_name", names[0], "last_name", names.length > 1 ? names[1] : "", "address", "", "contact",
				u.contact, "img_path", IMG_PATH, "img", img, "role", u.role, "add_date_time", u.added, "msg", msg,
				"error", "");
	}

	static Map<String, Object> login(Map<String, Object> r) {
		User u = byEmail(s(r, "email_id"));
		if (u == null || !u.password.equals(s(r, "password"))) {
			return fail("msg", "Invalid email id or password.");
		}
		u.regId = s(r, "registerationID");
		return account(u, u.img, "Login successful.");
	}

	static Map<String, Object> signUp(Map<String, Object> r) {
		String email = s(r, "email_id").trim();
		if (email.isEmpty() || s(r, "password").isEmpty()) {
			return fail("msg", "Email id and password are required.");
		}
		if (byEmail(email) != null) {
			return fail("msg", "This email id is already registered.");
		}
		User u = new User();
		u.id = nextId();
		u.role = users.isEmpty() ? "owner" : "users";
		u.email = email;
		u.password = s(r, "password");
		u.fullName = s(r, "full_name").trim();
		u.businessTitle = s(r, "business_title");
		u.department = s(r, "department");
		u.deviceId = s(r, "device_id");
		u.regId = s(r, "registerationID");
		u.notification = s(r, "notification").equals("0") ? "0" : "1";
		u.added = now();
		users.put(u.id, u);
		// The registration parser takes img as the whole picture URL (no img_path).
		return account(u, IMG_PATH + u.img, "You have successfully registered.");
	}

	static Map<String, Object> logout(Map<String, Object> r) {
		User u = users.get(s(r, "user_id"));
		if (u == null) {
			return fail("msg", "Invalid user id.");
		}
		u.regId = "";
		return obj("status", "true", "msg", "Logged out successfully.");
	}

	static Map<String, Object> forgotPassword(Map<String, Object> r) {
		User u = byEmail(s(r, "email_id"));
		if (u == null) {
			return fail("msg", "This email id is not registered.");
		}
		u.password = Long.toString(Double.doubleToLongBits(Math.random()) & 0xFFFFFFFFFFL, 36);
		// Stands in for the e-mail the user would get.
		System.out.println("Mail to " + u.email + ": your new password is " + u.password);
		return obj("status", "true", "msg", "Your new password is sent to your email.");
	}

	static Map<String, Object> changePassword(Map<String, Object> r) {
		User u = users.get(s(r, "user_id"));
		if (u == null) {
			return fail("msg", "Invalid user id.");
		}
		if (!u.password.equals(s(r, "current_password"))) {
			return fail("msg", "Current password is not correct.");
		}
		if (s(r, "new_password").isEmpty()) {
			return fail("msg", "Please enter new password.");
		}
		u.password = s(r, "new_password");
		return obj("status", "true", "msg", "Password changed successfully.");
	}

	private static Map<String, Object> profileOf(User u) {
		return obj("id", u.id, "full_name", u.fullName, "email_id", u.email, "contact", u.contact, "business_title",
				u.businessTitle, "img", u.img, "department", u.department, "notification", u.notification);
	}

	static Map<String, Object> profile(Map<String, Object> r) {
		User u = users.get(s(r, "user_id"));
		if (u == null) {
			// The profile parser reads img_path before the status.
			return obj("status", "false", "img_path", IMG_PATH, "msg", "Invalid user id.");
		}
		return obj("status", "true", "img_path", IMG_PATH, "list", profileOf(u));
	}

	static Map<String, Object> updateProfile(Map<String, Object> r) {
		User u = users.get(s(r, "user_id"));
		if (u == null) {
			return fail("msg", "Invalid user id.");
		}
		User other = byEmail(s(r, "email_id"));
		if (s(r, "email_id").trim().isEmpty() || other != null && other != u) {
			return fail("msg", "This email id is already registered.");
		}
		u.fullName = s(r, "full_name").trim();
		u.email = s(r, "email_id").trim();
		u.contact = s(r, "contact");
		u.businessTitle = s(r, "business_title");
		u.department = s(r, "department");
		u.notification = s(r, "notification").equals("0") ? "0" : "1";
		if (!s(r, "img").isEmpty()) {
			u.img = "avatar_" + u.id + "_" + nextId() + ".jpg";
			files.put(u.img, Base64.getMimeDecoder().decode(s(r, "img")));
		}
		return obj("status", "true", "msg", "Profile updated successfully.", "img_path", IMG_PATH, "list",
				profileOf(u));
	}

	/** Users assigned to the task (if task_id is set) or project, or ("no") all the others. */
	static Map<String, Object> userList(Map<String, Object> r) {
		Task t = tasks.get(s(r, "task_id"));
		Project p = projects.get(s(r, "project_id"));
		java.util.Set<String> assigned = t != null ? t.assignees : p != null ? p.assignees : java.util.Set.of();
		List<User> all = new ArrayList<>();
		for (User u : users.values()) {
			if (assigned.contains(u.id) == yes(r)) {
				all.add(u);
			}
		}
		return Store.userList(all, r);
	}

	static Map<String, Object> groupUsers(Map<String, Object> r) {
		Group g = userGroups.get(s(r, "group_id"));
		if (g == null) {
			return fail("error", "Group not found.");
		}
		List<User> all = new ArrayList<>();
		for (User u : users.values()) {
			if (g.members.contains(u.id) == yes(r)) {
				all.add(u);
			}
		}
		return Store.userList(all, r);
	}

	static Map<String, Object> saveGroupUsers(Map<String, Object> r) {
		Group g = userGroups.get(s(r, "group_id"));
		if (g == null) {
			return fail("msg", "Group not found.");
		}
		for (String id : ids(r.get("selected_user_id"))) {
			if (users.containsKey(id)) {
				g.members.add(id);
			}
		}
		g.members.removeAll(ids(r.get("unselected_user_id")));
		return obj("status", "true", "msg", "Group updated successfully.");
	}

	/** Users matching user_name among super admins, a group's members or a project's or task's assignees, or not. */
	static Map<String, Object> search(Map<String, Object> r) {
		String id = s(r, "group_id");
		Predicate<User> in;
		switch (s(r, "search_for")) {
		case "super_admin":
			in = u -> u.role.equals("super_admin");
			break;
		case "group_user":
			Group g = userGroups.get(id);
			in = u -> g != null && g.members.contains(u.id);
			break;
		case "task":
			Task t = tasks.get(id);
			in = u -> t != null && t.assignees.contains(u.id);
			break;
		default:
			Project p = projects.get(id);
			in = u -> p != null && p.assignees.contains(u.id);
		}
		boolean yes = yes(r), admins = s(r, "search_for").equals("super_admin");
		return Store.userList(matching(u -> !(admins && u.role.equals("owner")) && in.test(u) == yes,
				s(r, "user_name")), r);
	}

	static Map<String, Object> makeSuperAdmins(Map<String, Object> r) {
		for (String id : ids(r.get("selected_user_id"))) {
			if (users.containsKey(id) && !users.get(id).role.equals("owner")) {
				users.get(id).role = "super_admin";
			}
		}
		for (String id : ids(r.get("unselected_user_id"))) {
			if (users.containsKey(id) && users.get(id).role.equals("super_admin")) {
				users.get(id).role = "users";
			}
		}
		return obj("status", "true", "msg", "Super admins updated successfully.");
	}

	/** The user's notifications newer than filter_date, oldest first. */
	static Map<String, Object> notifications(Map<String, Object> r) {
		String userId = s(r, "user_id"), after = s(r, "filter_date");
		if (!users.containsKey(userId)) {
			return fail("msg", "Invalid user id.");
		}
		List<Object> list = new ArrayList<>();
		for (Note n : notes) {
			if (n.userId.equals(userId) && n.date.compareTo(after) > 0) {
				list.add(obj("notification_id", n.id, "notification_date", n.date, "add_date", n.date.substring(0, 10),
						"Notification_text", n.text, "notification_type", n.type, "task_id", n.taskId, "project_id",
						n.projectId, "user_id", n.userId, "created_by_id", n.byId, "full_name", name(n.byId), "img",
						img(n.byId)));
			}
		}
		return obj("status", "true", "img_path", IMG_PATH, "list", list);
	}
}
