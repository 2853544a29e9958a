/*
 * Opens single orders seeded on the server from the order list and checks the detail screen. It
 * covers what the screen shows, cancelling an unpaid order, confirming receipt of a shipped one,
 * and buying the same lines again without touching the cart.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class OrderDetailActivityTest extends OrderTestBase {

	/** Logs in and opens the order of that id from the order list. */
	private Activity detail(int id) {
		me();
		press(R.id.dindan);
		// Finds the row by its order-code text, which is a fixed prefix plus the id; indexOf
		// answers -1 if no row matches.
		return tapRow(R.id.lv_orderlist, rowTexts(R.id.lv_orderlist).indexOf("订单编号：2016030100" + id));
	}

	@Test
	public void anOrderShowsItsAddressLinesPaymentDeliveryTotalsAndHistory() {
		giveOrder(501, "Paying", 2);
		assertTrue(detail(501) instanceof OrderDetailActivity);
		assertTrue(screen().containsAll(Arrays.asList("张三", "13800000000", "北京市 北京市 东城区长安街1号", "订单编号:2016030100501",
				"下单时间：2016-03-01 10:00:00", "微信支付", "顺丰速运", "蓝牙耳机", "颜色：黑色", "x2", "￥398.00", "+￥0.00", "￥ 398.00", "提交订单", "付款")));
		// An unpaid order offers cancelling and no receipt confirmation.
		assertTrue(host.front().findViewById(R.id.btnCancel).isShown());
		assertFalse(screen().contains("确认收货"));
	}

	@Test
	public void anUnpaidOrderIsCancelled() {
		giveOrder(501, "Paying", 1);
		detail(501);
		press(R.id.btnCancel);
		assertTrue(dialogTexts().contains("确定取消当前订单？"));
		tapInDialog("确定");
		assertEquals("订单已经取消", toast());
		// Cancelling changes the server's copy to Cancel, and after going back the list's first
		// row shows the cancelled state.
		assertEquals("Cancel", order(501).get("status").getAsString());
		assertTrue(screen().contains("取消订单"));
		assertFalse(screen().contains("付款") || host.front().findViewById(R.id.btnCancel).isShown());
		assertTrue(pressBack() instanceof OrderListActivity);
		assertTrue(rowTexts(R.id.lv_orderlist, 0).contains("取消订单"));
	}

	@Test
	public void receiptOfAShippedOrderIsConfirmed() {
		giveOrder(501, "Paying", 1);
		// The order is seeded unpaid and then switched to Shiped, the status string as the server
		// spells it.
		order(501).addProperty("status", "Shiped");
		detail(501);
		press(R.id.btnSure);
		assertTrue(dialogTexts().contains("确定收货？"));
		tapInDialog("确定");
		assertEquals("成功收货", toast());
		assertEquals("Complete", order(501).get("status").getAsString());
		assertTrue(screen().contains("确认收货"));
		assertFalse(host.front().findViewById(R.id.btnSure).isShown());
	}

	@Test
	public void buyingAgainOrdersTheSameLinesAndLeavesTheCart() {
		giveOrder(501, "Complete", 2);
		giveCart("P1001-BK", 1, true);
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		detail(501);
		// Buying again goes straight to the confirmation screen with the old order's line and
		// quantity, not the cart's contents.
		assertTrue(press(R.id.btnNextShop) instanceof OrdersureActivity);
		assertTrue(screen().containsAll(Arrays.asList("蓝牙耳机", "x2", "￥398.00")));
		press(R.id.btn_submit);
		// The repeat order is appended after the seeded one, so it sits at index 1, and the cart's
		// single entry is still there afterwards.
		JsonObject again = list("_orders").get(1).getAsJsonObject();
		assertEquals("Paying", again.get("status").getAsString());
		JsonObject line = again.getAsJsonArray("lines").get(0).getAsJsonObject();
		assertEquals("P1001-BK", line.get("sku").getAsString());
		assertEquals(2, line.get("quantity").getAsInt());
		assertEquals(1, list("_cart").size());
	}
}
