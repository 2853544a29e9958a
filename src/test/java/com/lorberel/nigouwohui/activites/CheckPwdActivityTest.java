/*
 * Confirms the current login password on a screen opened directly by intent after logging in. An
 * empty field and a wrong password each give a toast and keep the screen open. The right password
 * finishes the screen with RESULT_OK for its caller.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app opens this screen: it is opened directly, as a caller would. */
public class CheckPwdActivityTest extends AccountTestBase {

	@Test
	public void loginPasswordIsConfirmedOnlyWhenRight() {
		loggedIn("demo", "123456");
		Activity check = host.open(new Intent(RuntimeEnvironment.getApplication(), CheckPwdActivity.class));
		press(R.id.ok);
		assertEquals("请输入当前账号的登录密码", toast());
		type(R.id.pwd, "654321");
		press(R.id.ok);
		assertEquals("密码错误", toast());
		assertFalse(check.isFinishing());
		type(R.id.pwd, "123456");
		press(R.id.ok);
		assertTrue(check.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
	}
}
