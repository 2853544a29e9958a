/*
 * Logs in as demo and switches the four bottom tabs by their button ids, checking that each tab's
 * heading appears while the previous one's goes. It then reads the region list that start-up wrote
 * into the app's files directory.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MainActivityTest extends AccountTestBase {

	@Test
	public void tabsSwitchAndTheStartUpCachesTheRegions() throws Exception {
		Activity main = loggedIn("demo", "123456");
		assertTrue(shows("你购我惠"));
		press(R.id.btn_chatmain);
		assertTrue(shows("通讯录"));
		assertFalse(shows("你购我惠"));
		press(R.id.btn_share);
		assertTrue(shows("朋友圈"));
		assertFalse(shows("通讯录"));
		press(R.id.btn_person);
		assertTrue(shows("设置"));
		assertTrue(shows("用户名：demo"));
		press(R.id.btn_home);
		assertTrue(shows("你购我惠"));
		assertFalse(shows("设置"));
		// The cache is read as UTF-8 and must hold a success status and a district name, so an
		// error reply written there fails the test.
		String cached = new String(Files.readAllBytes(new File(main.getFilesDir(), "addressJson.text").toPath()), StandardCharsets.UTF_8);
		assertTrue(cached, cached.contains("\"status\":\"success\"") && cached.contains("东城区"));
	}
}
