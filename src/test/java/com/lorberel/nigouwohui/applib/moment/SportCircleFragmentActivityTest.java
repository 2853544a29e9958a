/*
 * Checks the circle screen's three tabs and its paging, and that the mine tab still fills when the
 * circle's data arrives after the screen opens. The first test posts twelve check-ins as user 2
 * through rest() before opening the circle. The second holds the server's state lock while it
 * starts the screen by hand.
 */
package com.lorberel.nigouwohui.applib.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class SportCircleFragmentActivityTest extends MomentsTestBase {

	@Test
	public void hotMineAndNearbyTabsListTheirPostsAndTheListPagesOnAtItsEnd() throws Exception {
		// Twelve new posts plus the five seeded ones make seventeen, more than one page of ten.
		for (int i = 1; i <= 12; i++) {
			rest("POSTAddCircleNews", "userId", "2", "typeid", "3", "content", "打卡第" + i + "天", "longitude", "0", "latitude", "0");
		}
		Activity circle = circle();
		assertTrue(circle instanceof SportCircleFragmentActivity);
		List<String> hot = contents(list(circle));
		// The first page holds 10 posts, newest first, and has a footer for loading more.
		assertEquals(10, hot.size());
		assertEquals("打卡第12天", hot.get(0));
		assertEquals(1, list(circle).getFooterViewsCount());
		// Scrolling to the end loads the next page; with all 17 shown, the footer is removed.
		scrollToEnd(list(circle));
		hot = contents(list(circle));
		assertEquals(17, hot.size());
		assertEquals("今天晨跑十公里，天气真好！", hot.get(16));
		assertEquals(0, list(circle).getFooterViewsCount());

		press(R.id.radio_my_meet_buttont);
		assertEquals(Arrays.asList("第一次在圈子里发图，大家好！", "新买的跑鞋到了，周末去试试。"), contents(list(circle)));
		assertEquals("小张", texts(list(circle).findViewById(R.id.tv_name)).get(0));

		// Nobody's position is known (0, 0): the posts made there come first.
		press(R.id.near);
		List<String> near = contents(list(circle));
		assertEquals("打卡第12天", near.get(0));
		// The seeded hill post is not among the nearby ones.
		assertFalse(near.contains("周末去爬山，山顶风景不错。"));
	}

	@Test
	public void aCircleThatArrivesAfterTheScreenOpensStillFillsTheMineTab() {
		loggedIn();
		press(R.id.btn_share);
		// Clears the circle data held by CircleManager, so the screen has to wait for the server.
		CircleManager.getInstance().clearInstance();
		synchronized (server.state) {
			// The server answers nothing until the circle screen is up.
			host.front().findViewById(R.id.weixiang).performClick();
			Intent started = shadowOf(host.front()).getNextStartedActivity();
			assertEquals(SportCircleFragmentActivity.class.getName(), started.getComponent().getClassName());
			// The activity is built by hand from the started intent and added to host.opened, so
			// it is up before the lock is released and the replies arrive.
			host.opened.add(Robolectric.buildActivity(SportCircleFragmentActivity.class, started).setup().visible());
		}
		Activity circle = done();
		press(R.id.radio_my_meet_buttont);
		assertEquals(Arrays.asList("第一次在圈子里发图，大家好！", "新买的跑鞋到了，周末去试试。"), contents(list(circle)));
		// The own post's row offers delete, so the late data still marks the posts as the current
		// user's.
		assertTrue(texts(row(list(circle), 0)).contains("删除"));
	}
}
