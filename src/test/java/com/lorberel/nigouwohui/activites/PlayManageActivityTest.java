/*
 * Changes the pay password from the wallet's pay settings in three pin steps: the current pin, the
 * new pin, then a confirmation. A confirmation that differs is refused with a toast and asked for
 * again. A matching one returns to the settings, and the server then holds the new password.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

public class PlayManageActivityTest extends WalletTestBase {

	@Test
	public void paySettingsChangeThePayPasswordInThreeSteps() throws Exception {
		givePayPassword("123456");
		openWallet();
		Activity settings = press(R.id.btn_tab3_3);
		assertTrue(settings instanceof PlayManageActivity);
		// Before any change the lock is off and the update row is hidden.
		assertFalse(settings.findViewById(R.id.lock).isSelected());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_update).getVisibility());
		press(R.id.modify_pwd);
		pin("123456");
		pin("112233");
		// "445566" differs from the new pin "112233", which causes the mismatch toast.
		pin("445566");
		assertEquals("您输入的两次密码不一致，请重新输入", toast());
		assertTrue(pin("112233") instanceof PlayManageActivity);
		assertEquals("成功修改密码", toast());
		assertEquals("112233", server.state.userById(1).get("_payPassword").getAsString());
	}
}
