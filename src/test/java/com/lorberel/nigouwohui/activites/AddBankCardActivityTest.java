/*
 * Drives the wallet's add-card flow from the card list: the pay password gate, the new card's
 * form, the SMS code check and the server's record of the bound card. Both tests seed a pay
 * password of 123456 first, because the add button asks for it before the form opens. The second
 * test stops at the form's own checks on the holder and the number.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class AddBankCardActivityTest extends WalletTestBase {

	@Test
	public void bindANewCardWithTheSmsCode() throws Exception {
		givePayPassword("123456");
		openWallet();
		press(R.id.btn_tab1_3);
		pressText("+ 添加银行卡");
		pin("123456");
		fillNewCard("6217000010001234567", 1);
		assertTrue(press(R.id.next) instanceof VerifyActivity);
		type(R.id.code, server.state.lastCode("13800000000", "5"));
		assertFalse(press(R.id.next) instanceof AddBankCardActivity);
		assertEquals("成功绑定银行卡", toast());
		JsonObject card = server.state.userById(1).getAsJsonArray("_cards").get(0).getAsJsonObject();
		assertEquals("中国建设银行", card.get("BankName").getAsString());
		// Only the last four digits survive in the stored number, so 6217000010001234567 is kept
		// as **** **** **** 4567, and the wallet's card count goes from 0 to 1.
		assertEquals("**** **** **** 4567", card.get("Number").getAsString());
		assertEquals(1, server.state.userById(1).getAsJsonObject("Wallet").get("BankCardNum").getAsInt());
	}

	@Test
	public void holderAndNumberAreAskedFor() throws Exception {
		givePayPassword("123456");
		openWallet();
		press(R.id.btn_tab1_3);
		pressText("+ 添加银行卡");
		pin("123456");
		press(R.id.next);
		assertEquals("姓名不许为空，请输入姓名", toast());
		type(R.id.ed_name, "张三");
		// A number of spaces only is refused like an empty one, with the same toast, and the form
		// stays in front.
		type(R.id.ed_cardid, "  ");
		press(R.id.next);
		assertEquals("卡号不许为空，请输入卡号", toast());
		assertTrue(host.front() instanceof AddBankCardActivity);
	}
}
