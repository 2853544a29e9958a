/*
 * Opens RedPackageActivity straight from an Intent with the red-packet type and enters an amount.
 * The amount is then confirmed with the pay password on PasswordActivity. The screen must finish
 * with RESULT_OK and hand back the amount as typed and the password encrypted with AesCipher.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app starts the red packet screen: it is opened here as a caller would, with its "type". */
public class RedPackageActivityTest extends WalletTestBase {

	@Test
	public void redPacketAmountAndPayPasswordGoBackToTheCaller() throws Exception {
		Activity red = host.open(new Intent(RuntimeEnvironment.getApplication(), RedPackageActivity.class).putExtra("type", RedPackageActivity.TYPE_RED));
		assertEquals("转账红包", ((TextView) red.findViewById(R.id.title)).getText().toString());
		assertEquals("元", ((TextView) red.findViewById(R.id.tv_type)).getText().toString());
		type(R.id.ed_number, "12.5");
		// The shown total gives 12.5 two decimals, "12.50", while the "num" extra below keeps the
		// typed text "12.5".
		assertEquals("12.50", ((TextView) red.findViewById(R.id.tv_count)).getText().toString());
		assertTrue(press(R.id.btn_submit) instanceof PasswordActivity);
		pin("123456");
		assertTrue(red.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(red).getResultCode());
		assertEquals("12.5", shadowOf(red).getResultIntent().getStringExtra("num"));
		// The expected value is computed with the same cipher, so the check holds whatever the
		// encrypted text is.
		assertEquals(AesCipher.getInstance().encrypt("123456"), shadowOf(red).getResultIntent().getStringExtra("pwd"));
	}
}
