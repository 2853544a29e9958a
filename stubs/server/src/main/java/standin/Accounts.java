/*
 * The stand-in server's account actions: device ids, login, registration, verification codes, profile, avatar (the
 * uploaded picture served back under /upload/avatar/), phone, login password and gesture lock. Part of the stand-in
 * for the app's backend (see StandInServer).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Base64;

import standin.StandInServer.Failure;

/**
 * Handlers registered on the StandInServer, each taking the request's JSON fields and either
 * answering a result or throwing Failure with a code and message. Every account is a JsonObject in
 * the shared State, found by id (user) or by login name or phone (userByLogin). A verification
 * code is accepted when it equals state.lastCode for that phone and vtype. The gesture password is
 * kept in the user's Wallet and passed through StandInServer.decrypt before it is compared. An
 * avatar upload keeps its Base64 data on the user, and the /upload/avatar/ context decodes it for
 * whichever user's headImage matches the path, answering null data when none does.
 */
class Accounts {

	private final State state;
	/** Avatars uploaded so far: numbers their paths. */
	private int uploads;

	private Accounts(State state) {
		this.state = state;
	}

	static void register(StandInServer server) {
		Accounts a = new Accounts(server.state);
		server.on("AppInstall", p -> {
			JsonObject r = new JsonObject();
			r.addProperty("deviceid", a.state.newDeviceId());
			return r;
		});
		server.on("Login", p -> {
			JsonObject u = a.state.userByLogin(str(p, "UserName"));
			if (u == null || !str(p, "Password").equals(State.text(u, "_password"))) {
				throw new Failure(1, "用户名或密码错误");
			}
			return State.visible(u);
		});
		server.on("CheckPassword", p -> {
			JsonObject u = a.state.userByLogin(str(p, "UserName"));
			if (u == null || !str(p, "Password").equals(State.text(u, "_password"))) {
				throw new Failure(1, "密码错误");
			}
			return "";
		});
		server.on("GetUserInfo", p -> State.visible(a.user(p, "userId")));
		server.on("GetVerificationCode", p -> {
			a.state.issueCode(str(p, "phonenum"), str(p, "vtype"));
			return "";
		});
		server.on("MatchingVerificationCode", p -> {
			a.checkCode(str(p, "phonenum"), str(p, "vtype"), str(p, "verificationCode"));
			return "";
		});
		server.on("User.Register", a::register);
		server.on("ResetPassword", p -> {
			String phone = str(p, "phonenum");
			a.checkCode(phone, "2", str(p, "verificationCode"));
			JsonObject u = a.state.userByLogin(phone);
			if (u == null) {
				throw new Failure(2, "该手机号未注册");
			}
			u.addProperty("_password", str(p, "newpassword"));
			return "";
		});
		server.on("UpdateUser", a::updateUser);
		server.on("User.UploadAvatar", p -> {
			JsonObject u = a.user(p, "UserID");
			String path = "/upload/avatar/" + u.get("userId").getAsString() + "-" + ++a.uploads + ".jpg";
			u.addProperty("headImage", path);
			u.addProperty("_headImageData", str(p, "PictureData"));
			return path;
		});
		server.http().createContext("/upload/avatar/", a::avatar);
		server.on("User.BindingPhone", p -> {
			JsonObject u = a.user(p, "uid");
			String phone = str(p, "phonenum");
			a.checkCode(phone, "4", str(p, "code"));
			JsonObject other = a.state.userByLogin(phone);
			if (other != null && other != u) {
				throw new Failure(3, "该手机号已被绑定");
			}
			u.addProperty("phone", phone);
			return "";
		});
		server.on("User.UpdataGestures", p -> {
			JsonObject u = a.user(p, "userID");
			a.checkPayPassword(u, str(p, "plaintextPassWord"));
			a.wallet(u).addProperty("GesturesPassword", str(p, "gesturesPassWord"));
			return State.visible(u);
		});
		server.on("User.CheckPassWord", p -> {
			JsonObject u = a.user(p, p.has("userID") ? "userID" : "userId");
			String given = StandInServer.decrypt(str(p, "passWord"));
			if ("2".equals(str(p, "type"))) {
				a.checkGesture(u, given);
			} else {
				a.checkPayPassword(u, given);
			}
			return "";
		});
		server.on("User.UpdataGesturesPassword", p -> {
			JsonObject u = a.user(p, "userID");
			if ("2".equals(str(p, "type"))) {
				// Closing: the gesture just drawn must be the stored one (passWord is the app's stored copy).
				a.checkGesture(u, str(p, "plaintextPassword"));
				a.wallet(u).addProperty("GesturesPassword", "");
			} else {
				a.checkGesture(u, StandInServer.decrypt(str(p, "passWord")));
				a.wallet(u).addProperty("GesturesPassword", str(p, "newPassWord"));
			}
			return "";
		});
		server.on("Address", p -> a.state.array("regions"));
	}

