/*
 * Checks the discover tab. Its three entries open the friend circle, a video page loaded from the
 * test server's t.html, and the contact screen. Back from the video page returns to MainActivity.
 * When the server's FunctionFule entry "19" has F_UseState false, the circle entry opens
 * WebViewActivityV2 instead.
 */
package com.lorberel.nigouwohui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.ContactActivity;
import com.lorberel.nigouwohui.activites.PlayVideoActivity;
import com.lorberel.nigouwohui.activites.WebViewActivityV2;
import com.lorberel.nigouwohui.applib.moment.SportCircleFragmentActivity;
import com.lorberel.nigouwohui.chat.ChatTestBase;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;

import org.junit.Test;

public class FoundFragmentTest extends ChatTestBase {

	@Test
	public void theDiscoverTabOpensTheCircleTheVideosAndTheCompanyTopics() throws Exception {
		loggedIn();
		tap(R.id.btn_share);
		assertTrue(shows("朋友圈") && shows("视频") && shows("联系我们"));
		assertTrue(tapText("朋友圈") instanceof SportCircleFragmentActivity);
		// Goes back from the circle, and done() lets the main screen return to the front.
		host.front().onBackPressed();
		done();
		PlayVideoActivity videos = (PlayVideoActivity) tapText("视频");
		String address = shadowOf((WebView) videos.findViewById(R.id.wv)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/t.html", address);
		// Fetches the same address over HTTP to confirm the server serves the video page there.
		String page = RpcHttpClient.httpGet(address);
		assertTrue(page, page.contains("<title>视频</title>") && page.contains("<video controls>"));
		// Back is dispatched as a key event to the video screen itself, which must close it and
		// show the discover tab again.
		videos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(done() instanceof MainActivity && shows("视频"));
		assertTrue(tapText("联系我们") instanceof ContactActivity);
	}

	@Test
	public void withTheCircleTurnedOffTheCircleEntryOpensAWebPage() {
		// The stored profile is changed before login, so the switched-off entry is what the app
		// receives when it logs in.
		server.state.userByLogin("demo").getAsJsonObject("FunctionFule").getAsJsonObject("19").addProperty("F_UseState", false);
		loggedIn();
		tap(R.id.btn_share);
		WebViewActivityV2 page = (WebViewActivityV2) tapText("朋友圈");
		// The intent extra names the page the V2 screen opens for this entry.
		assertEquals("fragmentHome2", page.getIntent().getStringExtra("intent"));
	}
}
