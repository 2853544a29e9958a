/*
 * Opens the message list from the home screen's message icon and waits for the rows to load. It
 * checks the two newest titles in order, then follows a row into WebViewActivity, whose WebView is
 * given the message body as HTML data.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.WebViewActivity;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

import java.util.Arrays;

public class MainUserMessageActivityTest extends ChatTestBase {

	@Test
	public void myMessagesAreListedNewestFirstAndOpenIntoTheirText() {
		loggedIn();
		assertTrue(tap(R.id.img_message) instanceof MainUserMessageActivity);
		ListView list = (ListView) host.front().findViewById(R.id.lv_product);
		// Rows arrive after a request completes, so the list is polled until the older message
		// shows before its order is read.
		waitFor("the messages listed", () -> textsOf(list).contains("欢迎加入"));
		assertEquals(Arrays.asList("新会员加入", "欢迎加入"), textsOf(list).subList(0, 2));

		assertTrue(tapRow(list, "欢迎加入") instanceof WebViewActivity);
		waitForText("欢迎加入");
		WebView page = (WebView) host.front().findViewById(R.id.wv);
		// The body goes in through loadDataWithBaseURL rather than a URL, so the Robolectric
		// shadow's last loaded data holds the text.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("欢迎您成为我们的会员，祝您购物愉快。"));
	}
}
