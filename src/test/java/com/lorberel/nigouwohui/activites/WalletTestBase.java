package com.lorberel.nigouwohui.activites;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;

import org.junit.Before;

/** The wallet tests' base: records the screens' starts (so done() hands results back), the wallet's screens and data. */
public abstract class WalletTestBase extends AppTestBase {

	private static final int[] DIGITS = {R.id.input0, R.id.input1, R.id.input2, R.id.input3, R.id.input4, R.id.input5,
			R.id.input6, R.id.input7, R.id.input8, R.id.input9};

	@Before
	public void watchStarts() {
		recordStarts();
	}

	/** From the launcher: logs in as "demo" and opens the "me" tab. */
	protected Activity me() {
		logIn("demo", "123456");
		returns();
		return press(R.id.btn_person);
	}

	/** From the launcher to the wallet, as "demo" (no gesture lock set). */
	protected Activity openWallet() {
		me();
		return press(R.id.qianbao);
	}

	/** On the add-card screens: holder and number, then the card form with a type and the first district, bank, ID, phone, agreed. */
	protected Activity fillNewCard(String number, int typeRow) {
		type(R.id.ed_name, "张三");
		type(R.id.ed_cardid, number);
		press(R.id.next);
		press(R.id.tv_cardType);
		tapRow(R.id.list, typeRow);
		tapInDialog("确定");
		press(R.id.tv_region);
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		type(R.id.ed_bankName, "北京分行");
		type(R.id.ed_personid, "110101199001011234");
		type(R.id.ed_phoneno, "13800000000");
		return press(R.id.checkbox);
	}

	/** Types a pin on the pay password keypad (PasswordActivity). */
	protected Activity pin(String digits) {
		for (char c : digits.toCharArray()) {
			host.front().findViewById(DIGITS[c - '0']).performClick();
		}
		return returns();
	}

	/** Lets the app run, screens that end handing back to the screens below. */
	protected Activity returns() {
		return done();
	}

	/** Member 1 with a bound card of the seed's first card type (a debit card, rate 0.6%, fee 2 to 25), as a bind leaves it. */
	protected void giveCard(String number) {
		JsonObject u = server.state.userById(1);
		JsonObject type = server.state.seed.getAsJsonObject("wallet").getAsJsonArray("cardTypes").get(0).getAsJsonObject();
		JsonObject detail = type.deepCopy();
		detail.remove("Attributes");
		detail.remove("BankCardTypeID");
		detail.addProperty("B_CardTypeName", "储蓄卡");
		JsonObject card = new JsonObject();
		card.addProperty("BankCardID", 900 + u.getAsJsonObject("Wallet").get("BankCardNum").getAsInt());
		card.add("BankName", type.get("B_Name"));
		card.addProperty("Number", "**** **** **** " + number.substring(number.length() - 4));
		card.addProperty("CardholderName", "张三");
		card.addProperty("Background", "");
		card.add("CardDetail", detail);
		card.add("Icon", type.get("B_Icon"));
		card.add("BankCardTypeId", type.get("BankCardTypeID"));
		card.addProperty("BankCardAttributes", "储蓄卡");
		card.addProperty("_number", number);
		card.addProperty("_branch", "北京分行");
		card.addProperty("_phone", "13800000000");
		card.addProperty("_personID", "110101199001011234");
		card.addProperty("_regionID", "110101");
		if (!u.has("_cards")) {
			u.add("_cards", new JsonArray());
		}
		u.getAsJsonArray("_cards").add(card);
		u.getAsJsonObject("Wallet").addProperty("BankCardNum", u.getAsJsonArray("_cards").size());
	}

	/** Member 1 with a completed order of one product, kept as the order actions keep orders. */
	protected void giveCompletedOrder(int orderId, int productId, String name, String sku) {
		JsonObject line = new JsonObject();
		line.addProperty("productId", productId);
		line.addProperty("name", name);
		line.addProperty("pic", "/images/product/" + productId + ".jpg");
		line.addProperty("sku", sku);
		line.addProperty("quantity", 1);
		JsonArray lines = new JsonArray();
		lines.add(line);
		JsonObject addup = new JsonObject();
		addup.addProperty("payprice", 199);
		addup.addProperty("TotalPointsUsed", 0);
		addup.addProperty("TotalBeansUsed", 0);
		JsonObject order = new JsonObject();
		order.addProperty("orderid", orderId);
		order.addProperty("orderCode", "20160301" + orderId);
		order.addProperty("status", "Complete");
		order.addProperty("time", "2016-03-01 10:00:00");
		order.add("lines", lines);
		order.add("addup", addup);
		order.add("follows", new JsonArray());
		JsonObject u = server.state.userById(1);
		if (!u.has("_orders")) {
			u.add("_orders", new JsonArray());
		}
		u.getAsJsonArray("_orders").add(order);
	}
}
