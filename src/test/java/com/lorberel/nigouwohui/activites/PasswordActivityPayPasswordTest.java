/*
 * Covers the payment password. It is set by entering it twice on the way to the first bank card's
 * form, and a mismatch is refused. It is also checked before a withdrawal, where a wrong one keeps
 * the keypad screen in front.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.LoginManager;

import org.junit.Test;

public class PasswordActivityPayPasswordTest extends WalletTestBase {

	@Test
	public void payPasswordIsSetTwiceOnTheWayToTheFirstCard() {
		openWallet();
		assertTrue(press(R.id.btn_tab3_3) instanceof AddBankCardActivity);
		fillNewCard("6222020200112233445", 0);
		press(R.id.next);
		assertEquals("设置密码", ((TextView) host.front().findViewById(R.id.title)).getText().toString());
		assertEquals("请再输入密码", ((TextView) pin("654321").findViewById(R.id.hint)).getText().toString());
		// A second entry that differs is refused with a toast; a matching retry then goes on to
		// the card form.
		pin("111111");
		assertEquals("您输入的两次密码不一致，请重新输入", toast());
		assertTrue(pin("654321") instanceof WriteBankCardActivity);
		// The password is stored on the server, and the logged-in user's wallet gets a non-empty
		// value.
		assertEquals("654321", server.state.userById(1).get("_payPassword").getAsString());
		assertFalse(LoginManager.getInstance().getUser().getWallet().getWalletPassword().isEmpty());
	}

	@Test
	public void aWrongPayPasswordIsRefusedAndTheKeypadCleared() throws Exception {
		givePayPassword("123456");
		giveCard("6222020200112233445");
		openWallet();
		press(R.id.btn_tab3_1);
		press(R.id.withdraw);
		// The wrong password leaves the keypad in front so a second try can be typed straight
		// away.
		assertTrue(pin("000000") instanceof PasswordActivity);
		assertEquals("支付密码错误", toast());
		assertTrue(pin("123456") instanceof WithdrawSubmitActivity);
	}
}
