package com.lorberel.nigouwohui.activites;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart, order and address tests' base: member 1's cart, addresses and orders as the server keeps them, and taps
 * in rows, popups and dialogs.
 */
public abstract class OrderTestBase extends AccountTestBase {

	private int nextId = 900;

	/** Logs in from the launcher and opens the "me" tab. */
	protected Activity me() {
		loggedIn("demo", "123456");
		return press(R.id.btn_person);
	}

	/** Logs in from the launcher, opens the cart from the "me" tab and checks out; answers the order screen. */
	protected Activity checkOut() {
		me();
		press(R.id.gouwuche);
		return press(R.id.submit);
	}

	/**
	 * Logs in, opens the home grid's section of that title, its product of that name, picks the exchange rule shown by
	 * that text (if any), agrees and buys now; answers the order screen.
	 */
	protected Activity buyNow(String section, String product, String rule) {
		loggedIn("demo", "123456");
		tapRow(R.id.gv_home, rowTexts(R.id.gv_home).indexOf(section));
		tapRow(R.id.lv_product, rowTexts(R.id.lv_product).indexOf(product));
		if (rule != null) {
			press(R.id.rl_select_doudou);
			tapInPopup(rule);
		}
		press(R.id.cb_deal);
		return press(R.id.once_shopping);
	}

	/** Member 1's server-only list (cart, addresses, orders). */
	protected JsonArray list(String key) {
		JsonObject u = server.state.userById(1);
		if (!u.has(key)) {
			u.add(key, new JsonArray());
		}
		return u.getAsJsonArray(key);
	}

	/** A cart entry of member 1 without an exchange rule, as adding to the cart leaves it. */
	protected void giveCart(String sku, int quantity, boolean selected) {
		JsonObject c = new JsonObject();
		c.addProperty("itemId", String.valueOf(nextId++));
		c.addProperty("sku", sku);
		c.addProperty("quantity", quantity);
		c.addProperty("pointsRuleId", 0);
		c.addProperty("beansRuleId", 0);
		c.addProperty("selected", selected);
		list("_cart").add(c);
	}

	/** A shipping address of member 1 (phone 13800000000), as saving one leaves it; answers its id. */
	protected int giveAddress(String name, String area, int regionId, String detail, boolean isDefault) {
		JsonObject a = new JsonObject();
		a.addProperty("id", nextId++);
		a.addProperty("name", name);
		a.addProperty("phone", "13800000000");
		a.addProperty("addressArea", area);
		a.addProperty("areaDetail", detail);
		a.addProperty("regionId", regionId);
		a.addProperty("zipCode", "");
		a.addProperty("hasDefault", isDefault);
		list("_addresses").add(a);
		return a.get("id").getAsInt();
	}

	/**
	 * An order of member 1 as submitting one leaves it (code "2016030100" + id): that many of the seed's 蓝牙耳机
	 * (black, 199.00 each), to 张三 in 北京市 北京市 东城区 长安街1号, paid by 微信支付, sent by 普通快递 (free).
	 */
	protected void giveOrder(int id, String status, int quantity) {
		JsonObject line = new JsonObject();
		line.addProperty("productId", 1001);
		line.addProperty("sku", "P1001-BK");
		line.addProperty("name", "蓝牙耳机");
		line.addProperty("pic", "/images/product/1001.jpg");
		JsonArray values = new JsonArray();
		values.add("颜色：黑色");
		line.add("skuValues", values);
		line.addProperty("quantity", quantity);
		line.addProperty("price", 199);
		line.add("pointsRule", null);
		line.add("beansRule", null);
		line.addProperty("cash", 199.0);
		line.addProperty("points", 0);
		line.addProperty("beans", 0);
		JsonArray lines = new JsonArray();
		lines.add(line);
		JsonObject address = new JsonObject();
		address.addProperty("id", 1);
		address.addProperty("name", "张三");
		address.addProperty("phone", "13800000000");
		address.addProperty("addressArea", "北京市 北京市 东城区");
		address.addProperty("areaDetail", "长安街1号");
		JsonObject addup = new JsonObject();
		addup.addProperty("totalprice", 199 * quantity);
		addup.addProperty("freight", 0);
		addup.addProperty("payprice", 199 * quantity);
		for (String key : new String[] {"TotalPointsUsed", "TotalBeansUsed", "ActualTotalAmountOfPoints", "ActualTotalAmountOfBeans"}) {
			addup.addProperty(key, 0);
		}
		JsonObject follow = new JsonObject();
		follow.addProperty("operation", "提交订单");
		follow.addProperty("time", "2016-03-01 10:00:00");
		JsonArray follows = new JsonArray();
		follows.add(follow);
		JsonObject shop = server.state.seed.getAsJsonObject("shop");
		JsonObject order = new JsonObject();
		order.addProperty("orderid", id);
		order.addProperty("orderCode", "2016030100" + id);
		order.addProperty("time", "2016-03-01 10:00:00");
		order.add("lines", lines);
		order.add("address", address);
		order.add("payment", shop.getAsJsonArray("payModes").get(0).deepCopy());
		order.add("ship", shop.getAsJsonArray("shipModes").get(0).deepCopy());
		order.add("addup", addup);
		order.add("follows", follows);
		order.addProperty("status", status);
		list("_orders").add(order);
	}

	/** Member 1's order of that id as the server holds it (null if none). */
	protected JsonObject order(int id) {
		for (JsonElement e : list("_orders")) {
			if (e.getAsJsonObject().get("orderid").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Taps a view inside the row of a list on the screen in front at that position. */
	protected Activity tapInRow(int listId, int position, int id) {
		ListView list = (ListView) host.front().findViewById(listId);
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
		return done();
	}

	/** The first text shown by each row of a list or grid on the screen in front. */
	protected List<String> rowTexts(int listId) {
		AbsListView list = (AbsListView) host.front().findViewById(listId);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = texts(list.getAdapter().getView(i, null, list));
			out.add(texts.isEmpty() ? "" : texts.get(0));
		}
		return out;
	}

	/** The texts a user sees in the row of a list on the screen in front at that position. */
	protected List<String> rowTexts(int listId, int position) {
		AbsListView list = (AbsListView) host.front().findViewById(listId);
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps the row of the popup list shown last (the payment or delivery choice) that shows this text. */
	protected Activity choose(String text) {
		ListView list = (ListView) popup().findViewById(R.id.mlv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return done();
			}
		}
		throw new AssertionError("the popup lists no \"" + text + "\"");
	}

	/** Types into the text field of the dialog in front. */
	protected void typeInDialog(String text) {
		((EditText) findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText(text);
	}

	/** The text field of the dialog in front. */
	protected String dialogField() {
		return ((EditText) findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).getText().toString();
	}

	private static View findType(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findType(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
