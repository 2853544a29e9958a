/*
 * The stand-in server's state, in memory: members, verification codes, device ids and what the seed data file
 * files (stubs/server/seed/*.json) bring. Part of the stand-in for the app's backend (see StandInServer).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

	public final JsonObject seed;
	/** Members in the shape of the app's UserModel; keys starting with "_" stay on the server. */
	public final List<JsonObject> users = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private int nextUserId = 1;
	private int nextDeviceId = 1;

	public State(JsonObject seed) {
		this.seed = seed;
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject().deepCopy();
			users.add(user);
			nextUserId = Math.max(nextUserId, user.get("userId").getAsInt() + 1);
		}
	}

	/** The seed files' top-level keys, merged. */
	public static State seeded() throws IOException {
		JsonObject seed = new JsonObject();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("standin.seed", "stubs/server/seed")), "*.json")) {
			for (Path file : files) {
				JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
				part.entrySet().forEach(e -> seed.add(e.getKey(), e.getValue()));
			}
		}
		return new State(seed);
	}

	public synchronized String newDeviceId() {
		return "device-" + nextDeviceId++;
	}

	/** Issues a code for (phone, vtype) and logs it, as an SMS gateway would send it. */
	public synchronized String issueCode(String phone, String vtype) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + vtype, code);
		System.out.println("[stand-in] SMS to " + phone + " (vtype " + vtype + "): " + code);
		return code;
	}

	/** The last code issued for (phone, vtype), or null. */
	public synchronized String lastCode(String phone, String vtype) {
		return codes.get(phone + "/" + vtype);
	}

	public JsonObject userById(int id) {
		for (JsonObject u : users) {
			if (u.get("userId").getAsInt() == id) {
				return u;
			}
		}
		return null;
	}

	/** By user name or phone, as the login screen asks for either. */
	public JsonObject userByLogin(String login) {
		for (JsonObject u : users) {
			if (login != null && (login.equals(text(u, "userName")) || login.equals(text(u, "phone")))) {
				return u;
			}
		}
		return null;
	}

	public JsonObject newUser(String userName) {
		JsonObject template = seed.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
		JsonObject user = new JsonObject();
		for (String key : new String[] {"money", "Rank", "FunctionFule"}) {
			user.add(key, template.get(key));
		}
		user.addProperty("userId", nextUserId++);
		user.addProperty("userName", userName);
		user.addProperty("UE_InvitationCode", String.valueOf(100000 + random.nextInt(900000)));
		user.addProperty("UE_Type", "1");
		user.addProperty("CreateOn", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		user.addProperty("UE_HXUUID", userName);
		user.addProperty("password", "chat-" + userName);
		user.addProperty("SEX", "1");
		user.add("Region", new JsonObject());
		JsonObject wallet = new JsonObject();
		wallet.addProperty("BankCardNum", 0);
		wallet.addProperty("FirstCardName", "");
		wallet.addProperty("GesturesPassword", "");
		wallet.addProperty("WalletPassword", "");
		user.add("Wallet", wallet);
		users.add(user);
		return user;
	}

	/** The member as the app sees it: without the server's own keys. */
	public static JsonObject visible(JsonObject user) {
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> e : user.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				out.add(e.getKey(), e.getValue());
			}
		}
		return out;
	}

	public JsonArray array(String key) {
		return seed.getAsJsonArray(key);
	}

	public static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
