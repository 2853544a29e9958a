/*
 * Drives the order confirmation screen reached from the cart or from buy-now. It covers
 * server-priced totals for the chosen payment and delivery, and capping and withdrawing the coin
 * amount on a single product. It also checks the refusals while no address exists, and a pricing
 * error whose button returns to the cart.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class OrdersureActivityTest extends OrderTestBase {

	@Test
	public void aCartOrderIsPricedByTheServerForTheChosenPaymentAndDeliveryAndSubmitted() {
		giveCart("P1001-BK", 1, true);
		giveCart("P1002", 2, true);
		giveCart("P1008", 1, true);
		// The third cart entry gets beans rule id 13, so its line is priced through the rule named
		// in the comment below.
		list("_cart").get(2).getAsJsonObject().addProperty("beansRuleId", 13);
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		Activity order = checkOut();
		assertTrue(order instanceof OrdersureActivity);
		assertTrue(screen().containsAll(Arrays.asList("张三", "北京市 北京市 东城区 长安街1号", "蓝牙耳机", "x1", "手机数据线", "x2", "抽纸")));
		press(R.id.rl_1);
		choose("微信支付");
		press(R.id.rl_2);
		choose("加急快递");
		// 商品金额 282 (the 抽纸 at its 25) - 优惠 25 (its 30金币+0元 rule) + 运费 10 = 实付 267
		assertTrue(screen().containsAll(Arrays.asList("微信支付", "加急快递", "￥282.00", "-￥25.00", "+￥10.00", "￥267.00")));
		assertTrue(press(R.id.btn_submit) instanceof SubmitSucceedActivity);
		assertEquals("提交订单成功", toast());
		JsonObject placed = list("_orders").get(0).getAsJsonObject();
		assertEquals("Paying", placed.get("status").getAsString());
		assertEquals("加急快递", placed.getAsJsonObject("ship").get("name").getAsString());
		// The stored order keeps the chosen delivery and the 267 payable; its 30 beans used leave
		// 170.00 of the 200 shown as available on buy-now.
		assertEquals(267, placed.getAsJsonObject("addup").get("payprice").getAsInt());
		assertEquals(3, placed.getAsJsonArray("lines").size());
		assertEquals(30, placed.getAsJsonObject("addup").get("TotalBeansUsed").getAsInt());
		assertEquals("170.00", money("Beans"));
		assertEquals(0, list("_cart").size());
	}

	@Test
	public void coinsUsedOnTheOrderAreCappedAtWhatItAllowsAndTakenOnSubmit() {
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		buyNow("金币", "保温杯", "50金币+19元");
		assertTrue(screen().containsAll(Arrays.asList("保温杯", "金币兑换：50金币+19元/件", "可用豆豆200，本单最多可用19豆豆", "扣豆豆：", "￥50.00", "￥19.00",
				"￥59.00", "-￥40.00")));
		// Typing 50 with coins switched on is clamped to 19, the most this order allows; 50 from
		// the rule plus 19 typed make the 69 used, paying 0 and leaving 131.00 of 200.
		press(R.id.btn_sw);
		press(R.id.btn_jifen);
		typeInDialog("50");
		assertEquals("19", dialogField());
		tapInDialog("确定");
		assertTrue(screen().containsAll(Arrays.asList("-￥19.00", "￥69.00", "￥0.00")));
		press(R.id.btn_submit);
		JsonObject placed = list("_orders").get(0).getAsJsonObject();
		assertEquals(69, placed.getAsJsonObject("addup").get("TotalBeansUsed").getAsInt());
		assertEquals(0, placed.getAsJsonObject("addup").get("payprice").getAsInt());
		assertEquals("131.00", money("Beans"));
	}

	@Test
	public void coinsTurnedOffAgainAreNotTakenOnSubmit() {
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		buyNow("金币", "保温杯", "50金币+19元");
		press(R.id.btn_sw);
		press(R.id.btn_jifen);
		typeInDialog("19");
		tapInDialog("确定");
		// Pressing the switch again drops the typed 19, so only the rule's 50 coins are taken, 19
		// stays payable, and 150.00 of 200 is left.
		press(R.id.btn_sw);
		assertTrue(screen().contains("￥19.00"));
		press(R.id.btn_submit);
		JsonObject placed = list("_orders").get(0).getAsJsonObject();
		assertEquals(50, placed.getAsJsonObject("addup").get("TotalBeansUsed").getAsInt());
		assertEquals(19, placed.getAsJsonObject("addup").get("payprice").getAsInt());
		assertEquals("150.00", money("Beans"));
	}

	@Test
	public void withoutAnAddressNothingCanBeChosenOrSubmittedAndTheAddressAddedHereIsUsed() {
		giveCart("P1002", 1, true);
		checkOut();
		// With no address, submitting and each choice row give their own toast, and no order is
		// stored.
		press(R.id.btn_submit);
		assertEquals("请填写配送地址", toast());
		press(R.id.rl_1);
		assertEquals("请先完成配送地址再选择支付方式", toast());
		press(R.id.rl_2);
		assertEquals("请先完成配送地址再选择配送方式", toast());
		assertEquals(0, list("_orders").size());
		assertTrue(pressText("请添加收货地址") instanceof NewAddressActivity);
		type(R.id.tv_address_name, "王五");
		type(R.id.tv_address_phone, "13900000000");
		type(R.id.tv_address_areadetail, "科技园3号");
		press(R.id.tv_address_addressarea);
		tapRow(R.id.list, "广东省");
		tapRow(R.id.list, "深圳市");
		tapRow(R.id.list, "南山区");
		// Saving the address from here returns to the confirmation screen, which then shows the
		// new address and submits the order with it.
		assertTrue(press(R.id.btn_save) instanceof OrdersureActivity);
		assertTrue(screen().containsAll(Arrays.asList("王五", "13900000000", "广东省 深圳市 南山区 科技园3号", "￥29.00")));
		press(R.id.btn_submit);
		assertEquals("王五", list("_orders").get(0).getAsJsonObject().getAsJsonObject("address").get("name").getAsString());
	}

	@Test
	public void aPricingErrorIsShownAndItsButtonClosesTheOrder() {
		// Six of the white variant makes pricing answer with a stock error dialog, and its button
		// goes back to the cart screen.
		giveCart("P1001-WH", 6, true);
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		checkOut();
		assertTrue(dialogTexts().contains("蓝牙耳机库存不足"));
		assertTrue(tapInDialog("确定") instanceof ShoppCarActivityV3);
	}
}
