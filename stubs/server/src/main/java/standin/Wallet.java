/*
 * The stand-in server's wallet actions: balance, withdrawals with their fee and records, bank cards (types, list,
 * detail, bind with an SMS code, unbind), commission, balance-to-points exchange and its records, turnover, the pay
 * password (set, change, find by a bound or a new card), and product reviews. A member's wallet
 * lives on the member (money, Wallet and server-only "_" keys). Part of the stand-in for the app's backend (see
 * StandInServer).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import standin.StandInServer.Failure;

class Wallet {

	private static final Map<State, Wallet> WALLETS = Collections.synchronizedMap(new WeakHashMap<>());

	private final State state;
	/** The seed's "wallet" section: card types, withdrawal and exchange rules, members, reviews. */
	private final JsonObject seed;
	/** Reviews by product id. */
	private final JsonObject reviews;
	/** Uploaded review images by path. */
	final Map<String, byte[]> images = new HashMap<>();
	private int nextId = 1;

	private Wallet(State state) {
		this.state = state;
		seed = state.seed.getAsJsonObject("wallet");
		reviews = seed.getAsJsonObject("reviews").deepCopy();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("members").entrySet()) {
			JsonObject u = state.userById(Integer.parseInt(e.getKey()));
			JsonObject m = e.getValue().getAsJsonObject();
			setMoney(u, "Balance", new BigDecimal(m.get("Balance").getAsString()));
			u.add("_commissions", m.getAsJsonArray("commissions").deepCopy());
			BigDecimal fees = BigDecimal.ZERO;
			BigDecimal turnover = BigDecimal.ZERO;
			for (JsonElement c : u.getAsJsonArray("_commissions")) {
				fees = fees.add(c.getAsJsonObject().get("Fee").getAsBigDecimal());
				turnover = turnover.add(c.getAsJsonObject().get("OrderAmount").getAsBigDecimal());
			}
			setMoney(u, "Fees", fees);
			// Monetary is the turnover (营业额), as User.GetUserTurnoverDetail totals it.
			setMoney(u, "Monetary", turnover);
		}
	}

	/** The reviews of a product, newest first, in the shape of ModelCommonList (for the product's comment and count). */
	static JsonArray reviews(State state, int productId) {
		Wallet w = WALLETS.get(state);
		return w == null ? new JsonArray() : page(w.list(w.reviews, String.valueOf(productId)), new JsonObject(), null, null);
	}

	static void register(StandInServer server) {
		Wallet w = new Wallet(server.state);
		WALLETS.put(server.state, w);
		server.on("User.GetMyBalance", p -> {
			JsonObject u = w.user(p, "userId");
			JsonObject config = w.seed.getAsJsonObject("withdrawals").deepCopy();
			config.addProperty("AvailableLimit", w.availableWithdrawal(u));
			JsonObject r = new JsonObject();
			r.addProperty("Balance", money(u, "Balance"));
			r.add("WithdrawalsConfig", config);
			return r;
		});
		server.on("User.UserWithdRawalV2", w::withdraw);
		server.on("User.BalanceList", p -> {
			JsonObject r = new JsonObject();
			r.add("result", page(w.list(w.user(p, "UserID"), "_withdrawals"), p, "PageIndex", "PageSize"));
			return r;
		});
		server.on("User.BankCardList_V2", p -> {
			JsonObject r = new JsonObject();
			r.add("result", w.seed.getAsJsonArray("cardTypes"));
			return r;
		});
		server.on("User.GetBankCardDetial", p -> {
			JsonObject type = w.cardType(str(p, "CardTypeID"));
			if (type == null) {
				throw new Failure(20, "银行卡类型不存在");
			}
			JsonObject r = new JsonObject();
			r.add("MaxAmount", type.get("B_MaxAmount"));
			r.add("MinAmount", type.get("B_MinAmount"));
			r.add("PoundageRate", type.get("B_PoundageRate"));
			return r;
		});
		server.on("User.SelectBindingCard", p -> {
			JsonArray cards = w.list(w.user(p, "userid"), "_cards");
			JsonObject r = new JsonObject();
			r.addProperty("List_Count", cards.size());
			r.add("CardList", page(cards, p, "page", "pagenum"));
			return r;
		});
		server.on("User.DelBankCard", p -> {
			JsonObject u = w.user(p, "userid");
			w.checkPayPassword(u, StandInServer.decrypt(str(p, "passWord")));
			JsonObject card = w.card(u, str(p, "BankCardID"));
			w.list(u, "_cards").remove(card);
			w.syncCards(u);
			return "";
		});
		server.on("User.BandingBankCardFront", p -> {
			JsonObject u = w.user(p, "userID");
			w.checkPayPassword(u, StandInServer.decrypt(str(p, "passWord")));
			w.newCard(u, p, "name", "cardTypeID", "BankCardAttributes");
			return "";
		});
		server.on("User.BandingBankCard", p -> {
			JsonObject u = w.user(p, "userID");
			w.checkPayPassword(u, StandInServer.decrypt(str(p, "passWord")));
			JsonObject card = w.newCard(u, p, "name", "cardTypeID", "BankCardAttributes");
			// The app asks the first code with vtype 5 and a resend with vtype 6.
			w.checkCode(str(p, "phoneNo"), str(p, "verificationCode"), "5", "6");
			w.addCard(u, card);
			return "";
		});
		server.on("User.FindPassWordByBindCardFront", p -> {
			w.boundCard(w.user(p, "userID"), p);
			return "";
		});
		server.on("User.FindPassWordByBindCard", p -> {
			JsonObject u = w.user(p, "userID");
			w.boundCard(u, p);
			w.checkCode(str(p, "phoneNo"), str(p, "verificationCode"), "6");
			u.addProperty("_payReset", true);
			return "";
		});
		server.on("User.FindPassWordByNewCardFront", p -> {
			w.newCard(w.user(p, "userId"), p, "trueName", "BankCardTypeID", "bankCardAttributesID");
			return "";
		});
		server.on("User.FindPassWordByNewCard", p -> {
			JsonObject u = w.user(p, "userID");
			JsonObject card = w.newCard(u, p, "trueName", "BankCardTypeID", "bankCardAttributesID");
			w.checkCode(str(p, "phoneNo"), str(p, "verificationCode"), "6");
			w.addCard(u, card);
			u.addProperty("_payReset", true);
			return "";
		});
		server.on("User.SetWalletPassWord", p -> {
			JsonObject u = w.user(p, "userId");
			if (!empty(State.text(u, "_payPassword"))) {
				throw new Failure(21, "支付密码已设置");
			}
			w.setPayPassword(u, str(p, "passWord"));
			return State.visible(u);
		});
		server.on("User.UpdataPaymentPassWord", p -> {
			JsonObject u = w.user(p, "userID");
			if (!u.has("_payReset")) {
				w.checkPayPassword(u, StandInServer.decrypt(str(p, "passWord")));
			}
			w.setPayPassword(u, str(p, "newPassWord"));
			u.remove("_payReset");
			return "";
		});
		server.on("User.GetURCommissionDetail", p -> {
			JsonArray all = w.list(w.user(p, "userid"), "_commissions");
			JsonArray ofType = new JsonArray();
			BigDecimal sum = BigDecimal.ZERO;
			for (JsonElement e : all) {
				if (String.valueOf(str(p, "type")).equals(State.text(e.getAsJsonObject(), "_type"))) {
					ofType.add(e);
					sum = sum.add(e.getAsJsonObject().get("Fee").getAsBigDecimal());
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("list_count", ofType.size());
			r.addProperty("Sum", sum);
			r.add("result", page(ofType, p, "page", "pagenum"));
			return r;
		});
		// Turnover: the order amounts behind the member's commissions, in all, this month and today.
		server.on("User.GetUserTurnoverDetail", p -> {
			String today = now().substring(0, 10);
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal month = BigDecimal.ZERO;
			BigDecimal day = BigDecimal.ZERO;
			for (JsonElement e : w.list(w.user(p, "userid"), "_commissions")) {
				BigDecimal amount = e.getAsJsonObject().get("OrderAmount").getAsBigDecimal();
				String date = State.text(e.getAsJsonObject(), "TradeDate");
				total = total.add(amount);
				month = date.startsWith(today.substring(0, 7)) ? month.add(amount) : month;
				day = date.startsWith(today) ? day.add(amount) : day;
			}
			JsonObject r = new JsonObject();
			r.addProperty("total", text(total));
			r.addProperty("monthTotal", text(month));
			r.addProperty("turnover", text(day));
			return r;
		});
		server.on("User.WithIntegralConfig", p -> {
			JsonObject u = w.user(p, "userId");
			JsonObject rules = w.seed.getAsJsonObject("integral");
			JsonObject r = new JsonObject();
			r.addProperty("Balance", money(u, "Balance"));
			r.add("MinLimit", rules.get("MinLimit"));
			r.add("MaxLimit", rules.get("MaxLimit"));
			r.addProperty("AvailableMaxLimit", w.exchangeLeft(u));
			r.addProperty("CountMaxLimit", rules.get("CountMaxLimit").getAsInt() - w.today(u, "_conversions", "CreateOn").size());
			r.addProperty("Points", money(u, "Points"));
			r.add("Proportion", rules.get("Proportion"));
			return r;
		});
		server.on("User.ExchangeIntegral", w::exchange);
		server.on("User.PointsDetialList", p -> {
			JsonArray ofType = new JsonArray();
			for (JsonElement e : w.list(w.user(p, "userId"), "_conversions")) {
				if (empty(str(p, "typeId")) || str(p, "typeId").equals(State.text(e.getAsJsonObject(), "TypeId"))) {
					ofType.add(e);
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("list_count", ofType.size());
			r.add("result", page(ofType, p, "pageIndex", "pageSize"));
			return r;
		});
		server.on("User.User_PointDetial", p -> {
			for (JsonObject u : w.state.users) {
				for (JsonElement e : w.list(u, "_conversions")) {
					if (str(p, "MoneyConvertRequestID").equals(State.text(e.getAsJsonObject(), "MoneyConvertRequestID"))) {
						return e;
					}
				}
			}
			throw new Failure(22, "记录不存在");
		});
		server.on("Shop.UserCommentV2", w::comment);
		server.on("Shop.ProductCommonV2", p -> {
			JsonArray all = w.list(w.reviews, str(p, "pId"));
			JsonObject r = new JsonObject();
			r.addProperty("list_count", all.size());
			r.add("commonlist", page(all, p, "page", "pageNum"));
			return r;
		});
	}

	private Object withdraw(JsonObject p) throws Failure {
		JsonObject u = user(p, "userID");
		JsonObject card = card(u, str(p, "bankCardId"));
		JsonObject rules = seed.getAsJsonObject("withdrawals");
		BigDecimal amount = amount(p, "Amount", "提现金额填写不正确，请重新输入");
		if (amount.compareTo(rules.get("MinLimit").getAsBigDecimal()) < 0) {
			throw new Failure(23, "单笔最小提现金额为" + rules.get("MinLimit").getAsString());
		}
		if (amount.compareTo(rules.get("MaxLimit").getAsBigDecimal()) > 0) {
			throw new Failure(23, "单笔最大提现金额为" + rules.get("MaxLimit").getAsString());
		}
		if (amount.compareTo(BigDecimal.valueOf(availableWithdrawal(u))) > 0) {
			throw new Failure(23, "可用提现额度为" + text(BigDecimal.valueOf(availableWithdrawal(u))));
		}
		JsonObject detail = card.getAsJsonObject("CardDetail");
		BigDecimal fee = amount.multiply(detail.get("B_PoundageRate").getAsBigDecimal()).setScale(2, RoundingMode.UP)
				.max(detail.get("B_MinAmount").getAsBigDecimal()).min(detail.get("B_MaxAmount").getAsBigDecimal());
		if (!empty(str(p, "ClientPoundage")) && new BigDecimal(str(p, "ClientPoundage")).compareTo(fee) != 0) {
			throw new Failure(24, "手续费有误，请重新提交");
		}
		BigDecimal total = amount.add(fee);
		if (total.compareTo(moneyOf(u, "Balance")) > 0) {
			throw new Failure(25, "余额不足");
		}
		setMoney(u, "Balance", moneyOf(u, "Balance").subtract(total));
		setMoney(u, "BalanceDrawed", moneyOf(u, "BalanceDrawed").add(amount));
		JsonObject r = new JsonObject();
		r.addProperty("Amount", total);
		r.addProperty("BankCard", State.text(card, "Number"));
		r.addProperty("BankCardTypeName", State.text(card, "BankName"));
		r.addProperty("BankName", State.text(card, "_branch"));
		r.add("CardTypeID", card.get("BankCardTypeId"));
		r.addProperty("CardTypeName", State.text(card, "BankCardAttributes"));
		r.addProperty("CounterFee", fee);
		r.addProperty("JournalNumber", Long.parseLong(journal()));
		r.addProperty("Remark", "提现到" + State.text(card, "BankName"));
		r.addProperty("RequestStatus", 0);
		r.addProperty("RequestStatusName", "审核中");
		r.addProperty("RequestTime", now());
		r.addProperty("RequestType", 1);
		r.addProperty("SubmitAmount", amount);
		r.add("TargetId", card.get("BankCardID"));
		r.addProperty("TrueName", State.text(card, "CardholderName"));
		r.add("UserID", u.get("userId"));
		list(u, "_withdrawals").add(r);
		return "";
	}

	private Object exchange(JsonObject p) throws Failure {
		JsonObject u = user(p, "userId");
		checkPayPassword(u, StandInServer.decrypt(str(p, "payPassWord")));
		JsonObject rules = seed.getAsJsonObject("integral");
		BigDecimal amount = amount(p, "submitAmount", "转换金额填写不正确");
		if (amount.compareTo(rules.get("MinLimit").getAsBigDecimal()) < 0) {
			throw new Failure(26, "低于单笔最小转换额度");
		}
		if (amount.compareTo(rules.get("MaxLimit").getAsBigDecimal()) > 0) {
			throw new Failure(26, "超过单笔最大转换额度");
		}
		if (amount.compareTo(BigDecimal.valueOf(exchangeLeft(u))) > 0) {
			throw new Failure(26, "超过今日可转换额度");
		}
		if (today(u, "_conversions", "CreateOn").size() >= rules.get("CountMaxLimit").getAsInt()) {
			throw new Failure(26, "今日转换次数已用完");
		}
		if (amount.compareTo(moneyOf(u, "Balance")) > 0) {
			throw new Failure(25, "余额不足");
		}
		BigDecimal points = amount.multiply(rules.get("Proportion").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
		setMoney(u, "Balance", moneyOf(u, "Balance").subtract(amount));
		setMoney(u, "Points", moneyOf(u, "Points").add(points));
		JsonObject r = new JsonObject();
		r.addProperty("MoneyConvertRequestID", nextId++);
		r.addProperty("GetPoints", points);
		r.addProperty("CreateOn", now());
		r.addProperty("TypeId", 1);
		r.addProperty("Remark", "余额转积分");
		r.addProperty("SubmitAmount", amount);
		r.addProperty("TypeIdName", "余额转积分");
		r.addProperty("JournalNumber", journal());
		r.add("PoundageRate", rules.get("Proportion"));
		r.addProperty("RequestStatusName", "已完成");
		r.addProperty("RequestStatus", 1);
		list(u, "_conversions").add(r);
		return "";
	}

	private Object comment(JsonObject p) throws Failure {
		JsonObject u = user(p, "UserID");
		String content = str(p, "Contentval");
		if (content == null || content.length() < 10 || content.length() > 150) {
			throw new Failure(27, "评论长度在10-150个字之间");
		}
		JsonObject order = order(u, str(p, "OrderId"));
		if (!"Complete".equals(State.text(order, "status"))) {
			throw new Failure(37, "订单完成后才能评价");
		}
		boolean bought = false;
		for (JsonElement e : order.getAsJsonArray("lines")) {
			bought |= String.valueOf(str(p, "Pid")).equals(State.text(e.getAsJsonObject(), "productId"));
		}
		if (!bought) {
			throw new Failure(38, "订单中没有该商品");
		}
		int score = Integer.parseInt(str(p, "Sorce"));
		JsonArray data = p.has("imagesData") && p.get("imagesData").isJsonArray() ? p.getAsJsonArray("imagesData") : new JsonArray();
		if (score < 0 || score > 5 || data.size() > 6) {
			throw new Failure(28, "评论内容不正确");
		}
		JsonArray productReviews = list(reviews, str(p, "Pid"));
		for (JsonElement e : productReviews) {
			JsonObject r = e.getAsJsonObject();
			if (str(p, "OrderId").equals(State.text(r, "_orderId")) && u.get("userId").equals(r.get("_userId"))) {
				throw new Failure(29, "该商品已评价");
			}
		}
		JsonArray paths = new JsonArray();
		for (JsonElement image : data) {
			String path = "/upload/comment/" + str(p, "Pid") + "-" + (images.size() + 1) + ".jpg";
			images.put(path, java.util.Base64.getMimeDecoder().decode(image.getAsString()));
			paths.add(path);
		}
		JsonObject r = new JsonObject();
		r.addProperty("commontime", now());
		r.addProperty("commoncontent", content);
		r.add("HeadImage", u.get("headImage"));
		r.add("nickName", u.get("nickName"));
		r.add("name", u.get("userName"));
		r.addProperty("Score", score);
		r.add("imagelist", paths);
		r.addProperty("_orderId", str(p, "OrderId"));
		r.add("_userId", u.get("userId"));
		r.addProperty("_sku", str(p, "SKU"));
		productReviews.add(r);
		return "";
	}

	/** Checks the card form and builds the member's new card; the name and type keys differ between the app's calls. */
	private JsonObject newCard(JsonObject u, JsonObject p, String nameKey, String typeKey, String attributeKey) throws Failure {
		String number = str(p, "cardID");
		if (number == null || !number.matches("\\d{12,19}")) {
			throw new Failure(30, "银行卡号格式不正确");
		}
		if (empty(str(p, nameKey))) {
			throw new Failure(30, "请填写持卡人姓名");
		}
		JsonObject type = cardType(str(p, typeKey));
		JsonObject attribute = null;
		for (JsonElement e : type == null ? new JsonArray() : type.getAsJsonArray("Attributes")) {
			attribute = String.valueOf(str(p, attributeKey)).equals(State.text(e.getAsJsonObject(), "AttributesID")) ? e.getAsJsonObject() : attribute;
		}
		if (attribute == null) {
			throw new Failure(31, "暂不支持该银行卡类型");
		}
		for (JsonElement e : list(u, "_cards")) {
			if (number.equals(State.text(e.getAsJsonObject(), "_number"))) {
				throw new Failure(32, "该银行卡已绑定");
			}
		}
		JsonObject detail = type.deepCopy();
		detail.remove("Attributes");
		detail.remove("BankCardTypeID");
		detail.add("B_CardTypeName", attribute.get("Name"));
		JsonObject card = new JsonObject();
		card.add("BankName", type.get("B_Name"));
		card.addProperty("Number", "**** **** **** " + number.substring(number.length() - 4));
		card.addProperty("CardholderName", str(p, nameKey));
		card.addProperty("Background", "");
		card.add("CardDetail", detail);
		card.add("Icon", type.get("B_Icon"));
		card.add("BankCardTypeId", type.get("BankCardTypeID"));
		card.add("BankCardAttributes", attribute.get("Name"));
		card.addProperty("_number", number);
		card.addProperty("_branch", str(p, "bankName"));
		card.addProperty("_phone", str(p, "phoneNo"));
		card.addProperty("_personID", str(p, "personID"));
		card.addProperty("_regionID", str(p, "regionID"));
		return card;
	}

	private void addCard(JsonObject u, JsonObject card) {
		card.addProperty("BankCardID", nextId++);
		list(u, "_cards").add(card);
		syncCards(u);
	}

	/** The member's card that the find-password form names: number, holder, ID number and phone must match. */
	private JsonObject boundCard(JsonObject u, JsonObject p) throws Failure {
		for (JsonElement e : list(u, "_cards")) {
			JsonObject c = e.getAsJsonObject();
			if (String.valueOf(str(p, "cardID")).equals(State.text(c, "_number")) && String.valueOf(str(p, "trueName")).equals(State.text(c, "CardholderName"))
					&& String.valueOf(str(p, "personID")).equals(State.text(c, "_personID")) && String.valueOf(str(p, "phoneNo")).equals(State.text(c, "_phone"))) {
				return c;
			}
		}
		throw new Failure(33, "银行卡信息不匹配");
	}

	/** The member's order: orders live on the member as "_orders", as Orders keeps them (its "lines" name the products). */
	private JsonObject order(JsonObject u, String id) throws Failure {
		for (JsonElement e : list(u, "_orders")) {
			if (String.valueOf(id).equals(State.text(e.getAsJsonObject(), "orderid"))) {
				return e.getAsJsonObject();
			}
		}
		throw new Failure(39, "订单不存在");
	}

	private JsonObject card(JsonObject u, String id) throws Failure {
		for (JsonElement e : list(u, "_cards")) {
			if (String.valueOf(id).equals(State.text(e.getAsJsonObject(), "BankCardID"))) {
				return e.getAsJsonObject();
			}
		}
		throw new Failure(34, "银行卡不存在");
	}

	private JsonObject cardType(String id) {
		for (JsonElement e : seed.getAsJsonArray("cardTypes")) {
			if (String.valueOf(id).equals(State.text(e.getAsJsonObject(), "BankCardTypeID"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Keeps Wallet.BankCardNum and FirstCardName (the card listed first: the newest) on the member in step with its cards. */
	private void syncCards(JsonObject u) {
		JsonArray cards = list(u, "_cards");
		u.getAsJsonObject("Wallet").addProperty("BankCardNum", cards.size());
		u.getAsJsonObject("Wallet").addProperty("FirstCardName", cards.size() == 0 ? "" : State.text(cards.get(cards.size() - 1).getAsJsonObject(), "BankName"));
	}

	/** Stores the pay password: the plain digits for the checks, the app's token (its AES text) as Wallet.WalletPassword. */
	private void setPayPassword(JsonObject u, String token) throws Failure {
		String plain = StandInServer.decrypt(String.valueOf(token));
		if (empty(plain)) {
			throw new Failure(35, "支付密码格式不正确");
		}
		u.addProperty("_payPassword", plain);
		u.getAsJsonObject("Wallet").addProperty("WalletPassword", token);
	}

	private void checkPayPassword(JsonObject u, String plain) throws Failure {
		String stored = State.text(u, "_payPassword");
		if (empty(stored)) {
			// The app's card form answers this code by opening the set-password screen.
			throw new Failure(999, "请先设置支付密码");
		}
		if (!stored.equals(plain)) {
			throw new Failure(10, "支付密码错误");
		}
	}

	/** As Accounts checks a code: the last one issued to the phone for one of the vtypes. */
	private void checkCode(String phone, String code, String... vtypes) throws Failure {
		for (String vtype : vtypes) {
			if (code != null && code.equals(state.lastCode(phone, vtype))) {
				return;
			}
		}
		throw new Failure(9, "验证码错误");
	}

	/** What is left of today's withdrawal allowance. */
	private double availableWithdrawal(JsonObject u) {
		BigDecimal left = seed.getAsJsonObject("withdrawals").get("AvailableMaxLimit").getAsBigDecimal();
		for (JsonElement e : today(u, "_withdrawals", "RequestTime")) {
			left = left.subtract(e.getAsJsonObject().get("SubmitAmount").getAsBigDecimal());
		}
		return left.max(BigDecimal.ZERO).doubleValue();
	}

	/** What is left of today's exchange allowance. */
	private double exchangeLeft(JsonObject u) {
		BigDecimal left = seed.getAsJsonObject("integral").get("AvailableMaxLimit").getAsBigDecimal();
		for (JsonElement e : today(u, "_conversions", "CreateOn")) {
			left = left.subtract(e.getAsJsonObject().get("SubmitAmount").getAsBigDecimal());
		}
		return left.max(BigDecimal.ZERO).doubleValue();
	}

	private JsonArray today(JsonObject u, String key, String timeKey) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(u, key)) {
			if (State.text(e.getAsJsonObject(), timeKey).startsWith(now().substring(0, 10))) {
				out.add(e);
			}
		}
		return out;
	}

	/** The array under key, made on first use. */
	private JsonArray list(JsonObject owner, String key) {
		if (!owner.has(key)) {
			owner.add(key, new JsonArray());
		}
		return owner.getAsJsonArray(key);
	}

	private JsonObject user(JsonObject p, String key) throws Failure {
		String id = str(p, key);
		JsonObject u = empty(id) ? null : state.userById(Integer.parseInt(id));
		if (u == null) {
			throw new Failure(8, "用户不存在");
		}
		return u;
	}

	private String journal() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextId++);
	}

	/** Newest first, one 1-based page of it, without the server's own keys; all of it when the page keys are absent. */
	private static JsonArray page(JsonArray items, JsonObject p, String pageKey, String sizeKey) {
		int page = pageKey == null || empty(str(p, pageKey)) ? 1 : Integer.parseInt(str(p, pageKey));
		int size = sizeKey == null || empty(str(p, sizeKey)) ? Integer.MAX_VALUE : Integer.parseInt(str(p, sizeKey));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < items.size() && out.size() < size; i++) {
			out.add(State.visible(items.get(items.size() - 1 - i).getAsJsonObject()));
		}
		return out;
	}

	private static BigDecimal amount(JsonObject p, String key, String message) throws Failure {
		try {
			BigDecimal amount = new BigDecimal(str(p, key));
			if (amount.signum() > 0 && amount.scale() <= 2) {
				return amount;
			}
		} catch (RuntimeException e) {
			// answered below
		}
		throw new Failure(36, message);
	}

	private static double money(JsonObject u, String key) {
		return moneyOf(u, key).doubleValue();
	}

	private static BigDecimal moneyOf(JsonObject u, String key) {
		String value = State.text(u.getAsJsonObject("money"), key);
		return empty(value) ? BigDecimal.ZERO : new BigDecimal(value);
	}

	/** Balance and BalanceDraw (the part that can be withdrawn) move together. */
	private static void setMoney(JsonObject u, String key, BigDecimal value) {
		u.getAsJsonObject("money").addProperty(key, text(value));
		if (key.equals("Balance")) {
			u.getAsJsonObject("money").addProperty("BalanceDraw", text(value));
		}
	}

	private static String text(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String str(JsonObject p, String key) {
		return State.text(p, key);
	}
}
