/*
 * Launches the app as from the home screen and checks where it lands. Without saved credentials,
 * the login form shows. When the "share" preferences hold a user name, a password and autologin 1,
 * the app logs in by itself, and done() waits for the main tabs.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;
import com.lorberel.nigouwohui.chat.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

public class GuideActivityTest extends AccountTestBase {

	@Test
	public void launcherWithoutSavedLoginShowsTheLoginScreen() {
		Activity screen = host.launch();
		assertTrue(screen instanceof LoginActivity);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.usernmae).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pwd).getVisibility());
		assertTrue(Host.visibleTexts(screen).containsAll(java.util.Arrays.asList("注册", "忘记密码")));
	}

	@Test
	public void savedLoginLogsInByItselfAndOpensTheMainTabs() {
		// commit() writes synchronously, so the values are already there when launch reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit()
				.putString("username", "demo").putString("pwd", "123456").putInt("autologin", 1).commit();
		host.launch();
		Activity screen = done();
		assertTrue(screen instanceof MainActivity);
		assertTrue(Host.visibleTexts(screen).containsAll(java.util.Arrays.asList("首页", "消息", "发现", "我的")));
	}
}
