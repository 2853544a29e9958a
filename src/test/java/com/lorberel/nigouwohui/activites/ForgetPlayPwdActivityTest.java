/*
 * Resets a forgotten pay password in the two ways the pay settings offer: proving the holder's
 * details for a card already bound, or binding a new card. Both ways pass an SMS code screen and
 * then take the new password twice. The stored pay password is then checked on the server
 * directly.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class ForgetPlayPwdActivityTest extends WalletTestBase {

	@Test
	public void forgottenPayPasswordIsResetByABoundCard() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		press(R.id.btn_tab3_3);
		press(R.id.forget_pwd);
		assertTrue(tapRow(R.id.list, 0) instanceof BankCardUserInfoActivity);
		type(R.id.ed_bankid, "6222020200112233445");
		type(R.id.ed_name, "张三");
		type(R.id.ed_cardid, "110101199001011234");
		type(R.id.ed_bankName, "北京分行");
		type(R.id.ed_phoneno, "13800000000");
		press(R.id.ed_address);
		// Three taps on the first row pick the region down to its last level, which ends the
		// picker and returns to the form.
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		tapRow(R.id.list, 0);
		assertTrue(press(R.id.next) instanceof VerifyActivity);
		type(R.id.code, server.state.lastCode("13800000000", "6"));
		press(R.id.next);
		pin("777777");
		// The second entry matches the first, so the reset completes and the screen returns to the
		// forgotten-password screen.
		assertTrue(pin("777777") instanceof ForgetPlayPwdActivity);
		assertEquals("成功修改密码", toast());
		assertEquals("777777", server.state.userById(1).get("_payPassword").getAsString());
	}

	@Test
	public void forgottenPayPasswordIsResetByBindingANewCard() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		press(R.id.btn_tab3_3);
		press(R.id.forget_pwd);
		pressText("使用新的银行卡");
		fillNewCard("6217000010001234567", 1);
		assertTrue(press(R.id.next) instanceof VerifyActivity);
		type(R.id.code, server.state.lastCode("13800000000", "6"));
		press(R.id.next);
		pin("888888");
		pin("888888");
		assertEquals("成功修改密码", toast());
		assertEquals("888888", server.state.userById(1).get("_payPassword").getAsString());
		// The seeded card plus the newly bound one make a count of 2.
		assertEquals(2, server.state.userById(1).getAsJsonObject("Wallet").get("BankCardNum").getAsInt());
	}
}
