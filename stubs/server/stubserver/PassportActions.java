/*
 * Part of the stand-in for the app's servers (see LemonServer): accounts (PassportApi's actions) and
 * the photo upload.
 */
package stubserver;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassportActions {
	static final String UPLOAD_URL = "http://api.upload.example/upload/";

	static void register(final LemonServer server) {
		final State state = server.state;
		// email registration
		server.actions.put("10010", r -> {
			if (find(state, "email", r.get("email")) != null) {
				return new LemonServer.Answer(100415, "该邮箱已注册", null);
			}
			if (find(state, "username", r.get("username")) != null) {
				return new LemonServer.Answer(100316, "该昵称已被使用", null);
			}
			String name = r.get("username");
			JSONObject user = newUser(state, name.isEmpty() ? r.get("email") : name, r.get("password"));
			user.put("email", r.get("email"));
			user.put("status", 2);
			return idAndName(user);
		});
		// mobile registration with the SMS code
		server.actions.put("10021", r -> {
			String mobile = r.get("mobile");
			if (find(state, "mobile", mobile) != null) {
				return new LemonServer.Answer(100315, "该手机号已注册，请直接登录", null);
			}
			if (!codeOk(server, mobile, r.get("smsauthcode"))) {
				return new LemonServer.Answer(100312, "验证码错误", null);
			}
			String name = r.get("username");
			JSONObject user = newUser(state, name.isEmpty() ? mobile : name, r.get("password"));
			user.put("mobile", mobile);
			return idAndName(user);
		});
		// SMS code for a new account (registration) or a new number (profile)
		LemonServer.Action newNumberCode = r -> {
			if (find(state, "mobile", r.get("mobile")) != null) {
				return new LemonServer.Answer(100315, "该手机号已注册", null);
			}
			server.sendSms(r.get("mobile"));
			return null;
		};
		server.actions.put("10020", newNumberCode);
		server.actions.put("10059", newNumberCode);
		// password recovery by email / by SMS
		server.actions.put("10015", r -> {
			if (find(state, "email", r.get("loginname")) == null) {
				return new LemonServer.Answer(100414, "该邮箱未注册", null);
			}
			state.records("mails").add(new JSONObject().put("to", r.get("loginname")));
			return null;
		});
		server.actions.put("10025", r -> {
			if (find(state, "mobile", r.get("loginname")) == null) {
				return new LemonServer.Answer(100314, "该手机号未注册", null);
			}
			server.sendSms(r.get("loginname"));
			return null;
		});
		server.actions.put("10026", r -> {
			if (find(state, "mobile", r.get("mobile")) == null || !codeOk(server, r.get("mobile"), r.get("smsauthcode"))) {
				return new LemonServer.Answer(100312, "验证码错误", null);
			}
			state.records("checked").add(new JSONObject().put("mobile", r.get("mobile")));
			return null;
		});
		server.actions.put("10027", r -> {
			JSONObject user = find(state, "mobile", r.get("mobile"));
			JSONObject checked = null;
			for (JSONObject c : state.records("checked")) {
				checked = c.getString("mobile").equals(r.get("mobile")) ? c : checked;
			}
			if (user == null || checked == null) {
				return new LemonServer.Answer(100317, "请先验证手机号", null);
			}
			if (!r.get("password").equals(r.get("repassword"))) {
				return new LemonServer.Answer(100318, "两次输入的密码不一致", null);
			}
			state.records("checked").remove(checked);
			user.put("password", r.get("password")).put("passwordFlag", "0");
			return null;
		});
		// sign in with mobile, email or username
		server.actions.put("10050", r -> {
			String name = r.get("loginname");
			JSONObject user = find(state, "mobile", name);
			user = user != null ? user : find(state, "email", name);
			user = user != null ? user : find(state, "username", name);
			if (user == null || !user.getString("password").equals(r.get("password"))) {
				return new LemonServer.Answer(100311, "账号或密码错误", null);
			}
			return idAndName(user).put("status", user.getInt("status"));
		});
		server.actions.put("10040", r -> {
			JSONObject user = state.users.get(r.getInt("userid"));
			if (user == null) {
				return new LemonServer.Answer(100401, "用户不存在", null);
			}
			JSONObject info = new JSONObject(user.toString());
			info.remove("password");
			info.remove("wx_openid");
			info.remove("qq_openid");
			return info;
		});
		server.actions.put("10043", r -> server.list("hobbies"));
		server.actions.put("10044", r -> server.list("areas"));
		// profile setters
		server.actions.put("10042", r -> user(state, r, u -> {
			for (String key : new String[] { "username", "birthday", "mobile", "email", "gender", "headpic" }) {
				if (!r.get(key).isEmpty()) {
					u.put(key, r.get(key));
				}
			}
			Object area = r.get("areaid").isEmpty() ? null : setArea(server, u, r.get("areaid"));
			Object hobby = r.get("hobbyid").isEmpty() ? null : setHobbies(server, u, r.get("hobbyid"));
			return area != null ? area : hobby;
		}));
		server.actions.put("10051", r -> user(state, r, u -> {
			JSONObject other = find(state, "username", r.get("username"));
			if (other != null && other != u) {
				return new LemonServer.Answer(100316, "该昵称已被使用", null);
			}
			u.put("username", r.get("username"));
			return null;
		}));
		server.actions.put("10052", r -> user(state, r, u -> {
			u.put("gender", r.get("gender"));
			return null;
		}));
		server.actions.put("10053", r -> user(state, r, u -> {
			u.put("birthday", r.get("birthday"));
			return null;
		}));
		server.actions.put("10054", r -> user(state, r, u -> setArea(server, u, r.get("areaid"))));
		server.actions.put("10055", r -> user(state, r, u -> setHobbies(server, u, r.get("hobbyid"))));
		server.actions.put("10056", r -> user(state, r, u -> {
			if (!codeOk(server, r.get("mobile"), r.get("smsauthcode"))) {
				return new LemonServer.Answer(100312, "验证码错误", null);
			}
			JSONObject other = find(state, "mobile", r.get("mobile"));
			if (other != null && other != u) {
				return new LemonServer.Answer(100315, "该手机号已注册", null);
			}
			u.put("mobile", r.get("mobile"));
			return null;
		}));
		// a new email waits for its owner's confirmation: status 2
		server.actions.put("10057", r -> user(state, r, u -> {
			JSONObject other = find(state, "email", r.get("email"));
			if (other != null && other != u) {
				return new LemonServer.Answer(100415, "该邮箱已注册", null);
			}
			u.put("email", r.get("email")).put("status", 2);
			state.records("mails").add(new JSONObject().put("to", r.get("email")));
			return new JSONObject().put("status", "2");
		}));
		// an account made by WeChat/QQ (passwordFlag 1) has no old password to give
		server.actions.put("10058", r -> user(state, r, u -> {
			if (!"1".equals(u.getString("passwordFlag")) && !u.getString("password").equals(r.get("oldpass"))) {
				return new LemonServer.Answer(100313, "旧密码错误", null);
			}
			if (!r.get("newpass").equals(r.get("rnewpass"))) {
				return new LemonServer.Answer(100318, "两次输入的密码不一致", null);
			}
			u.put("password", r.get("newpass")).put("passwordFlag", "0");
			return null;
		}));
		// WeChat / QQ: login (creates the account on first use) or binding to the userid given
		server.actions.put("20010", r -> platform(state, r, "wx_openid", r.get("nickname"), r.get("headimgurl"), r.get("sex")));
		server.actions.put("30001", r -> platform(state, r, "qq_openid", r.get("nickname"), r.get("figureurl_qq_2"),
				"男".equals(r.get("gender")) ? "1" : "女".equals(r.get("gender")) ? "2" : "0"));
		server.actions.put("20011", r -> {
			state.records("shares").add(new JSONObject(r.fields));
			return null;
		});
		server.actions.put("10060", r -> {
			state.records("device_logs").add(new JSONObject(r.fields));
			return null;
		});
		// photo upload (api.upload.example): head picture / background
		server.actions.put("10041", r -> upload(state, r, "upfile", "headpic"));
		server.actions.put("10039", r -> upload(state, r, "bgupfile", "bgpic"));
	}

	/** The bytes of an uploaded image at path (/upload/NAME), or null. */
	static byte[] image(LemonServer server, String path) {
		for (JSONObject image : server.state.records("images")) {
			if (path.equals("/upload/" + image.optString("name"))) {
				return Base64.getDecoder().decode(image.optString("data"));
			}
		}
		return null;
	}

	interface Change {
		Object apply(JSONObject user) throws Exception;
	}

	private static Object user(State state, LemonServer.Request r, Change change) throws Exception {
		JSONObject user = state.users.get(r.getInt("userid"));
		return user == null ? new LemonServer.Answer(100401, "用户不存在", null) : change.apply(user);
	}

	private static JSONObject newUser(State state, String username, String password) throws Exception {
		JSONObject user = new JSONObject().put("userid", state.nextUserId++).put("username", username).put("password", password)
				.put("passwordFlag", "0").put("status", 1).put("mobile", "").put("email", "").put("gender", "0")
				.put("birthday", "").put("areaid", "").put("areaname", "").put("hobbyid", "").put("hobbyname", "")
				.put("headpic", "").put("bgpic", "");
		state.users.put(user.getInt("userid"), user);
		return user;
	}

	private static JSONObject idAndName(JSONObject user) throws Exception {
		return new JSONObject().put("userid", user.getInt("userid")).put("username", user.getString("username"));
	}

	/** The user whose key equals value (never for an empty value), or null. */
	private static JSONObject find(State state, String key, String value) {
		for (JSONObject user : state.users.values()) {
			if (!value.isEmpty() && value.equals(user.optString(key))) {
				return user;
			}
		}
		return null;
	}

	/** Only the last code sent to the number is good. */
	private static boolean codeOk(LemonServer server, String mobile, String code) {
		String sent = server.lastSmsCode(mobile);
		return sent != null && sent.equals(code);
	}

	private static Object setArea(LemonServer server, JSONObject user, String areaid) throws Exception {
		JSONArray areas = server.list("areas");
		for (int i = 0; i < areas.length(); i++) {
			if (areas.getJSONObject(i).getString("areaid").equals(areaid)) {
				user.put("areaid", areaid).put("areaname", areas.getJSONObject(i).getString("name"));
				return null;
			}
		}
		return new LemonServer.Answer(100321, "地区不存在", null);
	}

	/** ids and names joined by ":", as the screens split them. */
	private static Object setHobbies(LemonServer server, JSONObject user, String ids) throws Exception {
		JSONArray hobbies = server.list("hobbies");
		StringBuilder names = new StringBuilder();
		for (String id : ids.split(":")) {
			String name = null;
			for (int i = 0; i < hobbies.length(); i++) {
				name = String.valueOf(hobbies.getJSONObject(i).getInt("hobbyid")).equals(id) ? hobbies.getJSONObject(i).getString("name") : name;
			}
			if (name == null) {
				return new LemonServer.Answer(100320, "爱好不存在", null);
			}
			names.append(names.length() == 0 ? "" : ":").append(name);
		}
		user.put("hobbyid", ids).put("hobbyname", names.toString());
		return null;
	}

	private static Object platform(State state, LemonServer.Request r, String key, String nickname, String headpic, String gender)
			throws Exception {
		String openid = r.get("openid");
		if (openid.isEmpty()) {
			return new LemonServer.Answer(100319, "授权失败", null);
		}
		JSONObject owner = find(state, key, openid);
		if (r.getInt("userid") != 0) {
			JSONObject user = state.users.get(r.getInt("userid"));
			if (user == null || (owner != null && owner != user)) {
				return new LemonServer.Answer(100322, "该账号已绑定其他用户", null);
			}
			user.put(key, openid);
			return new LemonServer.Answer(LemonServer.OK, "绑定成功", null);
		}
		if (owner == null) {
			String name = nickname.isEmpty() || find(state, "username", nickname) != null ? key.substring(0, 2) + openid : nickname;
			owner = newUser(state, name, "").put(key, openid).put("passwordFlag", "1").put("headpic", headpic)
					.put("gender", gender.isEmpty() ? "0" : gender);
		}
		return new LemonServer.Answer(LemonServer.OK, "登录成功", idAndName(owner).put("status", owner.getInt("status")));
	}

	private static Object upload(State state, LemonServer.Request r, String field, String key) throws Exception {
		JSONObject user = state.users.get(r.getInt("userid"));
		byte[] file = r.files.get(field);
		if (user == null || file == null || file.length == 0) {
			return new LemonServer.Answer(100513, user == null ? "用户不存在" : "没有图片", null);
		}
		String name = key + "_" + user.getInt("userid") + "_" + (state.records("images").size() + 1) + ".jpg";
		state.records("images").add(new JSONObject().put("name", name).put("data", Base64.getEncoder().encodeToString(file)));
		user.put(key, UPLOAD_URL + name);
		return new LemonServer.Answer(100512, "上传成功", new JSONObject().put(key, UPLOAD_URL + name));
	}
}
