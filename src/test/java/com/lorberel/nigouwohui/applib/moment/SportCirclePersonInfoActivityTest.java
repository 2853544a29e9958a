/*
 * Checks the screen that lists one member's posts, reached by tapping a poster's name on a hot-tab
 * post. The tests cover its title and rows, visiting that member's profile and coming back with
 * demo's like intact, and an info reply that carries no circle data. Each test reaches the screen
 * through lisisTimeline or the same taps.
 */
package com.lorberel.nigouwohui.applib.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;
import com.lorberel.nigouwohui.chat.activity.PersonalDetailDataActivity;

import org.junit.Test;

import java.util.Arrays;

public class SportCirclePersonInfoActivityTest extends MomentsTestBase {

	/** demo taps lisi's name on a post of the hot tab. */
	private Activity lisisTimeline() {
		circle();
		// The name view is looked up inside the matching post, so a tap on some other post's 小李
		// cannot open the timeline.
		return press(found(postWith(list(host.front()), "坚持就是胜利。"), "小李"));
	}

	@Test
	public void aNameOnAPostOpensThatPersonsPostsByDate() {
		Activity timeline = lisisTimeline();
		assertTrue(timeline instanceof SportCirclePersonInfoActivity);
		assertEquals("小李", texts(timeline.findViewById(R.id.title)).get(0));
		assertEquals("小李", texts(list(timeline).findViewById(R.id.tv_name)).get(0));
		// The post dated 2016-05-09 (see the row check below) comes ahead of the morning-run post.
		assertEquals(Arrays.asList("坚持就是胜利。", "今天晨跑十公里，天气真好！"), contents(list(timeline)));
		View first = row(list(timeline), 0);
		// The day and month are shown apart, before the content, and the full date follows it.
		assertEquals(Arrays.asList("09", "05月", "坚持就是胜利。", "2016-05-09", "0", "评论", "0"), texts(first));
		// The poster's name stays hidden in rows because every row belongs to the same person.
		assertEquals(View.GONE, first.findViewById(R.id.name).getVisibility());
	}

	@Test
	public void afterLookingAtThatPersonsProfileMyLikeIsStillMine() throws Exception {
		Activity timeline = lisisTimeline();
		Activity profile = press(list(timeline).findViewById(R.id.iv_pic));
		assertTrue(profile instanceof PersonalDetailDataActivity);
		assertTrue(texts(profile.getWindow().getDecorView()).contains("用户名：lisi"));
		// Back must return the very same timeline instance, so the like below lands on the screen
		// that was left.
		assertTrue(pressBack() == timeline);
		press(postWith(list(timeline), "坚持就是胜利。").findViewById(R.id.button_zan));
		assertEquals(Arrays.asList("赞：", "小张"), texts(postWith(list(timeline), "坚持就是胜利。").findViewById(R.id.zan_line)));
		// The server's record of lisi's posts (userId 2) now names demo's nick 小张 in its Praise
		// field.
		assertTrue(rest("GetCircleNewsByUserId", "pageSize", "10", "pageIndex", "1", "userId", "2")
				.contains("\"Praise\":\"1\ufe37小张\""));
		assertFalse(rest("GetCircleForMe", "userId", "1").isEmpty());
	}

	@Test
	public void anInfoAnswerWithoutTheCircleLeavesTheScreenOpenAndEmpty() {
		circle();
		// The reply reports success but holds no circle data, so the screen must stay open with an
		// empty list and not finish.
		serverAnswers("/app/PowerCircle/PowerCircle/GetCircleForMe", 200, "{\"Status\":1,\"Message\":\"操作成功\"}");
		Activity timeline = press(found(postWith(list(host.front()), "坚持就是胜利。"), "小李"));
		assertTrue(timeline instanceof SportCirclePersonInfoActivity && !timeline.isFinishing());
		assertEquals(Arrays.asList(), contents(list(timeline)));
	}
}
