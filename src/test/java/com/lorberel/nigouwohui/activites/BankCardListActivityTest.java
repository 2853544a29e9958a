/*
 * Checks that a card seeded on the server before the wallet opens appears in the card list with
 * its bank, card type and masked number. It also checks that adding a card passes through the pay
 * password screen before the card form.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class BankCardListActivityTest extends WalletTestBase {

	@Test
	public void boundCardsShowOnOpeningAndAddingOneAsksForThePayPassword() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		Activity list = press(R.id.btn_tab1_3);
		assertTrue(Host.visibleTexts(list).containsAll(Arrays.asList("中国工商银行", "储蓄卡", "**** **** **** 3445")));
		assertTrue(pressText("+ 添加银行卡") instanceof PasswordActivity);
		assertTrue(pin("123456") instanceof AddBankCardActivity);
	}
}
