/*
 * The stand-in server's social actions: friends (list, search, add, delete, remark), user info lists, direct
 * messages, fans, members by tier and level, invitation code, transfer counts and pages and the company/help topics.
 * A friendship made or ended is told to the chat stand-in (EMContactManager), as the server tells the chat service.
 * Part of the stand-in for the app's backend (see StandInServer). Its seed (seed/social.json) adds members to
 * State.users and names the relations between members by user name.
 */
package standin;

import com.easemob.chat.EMContactManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandInServer.Failure;

class Social {

	private final State state;
	/** One row per member and friend: {userId, friendUserId, remark}; a friendship is a row each way. */
	private final List<JsonObject> friends = new ArrayList<>();
	/** {user, fan} by user id. */
	private final List<int[]> fans = new ArrayList<>();
	/** Direct messages with their ReceiverID and "_to", the id of the member they went to. */
	private final List<JsonObject> messages = new ArrayList<>();
	/** Transfers received: {"_to": user id, "kind": "DD" or "JF"}. */
	private final List<JsonObject> transfers = new ArrayList<>();

	private Social(State state) {
		this.state = state;
		for (JsonElement e : state.array("socialMembers")) {
			JsonObject m = e.getAsJsonObject();
			JsonObject u = state.newUser(State.text(m, "userName"));
			m.entrySet().forEach(x -> u.add(x.getKey(), x.getValue().deepCopy()));
			u.remove("_inviter");
			JsonObject inviter = member(State.text(m, "_inviter"));
			JsonObject parent = new JsonObject();
			parent.add("P_UserID", inviter.get("userId"));
			parent.add("P_UserName", inviter.get("userName"));
			parent.add("P_TrueName", inviter.get("trueName"));
			parent.add("P_NickName", inviter.get("nickName"));
			u.add("Parent", parent);
		}
		for (JsonElement e : state.array("friendships")) {
			befriend(id(e.getAsJsonArray().get(0).getAsString()), id(e.getAsJsonArray().get(1).getAsString()));
		}
		for (JsonElement e : state.array("fans")) {
			fans.add(new int[] {id(State.text(e.getAsJsonObject(), "user")), id(State.text(e.getAsJsonObject(), "fan"))});
		}
		for (JsonElement e : state.array("directMessages")) {
			JsonObject msg = e.getAsJsonObject().deepCopy();
			msg.addProperty("ReceiverID", messages.size() + 1);
			msg.addProperty("_to", id(State.text(msg, "to")));
			msg.remove("to");
			messages.add(msg);
		}
		for (JsonElement e : state.array("transfers")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.addProperty("_to", id(State.text(t, "to")));
			transfers.add(t);
		}
	}

