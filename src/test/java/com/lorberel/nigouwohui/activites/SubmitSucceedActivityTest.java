/*
 * Buys the member section's "会员礼包" at once and submits the order to a default address. The success
 * screen must show the order code the server stored, the amount due and the payment way. Its
 * button then opens the order list with that order first, waiting for payment.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

public class SubmitSucceedActivityTest extends OrderTestBase {

	@Test
	public void theSubmittedOrderIsShownWithItsCodePriceAndPaymentAndLeadsToTheOrderList() {
		giveAddress("张三", "北京市 北京市 东城区", 110101, "长安街1号", true);
		buyNow("会员", "会员礼包", null);
		assertTrue(press(R.id.btn_submit) instanceof SubmitSucceedActivity);
		// The code is read from the server's stored order, because the order itself gets it when
		// it is submitted.
		String code = list("_orders").get(0).getAsJsonObject().get("orderCode").getAsString();
		assertTrue(screen().containsAll(Arrays.asList("你的订单号：" + code, "应付金额：399.00", "支付方式：微信支付", "继续付款")));
		assertTrue(press(R.id.btn_lookorder) instanceof OrderListActivity);
		assertEquals("订单编号：" + code, rowTexts(R.id.lv_orderlist).get(0));
		assertTrue(rowTexts(R.id.lv_orderlist, 0).contains("等待付款"));
	}
}
