/*
 * The stand-in server's moments (friend circle) REST paths under /app/PowerCircle/PowerCircle/ (plain JSON
 * {"Status","Message","Result"} as applib/moment/json/HttpRequest reads it): circles with their covers, posts with
 * pictures, likes and comments, the uploaded pictures kept in memory and served back under /upload/circle/; and
 * the JSON-RPC actions of the app's web pages (help and ad articles, agreements, the logistics link, whose page it
 * serves under /express), and the pages ads link to, under /activity/. Seeded from stubs/server/seed/moments.json.
 * Part of the stand-in for the app's backend (see StandInServer).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Failure;

/**
 * Each REST path goes through serve, which reads the query and form fields, runs the path under a
 * lock on state after load has read the seed once, and wraps the answer as Status 1 with Result; a
 * Failure gives its own code, and any other RuntimeException gives Status 2. Posts are kept oldest
 * first: listings reverse them, filter or sort, then cut one page out of pageIndex and pageSize.
 * Uploaded pictures are held as bytes in images under their paths, dropped when a cover is
 * replaced or a post is deleted. Seed entries name users by userName, and entries whose user is
 * not found are skipped. The JSON-RPC actions registered with server.on read the seed directly and
 * do not call load.
 */
class Moments {

	private static final String BASE = "/app/PowerCircle/PowerCircle/";
	private static final String[] PHOTO_KEYS = {"pone", "ptwo", "pthree", "pfour", "pfive", "psix", "pseven", "peight", "pnine"};
	private static final String DEFAULT_COVER = "/images/circle/cover-default.jpg";

	/** One REST path: takes the query and form fields, answers the Result of a Status 1 reply. */
	private interface Path {
		Object run(Map<String, String> p) throws Failure;
	}

	private static class Circle {
		int id;
		int userId;
		String name;
		String cover;
	}

	private static class Comment {
		int id;
		int userId;
		int parentUserId;
		String content;
		String time;
	}

	private static class Post {
		int id;
		int userId;
		int circleId;
		String typeid;
		String content;
		String address;
		double longitude;
		double latitude;
		String time;
		List<String> pics = new ArrayList<>();
		List<Integer> likes = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
	}

	private final StandInServer server;
	private final State state;
	/** Uploaded pictures by path. */
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<Circle> circles = new ArrayList<>();
	/** Oldest first. */
	private final List<Post> posts = new ArrayList<>();
	private int nextCircleId = 1;
	private int nextPostId = 1;
	private int nextCommentId = 1;
	private int nextCover = 1;
	private boolean loaded;

	private Moments(StandInServer server) {
		this.server = server;
		this.state = server.state;
	}

	static void register(StandInServer server) {
		Moments m = new Moments(server);
		m.serve("GetCircleForMe", p -> m.circleModel(m.circleOf(m.member(p, "userId"))));
		m.serve("GetNOTCircleNews", p -> m.page(m.newestFirst(), p));
		m.serve("GetCircleNewsByUserId", m::postsOfUser);
		m.serve("GetCircleNewsOneByCPID", m::postsOfUser);
		m.serve("GetNearbyCircleNewsByStrWhere", m::nearby);
		m.serve("POSTAddCircleNews", m::addPost);
		m.serve("POSTUpdateCircleForMe", m::updateCover);
		m.serve("PostComment", m::comment);
		m.serve("PostDeleteComment", m::deleteComment);
		m.serve("PostDeleteCirlePhoto", m::deletePost);
		m.serve("PostCirclePraise", m::praise);
		server.http().createContext("/upload/circle/", m::image);
		server.http().createContext("/express", m::expressPage);
		server.http().createContext("/activity/", m::activityPage);
		// The discover tab's video page: one HTML5 player; no video file is held, so it plays nothing.
		server.http().createContext("/t.html", exchange -> StandInServer.page(exchange, "视频", "<video controls></video>"));

		server.on("HelpDetail", p -> {
			String classid = Accounts.str(p, "classid");
			JsonArray help = new JsonArray();
			for (JsonObject a : m.articles()) {
				if (classid != null && classid.equals(State.text(a, "classid"))) {
					help.add(article(a));
				}
			}
			// A help topic's id is also sent as the class id: its own article then answers.
			JsonObject own = m.articleById(classid);
			if (help.size() == 0 && own != null) {
				help.add(article(own));
			}
			if (help.size() == 0) {
				throw new Failure(2, "暂无相关内容");
			}
			JsonObject r = new JsonObject();
			r.add("help", help);
			return r;
		});
		server.on("HelpDetailV2", p -> {
			JsonObject a = m.articleById(Accounts.str(p, "aid"));
			if (a == null) {
				throw new Failure(2, "内容不存在");
			}
			JsonObject r = new JsonObject();
			r.add("help", article(a));
			return r;
		});
		server.on("registerStatement", p -> m.state.seed.getAsJsonObject("agreements").deepCopy());
		server.on("GetExpressInfo", p -> {
			int oid = number(Accounts.str(p, "oid"), "oid");
			JsonArray r = new JsonArray();
			r.add(m.server.baseUrl() + "/express?oid=" + oid + "&type=" + Accounts.str(p, "type"));
			return r;
		});
	}

