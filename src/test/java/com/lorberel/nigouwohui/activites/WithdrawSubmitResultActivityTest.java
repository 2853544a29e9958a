/*
 * Opens the withdraw result screen directly with the bank, card number, price and fees extras.
 * Checks that it shows them, with the amounts prefixed by ¥, and that its ok button finishes the
 * screen with RESULT_OK.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorberel.nigouwohui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Host;

/** Nothing in the app starts the withdraw result screen: it is opened here with the extras it reads. */
public class WithdrawSubmitResultActivityTest extends WalletTestBase {

	@Test
	public void resultShowsTheWithdrawalAndDoneReturnsOk() {
		Activity result = host.open(new Intent(RuntimeEnvironment.getApplication(), WithdrawSubmitResultActivity.class)
				.putExtra("bank", "中国工商银行").putExtra("bankCardNo", "**** **** **** 3445").putExtra("price", "100.00").putExtra("fees", "2.00"));
		assertTrue(Host.visibleTexts(result).containsAll(Arrays.asList("中国工商银行", "**** **** **** 3445", "¥100.00", "¥2.00")));
		press(R.id.ok);
		assertTrue(result.isFinishing());
		// RESULT_OK lets the screen that started this one know the withdrawal went through.
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
	}
}