	static void register(StandInServer server) {
		Social s = new Social(server.state);
		server.on("User.FriendList", p -> {
			int me = s.id(p, "userId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : s.friends) {
				if (f.get("userId").getAsInt() == me) {
					JsonObject row = pick(s.state.userById(f.get("friendUserId").getAsInt()), "userId", "nickName", "headImage");
					row.add("remark", f.get("remark"));
					rows.add(row);
				}
			}
			return counted("List", rows, page(rows, p, "pagenum"));
		});
		server.on("User.FriendAdd", p -> {
			int me = s.id(p, "UF_UserID");
			int other = s.id(p, "UF_FriendUserID");
			if (me == other) {
				throw new Failure(21, "不能添加自己为好友");
			}
			if (s.friendship(me, other) != null) {
				throw new Failure(22, "对方已经是你的好友");
			}
			s.befriend(me, other);
			EMContactManager.getInstance().friendshipChanged(me + "", other + "", true);
			return "";
		});
		server.on("User.FriendDel", p -> {
			int me = s.id(p, "UF_UserID");
			int other = s.id(p, "UF_FriendUserID");
			if (s.friendship(me, other) == null) {
				throw new Failure(23, "对方不是你的好友");
			}
			s.friends.remove(s.friendship(me, other));
			s.friends.remove(s.friendship(other, me));
			EMContactManager.getInstance().friendshipChanged(me + "", other + "", false);
			return "";
		});
		server.on("User.UpdataRemark", p -> {
			JsonObject f = s.friendship(s.id(p, "UF_UserID"), s.id(p, "UF_FriendUserID"));
			if (f == null) {
				throw new Failure(23, "对方不是你的好友");
			}
			f.addProperty("remark", str(p, "remark"));
			return "";
		});
		server.on("User.SearchUser", p -> {
			int me = s.id(p, "userId");
			String keyword = str(p, "keyword");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : s.state.users) {
				String nick = State.text(u, "nickName");
				if (u.get("userId").getAsInt() != me && (keyword.equals(State.text(u, "userName"))
						|| keyword.equals(State.text(u, "phone")) || nick != null && nick.contains(keyword))) {
					rows.add(pick(u, "userId", "nickName", "headImage"));
				}
			}
			return counted("List", rows, array(rows));
		});
		server.on("User.UserInfoList", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (String id : str(p, "idlist").split(",")) {
				JsonObject u = s.state.userById(Integer.parseInt(id.trim()));
				if (u != null) {
					rows.add(pick(u, "userId", "nickName", "headImage"));
				}
			}
			return counted("List", rows, array(rows));
		});
		server.on("User.SearchDis", p -> {
			int me = s.id(p, "UF_UserID");
			int level = Integer.parseInt(str(p, "level"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : s.state.users) {
				int depth = s.depth(u, me);
				if (depth > 0 && (level == 0 || depth == level)) {
					rows.add(listed(u));
				}
			}
			return counted("DisInfo", rows, page(rows, p, "pagenum"));
		});
		server.on("User.SearchDisLevel", p -> {
			s.id(p, "UF_UserID");
			JsonObject r = new JsonObject();
			r.add("list", s.state.array("memberLevels"));
			return r;
		});
		server.on("User.SearchFans", p -> {
			int me = s.id(p, "UF_UserID");
			List<JsonObject> rows = new ArrayList<>();
			for (int[] f : s.fans) {
				if (f[0] == me) {
					rows.add(listed(s.state.userById(f[1])));
				}
			}
			return counted("FansInfo", rows, page(rows, p, "pagenum"));
		});
		server.on("User.GetInvitationCode", p -> {
			String code = State.text(s.state.userById(s.id(p, "UserId")), "UE_InvitationCode");
			JsonObject r = new JsonObject();
			r.addProperty("InvitationCode", code);
			r.addProperty("QrCodeUrl", "/upload/qrcode/" + code + ".png");
			return r;
		});
		server.on("User.DirectMsgList", p -> {
			int me = s.id(p, "userId");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : s.messages) {
				if (m.get("_to").getAsInt() == me) {
					rows.add(m);
				}
			}
			rows.sort(Comparator.comparing((JsonObject m) -> State.text(m, "SendTime")).reversed());
			JsonArray out = new JsonArray();
			for (JsonElement m : page(rows, p, "pageNum")) {
				out.add(pick(m.getAsJsonObject(), "Title", "ReceiverID", "Synopsis"));
			}
			return out;
		});
		server.on("User.DirectMsgDetail", p -> {
			for (JsonObject m : s.messages) {
				if (m.get("ReceiverID").getAsString().equals(str(p, "detailId"))) {
					return pick(m, "Title", "Content", "SendTime", "Synopsis");
				}
			}
			throw new Failure(24, "消息不存在");
		});
		server.on("User.TransferGetCount", p -> {
			int me = s.id(p, "userID");
			JsonObject r = new JsonObject();
			for (String kind : new String[] {"DD", "JF"}) {
				int n = 0;
				for (JsonObject t : s.transfers) {
					n += t.get("_to").getAsInt() == me && kind.equals(State.text(t, "kind")) ? 1 : 0;
				}
				r.addProperty(kind + "Count", n);
				r.addProperty(kind + "LinkUrl", server.baseUrl() + "/transfers/" + kind);
			}
			return r;
		});
		server.http().createContext("/transfers/", s::transferPage);
		server.on("HelpList", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : s.state.array("helpTopics")) {
				if (str(p, "classid").equals(State.text(e.getAsJsonObject(), "classid"))) {
					out.add(pick(e.getAsJsonObject(), "id", "title", "content"));
				}
			}
			return out;
		});
	}

	/** The page of LinkUrl: /transfers/JF or /transfers/DD?ukey=<invitation code>, that member's transfers of the kind. */
	private void transferPage(HttpExchange exchange) throws IOException {
		String kind = exchange.getRequestURI().getPath().substring("/transfers/".length());
		String ukey = StandInServer.params(exchange).get("ukey");
		String title = "JF".equals(kind) ? "积分转账明细" : "DD".equals(kind) ? "金币转账明细" : null;
		StringBuilder rows = new StringBuilder();
		JsonObject member = null;
		synchronized (state) {
			for (JsonObject u : state.users) {
				member = ukey != null && ukey.equals(State.text(u, "UE_InvitationCode")) ? u : member;
			}
			int n = 0;
			for (JsonObject t : transfers) {
				if (member != null && t.get("_to").getAsInt() == member.get("userId").getAsInt() && kind.equals(State.text(t, "kind"))) {
					rows.append("<tr><td>").append(++n).append("</td><td>").append(State.text(t, "time")).append("</td><td>")
							.append(State.text(state.userById(id(State.text(t, "from"))), "nickName")).append("</td><td>")
							.append(State.text(t, "amount")).append("</td></tr>");
				}
			}
		}
		if (title == null || member == null) {
			StandInServer.respond(exchange, null, null);
			return;
		}
		StandInServer.page(exchange, title, "<h3>" + title + "</h3>"
				+ (rows.length() == 0 ? "<p>暂无转账记录</p>" : "<table><tr><th>序号</th><th>时间</th><th>转出会员</th><th>数量</th></tr>" + rows + "</table>"));
	}

	private void befriend(int a, int b) {
		for (int[] pair : new int[][] {{a, b}, {b, a}}) {
			JsonObject f = new JsonObject();
			f.addProperty("userId", pair[0]);
			f.addProperty("friendUserId", pair[1]);
			f.addProperty("remark", "");
			friends.add(f);
		}
	}

	private JsonObject friendship(int me, int other) {
		for (JsonObject f : friends) {
			if (f.get("userId").getAsInt() == me && f.get("friendUserId").getAsInt() == other) {
				return f;
			}
		}
		return null;
	}

	/** How many inviter steps lead from u up to the member top; 0 if none do. */
	private int depth(JsonObject u, int top) {
		for (int d = 1; u != null && d <= state.users.size(); d++) {
			JsonObject p = u.getAsJsonObject("Parent");
			int parent = p == null ? 0 : p.get("P_UserID").getAsInt();
			if (parent == top) {
				return d;
			}
			u = state.userById(parent);
		}
		return 0;
	}

	private JsonObject member(String userName) {
		return state.userByLogin(userName);
	}

	private int id(String userName) {
		return member(userName).get("userId").getAsInt();
	}

	/** The id of an existing member given in the param. */
	private int id(JsonObject p, String key) throws Failure {
		String id = str(p, key);
		if (id == null || state.userById(Integer.parseInt(id)) == null) {
			throw new Failure(8, "用户不存在");
		}
		return Integer.parseInt(id);
	}

	/** A member as the member lists show him. */
	private static JsonObject listed(JsonObject u) {
		return pick(u, "userId", "nickName", "headImage", "CreateOn", "money", "Rank");
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject out = new JsonObject();
		for (String key : keys) {
			out.add(key, from.get(key));
		}
		return out;
	}

	private static JsonArray array(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		rows.forEach(out::add);
		return out;
	}

	/** Page "page" (from 1) of the rows, the page size in the param sizeKey. */
	private static JsonArray page(List<JsonObject> rows, JsonObject p, String sizeKey) {
		int page = Integer.parseInt(str(p, "page"));
		int size = Integer.parseInt(str(p, sizeKey));
		return array(rows.subList(Math.min(rows.size(), Math.max(0, (page - 1) * size)), Math.min(rows.size(), Math.max(0, page * size))));
	}

	private static JsonObject counted(String key, List<JsonObject> all, JsonArray page) {
		JsonObject r = new JsonObject();
		r.add(key, page);
		r.addProperty("list_count", all.size());
		return r;
	}

	private static String str(JsonObject p, String key) {
		return State.text(p, key);
	}
}
