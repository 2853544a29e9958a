/*
 * Covers the settings screen reached from the "me" tab. It shows the version and the size of the
 * image loader's disk cache, and clears that cache after a confirmation. It reports that no update
 * exists and opens the legal notice in WebViewActivity. Logging out opens LoginActivity with the
 * user name filled in and auto-login turned off. Both tests start from settings, which logs in and
 * opens the screen.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;

public class SettingActivityTest extends AccountTestBase {

	private Activity settings() {
		loggedIn("demo", "123456");
		press(R.id.btn_person);
		return press(R.id.setting);
	}

	@Test
	public void showsVersionAndCacheSizeClearsTheCacheChecksForUpdatesAndOpensTheLegalNotice() throws Exception {
		// A 3 * 1024 * 1024 byte file in the disk cache directory is shown as "3.00M", that is,
		// the byte count divided by 1024 twice.
		File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
		cacheDir.mkdirs();
		File cached = new File(cacheDir, "cached-image");
		try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
			file.setLength(3 * 1024 * 1024);
		}
		Activity settings = settings();
		assertTrue(settings instanceof SettingActivity);
		assertEquals("V 1.0", text(settings, R.id.tv_version));
		assertEquals("3.00M", text(settings, R.id.tv_cachesize));
		press(R.id.btn_cache);
		tapInDialog("确定");
		assertEquals("0M", text(settings, R.id.tv_cachesize));
		// Clearing deletes the cached file itself, not just the shown size.
		assertFalse(cached.exists());
		press(R.id.btn_update);
		assertEquals("当前已经是最新版本", toast());
		Activity notice = press(R.id.rl_legal_notices);
		assertTrue(notice instanceof WebViewActivity);
		assertTrue(shows("法律声明及隐私权政策协议"));
		// The notice is loaded as data rather than from a URL, so its HTML is read from the
		// WebView shadow's last loadDataWithBaseURL.
		String page = shadowOf((WebView) notice.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h3>法律声明及隐私权政策</h3>"));
	}

	@Test
	public void logOutFromTheSettingsOpensTheLoginScreen() {
		settings();
		pressText("退出登录");
		Activity screen = tapInDialog("确定");
		assertTrue(screen instanceof LoginActivity);
		assertEquals("demo", text(screen, R.id.usernmae));
		// The default of -1 would show the key missing; 0 means logout wrote auto-login off.
		assertEquals(0, screen.getSharedPreferences("share", 0).getInt("autologin", -1));
	}
}
