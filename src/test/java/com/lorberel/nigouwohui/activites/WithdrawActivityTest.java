/*
 * Walks the wallet's withdraw flow. With a pay password and a bound card, the password screen
 * leads to the submit screen, and confirming 100 with a 2.00 fee lists the withdrawal as under
 * review and lowers the balance. Without a card, a toast keeps the user on the withdraw screen.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import standin.Host;

public class WithdrawActivityTest extends WalletTestBase {

	@Test
	public void withdrawToABoundCardWithThePayPasswordAndFee() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		press(R.id.btn_tab3_1);
		assertTrue(press(R.id.withdraw) instanceof PasswordActivity);
		assertTrue(pin("123456") instanceof WithdrawSubmitActivity);
		press(R.id.btn_card_type);
		tapRow(R.id.list, 0);
		type(R.id.txt_money, "100");
		press(R.id.btn_ok);
		// The confirm dialog spells out amount, fee and total on three lines: 100.00 + 2.00 =
		// 102.00.
		assertTrue(dialogTexts().contains("提现金额：¥100.00\n手  续  费：¥2.00\n付款总额：¥102.00"));
		Activity records = tapInDialog("提现");
		assertTrue(records instanceof WithdrawRecordActivity);
		assertTrue(Host.visibleTexts(records).containsAll(java.util.Arrays.asList("¥ 100.00", "审核中")));
		// 898.00 is the starting 1000.00 less the 102.00 total, so the balance pays for the fee as
		// well as the amount.
		assertEquals("898.00", money("Balance"));
	}

	@Test
	public void withdrawWithoutABoundCardAsksForOne() throws Exception {
		givePayPassword("123456");
		openWallet();
		press(R.id.btn_tab3_1);
		press(R.id.withdraw);
		// The expected toast keeps its two trailing spaces exactly as the screen shows them.
		assertEquals("请绑定银行卡再申请提现  ", toast());
		assertTrue(host.front() instanceof WithdrawActivity);
	}
}