	// ---- REST plumbing ----

	private void serve(String name, Path path) {
		server.http().createContext(BASE + name, exchange -> {
			Map<String, String> p = StandInServer.params(exchange);
			JsonObject reply = new JsonObject();
			try {
				Object result;
				synchronized (state) {
					load();
					result = path.run(p);
				}
				reply.addProperty("Status", 1);
				reply.addProperty("Message", "操作成功");
				reply.add("Result", StandInServer.GSON.toJsonTree(result));
			} catch (Failure f) {
				reply.addProperty("Status", f.code);
				reply.addProperty("Message", f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply.addProperty("Status", 2);
				reply.addProperty("Message", "服务器错误");
			}
			String text = StandInServer.GSON.toJson(reply);
			System.out.println("[stand-in] " + BASE + name + " " + shortened(p) + " -> " + text);
			StandInServer.respond(exchange, text);
		});
	}

	private static Map<String, String> shortened(Map<String, String> p) {
		Map<String, String> out = new HashMap<>();
		p.forEach((k, v) -> out.put(k, v.length() > 40 ? v.substring(0, 40) + "...(" + v.length() + ")" : v));
		return out;
	}

	private void image(HttpExchange exchange) throws IOException {
		byte[] bytes;
		synchronized (state) {
			bytes = images.get(exchange.getRequestURI().getPath());
		}
		StandInServer.respond(exchange, "image/jpeg", bytes);
	}

	/** The shipment page GetExpressInfo links to: the stand-in ships nothing, so no tracking records. */
	private void expressPage(HttpExchange exchange) throws IOException {
		Map<String, String> p = StandInServer.params(exchange);
		StandInServer.page(exchange, "物流信息", "<h3>订单 " + p.getOrDefault("oid", "").replaceAll("[^0-9]", "") + " 物流信息</h3><p>暂无物流记录</p>");
	}

	/** The web pages that ads link to (seed "activityPages"), by path. */
	private void activityPage(HttpExchange exchange) throws IOException {
		JsonObject page = null;
		for (JsonElement e : state.seed.getAsJsonArray("activityPages")) {
			page = exchange.getRequestURI().getPath().equals(State.text(e.getAsJsonObject(), "path")) ? e.getAsJsonObject() : page;
		}
		if (page == null) {
			StandInServer.respond(exchange, null, null);
			return;
		}
		StandInServer.page(exchange, State.text(page, "title"), State.text(page, "body"));
	}

	// ---- seed ----

	/** Reads the seed on first use, when every member (of any seed file) is known; authors are named by userName. */
	private void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		JsonObject seed = state.seed;
		if (seed.has("momentCircles")) {
			for (JsonElement e : seed.getAsJsonArray("momentCircles")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject u = state.userByLogin(State.text(c, "user"));
				if (u != null) {
					Circle circle = newCircle(u.get("userId").getAsInt());
					circle.name = State.text(c, "name");
					circle.cover = State.text(c, "cover");
				}
			}
		}
		if (seed.has("momentPosts")) {
			for (JsonElement e : seed.getAsJsonArray("momentPosts")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject u = state.userByLogin(State.text(s, "user"));
				if (u == null) {
					continue;
				}
				Post post = newPost(u.get("userId").getAsInt());
				post.typeid = State.text(s, "typeid");
				post.content = State.text(s, "content");
				post.address = State.text(s, "address");
				post.longitude = s.get("longitude").getAsDouble();
				post.latitude = s.get("latitude").getAsDouble();
				post.time = State.text(s, "time");
				s.getAsJsonArray("pics").forEach(pic -> post.pics.add(pic.getAsString()));
				for (JsonElement like : s.getAsJsonArray("likes")) {
					JsonObject liker = state.userByLogin(like.getAsString());
					if (liker != null) {
						post.likes.add(liker.get("userId").getAsInt());
					}
				}
				for (JsonElement ce : s.getAsJsonArray("comments")) {
					JsonObject c = ce.getAsJsonObject();
					JsonObject by = state.userByLogin(State.text(c, "user"));
					JsonObject to = state.userByLogin(State.text(c, "replyTo"));
					if (by != null) {
						Comment comment = newComment(post, by.get("userId").getAsInt(), to == null ? 0 : to.get("userId").getAsInt(),
								State.text(c, "content"));
						comment.time = State.text(c, "time");
					}
				}
				posts.add(post);
			}
		}
	}

