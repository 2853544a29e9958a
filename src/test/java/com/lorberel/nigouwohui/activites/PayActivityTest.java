package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayActivityTest extends OrderTestBase {

	@Test
	public void payingAsksTheStandInsPaymentPageWhichAnswersUnpaidSoTheOrderStaysUnpaid() {
		giveOrder(501, "Paying", 1);
		me();
		press(R.id.dindan);
		assertTrue(tapInRow(R.id.lv_orderlist, 0, R.id.btn_pay) instanceof PayActivity);
		press(R.id.btn_wechat_pay);
		// the page answered (no sign): the wait ends with the message; an unreachable page would leave it waiting
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("系统出现异常，请稍后再试...", toast());
		assertTrue(host.front() instanceof PayActivity);
		assertEquals("Paying", order(501).get("status").getAsString());
	}
}
