package stub.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's users: the registered users (starting with data/users.json), their sessions, log in,
 * log out and the logged-in user's information.
 */
public class UserRoutes {
	/** username to user, each with its password */
	static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
	/** PHPSESSID to username */
	static final Map<String, String> sessions = new ConcurrentHashMap<>();

	static void register() throws Exception {
		JSONArray list = new JSONArray(StubServer.data("users.json"));
		for (int i = 0; i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getString("username"), user);
		}
		StubServer.route("/api/user/login", UserRoutes::login);
		StubServer.route("/api/user/logout", UserRoutes::logout);
		StubServer.route("/api/user/info", UserRoutes::info);
	}

	/** The user of the call's session, or null. */
	public static JSONObject sessionUser(StubServer.Call call) {
		String username = call.session == null ? null : sessions.get(call.session);
		return username == null ? null : users.get(username);
	}

	/** The user as the app reads it: everything but the password. */
	static JSONObject shown(JSONObject user) throws Exception {
		JSONObject shown = new JSONObject(user.toString());
		shown.remove("password");
		return shown;
	}

	static String login(StubServer.Call call) throws Exception {
		JSONObject user = users.get(String.valueOf(call.param("username")));
		if (user == null || !user.getString("password").equals(call.param("password"))) {
			return StubServer.fail("用户名或密码错误");
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user.getString("username"));
		call.setCookie("PHPSESSID", sid);
		return StubServer.ok(shown(user));
	}

	static String logout(StubServer.Call call) {
		if (call.session == null || sessions.remove(call.session) == null) {
			return StubServer.fail("未登录");
		}
		return StubServer.ok("已退出");
	}

	static String info(StubServer.Call call) throws Exception {
		JSONObject user = sessionUser(call);
		return user == null ? StubServer.fail("未登录") : StubServer.ok(shown(user));
	}
}