	private Circle newCircle(int userId) {
		Circle c = new Circle();
		c.id = nextCircleId++;
		c.userId = userId;
		circles.add(c);
		return c;
	}

	private Post newPost(int userId) {
		Post p = new Post();
		p.id = nextPostId++;
		p.userId = userId;
		p.circleId = circleOf(userId).id;
		p.time = now();
		return p;
	}

	private Comment newComment(Post post, int userId, int parentUserId, String content) {
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.userId = userId;
		c.parentUserId = parentUserId;
		c.content = content;
		c.time = now();
		post.comments.add(c);
		return c;
	}

	// ---- circles ----

	/** The member's circle, made on first use. */
	private Circle circleOf(int userId) {
		for (Circle c : circles) {
			if (c.userId == userId) {
				return c;
			}
		}
		Circle c = newCircle(userId);
		c.name = nameOf(userId) + "的圈子";
		c.cover = DEFAULT_COVER;
		return c;
	}

	private JsonObject circleModel(Circle c) {
		JsonObject o = new JsonObject();
		o.addProperty("_circle_id", String.valueOf(c.id));
		o.addProperty("_userid", String.valueOf(c.userId));
		o.addProperty("_nickname", nameOf(c.userId));
		o.addProperty("_headimage", headOf(c.userId));
		o.addProperty("_circle_topicmapurl", c.cover);
		o.addProperty("_circle_name", c.name);
		return o;
	}

	private Object updateCover(Map<String, String> p) throws Failure {
		int cid = number(p.get("cid"), "cid");
		Circle circle = null;
		for (Circle c : circles) {
			circle = c.id == cid ? c : circle;
		}
		if (circle == null) {
			throw new Failure(2, "圈子不存在");
		}
		String path = "/upload/circle/cover-" + cid + "-" + nextCover++ + ".jpg";
		images.put(path, picture(p.get("photo")));
		images.remove(circle.cover);
		circle.cover = path;
		return path;
	}

	// ---- posts ----

	private Object postsOfUser(Map<String, String> p) throws Failure {
		int userId = member(p, "userId");
		String cId = p.get("cId");
		List<Post> list = newestFirst();
		list.removeIf(post -> post.userId != userId || cId != null && !cId.equals(String.valueOf(post.circleId)));
		return page(list, p);
	}

