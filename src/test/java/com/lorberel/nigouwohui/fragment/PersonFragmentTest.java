/*
 * Logs in as demo, opens the personal tab and checks it against demo's record in the server state.
 * The first test expects the profile lines, the money amounts read from that record, a fixed
 * turnover and the two badge states. The second turns F_UseState off for entry 24 of demo's
 * FunctionFule before logging in, and expects only that row's label to be gone.
 */
package com.lorberel.nigouwohui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

public class PersonFragmentTest extends ChatTestBase {

	@Test
	public void theMeTabShowsMyAccountMoneyAndTransferBadges() {
		// The amounts are taken from the record rather than written out, so the check follows
		// whatever values it holds.
		JsonObject money = server.state.userByLogin("demo").getAsJsonObject("money");
		loggedIn();
		tap(R.id.btn_person);
		waitForText("用户名：demo");
		assertTrue(shows("昵称：小张") && shows("级别：普通会员") && shows("手机号：13800000000"));
		assertTrue(shows("￥" + money.get("Monetary").getAsString()) && shows("￥" + money.get("Fees").getAsString())
				&& shows("￥" + money.get("BalanceDraw").getAsString()));
		// 营业额: the order amounts of the seed's commissions (250 + 100), as the 营业额 screen totals them
		assertTrue(shows("￥350.00"));
		assertEquals(View.VISIBLE, host.front().findViewById(R.id.tv_dot_jifen).getVisibility());
		assertEquals("1", text(host.front().getWindow().getDecorView(), R.id.tv_dot_jifen));
		assertEquals(View.GONE, host.front().findViewById(R.id.tv_dot_doudou).getVisibility());
		assertTrue(shows("我的会员") && shows("我的粉丝") && shows("全部会员"));
	}

	@Test
	public void aFunctionTurnedOffOnTheServerHidesItsRow() {
		server.state.userByLogin("demo").getAsJsonObject("FunctionFule").getAsJsonObject("24").addProperty("F_UseState", false);
		loggedIn();
		tap(R.id.btn_person);
		waitForText("用户名：demo");
		assertFalse(shows("我的粉丝"));
		assertTrue(shows("我的会员"));
	}
}
