package stub.server;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The stand-in backend's account paths: validation codes sent to a phone (kept here; the SMS is a device, so a
 * test reads the code with codeSentTo, as a phone would show it), checking a code (the session then holds the
 * verified phone), register, change a password (the logged-in user with the old password, or the phone verified
 * in this session, as the forgotten-password screens do), update the user's information and the newest version.
 */
public class AccountRoutes {
	/** phone to the last code sent to it */
	static final Map<String, String> codes = new ConcurrentHashMap<>();
	/** PHPSESSID to the phone verified with a code in that session */
	static final Map<String, String> verified = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	static void register() {
		StubServer.route("/api/site/validCode", AccountRoutes::validCode);
		StubServer.route("/api/site/checkCode", AccountRoutes::checkCode);
		StubServer.route("/api/user/register", AccountRoutes::registerUser);
		StubServer.route("/api/user/changepwd", AccountRoutes::changePassword);
		StubServer.route("/api/user/updateInfo", AccountRoutes::updateInfo);
		StubServer.route("/api/site/version", call -> StubServer.ok(new JSONObject(StubServer.data("version.json"))));
	}

	/** The last code sent to a phone, as its SMS shows it. */
	public static String codeSentTo(String mobile) {
		return codes.get(mobile);
	}

	static String validCode(StubServer.Call call) {
		String mobile = call.param("mobile");
		if (mobile == null || mobile.isEmpty()) {
			return StubServer.fail("请输入手机号");
		}
		codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
		return StubServer.ok("验证码已发送");
	}

	static String checkCode(StubServer.Call call) {
		String mobile = call.param("mobile");
		String code = mobile == null ? null : codes.get(mobile);
		if (code == null || !code.equals(call.param("validcode"))) {
			return StubServer.fail("验证码错误");
		}
		String sid = call.session;
		if (sid == null) {
			sid = UUID.randomUUID().toString().replace("-", "");
			call.setCookie("PHPSESSID", sid);
		}
		verified.put(sid, mobile);
		codes.remove(mobile);
		return StubServer.ok("验证成功");
	}

	static String registerUser(StubServer.Call call) throws Exception {
		String username = call.param("username");
		if (username == null || call.session == null || !username.equals(verified.get(call.session))) {
			return StubServer.fail("请先验证手机号");
		}
		if (UserRoutes.users.containsKey(username)) {
			return StubServer.fail("该手机号已经注册");
		}
		verified.remove(call.session);
		JSONObject user = new JSONObject().put("_id", "u" + (1000 + UserRoutes.users.size() + 1))
				.put("username", username).put("password", call.param("password"));
		UserRoutes.users.put(username, user);
		return StubServer.ok(UserRoutes.shown(user));
	}

	static String changePassword(StubServer.Call call) throws Exception {
		String mobile = call.session == null ? null : verified.remove(call.session);
		JSONObject user = mobile != null ? UserRoutes.users.get(mobile) : UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		if (mobile == null && !user.getString("password").equals(call.param("oldpassword"))) {
			return StubServer.fail("旧密码错误");
		}
		user.put("password", call.param("password"));
		return StubServer.ok("密码修改成功");
	}

	static String updateInfo(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		for (String key : new String[] {"nickname", "age", "sex", "address", "summary"}) {
			if (call.param(key) != null) {
				user.put(key, call.param(key));
			}
		}
		return StubServer.ok("资料修改成功");
	}
}