	/** Nearest first (the distance in degrees is enough to order by), then newest. */
	private Object nearby(Map<String, String> p) throws Failure {
		double lon = decimal(p.get("longitude"), "longitude");
		double lat = decimal(p.get("latitude"), "latitude");
		List<Post> list = newestFirst();
		list.sort(Comparator.comparingDouble(post -> Math.hypot(post.longitude - lon, post.latitude - lat)));
		return page(list, p);
	}

	private List<Post> newestFirst() {
		List<Post> list = new ArrayList<>(posts);
		Collections.reverse(list);
		return list;
	}

	/** The page pageIndex (1-based) of pageSize posts of the list. */
	private JsonArray page(List<Post> list, Map<String, String> p) throws Failure {
		int size = number(p.get("pageSize"), "pageSize");
		int index = number(p.get("pageIndex"), "pageIndex");
		if (size < 1 || index < 1) {
			throw new Failure(2, "分页参数错误");
		}
		JsonArray out = new JsonArray();
		for (int i = (index - 1) * size; i < list.size() && out.size() < size; i++) {
			out.add(bean(list.get(i)));
		}
		return out;
	}

	private JsonObject bean(Post post) {
		JsonObject o = new JsonObject();
		o.addProperty("CP_ID", String.valueOf(post.id));
		o.addProperty("CP_FK_U_ID", post.userId);
		o.addProperty("UserName", nameOf(post.userId));
		o.addProperty("HeadPortrait", headOf(post.userId));
		o.addProperty("CP_MaterialType", post.typeid);
		o.addProperty("CP_URL", String.join(",", post.pics));
		o.addProperty("CP_Describe", post.content);
		o.addProperty("CP_ReleaseTime", "/Date(" + millis(post.time) + new SimpleDateFormat("Z").format(new Date(millis(post.time))) + ")/");
		o.addProperty("CP_Iongitude", String.valueOf(post.longitude));
		o.addProperty("CP_latitude", String.valueOf(post.latitude));
		o.addProperty("CP_Address", post.address);
		o.addProperty("CP_CommentCount", String.valueOf(post.comments.size()));
		List<String> praise = new ArrayList<>();
		for (int uid : post.likes) {
			praise.add(uid + "\ufe37" + nameOf(uid));
		}
		o.addProperty("Praise", String.join("\ufe37\ufe37", praise));
		JsonArray comments = new JsonArray();
		for (Comment c : post.comments) {
			JsonObject cb = new JsonObject();
			cb.addProperty("Comment_ID", String.valueOf(c.id));
			cb.addProperty("Comment_FK_U_ID", String.valueOf(c.userId));
			cb.addProperty("FK_U_Name", nameOf(c.userId));
			cb.addProperty("HeadPortrait", headOf(c.userId));
			cb.addProperty("Comment_Parent_FK_U_ID", String.valueOf(c.parentUserId));
			cb.addProperty("FK_Parent_U_Name", c.parentUserId == 0 ? "" : nameOf(c.parentUserId));
			cb.addProperty("Comment_CreatTime", c.time);
			cb.addProperty("Comment_Content", c.content);
			comments.add(cb);
		}
		o.add("Comment", comments);
		o.addProperty("dateTimeDifference", ago(millis(post.time)));
		o.addProperty("CP_FK_Circle_ID", post.circleId);
		return o;
	}

	private Object addPost(Map<String, String> p) throws Failure {
		int userId = member(p, "userId");
		Post post = newPost(userId);
		post.typeid = p.get("typeid");
		post.content = p.getOrDefault("content", "");
		post.address = p.getOrDefault("address", "");
		post.longitude = decimal(p.get("longitude"), "longitude");
		post.latitude = decimal(p.get("latitude"), "latitude");
		for (String key : PHOTO_KEYS) {
			if (p.containsKey(key) && !p.get(key).isEmpty()) {
				String path = "/upload/circle/" + post.id + "-" + (post.pics.size() + 1) + ".jpg";
				images.put(path, picture(p.get(key)));
				post.pics.add(path);
			}
		}
		posts.add(post);
		return String.valueOf(post.id);
	}

