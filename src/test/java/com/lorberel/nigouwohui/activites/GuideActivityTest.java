package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;

import org.junit.Test;

import standin.Host;

public class GuideActivityTest extends AppTestBase {

	@Test
	public void launcherWithoutSavedLoginShowsTheLoginScreen() {
		Activity screen = host.launch();
		assertTrue(screen instanceof LoginActivity);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.usernmae).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pwd).getVisibility());
		assertTrue(Host.visibleTexts(screen).containsAll(java.util.Arrays.asList("注册", "忘记密码")));
	}
}
