/*
 * Drives the login screen through the account test base. Correct credentials reach MainActivity
 * with a success toast and the four tab labels. Blank fields and a wrong password each get their
 * own toast.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.util.Arrays;

import standin.Host;

public class LoginActivityTest extends AccountTestBase {

	@Test
	public void rightPasswordOpensTheMainTabs() {
		Activity screen = loggedIn("demo", "123456");
		assertTrue(screen instanceof MainActivity);
		assertEquals("登录成功", toast());
		assertTrue(Host.visibleTexts(screen).containsAll(Arrays.asList("首页", "消息", "发现", "我的")));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreToldAndKeepTheLoginScreen() {
		host.launch();
		type(R.id.usernmae, "");
		type(R.id.pwd, "");
		pressText("登录");
		assertEquals("请输入手机号或用户名", toast());
		type(R.id.usernmae, "demo");
		// The username is checked before the password, so this second press reports only the
		// missing password.
		pressText("登录");
		assertEquals("请输入密码", toast());
		type(R.id.pwd, "654321");
		// pressText answers the screen in front after the press, and a wrong password must leave
		// LoginActivity there.
		assertTrue(pressText("登录") instanceof LoginActivity);
		assertEquals("用户名或密码错误", toast());
	}
}