	private Object deletePost(Map<String, String> p) throws Failure {
		Post post = post(p.get("cpId"));
		if (post.userId != number(p.get("userId"), "userId")) {
			throw new Failure(2, "只能删除自己发表的动态");
		}
		posts.remove(post);
		post.pics.forEach(images::remove);
		return null;
	}

	// ---- likes and comments ----

	private Object praise(Map<String, String> p) throws Failure {
		int userId = member(p, "userId");
		Post post = post(p.get("cpId"));
		if (!post.likes.remove(Integer.valueOf(userId))) {
			post.likes.add(userId);
		}
		return post.likes.size();
	}

	private Object comment(Map<String, String> p) throws Failure {
		int userId = member(p, "userId");
		Post post = post(p.get("cpId"));
		int parent = number(p.get("coId"), "coId");
		if (parent != 0 && state.userById(parent) == null) {
			throw new Failure(2, "回复的用户不存在");
		}
		return String.valueOf(newComment(post, userId, parent, p.getOrDefault("content", "")).id);
	}

	private Object deleteComment(Map<String, String> p) throws Failure {
		int id = number(p.get("cId"), "cId");
		for (Post post : posts) {
			if (post.comments.removeIf(c -> c.id == id)) {
				return null;
			}
		}
		throw new Failure(2, "评论不存在");
	}

	// ---- lookups ----

	private int member(Map<String, String> p, String key) throws Failure {
		int id = number(p.get(key), key);
		if (state.userById(id) == null) {
			throw new Failure(2, "用户不存在");
		}
		return id;
	}

	private Post post(String cpId) throws Failure {
		int id = number(cpId, "cpId");
		for (Post post : posts) {
			if (post.id == id) {
				return post;
			}
		}
		throw new Failure(2, "该动态已被删除");
	}

	private String nameOf(int userId) {
		JsonObject u = state.userById(userId);
		if (u == null) {
			return "";
		}
		String nick = State.text(u, "nickName");
		return nick == null || nick.isEmpty() ? State.text(u, "userName") : nick;
	}

	private String headOf(int userId) {
		JsonObject u = state.userById(userId);
		String head = u == null ? null : State.text(u, "headImage");
		return head == null ? "" : head;
	}

	private List<JsonObject> articles() {
		List<JsonObject> out = new ArrayList<>();
		for (String key : new String[] {"helpArticles", "helpTopics"}) {
			if (state.seed.has(key)) {
				state.seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
			}
		}
		return out;
	}

	private JsonObject articleById(String id) {
		for (JsonObject a : articles()) {
			if (id != null && id.equals(State.text(a, "id"))) {
				return a;
			}
		}
		return null;
	}

	/** An article in the shape of the app's ModelHelp. */
	private static JsonObject article(JsonObject a) {
		JsonObject o = new JsonObject();
		o.add("id", a.get("id"));
		o.add("title", a.get("title"));
		o.add("content", a.get("content"));
		return o;
	}

	// ---- values ----

	private static int number(String value, String name) throws Failure {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new Failure(2, "参数错误: " + name);
		}
	}

	private static double decimal(String value, String name) throws Failure {
		if (value == null || value.isEmpty()) {
			return 0;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new Failure(2, "参数错误: " + name);
		}
	}

	/** The Base64 JPEG the app sends. */
	private static byte[] picture(String base64) throws Failure {
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
			if (bytes.length == 0) {
				throw new IllegalArgumentException();
			}
			return bytes;
		} catch (IllegalArgumentException e) {
			throw new Failure(2, "图片数据错误");
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** How long ago, as the list shows it. */
	private static String ago(long millis) {
		long s = (System.currentTimeMillis() - millis) / 1000;
		if (s < 60) {
			return "刚刚";
		} else if (s < 3600) {
			return s / 60 + "分钟前";
		} else if (s < 86400) {
			return s / 3600 + "小时前";
		} else if (s < 30 * 86400) {
			return s / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}
