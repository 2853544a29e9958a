/*
 * Gives member 1 order 7 with the status "Shiped" and opens the order list from the "me" tab.
 * Tapping the logistics button of the order's row opens WebViewActivity. It must show the
 * logistics title and load the server's express page, with oid=7 and type=1 as the query.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

import org.junit.Test;

/** The logistics page of WebViewActivity, opened from a shipped order of the order list. */
public class WebViewActivityLogisticsTest extends OrderTestBase {

	@Test
	public void aShippedOrdersLogisticsButtonOpensItsTrackingPage() {
		giveOrder(7, "Shiped", 1);
		me();
		press(R.id.dindan);
		Activity web = tapInRow(R.id.lv_orderlist, 0, R.id.btn_logistics);
		assertTrue(web instanceof WebViewActivity);
		assertEquals("物流信息", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals(server.baseUrl() + "/express?oid=7&type=1", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
	}
}
