/*
 * Checks the second web screen, which shows pages in the view with id x5webview and is opened from
 * the help topics of the contact screen and from the points entry of the personal tab. web() and
 * title() read the web view and the title bar. The first test removes a help article from the
 * server's seed data so the first load fails, then puts it back and retries.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;

import org.junit.Test;

/** The web screen on the X5 view, whose stand-in hands the pages on to the platform's web view. */
public class WebViewActivityV2Test extends MomentsTestBase {

	private static WebView web(Activity screen) {
		return (WebView) screen.findViewById(R.id.x5webview);
	}

	private static String title(Activity web) {
		return texts(web.findViewById(R.id.title)).get(0);
	}

	@Test
	public void aHelpTopicOfContactUsOpensItsArticleAndAFailedLoadCanBeRetried() {
		loggedIn();
		press(R.id.btn_share);
		Activity topics = pressText("联系我们");
		assertTrue(topics instanceof ContactActivity);
		// The article of the third topic is gone from the server when the user taps it.
		JsonArray articles = server.state.seed.getAsJsonArray("helpTopics");
		// remove(2) takes the third topic out of the seed array and keeps it, so the same element
		// can be added back before the retry.
		JsonElement faq = articles.remove(2);
		Activity web = pressItem((ListView) topics.findViewById(R.id.list), 2);
		assertTrue(web instanceof WebViewActivityV2);
		// A missing article gives a toast, shows the error view and hides the web view.
		assertEquals("暂无相关内容", toast());
		assertEquals(View.VISIBLE, web.findViewById(R.id.error).getVisibility());
		assertEquals(View.GONE, web(web).getVisibility());

		// With the article back in the seed, tapping the error text retries the load. The error
		// view is then gone and the title filled.
		articles.add(faq);
		pressText("加载失败，点击重试");
		assertEquals(View.GONE, web.findViewById(R.id.error).getVisibility());
		assertEquals("常见问题", title(web));
		String html = shadowOf(web(web)).getLastLoadDataWithBaseURL().data;
		// The article is wrapped in body tags, with the image-width style at the start of the
		// body.
		assertTrue(html, html.contains("<body><style>img{width:"));
		assertTrue(html, html.contains("<p>注册时请填写邀请人的邀请码。</p></body>"));
	}

	@Test
	public void thePointsTransferPageOpensWithMyInvitationCodeAndListsMyTransfers() throws Exception {
		loggedIn();
		press(R.id.btn_person);
		Activity web = press(R.id.rl_jifeng);
		assertEquals("积分转账明细", title(web));
		// The transfers page is loaded by URL from the server, with the ukey parameter in the
		// query, not handed over as data.
		assertEquals(server.baseUrl() + "/transfers/JF?ukey=888888", shadowOf(web(web)).getLastLoadedUrl());
		// Fetching that same URL directly checks that the server answers it with the titled
		// transfers table.
		String page = RpcHttpClient.httpGet(shadowOf(web(web)).getLastLoadedUrl());
		assertTrue(page, page.contains("<title>积分转账明细</title>") && page.contains("<tr><td>1</td><td>2016-03-01 10:00:00</td><td>小李</td><td>100</td></tr></table>"));
	}
}
