package com.lorberel.nigouwohui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.ContactActivity;
import com.lorberel.nigouwohui.activites.WebViewActivityV2;
import com.lorberel.nigouwohui.applib.moment.SportCircleFragmentActivity;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

public class FoundFragmentTest extends ChatTestBase {

	@Test
	public void theDiscoverTabOpensTheCircleTheVideosAndTheCompanyTopics() {
		loggedIn();
		tap(R.id.btn_share);
		assertTrue(shows("朋友圈") && shows("视频") && shows("联系我们"));
		assertTrue(tapText("朋友圈") instanceof SportCircleFragmentActivity);
		host.front().onBackPressed();
		done();
		WebViewActivityV2 videos = (WebViewActivityV2) tapText("视频");
		assertEquals("playvideo", videos.getIntent().getStringExtra("intent"));
		videos.onBackPressed();
		done();
		assertTrue(tapText("联系我们") instanceof ContactActivity);
	}

	@Test
	public void withTheCircleTurnedOffTheCircleEntryOpensAWebPage() {
		server.state.userByLogin("demo").getAsJsonObject("FunctionFule").getAsJsonObject("19").addProperty("F_UseState", false);
		loggedIn();
		tap(R.id.btn_share);
		WebViewActivityV2 page = (WebViewActivityV2) tapText("朋友圈");
		assertEquals("fragmentHome2", page.getIntent().getStringExtra("intent"));
	}
}
