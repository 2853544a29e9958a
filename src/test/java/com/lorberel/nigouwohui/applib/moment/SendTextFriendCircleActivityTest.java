/*
 * Long-pressing the camera button opens the text-only post screen. Sending returns to the circle
 * with a toast, the post leads the mine tab, and the server stores it with material type 3 and no
 * URL.
 */
package com.lorberel.nigouwohui.applib.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;

import org.junit.Test;

public class SendTextFriendCircleActivityTest extends MomentsTestBase {

	@Test
	public void aTextPostIsSentAndListedFirstInMyCircle() throws Exception {
		Activity circle = circle();
		Activity write = longPress(circle.findViewById(R.id.camera));
		assertTrue(write instanceof SendTextFriendCircleActivity);
		type(R.id.ed_context, "今天休息一天");
		// Sending finishes the writer and lands on the same circle screen that opened it.
		assertTrue(press(R.id.tv_send) == circle);
		assertEquals("发表成功", toast());
		press(R.id.radio_my_meet_buttont);
		assertEquals("今天休息一天", contents(list(circle)).get(0));
		String mine = rest("GetCircleNewsByUserId", "pageSize", "1", "pageIndex", "1", "userId", "1");
		assertTrue(mine, mine.contains("\"CP_MaterialType\":\"3\",\"CP_URL\":\"\",\"CP_Describe\":\"今天休息一天\""));
	}
}
