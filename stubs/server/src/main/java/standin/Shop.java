/*
 * The stand-in server's shop actions: ad banners, the app name, the online service account, categories, products (by
 * section, by search, details with SKUs, rules and comments), favourites, the cart, shipping addresses and the region
 * levels; orders are in Orders. The catalogue and stock come from the seed's "shop" section; a member's favourites,
 * cart and addresses live on the member under server-only "_" keys. Part of the stand-in for the app's backend (see
 * StandInServer).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer.Failure;

class Shop {

	final State state;
	/** The seed's "shop" section; its products carry the stock, which orders change. */
	final JsonObject seed;
	private final JsonObject service;
	/** Ids of favourites, cart items and addresses. */
	private int nextId = 1;

	private Shop(State state) {
		this.state = state;
		seed = state.seed.getAsJsonObject("shop").deepCopy();
		JsonObject s = seed.getAsJsonObject("service");
		service = state.newUser(State.text(s, "userName"));
		s.entrySet().forEach(e -> service.add(e.getKey(), e.getValue()));
		for (String id : seed.getAsJsonObject("coins").keySet()) {
			state.userById(Integer.parseInt(id)).getAsJsonObject("money").add("Beans", seed.getAsJsonObject("coins").get(id));
		}
	}

	static void register(StandInServer server) {
		Shop s = new Shop(server.state);
		Orders.register(server, s);
		server.on("AdDetailV2", p -> {
			JsonArray ads = s.seed.getAsJsonObject("ads").getAsJsonArray(str(p, "Aid"));
			if (ads == null) {
				throw new Failure(40, "广告位不存在");
			}
			JsonObject r = new JsonObject();
			r.addProperty("list_count", ads.size());
			r.add("result", ads);
			return r;
		});
		server.on("AppName", p -> {
			JsonElement name = s.seed.getAsJsonObject("appNames").get(str(p, "key"));
			if (name == null) {
				throw new Failure(40, "名称不存在");
			}
			return name;
		});
		server.on("User.ServerOnline", p -> {
			JsonObject r = new JsonObject();
			r.add("HeadImage", s.service.get("headImage"));
			r.add("NickName", s.service.get("nickName"));
			r.addProperty("UserId", s.service.get("userId").getAsString());
			r.add("UserName", s.service.get("userName"));
			return r;
		});
		server.on("CategoryList", p -> s.category(num(p, "Cid")).getAsJsonArray("childlist"));
		server.on("ProductsListV2", p -> page(s.products(num(p, "cId"), null), p, "page", "pageNum"));
		server.on("SearchProPageListV2", p -> {
			if (empty(str(p, "keyword"))) {
				throw new Failure(41, "搜索条件不可以为空");
			}
			return page(s.products(num(p, "cid"), str(p, "keyword")), p, "pageIndex", "pageSize");
		});
		server.on("ProductDetailV2", p -> {
			JsonObject r = new JsonObject();
			r.add("product", s.details(s.product(num(p, "pId")), s.user(p, "uid")));
			return r;
		});
		s.registerFavourites(server);
		s.registerCart(server);
		s.registerAddresses(server);
	}

	// ---- catalogue ----

	JsonObject product(int id) throws Failure {
		for (JsonElement e : seed.getAsJsonArray("products")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new Failure(42, "商品不存在");
	}

	/** SKUs are unique across products: the app sends a SKU alone. */
	JsonObject productBySku(String sku) throws Failure {
		for (JsonElement e : seed.getAsJsonArray("products")) {
			if (sku(e.getAsJsonObject(), sku) != null) {
				return e.getAsJsonObject();
			}
		}
		throw new Failure(42, "商品不存在");
	}

	private static JsonObject sku(JsonObject product, String sku) {
		for (JsonElement e : product.getAsJsonArray("skus")) {
			if (e.getAsJsonObject().get("sku").getAsString().equals(sku)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject category(int id) throws Failure {
		JsonObject c = find(seed.getAsJsonArray("categories"), "id", String.valueOf(id), "childlist");
		if (c == null) {
			throw new Failure(43, "分类不存在");
		}
		return c;
	}

	/** The products of a category and its sub-categories, whose name holds the keyword (if any), as PM_Product. */
	private JsonArray products(int cid, String keyword) throws Failure {
		Set<Integer> ids = new HashSet<>();
		collect(category(cid), ids);
		JsonArray out = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject product = e.getAsJsonObject();
			if (ids.contains(product.get("cid").getAsInt()) && (keyword == null || str(product, "name").toLowerCase().contains(keyword.toLowerCase()))) {
				out.add(summary(product));
			}
		}
		return out;
	}

	private static void collect(JsonObject category, Set<Integer> ids) {
		ids.add(category.get("id").getAsInt());
		for (JsonElement e : category.getAsJsonArray("childlist")) {
			collect(e.getAsJsonObject(), ids);
		}
	}

	private JsonObject summary(JsonObject product) {
		JsonObject r = new JsonObject();
		r.add("id", product.get("id"));
		r.add("name", product.get("name"));
		r.add("pic", product.get("pic"));
		r.add("sku", product.getAsJsonArray("skus").get(0).getAsJsonObject().get("sku"));
		r.addProperty("marketprice", money(product.get("marketprice").getAsDouble()));
		r.addProperty("saleprice", money(price(product)));
		r.addProperty("RankPrice", "0");
		r.addProperty("discount", "0");
		r.addProperty("commentCount", String.valueOf(Wallet.reviews(state, product.get("id").getAsInt()).size()));
		r.addProperty("hasStock", inStock(product));
		r.addProperty("hasPointsRule", product.getAsJsonArray("PointsRule").size() > 0);
		r.addProperty("hasBeansRule", product.getAsJsonArray("BeansRule").size() > 0);
		r.add("PointsRule", product.get("PointsRule"));
		r.add("BeansRule", product.get("BeansRule"));
		return r;
	}

	private static double price(JsonObject product) {
		double price = Double.MAX_VALUE;
		for (JsonElement e : product.getAsJsonArray("skus")) {
			price = Math.min(price, e.getAsJsonObject().get("price").getAsDouble());
		}
		return price;
	}

	private static boolean inStock(JsonObject product) {
		for (JsonElement e : product.getAsJsonArray("skus")) {
			if (e.getAsJsonObject().get("count").getAsInt() > 0) {
				return true;
			}
		}
		return false;
	}

	private JsonObject details(JsonObject product, JsonObject u) {
		JsonObject r = summary(product);
		JsonObject fav = favourite(u, product.get("id").getAsInt());
		r.addProperty("HasFav", String.valueOf(fav != null));
		r.addProperty("favId", fav == null ? 0 : fav.get("favId").getAsInt());
		r.add("bigPic", product.get("bigPic"));
		r.addProperty("hasSKU", product.getAsJsonArray("productProperty").size() > 0);
		r.add("marketprice", product.get("marketprice"));
		r.addProperty("saleprice", price(product));
		r.addProperty("RankPrice", 0);
		r.addProperty("discount", 0);
		JsonObject range = new JsonObject();
		range.addProperty("minPrice", price(product));
		double highest = 0;
		for (JsonElement e : product.getAsJsonArray("skus")) {
			highest = Math.max(highest, e.getAsJsonObject().get("price").getAsDouble());
		}
		range.addProperty("maxPrice", highest);
		r.add("defaultPrice", range);
		r.add("ruleProportion", product.get("ruleProportion"));
		r.add("productProperty", product.get("productProperty"));
		JsonObject skuData = new JsonObject();
		for (JsonElement e : product.getAsJsonArray("skus")) {
			JsonObject sku = e.getAsJsonObject();
			List<Integer> values = new ArrayList<>();
			sku.getAsJsonArray("values").forEach(v -> values.add(v.getAsInt()));
			values.sort(null);
			JsonObject d = new JsonObject();
			d.add("count", sku.get("count"));
			d.add("price", sku.get("price"));
			d.addProperty("rankprice", "0");
			d.add("sku", sku.get("sku"));
			skuData.add(String.join(",", values.stream().map(String::valueOf).toArray(String[]::new)), d);
		}
		r.add("skuData", skuData);
		JsonArray reviews = Wallet.reviews(state, product.get("id").getAsInt());
		r.add("comment", reviews.size() > 0 ? reviews.get(0) : JsonNull.INSTANCE);
		r.addProperty("commentCount", reviews.size());
		r.add("xmltext", product.get("xmltext"));
		r.add("ParameterRule", product.get("ParameterRule"));
		return r;
	}

	// ---- lines: one SKU with its count and chosen rules, as the cart and orders hold them ----

	/** A line priced from state: the chosen rule's money, points and coins per piece, else the SKU's price. */
	JsonObject line(String skuCode, int count, int pointsRuleId, int beansRuleId) throws Failure {
		JsonObject product = productBySku(skuCode);
		if (count < 1) {
			throw new Failure(44, "购买的商品数量必须大于0");
		}
		JsonObject sku = sku(product, skuCode);
		JsonObject l = new JsonObject();
		l.add("productId", product.get("id"));
		l.addProperty("sku", skuCode);
		l.add("name", product.get("name"));
		l.add("pic", product.get("pic"));
		JsonArray values = new JsonArray();
		for (JsonElement e : product.getAsJsonArray("productProperty")) {
			JsonObject property = e.getAsJsonObject();
			if (sku.getAsJsonArray("values").contains(property.get("id"))) {
				values.add(str(property, "key") + "：" + str(property, "value"));
			}
		}
		l.add("skuValues", values);
		l.addProperty("quantity", count);
		l.add("price", sku.get("price"));
		JsonObject points = rule(product, "PointsRule", "p_", pointsRuleId);
		JsonObject beans = rule(product, "BeansRule", "b_", beansRuleId);
		l.add("pointsRule", points == null ? JsonNull.INSTANCE : points);
		l.add("beansRule", beans == null ? JsonNull.INSTANCE : beans);
		JsonObject chosen = points != null ? points : beans;
		l.addProperty("cash", chosen == null ? sku.get("price").getAsDouble() : Double.parseDouble(str(chosen, points != null ? "p_TheMoney" : "b_TheMoney")));
		l.addProperty("points", points == null ? 0 : Integer.parseInt(str(points, "p_TheIntegral")));
		l.addProperty("beans", beans == null ? 0 : Integer.parseInt(str(beans, "b_TheIntegral")));
		return l;
	}

	private static JsonObject rule(JsonObject product, String list, String prefix, int id) throws Failure {
		if (id <= 0) {
			return null;
		}
		JsonObject rule = find(product.getAsJsonArray(list), prefix + "RuleID", String.valueOf(id), null);
		if (rule == null) {
			throw new Failure(45, "兑换方式不存在");
		}
		return rule;
	}

	void checkStock(JsonObject line) throws Failure {
		if (sku(productBySku(str(line, "sku")), str(line, "sku")).get("count").getAsInt() < line.get("quantity").getAsInt()) {
			throw new Failure(46, str(line, "name") + "库存不足");
		}
	}

	void addStock(JsonObject line, int sign) throws Failure {
		JsonObject sku = sku(productBySku(str(line, "sku")), str(line, "sku"));
		sku.addProperty("count", sku.get("count").getAsInt() + sign * line.get("quantity").getAsInt());
	}

	/** The line as ItemsEntity; both rule objects are always sent (id 0 when none is chosen), as the order screen reads them. */
	static JsonObject item(JsonObject line) {
		JsonObject i = new JsonObject();
		i.addProperty("productId", line.get("productId").getAsString());
		i.add("sKU", line.get("sku"));
		i.add("name", line.get("name"));
		i.add("thumbnailsUrl", line.get("pic"));
		i.addProperty("skuImageUrl", "");
		i.add("skuValues", line.get("skuValues"));
		i.add("quantity", line.get("quantity"));
		i.add("adjustedPrice", line.get("cash"));
		i.addProperty("sellPrice", money(line.get("price").getAsDouble()));
		i.addProperty("hasPointsRule", !line.get("pointsRule").isJsonNull());
		i.add("pointsRule", line.get("pointsRule").isJsonNull() ? noRule("p_") : line.get("pointsRule"));
		i.addProperty("hasBeansRule", !line.get("beansRule").isJsonNull());
		i.add("beansRule", line.get("beansRule").isJsonNull() ? noRule("b_") : line.get("beansRule"));
		return i;
	}

	private static JsonObject noRule(String prefix) {
		JsonObject r = new JsonObject();
		r.addProperty(prefix + "RuleID", 0);
		r.addProperty(prefix + "TheIntegral", "0");
		return r;
	}

	// ---- favourites ----

	private void registerFavourites(StandInServer server) {
		server.on("ProductAddFav", p -> {
			JsonObject u = user(p, "userId");
			JsonObject product = product(num(p, "productId"));
			if (favourite(u, product.get("id").getAsInt()) != null) {
				throw new Failure(47, "已经收藏过该商品");
			}
			JsonObject fav = new JsonObject();
			fav.addProperty("favId", nextId++);
			fav.add("productId", product.get("id"));
			fav.addProperty("source", num(p, "source"));
			list(u, "_favourites").add(fav);
			JsonObject r = new JsonObject();
			r.addProperty("result", "收藏成功");
			r.add("item", favItem(fav));
			return new StandInServer.Fields(r);
		});
		server.on("CancelFav", p -> {
			JsonObject u = user(p, "userId");
			if (!list(u, "_favourites").remove(find(list(u, "_favourites"), "favId", str(p, "favId"), null))) {
				throw new Failure(48, "收藏不存在");
			}
			return "";
		});
		server.on("MyFavorList", p -> {
			JsonArray favs = new JsonArray();
			for (JsonElement e : list(user(p, "userId"), "_favourites")) {
				JsonObject item = favItem(e.getAsJsonObject());
				// The list spells the rank price rankPrice, the added item RankPrice.
				item.add("rankPrice", item.remove("RankPrice"));
				favs.add(item);
			}
			return page(reversed(favs), p, "pageIndex", "pageSize");
		});
	}

	private JsonObject favourite(JsonObject u, int productId) {
		return find(list(u, "_favourites"), "productId", String.valueOf(productId), null);
	}

	/** A favourite in the shape both ModelFav and ProductCollectModel read. */
	private JsonObject favItem(JsonObject fav) throws Failure {
		JsonObject product = product(fav.get("productId").getAsInt());
		JsonObject r = new JsonObject();
		r.add("id", product.get("id"));
		r.add("favId", fav.get("favId"));
		r.add("name", product.get("name"));
		r.add("pic", product.get("pic"));
		r.add("marketprice", product.get("marketprice"));
		r.addProperty("saleprice", price(product));
		r.addProperty("RankPrice", 0);
		r.addProperty("discount", 0);
		r.addProperty("hasStock", inStock(product));
		r.addProperty("saleStatus", 1);
		r.add("sku", product.getAsJsonArray("skus").get(0).getAsJsonObject().get("sku"));
		r.add("source", fav.get("source"));
		return r;
	}

	// ---- cart: entries {itemId, sku, quantity, selected, pointsRuleId, beansRuleId} ----

	private void registerCart(StandInServer server) {
		server.on("Shop.AddShoppingCartV2", p -> {
			JsonObject u = user(p, "UserID");
			int points = p.has("pointRuleID") ? num(p, "pointRuleID") : 0;
			int beans = p.has("beansRuleID") ? num(p, "beansRuleID") : 0;
			JsonObject l = line(str(p, "SKU"), num(p, "Count"), points, beans);
			JsonObject entry = null;
			for (JsonElement e : list(u, "_cart")) {
				JsonObject c = e.getAsJsonObject();
				if (str(c, "sku").equals(str(l, "sku")) && c.get("pointsRuleId").getAsInt() == Math.max(points, 0) && c.get("beansRuleId").getAsInt() == Math.max(beans, 0)) {
					entry = c;
				}
			}
			if (entry != null) {
				l.addProperty("quantity", l.get("quantity").getAsInt() + entry.get("quantity").getAsInt());
			}
			checkStock(l);
			if (entry == null) {
				entry = new JsonObject();
				entry.addProperty("itemId", String.valueOf(nextId++));
				entry.add("sku", l.get("sku"));
				entry.addProperty("pointsRuleId", Math.max(points, 0));
				entry.addProperty("beansRuleId", Math.max(beans, 0));
				entry.addProperty("selected", true);
				list(u, "_cart").add(entry);
			}
			entry.add("quantity", l.get("quantity"));
			return "";
		});
		server.on("Shop.ShoppingCartListV2", p -> {
			JsonObject all = cartInfo();
			JsonObject selected = cartInfo();
			for (JsonElement e : list(user(p, "UserID"), "_cart")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject l = line(str(c, "sku"), c.get("quantity").getAsInt(), c.get("pointsRuleId").getAsInt(), c.get("beansRuleId").getAsInt());
				JsonObject item = item(l);
				item.add("itemId", c.get("itemId"));
				item.add("selected", c.get("selected"));
				addTo(all, l, item);
				if (c.get("selected").getAsBoolean()) {
					addTo(selected, l, item);
				}
			}
			JsonObject r = new JsonObject();
			r.add("allCartInfo", all);
			r.add("selectedCartInfo", selected);
			return r;
		});
		server.on("Shop.UpdataShoppingCartV2", p -> {
			JsonObject u = user(p, "UserID");
			JsonObject c = find(list(u, "_cart"), "itemId", str(p, "ItemId"), null);
			if (c == null) {
				throw new Failure(49, "购物车中没有该商品");
			}
			String sku = empty(str(p, "SKU")) ? str(c, "sku") : str(p, "SKU");
			if (productBySku(sku) != productBySku(str(c, "sku"))) {
				throw new Failure(42, "商品不存在");
			}
			JsonObject l = line(sku, num(p, "Count"), c.get("pointsRuleId").getAsInt(), c.get("beansRuleId").getAsInt());
			checkStock(l);
			c.addProperty("sku", sku);
			c.add("quantity", l.get("quantity"));
			c.addProperty("selected", "1".equals(str(p, "isSelected")));
			return "";
		});
		server.on("Shop.SelectedAllShoppingCartV2", p -> {
			for (JsonElement e : list(user(p, "UserID"), "_cart")) {
				e.getAsJsonObject().addProperty("selected", "1".equals(str(p, "isSelected")));
			}
			return "";
		});
		server.on("Shop.DelShoppingCart", p -> {
			JsonArray cart = list(user(p, "UserID"), "_cart");
			int before = cart.size();
			for (String id : String.valueOf(str(p, "ItemID")).split(",")) {
				cart.remove(find(cart, "itemId", id.trim(), null));
			}
			if (cart.size() == before) {
				throw new Failure(49, "购物车中没有该商品");
			}
			return "";
		});
	}

	/** Removes the cart entries of the given SKUs (an order placed from the cart). */
	void removeFromCart(JsonObject u, Set<String> skus) {
		JsonArray cart = list(u, "_cart");
		for (int i = cart.size() - 1; i >= 0; i--) {
			if (skus.contains(str(cart.get(i).getAsJsonObject(), "sku"))) {
				cart.remove(i);
			}
		}
	}

	private static JsonObject cartInfo() {
		JsonObject info = new JsonObject();
		info.add("items", new JsonArray());
		info.addProperty("quantity", 0);
		info.addProperty("p_TotalAdjustedPrice", 0.0);
		info.addProperty("totalAdjustedPrice", 0.0);
		info.addProperty("p_ConsumptionIntegral", "0");
		return info;
	}

	private static void addTo(JsonObject info, JsonObject line, JsonObject item) {
		int q = line.get("quantity").getAsInt();
		info.getAsJsonArray("items").add(item);
		info.addProperty("quantity", info.get("quantity").getAsInt() + q);
		double cash = info.get("p_TotalAdjustedPrice").getAsDouble() + line.get("cash").getAsDouble() * q;
		info.addProperty("p_TotalAdjustedPrice", cash);
		info.addProperty("totalAdjustedPrice", cash);
		info.addProperty("p_ConsumptionIntegral", String.valueOf(info.get("p_ConsumptionIntegral").getAsInt() + line.get("points").getAsInt() * q));
	}

	// ---- addresses: in the shape of AddressModel ----

	private void registerAddresses(StandInServer server) {
		server.on("addresslist", p -> {
			JsonArray all = list(user(p, "userId"), "_addresses");
			JsonArray out = new JsonArray();
			for (boolean defaults : new boolean[] {true, false}) {
				for (JsonElement e : all) {
					if (e.getAsJsonObject().get("hasDefault").getAsBoolean() == defaults) {
						out.add(e.deepCopy());
					}
				}
			}
			return out;
		});
		server.on("SaveAddress", p -> {
			JsonObject u = user(p, "UserId");
			String[] required = {"name", "收货人不许为空", "celphone", "手机号码不许为空", "areadetail", "详细地址不许为空"};
			for (int i = 0; i < required.length; i += 2) {
				if (empty(str(p, required[i]))) {
					throw new Failure(50, required[i + 1]);
				}
			}
			List<String> path = empty(str(p, "areaid")) ? null : regionPath(state.array("regions"), str(p, "areaid"));
			if (path == null) {
				throw new Failure(50, "请选择所在地区");
			}
			JsonObject a;
			if (num(p, "id") == -1) {
				a = new JsonObject();
				a.addProperty("id", nextId++);
				a.addProperty("zipCode", "");
				a.addProperty("hasDefault", false);
				list(u, "_addresses").add(a);
			} else {
				a = address(u, num(p, "id"));
			}
			a.add("name", p.get("name"));
			a.add("phone", p.get("celphone"));
			a.addProperty("addressArea", String.join(" ", path));
			a.add("areaDetail", p.get("areadetail"));
			a.addProperty("regionId", num(p, "areaid"));
			if ("1".equals(str(p, "isDefault"))) {
				makeDefault(u, a);
			}
			return list(u, "_addresses").deepCopy();
		});
		server.on("SetAddressDefault", p -> {
			JsonObject u = user(p, "userId");
			makeDefault(u, address(u, num(p, "shipId")));
			return "";
		});
		server.on("DelShippAddress", p -> {
			JsonObject u = user(p, "UserID");
			list(u, "_addresses").remove(address(u, num(p, "id")));
			return "";
		});
		server.on("GetRegionList2", p -> {
			String id = str(p, "regionId");
			JsonArray children = state.array("regions");
			int depth = 1;
			if (!"0".equals(id)) {
				List<String> path = regionPath(children, id);
				if (path == null) {
					throw new Failure(51, "地区不存在");
				}
				children = find(children, "id", id, "childlist").getAsJsonArray("childlist");
				depth = path.size() + 1;
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : children) {
				JsonObject region = e.getAsJsonObject();
				JsonObject r = new JsonObject();
				r.add("id", region.get("id"));
				r.add("name", region.get("name"));
				r.addProperty("depth", String.valueOf(depth));
				r.addProperty("is_next", region.has("childlist") && region.getAsJsonArray("childlist").size() > 0);
				out.add(r);
			}
			return out;
		});
	}

	JsonObject address(JsonObject u, int id) throws Failure {
		JsonObject a = find(list(u, "_addresses"), "id", String.valueOf(id), null);
		if (a == null) {
			throw new Failure(52, "收货地址不存在");
		}
		return a;
	}

	private void makeDefault(JsonObject u, JsonObject address) {
		for (JsonElement e : list(u, "_addresses")) {
			e.getAsJsonObject().addProperty("hasDefault", e == address);
		}
	}

	/** The names from the top region down to the region of that id, or null. */
	private static List<String> regionPath(JsonArray regions, String id) {
		for (JsonElement e : regions) {
			JsonObject r = e.getAsJsonObject();
			List<String> below = id.equals(str(r, "id")) ? new ArrayList<>() : r.has("childlist") ? regionPath(r.getAsJsonArray("childlist"), id) : null;
			if (below != null) {
				below.add(0, str(r, "name"));
				return below;
			}
		}
		return null;
	}

	// ---- helpers ----

	JsonObject user(JsonObject p, String key) throws Failure {
		String id = str(p, key);
		JsonObject u = id == null || !id.matches("\\d+") ? null : state.userById(Integer.parseInt(id));
		if (u == null) {
			throw new Failure(8, "用户不存在");
		}
		return u;
	}

	/** A member's server-only list, made on first use. */
	static JsonArray list(JsonObject u, String key) {
		if (!u.has(key)) {
			u.add(key, new JsonArray());
		}
		return u.getAsJsonArray(key);
	}

	/** The object whose key has that value, searched through the nested lists under childKey (if any). */
	static JsonObject find(JsonArray items, String key, String value, String childKey) {
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			if (String.valueOf(value).equals(str(o, key))) {
				return o;
			}
			JsonObject below = childKey != null && o.has(childKey) ? find(o.getAsJsonArray(childKey), key, value, childKey) : null;
			if (below != null) {
				return below;
			}
		}
		return null;
	}

	/** One page of the items (page numbers from 1); no or a zero page size gives all. */
	static JsonArray page(JsonArray items, JsonObject p, String pageKey, String sizeKey) throws Failure {
		int page = empty(str(p, pageKey)) ? 1 : num(p, pageKey);
		int size = empty(str(p, sizeKey)) || num(p, sizeKey) <= 0 ? Integer.MAX_VALUE : num(p, sizeKey);
		JsonArray out = new JsonArray();
		for (long i = (long) (page - 1) * size; i >= 0 && i < items.size() && out.size() < size; i++) {
			out.add(items.get((int) i));
		}
		return out;
	}

	static JsonArray reversed(JsonArray items) {
		JsonArray out = new JsonArray();
		for (int i = items.size() - 1; i >= 0; i--) {
			out.add(items.get(i));
		}
		return out;
	}

	static int num(JsonObject p, String key) throws Failure {
		try {
			return Integer.parseInt(str(p, key).trim());
		} catch (RuntimeException e) {
			throw new Failure(53, "参数不正确：" + key);
		}
	}

	/** A whole amount of the member's money (Points, or Beans: the coins), and changing it. */
	static int whole(JsonObject u, String key) {
		return amount(u, key).intValue();
	}

	static void addWhole(JsonObject u, String key, int delta) {
		u.getAsJsonObject("money").addProperty(key, amount(u, key).add(BigDecimal.valueOf(delta)).setScale(2).toPlainString());
	}

	private static BigDecimal amount(JsonObject u, String key) {
		String value = str(u.getAsJsonObject("money"), key);
		return value == null ? BigDecimal.ZERO : new BigDecimal(value);
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String str(JsonObject p, String key) {
		return State.text(p, key);
	}
}
