/*
 * Sets an encrypted gesture password on member 1's wallet, so the wallet opens through
 * GestomLockActivity. Drawing points 0, 1 and 2 then opens WalletActivity, which shows the balance
 * and points from the server.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;

import org.junit.Test;

public class WalletActivityTest extends WalletTestBase {

	@Test
	public void overviewOpensThroughTheGestureLockWithTheServersBalanceAndPoints() throws Exception {
		server.state.userById(1).getAsJsonObject("Wallet").addProperty("GesturesPassword", AesCipher.getInstance().encrypt("123"));
		me();
		// Balance and points are changed only after the "me" tab has loaded, so the checks below
		// pass only if the wallet reads them from the server after the lock.
		server.state.userById(1).getAsJsonObject("money").addProperty("Balance", "1234.50");
		server.state.userById(1).getAsJsonObject("money").addProperty("Points", "88.00");
		assertTrue(press(R.id.qianbao) instanceof GestomLockActivity);
		Activity wallet = draw(0, 1, 2);
		assertTrue(wallet instanceof WalletActivity);
		assertEquals("￥1234.50", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals("88.00", ((TextView) wallet.findViewById(R.id.tv_points)).getText().toString());
	}
}
