/*
 * Opens the company topics from the share tab. The list fills only after the server answers, so
 * the test waits for three rows before checking their order. A topic then opens its article in the
 * web view screen.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

import java.util.Arrays;

public class ContactActivityTest extends ChatTestBase {

	@Test
	public void theCompanyTopicsAreListedAndOpenIntoTheirArticle() {
		loggedIn();
		tap(R.id.btn_share);
		assertTrue(tapText("联系我们") instanceof ContactActivity);
		ListView list = (ListView) host.front().findViewById(R.id.list);
		waitFor("the topics listed", () -> textsOf(list).size() == 3);
		assertEquals(Arrays.asList("公司简介", "联系我们", "常见问题"), textsOf(list));
		assertTrue(tapRow(list, "公司简介") instanceof WebViewActivityV2);
		waitForText("公司简介");
	}
}
