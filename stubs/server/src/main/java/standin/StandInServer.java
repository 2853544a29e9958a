/*
 * Stand-in for the app's backend (the JSON-RPC endpoint /api/v2/shop.aspx and the moments paths), which cannot be
 * had here. A small working replacement on the JDK's HTTP server: it speaks the app's wire format (AES-encrypted
 * params and result, the envelope RpcRequestSender and RpcHttpClient build and read) and answers every action from
 * the in-memory state of State, seeded from stubs/server/seed/*.json.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

	/** One server action: takes the decrypted params, answers the payload of a success reply. */
	public interface Action {
		Object run(JsonObject params) throws Failure;
	}

	/** An application error: answered as {"status":"error","result":{"error_code":..,"message":..}}. */
	public static class Failure extends Exception {
		final int code;

		public Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	// The key and IV of the app's AesCipher: the wire format needs them.
	private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] IV = "0392039203920301".getBytes(StandardCharsets.US_ASCII);
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	public final State state;
	/** A success reply whose fields stand beside "status" instead of in "result". */
	public static class Fields {
		final JsonObject fields;

		public Fields(JsonObject fields) {
			this.fields = fields;
		}
	}

	private final Map<String, Action> actions = new HashMap<>();
	private final HttpServer http;
	private final AtomicInteger inFlight = new AtomicInteger();

	public StandInServer(State state, int port) throws IOException {
		this.state = state;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/v2/shop.aspx", this::rpc);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(exchange -> {
			inFlight.incrementAndGet();
			pool.execute(() -> {
				try {
					exchange.run();
				} finally {
					inFlight.decrementAndGet();
				}
			});
		});
		Accounts.register(this);
		Wallet.register(this);
		Social.register(this);
		Moments.register(this);
		Shop.register(this);
	}

	/** Starts a server seeded from the data file on a free loopback port. */
	public static StandInServer start() throws IOException {
		StandInServer server = new StandInServer(State.seeded(), 0);
		server.http.start();
		return server;
	}

	public void on(String method, Action action) {
		actions.put(method, action);
	}

	public HttpServer http() {
		return http;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Whether a request is being answered. */
	public boolean busy() {
		return inFlight.get() > 0;
	}

	public void stop() {
		http.stop(0);
	}

	private void rpc(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		JsonObject call = JsonParser.parseString(body).getAsJsonObject();
		String method = call.get("method").getAsString();
		String id = call.has("id") ? call.get("id").toString() : "0";
		JsonObject params = parseParams(decrypt(call.get("params").getAsString()));
		String reply;
		Action action = actions.get(method);
		try {
			if (action == null) {
				throw new Failure(404, "未知的操作: " + method);
			}
			Object payload;
			synchronized (state) {
				payload = action.run(params);
			}
			if (payload instanceof Fields) {
				JsonObject out = new JsonObject();
				out.addProperty("status", "success");
				((Fields) payload).fields.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
				reply = GSON.toJson(out);
			} else {
				reply = "{\"status\":\"success\",\"result\":" + GSON.toJson(payload) + "}";
			}
		} catch (Failure | RuntimeException f) {
			JsonObject error = new JsonObject();
			error.addProperty("error_code", f instanceof Failure ? ((Failure) f).code : 500);
			error.addProperty("message", f.getMessage());
			reply = "{\"status\":\"error\",\"result\":" + GSON.toJson(error) + "}";
		}
		System.out.println("[stand-in] " + method + " " + params + " -> " + reply);
		// Written by hand: the app looks the encrypted text up literally in the body.
		respond(exchange, "{\"jsonrpc\":\"2.0\",\"result\":\"" + encrypt(reply) + "\",\"id\":" + id + "}");
	}

	/** The app builds the params by concatenation, unescaped: read them leniently. */
	static JsonObject parseParams(String text) {
		if (text == null || text.trim().isEmpty()) {
			return new JsonObject();
		}
		JsonReader reader = new JsonReader(new StringReader(text));
		reader.setLenient(true);
		JsonElement e = JsonParser.parseReader(reader);
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static void respond(HttpExchange exchange, String text) throws IOException {
		respond(exchange, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** Answers the body with its content type; no body answers 404. */
	static void respond(HttpExchange exchange, String type, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/** Answers a plain HTML page with this title and body. */
	static void page(HttpExchange exchange, String title, String body) throws IOException {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
		respond(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The query's and the form body's parameters of a plain HTTP request. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		decode(exchange.getRequestURI().getRawQuery(), p);
		decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void decode(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static String encrypt(String text) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String decrypt(String base64) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return c;
	}
}