	private Object register(JsonObject p) throws Failure {
		String name = str(p, "UserName");
		String phone = str(p, "Phone");
		checkCode(phone, "1", str(p, "VerificationCode"));
		JsonObject inviter = null;
		for (JsonObject u : state.users) {
			if (str(p, "InvitationCode").equals(State.text(u, "UE_InvitationCode"))) {
				inviter = u;
			}
		}
		if (inviter == null) {
			throw new Failure(5, "邀请码不存在");
		}
		if (state.userByLogin(name) != null || state.userByLogin(phone) != null) {
			throw new Failure(6, "用户名或手机号已被注册");
		}
		JsonObject u = state.newUser(name);
		u.addProperty("nickName", str(p, "NickName"));
		u.addProperty("phone", phone);
		u.addProperty("_password", str(p, "Password"));
		JsonObject parent = new JsonObject();
		parent.add("P_UserID", inviter.get("userId"));
		parent.add("P_UserName", inviter.get("userName"));
		parent.add("P_TrueName", inviter.get("trueName"));
		parent.add("P_NickName", inviter.get("nickName"));
		u.add("Parent", parent);
		return "";
	}

	private Object updateUser(JsonObject p) throws Failure {
		JsonObject u = user(p, "userId");
		if (p.has("newPassword")) {
			if (!str(p, "password").equals(State.text(u, "_password"))) {
				throw new Failure(7, "原密码错误");
			}
			u.addProperty("_password", str(p, "newPassword"));
			return "";
		}
		copy(p, "nickName", u, "nickName");
		copy(p, "sex", u, "SEX");
		copy(p, "singature", u, "Singature");
		copy(p, "trueName", u, "trueName");
		String regionId = str(p, "regionId");
		if (regionId != null && !regionId.isEmpty()) {
			JsonObject region = new JsonObject();
			region.addProperty("RegionId", Integer.parseInt(regionId));
			region.addProperty("RegionName", regionName(state.array("regions"), regionId));
			u.add("Region", region);
		}
		return State.visible(u);
	}

	/** The picture a user uploaded as his avatar, at the path the upload answered. */
	private void avatar(HttpExchange exchange) throws IOException {
		String data = null;
		synchronized (state) {
			for (JsonObject u : state.users) {
				if (exchange.getRequestURI().getPath().equals(State.text(u, "headImage"))) {
					data = State.text(u, "_headImageData");
				}
			}
		}
		StandInServer.respond(exchange, "image/jpeg", data == null ? null : Base64.getMimeDecoder().decode(data));
	}

	private static String regionName(Iterable<JsonElement> tree, String id) {
		for (JsonElement e : tree) {
			JsonObject r = e.getAsJsonObject();
			if (id.equals(State.text(r, "id"))) {
				return State.text(r, "name");
			}
			if (r.has("childlist")) {
				String name = regionName(r.getAsJsonArray("childlist"), id);
				if (name != null) {
					return name;
				}
			}
		}
		return null;
	}

	private JsonObject user(JsonObject p, String key) throws Failure {
		String id = str(p, key);
		JsonObject u = id == null ? null : state.userById(Integer.parseInt(id));
		if (u == null) {
			throw new Failure(8, "用户不存在");
		}
		return u;
	}

	private JsonObject wallet(JsonObject u) {
		return u.getAsJsonObject("Wallet");
	}

	private void checkCode(String phone, String vtype, String code) throws Failure {
		if (code == null || !code.equals(state.lastCode(phone, vtype))) {
			throw new Failure(9, "验证码错误");
		}
	}

	private void checkPayPassword(JsonObject u, String plain) throws Failure {
		String stored = State.text(u, "_payPassword");
		if (stored == null || !stored.equals(plain)) {
			throw new Failure(10, "支付密码错误");
		}
	}

	private void checkGesture(JsonObject u, String plain) throws Failure {
		String stored = StandInServer.decrypt(State.text(wallet(u), "GesturesPassword"));
		if (stored == null || !stored.equals(plain)) {
			throw new Failure(4, "手势密码错误");
		}
	}

	private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
		if (from.has(key) && !from.get(key).isJsonNull()) {
			to.addProperty(toKey, from.get(key).getAsString());
		}
	}

	static String str(JsonObject p, String key) {
		return State.text(p, key);
	}
}
