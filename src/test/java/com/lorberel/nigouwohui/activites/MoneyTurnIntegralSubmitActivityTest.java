/*
 * Converts wallet balance to points from the form reached through the pay settings. The form shows
 * the balance, the single-conversion limits, a count and the ratio. submit() types an amount,
 * presses submit and returns the toast that follows.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class MoneyTurnIntegralSubmitActivityTest extends WalletTestBase {

	private String submit(String amount) {
		type(R.id.ed_money, amount);
		press(R.id.submit);
		return toast();
	}

	@Test
	public void balanceTurnsIntoPointsWithThePayPassword() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		press(R.id.btn_tab3_2);
		Activity form = press(R.id.submit);
		assertTrue(Host.visibleTexts(form).containsAll(Arrays.asList("1000.00", ": ￥1.00", ": ￥1000.00", ": 3次", "100.00%")));
		type(R.id.ed_money, "50");
		// At the 100.00% ratio the points preview equals the amount, so 50 shows 50.00. After the
		// pay password, the balance drops from 1000.00 to 950.00 and the points rise to 50.00.
		assertEquals("50.00", ((TextView) form.findViewById(R.id.tv_jifen)).getText().toString());
		press(R.id.submit);
		Activity records = pin("123456");
		assertTrue(records instanceof MoneyTurnIntegralListActivity);
		assertTrue(Host.visibleTexts(records).containsAll(Arrays.asList("- ￥50.0", "+ 50.0", "已完成")));
		assertEquals("950.00", money("Balance"));
		assertEquals("50.00", money("Points"));
	}

	@Test
	public void amountIsCheckedAgainstTheLimitsAndACardIsNeeded() throws Exception {
		server.state.userById(1).getAsJsonObject("money").addProperty("Balance", "5000.00");
		openWallet();
		press(R.id.btn_tab3_2);
		press(R.id.submit);
		// The checks run in this order: empty amount, above 1000.00, below 1.00, then a bound
		// card, which this test never gives.
		assertEquals("请输入转换金额", submit(""));
		assertEquals("超过单笔最大转换额度", submit("1000.01"));
		assertEquals("低于单笔最小转换额度", submit("0.99"));
		assertEquals("请绑定银行卡再试", submit("50"));
		// With the balance raised to 5000.00, an amount beyond it is expected to be replaced in
		// the field by 5000.0.
		type(R.id.ed_money, "9000");
		assertEquals("5000.0", ((TextView) host.front().findViewById(R.id.ed_money)).getText().toString());
	}
}
