/*
 * Follows one bound card from the wallet's card list into its details and then through unbinding.
 * The details show the card's limits and rate. Unbinding goes through the menu, the popup, a
 * confirm dialog and the pay password. Afterwards the list no longer shows the masked number,
 * built from the card's last four digits 3445, and the server holds no cards.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class BankCardDetailsActivityTest extends WalletTestBase {

	@Test
	public void cardShowsItsLimitsAndUnbindsWithThePayPassword() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		press(R.id.btn_tab1_3);
		Activity details = tapRow(R.id.list, 0);
		assertTrue(Host.visibleTexts(details).containsAll(Arrays.asList("￥ 25.00", "￥ 2.00", "0.60%")));
		press(R.id.menu);
		tapInPopup(R.id.cancel);
		assertTrue(dialogTexts().contains("确定要解除绑定吗？"));
		tapInDialog("确定");
		Activity list = pin("123456");
		assertTrue(list instanceof BankCardListActivity);
		assertFalse(Host.visibleTexts(list).contains("**** **** **** 3445"));
		assertEquals(0, server.state.userById(1).getAsJsonArray("_cards").size());
	}
}
