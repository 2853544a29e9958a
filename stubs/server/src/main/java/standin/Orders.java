/*
 * The stand-in server's order actions: payment and delivery modes, pricing an order (exchange rules, points and coins
 * from the member's money), submitting it (stock, points and coins taken from state), the submitted summary, the order
 * list, detail, cancel and confirm receipt, and the payment page. Payment is billing: the page answers unpaid and the
 * order stays unpaid. A member's orders live on the member under "_orders". Part of the stand-in for the app's backend
 * (see StandInServer).
 */
package standin;

import static standin.Shop.empty;
import static standin.Shop.find;
import static standin.Shop.list;
import static standin.Shop.money;
import static standin.Shop.num;
import static standin.Shop.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer.Failure;

/**
 * Each handler shares one Orders object, whose nextOrderId counter numbers orders in the order
 * they are submitted and also forms the orderCode: today's date followed by the id padded to four
 * digits, so order 7 gets a code ending in 0007. Pricing and submitting both call checkout. It
 * builds each line through Shop.line and checks its stock, then sums the cash, the rule offers and
 * the rule points and coins. Extra points are capped by the member's balance less the rule points
 * and by the goods divided by the proportion; with goods at 100, a proportion of 10 and 50 points,
 * at most 10 points can be used. Coins are capped the same way on what the points leave. Submit
 * checks both balances again before it takes stock, money and cart entries. Cancel returns stock
 * and money and works only on a "Paying" order, and confirming receipt works only on a "Shiped"
 * one. Each status change appends a follow entry with its time. Missing modes, orders or members
 * raise a Failure with its own code.
 */
class Orders {

	private final Shop shop;
	private int nextOrderId = 1;

	private Orders(Shop shop) {
		this.shop = shop;
	}

