/*
 * Sets, checks, changes and removes the wallet's gesture lock; before each test demo is given a
 * pay password of 147258. storedGesture reads the server's encrypted gesture and decrypts it,
 * returning an empty string when none is set. Each cell passed to draw is stored one higher, so
 * cells 0, 1, 2, 5, 8 are kept as 12369, and 6, 4, 2 as 753.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;

import org.junit.Before;
import org.junit.Test;

public class GestomLockActivityTest extends AccountTestBase {

	/**
	 * Keypad buttons indexed by digit, so DIGITS[c - '0'] presses the key for each character of
	 * the pay password.
	 */
	private static final int[] DIGITS = {R.id.input0, R.id.input1, R.id.input2, R.id.input3, R.id.input4, R.id.input5,
			R.id.input6, R.id.input7, R.id.input8, R.id.input9};

	/** demo has a pay password (as the wallet's screens set it). */
	@Before
	public void payPassword() throws Exception {
		givePayPassword("147258");
	}

	private String hint() {
		return text(host.front(), R.id.hint);
	}

	private String storedGesture() throws Exception {
		String sealed = server.state.userById(1).getAsJsonObject("Wallet").get("GesturesPassword").getAsString();
		return sealed.isEmpty() ? "" : AesCipher.getInstance().decrypt(sealed);
	}

	private Activity paySettings() {
		press(R.id.qianbao);
		return press(R.id.btn_tab3_3);
	}

	@Test
	public void setWithAMismatchThenTheCheckOpensTheWallet() throws Exception {
		loggedIn("demo", "123456");
		press(R.id.btn_person);
		assertTrue(paySettings() instanceof PlayManageActivity);
		press(R.id.lock);
		// Turning the lock on first asks for the pay password, entered key by key.
		for (char c : "147258".toCharArray()) {
			press(DIGITS[c - '0']);
		}
		assertTrue(host.front() instanceof GestomLockActivity);
		assertEquals("设置手势密码", hint());
		draw(0, 1, 2, 5, 8);
		assertEquals("再次描绘手势密码", hint());
		// A four-cell drawing that differs from the first is refused with a hint to redraw. The
		// matching drawing after it saves the gesture and returns to the settings with the lock
		// selected.
		draw(0, 1, 2, 5);
		assertEquals("与上一次绘制不一致，请重新绘制", hint());
		Activity manage = draw(0, 1, 2, 5, 8);
		assertTrue(manage instanceof PlayManageActivity);
		assertTrue(manage.findViewById(R.id.lock).isSelected());
		assertEquals("12369", storedGesture());
		pressBack();
		pressBack();
		press(R.id.qianbao);
		assertEquals("描绘手势密码", hint());
		assertTrue(draw(0, 1, 2) instanceof GestomLockActivity);
		assertEquals("手势密码错误", toast());
		assertTrue(draw(0, 1, 2, 5, 8) instanceof WalletActivity);
	}

	@Test
	public void changeThenClose() throws Exception {
		// Seeds an existing gesture, encrypted the way storedGesture decrypts it, so opening the
		// wallet first asks for it.
		server.state.userById(1).getAsJsonObject("Wallet").addProperty("GesturesPassword", AesCipher.getInstance().encrypt("12369"));
		loggedIn("demo", "123456");
		press(R.id.btn_person);
		press(R.id.qianbao);
		draw(0, 1, 2, 5, 8);
		Activity manage = press(R.id.btn_tab3_3);
		press(R.id.rl_update);
		assertEquals("验证手势密码", hint());
		draw(0, 1, 2, 5, 8);
		assertEquals("设置手势密码", hint());
		draw(6, 4, 2);
		assertTrue(draw(6, 4, 2) == manage);
		assertEquals("753", storedGesture());
		press(R.id.lock);
		assertEquals("验证手势密码", hint());
		assertTrue(draw(6, 4, 2) == manage);
		assertTrue(!manage.findViewById(R.id.lock).isSelected());
		assertEquals("", storedGesture());
		pressBack();
		pressBack();
		assertTrue(press(R.id.qianbao) instanceof WalletActivity);
	}
}