	static void register(StandInServer server, Shop shop) {
		Orders o = new Orders(shop);
		server.on("GetPayList", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : shop.seed.getAsJsonArray("payModes")) {
				out.add(idName(e.getAsJsonObject()));
			}
			return out;
		});
		server.on("GetShipList", p -> {
			JsonObject pay = o.payMode(str(p, "payId"));
			JsonArray out = new JsonArray();
			for (JsonElement e : shop.seed.getAsJsonArray("shipModes")) {
				if (e.getAsJsonObject().getAsJsonArray("payIds").contains(pay.get("id"))) {
					out.add(idName(e.getAsJsonObject()));
				}
			}
			return out;
		});
		server.on("SubmitOrderInfoV2", o::price);
		server.on("SubmitOrderV2_1", o::submit);
		server.on("SubmitSuccessV2", p -> {
			JsonObject order = o.order(p, "UserID", "id");
			JsonObject info = new JsonObject();
			info.add("orderid", order.get("orderid"));
			info.add("orderCode", order.get("orderCode"));
			info.add("status", order.get("status"));
			info.add("paymentid", order.getAsJsonObject("payment").get("id"));
			info.add("paymentName", order.getAsJsonObject("payment").get("name"));
			info.add("price", order.getAsJsonObject("addup").get("payprice"));
			JsonArray infos = new JsonArray();
			infos.add(info);
			JsonObject r = new JsonObject();
			r.add("orderinfo", infos);
			return r;
		});
		server.on("OrderListV2_1", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : list(shop.user(p, "UserID"), "_orders")) {
				out.add(summary(e.getAsJsonObject()));
			}
			return Shop.page(Shop.reversed(out), p, "page", "pageNum");
		});
		server.on("OrderDetailV2_1", p -> details(o.order(p, "UserID", "id")));
		server.on("OrderProductDetail", p -> summary(o.order(p, "UserID", "id")));
		server.on("CancelOrderV2_1", p -> {
			JsonObject order = o.order(p, "UserID", "id");
			if (!"Paying".equals(str(order, "status"))) {
				throw new Failure(60, "该订单不能取消");
			}
			JsonObject u = shop.user(p, "UserID");
			for (JsonElement e : order.getAsJsonArray("lines")) {
				shop.addStock(e.getAsJsonObject(), 1);
			}
			Shop.addWhole(u, "Points", order.getAsJsonObject("addup").get("TotalPointsUsed").getAsInt());
			Shop.addWhole(u, "Beans", order.getAsJsonObject("addup").get("TotalBeansUsed").getAsInt());
			change(order, "Cancel", "取消订单");
			return "";
		});
		server.on("CompleteOrderV2", p -> {
			JsonObject order = o.order(p, "uId", "oId");
			if (!"Shiped".equals(str(order, "status"))) {
				throw new Failure(61, "该订单不能确认收货");
			}
			change(order, "Complete", "确认收货");
			return "";
		});
		server.http().createContext("/pay/", Orders::payPage);
	}

	/** Prices the lines as the order screen shows them: OM_OrderSure. */
	private Object price(JsonObject p) throws Failure {
		JsonObject u = shop.user(p, "userID");
		if (p.has("shippingAddressId")) {
			shop.address(u, num(p, "shippingAddressId"));
		}
		JsonObject ship = p.has("shippingTypeId") ? ship(payMode(p.has("paymentModeId") ? str(p, "paymentModeId") : null), str(p, "shippingTypeId")) : null;
		JsonObject c = checkout(u, p, ship, "1".equals(str(p, "isUsePoints")), "1".equals(str(p, "isUseBeans")));
		JsonObject addup = c.getAsJsonObject("addup");
		JsonObject info = new JsonObject();
		JsonArray items = new JsonArray();
		int quantity = 0;
		for (JsonElement e : c.getAsJsonArray("lines")) {
			items.add(Shop.item(e.getAsJsonObject()));
			quantity += e.getAsJsonObject().get("quantity").getAsInt();
		}
		info.add("items", items);
		info.addProperty("quantity", quantity);
		// The goods before rules: less TotalOfferAmount (every rule's offer) and the deductions, plus freight, it is payprice.
		info.addProperty("totalAdjustedPrice", addup.get("totalprice").getAsInt() + addup.get("TotalOfferAmount").getAsInt());
		info.add("p_TotalAdjustedPrice", addup.get("payprice"));
		info.add("p_ConsumptionIntegral", addup.get("TotalPointsUsed"));
		info.add("b_ConsumptionIntegral", addup.get("TotalBeansUsed"));
		JsonArray addups = new JsonArray();
		addups.add(addup);
		JsonObject r = new JsonObject();
		r.add("ShoppingCartInfo", info);
		r.add("checkout_addup", addups);
		return r;
	}

	/** Places the order: status "Paying", stock, points and coins taken; an order from the cart (submitType 1) leaves it. */
	private Object submit(JsonObject p) throws Failure {
		JsonObject u = shop.user(p, "userId");
		JsonObject shipTo = shop.address(u, num(p, "shipId"));
		JsonObject address = new JsonObject();
		for (String key : new String[] {"id", "name", "phone", "addressArea", "areaDetail"}) {
			address.add(key, shipTo.get(key));
		}
		JsonObject pay = payMode(str(p, "paymentId"));
		JsonObject ship = ship(pay, str(p, "ShipTypeId"));
		JsonObject c = checkout(u, p, ship, "1".equals(str(p, "isUsePoints")), "1".equals(str(p, "isUseBeans")));
		JsonObject addup = c.getAsJsonObject("addup");
		if (addup.get("TotalPointsUsed").getAsInt() > Shop.whole(u, "Points")) {
			throw new Failure(62, "积分不足");
		}
		if (addup.get("TotalBeansUsed").getAsInt() > Shop.whole(u, "Beans")) {
			throw new Failure(63, "金币不足");
		}
		Set<String> skus = new HashSet<>();
		for (JsonElement e : c.getAsJsonArray("lines")) {
			shop.addStock(e.getAsJsonObject(), -1);
			skus.add(str(e.getAsJsonObject(), "sku"));
		}
		Shop.addWhole(u, "Points", -addup.get("TotalPointsUsed").getAsInt());
		Shop.addWhole(u, "Beans", -addup.get("TotalBeansUsed").getAsInt());
		if ("1".equals(str(p, "submitType"))) {
			shop.removeFromCart(u, skus);
		}
		JsonObject order = new JsonObject();
		int id = nextOrderId++;
		order.addProperty("orderid", id);
		order.addProperty("orderCode", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
		order.addProperty("time", now());
		order.add("lines", c.get("lines"));
		order.add("address", address);
		order.add("payment", pay);
		order.add("ship", ship);
		order.add("addup", addup);
		order.add("follows", new JsonArray());
		change(order, "Paying", "提交订单");
		list(u, "_orders").add(order);
		return summary(order);
	}

	/**
	 * The lines of the request's productList and their checkout_addup entry. A chosen rule prices a piece at its money
	 * plus its points or coins; on top, points and coins may pay for the goods at the seed's proportion (money per
	 * point), up to what the member has left and what the goods cost.
	 */
	private JsonObject checkout(JsonObject u, JsonObject p, JsonObject ship, boolean usePoints, boolean useBeans) throws Failure {
		JsonElement products = p.get("productList");
		if (products != null && products.isJsonPrimitive()) {
			products = StandInServer.parseParams("{\"l\":" + products.getAsString() + "}").get("l");
		}
		if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) {
			throw new Failure(64, "请选择购买的商品");
		}
		JsonArray lines = new JsonArray();
		double total = 0;
		double offer = 0;
		double offerBeans = 0;
		int rulePoints = 0;
		int ruleBeans = 0;
		for (JsonElement e : products.getAsJsonArray()) {
			JsonObject l = e.getAsJsonObject();
			JsonObject line = shop.line(str(l, "SKU"), num(l, "Count"), l.has("PointsRuleID") ? num(l, "PointsRuleID") : 0, l.has("BeansRuleID") ? num(l, "BeansRuleID") : 0);
			shop.checkStock(line);
			int q = line.get("quantity").getAsInt();
			double saved = (line.get("price").getAsDouble() - line.get("cash").getAsDouble()) * q;
			total += line.get("cash").getAsDouble() * q;
			offer += saved;
			offerBeans += line.get("beansRule").isJsonNull() ? 0 : saved;
			rulePoints += line.get("points").getAsInt() * q;
			ruleBeans += line.get("beans").getAsInt() * q;
			lines.add(line);
		}
		JsonObject rates = shop.seed.getAsJsonObject("checkout");
		int pointsRate = rates.get("pointsProportion").getAsInt();
		int beansRate = rates.get("beansProportion").getAsInt();
		int goods = (int) Math.round(total);
		int maxPoints = Math.max(0, Math.min(Shop.whole(u, "Points") - rulePoints, goods / pointsRate));
		int points = usePoints ? Math.min(maxPoints, amount(p, "points", maxPoints)) : 0;
		int maxBeans = Math.max(0, Math.min(Shop.whole(u, "Beans") - ruleBeans, (goods - points * pointsRate) / beansRate));
		int beansUsed = useBeans ? Math.min(maxBeans, amount(p, "beans", maxBeans)) : 0;
		int freight = ship == null ? 0 : ship.get("freight").getAsInt();
		JsonObject a = new JsonObject();
		a.addProperty("totalprice", goods);
		a.addProperty("freight", freight);
		a.addProperty("payprice", goods + freight - points * pointsRate - beansUsed * beansRate);
		a.addProperty("TotalPointsUsed", rulePoints + points);
		a.addProperty("TotalBeansUsed", ruleBeans + beansUsed);
		a.addProperty("TotalOfferAmount", (int) Math.round(offer));
		a.addProperty("TotalOfferrBeansAmount", (int) Math.round(offerBeans));
		a.addProperty("ActualTotalAmountOfPoints", points * pointsRate);
		a.addProperty("ActualTotalAmountOfBeans", beansUsed * beansRate);
		a.addProperty("AccountsPoints", Shop.whole(u, "Points"));
		a.addProperty("AccountsBeans", Shop.whole(u, "Beans"));
		a.addProperty("IsUseDynamicPoints", maxPoints > 0);
		a.addProperty("IsUseDynamicBeans", maxBeans > 0);
		a.addProperty("DynamicPointsProportion", pointsRate);
		a.addProperty("DynamicBeansProportion", beansRate);
		a.addProperty("DynamicPointsMessage", "可用积分" + Shop.whole(u, "Points") + "，本单最多可用" + maxPoints + "积分");
		a.addProperty("DynamicBeansMessage", "可用豆豆" + Shop.whole(u, "Beans") + "，本单最多可用" + maxBeans + "豆豆");
		a.addProperty("MaxDynamicPoints", maxPoints);
		a.addProperty("MaxDynamicBeans", maxBeans);
		a.addProperty("ThisUsePoints", maxPoints);
		a.addProperty("ThisUseBeans", maxBeans);
		a.addProperty("DynamicPointsUse", points);
		a.addProperty("DynamicBeansUse", beansUsed);
		JsonObject r = new JsonObject();
		r.add("lines", lines);
		r.add("addup", a);
		return r;
	}

	/** A whole amount typed by the member (decimals dropped); absent means all that may be used. */
	private static int amount(JsonObject p, String key, int all) throws Failure {
		if (empty(str(p, key))) {
			return all;
		}
		try {
			return Math.max(0, (int) Double.parseDouble(str(p, key)));
		} catch (NumberFormatException e) {
			throw new Failure(65, "数量不正确");
		}
	}

	private JsonObject payMode(String id) throws Failure {
		JsonObject pay = find(shop.seed.getAsJsonArray("payModes"), "id", id, null);
		if (pay == null) {
			throw new Failure(66, "支付方式不存在");
		}
		return pay;
	}

	private JsonObject ship(JsonObject pay, String id) throws Failure {
		JsonObject ship = find(shop.seed.getAsJsonArray("shipModes"), "id", id, null);
		if (ship == null || !ship.getAsJsonArray("payIds").contains(pay.get("id"))) {
			throw new Failure(67, "配送方式不存在");
		}
		return ship;
	}

	private JsonObject order(JsonObject p, String userKey, String idKey) throws Failure {
		JsonObject order = find(list(shop.user(p, userKey), "_orders"), "orderid", str(p, idKey), null);
		if (order == null) {
			throw new Failure(68, "订单不存在");
		}
		return order;
	}

	private static void change(JsonObject order, String status, String operation) {
		order.addProperty("status", status);
		JsonObject follow = new JsonObject();
		follow.addProperty("operation", operation);
		follow.addProperty("time", now());
		order.getAsJsonArray("follows").add(follow);
	}

	/** The order as ModelOrderInfo. */
	private static JsonObject summary(JsonObject order) {
		JsonObject addup = order.getAsJsonObject("addup");
		JsonObject r = new JsonObject();
		r.add("orderid", order.get("orderid"));
		r.add("orderCode", order.get("orderCode"));
		r.add("status", order.get("status"));
		r.add("time", order.get("time"));
		r.add("allprice", addup.get("payprice"));
		JsonArray pics = new JsonArray();
		JsonArray products = new JsonArray();
		for (JsonElement e : order.getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			pics.add(l.get("pic"));
			JsonObject product = new JsonObject();
			product.add("id", l.get("productId"));
			product.add("name", l.get("name"));
			product.add("pic", l.get("pic"));
			product.add("sku", l.get("sku"));
			products.add(product);
		}
		r.add("pics", pics);
		r.addProperty("B_IsUseBeans", addup.get("TotalBeansUsed").getAsInt() > 0);
		r.add("B_ConsumeBeans", addup.get("TotalBeansUsed"));
		r.addProperty("P_IsUsePoints", addup.get("TotalPointsUsed").getAsInt() > 0);
		r.add("P_ConsumePoints", addup.get("TotalPointsUsed"));
		r.add("productlist", products);
		return r;
	}

	/** The order as OM_OrderDetails. */
	private static JsonObject details(JsonObject order) {
		JsonObject addup = order.getAsJsonObject("addup");
		JsonObject ship = order.getAsJsonObject("ship");
		JsonObject pay = order.getAsJsonObject("payment");
		JsonObject r = new JsonObject();
		r.add("orderId", order.get("orderid"));
		r.add("orderCode", order.get("orderCode"));
		r.add("orderTime", order.get("time"));
		r.addProperty("P_IsUsePoints", addup.get("TotalPointsUsed").getAsInt() > 0);
		r.add("P_ConsumePoints", addup.get("TotalPointsUsed"));
		r.add("P_DiscountAmount", addup.get("ActualTotalAmountOfPoints"));
		r.addProperty("B_IsBeans", addup.get("TotalBeansUsed").getAsInt() > 0);
		r.add("B_ConsumeBeans", addup.get("TotalBeansUsed"));
		r.add("B_BeansDiscountAmount", addup.get("ActualTotalAmountOfBeans"));
		r.add("address_info", order.get("address"));
		JsonObject shipType = new JsonObject();
		shipType.add("shipid", ship.get("id"));
		shipType.add("shipname", ship.get("name"));
		shipType.add("companyname", ship.get("companyname"));
		shipType.add("companyabb", ship.get("companyabb"));
		shipType.addProperty("status", 1);
		JsonArray shipTypes = new JsonArray();
		shipTypes.add(shipType);
		r.add("address_ShipType", shipTypes);
		JsonObject payInfo = new JsonObject();
		payInfo.add("typeId", pay.get("id"));
		payInfo.add("typeName", pay.get("name"));
		payInfo.add("gateway", pay.get("gateway"));
		JsonArray payInfos = new JsonArray();
		payInfos.add(payInfo);
		r.add("payment_info", payInfos);
		r.add("order_follows", order.get("follows"));
		JsonArray products = new JsonArray();
		for (JsonElement e : order.getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			JsonObject product = new JsonObject();
			product.add("id", l.get("productId"));
			product.add("name", l.get("name"));
			product.addProperty("saleprice", money(l.get("cash").getAsDouble()));
			product.add("sku", l.get("sku"));
			product.add("pic", l.get("pic"));
			product.add("number", l.get("quantity"));
			product.addProperty("hasPointsRule", !l.get("pointsRule").isJsonNull());
			product.add("PointsRule", l.get("pointsRule"));
			product.add("skuValues", l.get("skuValues"));
			products.add(product);
		}
		r.add("productlist", products);
		JsonObject payment = new JsonObject();
		payment.addProperty("orderprice", money(addup.get("payprice").getAsInt()));
		payment.addProperty("productprice", money(addup.get("totalprice").getAsInt()));
		payment.addProperty("yunfei", money(addup.get("freight").getAsInt()));
		payment.addProperty("returnprice", money(addup.get("ActualTotalAmountOfPoints").getAsInt() + addup.get("ActualTotalAmountOfBeans").getAsInt()));
		r.add("payment", payment);
		return r;
	}

	private static JsonObject idName(JsonObject mode) {
		JsonObject r = new JsonObject();
		r.add("id", mode.get("id"));
		r.add("name", mode.get("name"));
		return r;
	}

	/** The payment page (GET /pay/certification{orderId}/APP/{code}): billing, so it signs nothing and the order stays unpaid. */
	private static void payPage(HttpExchange exchange) throws IOException {
		StandInServer.respond(exchange, "{\"SIGN\":null}");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
