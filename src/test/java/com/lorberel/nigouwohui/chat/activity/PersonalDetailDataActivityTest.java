/*
 * Covers the profile screen reached from contacts. A friend's profile shows his data and sex icon
 * and opens a chat addressed to his id. A stranger's profile offers 加好友, which asks for a few
 * words and sends a friend request through the chat SDK.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.easemob.chat.EMContactManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

import java.util.List;

public class PersonalDetailDataActivityTest extends ChatTestBase {

	@Test
	public void aFriendsProfileShowsHisDataAndOpensTheChat() {
		contactsPage();
		tapRow(pageList(1), "小李");
		// Profile data comes from the server after the screen opens, so the test waits for the
		// username line.
		waitForText("用户名：lisi");
		assertEquals(View.VISIBLE, host.front().findViewById(R.id.ic_sex).getVisibility());
		ChatActivity chat = (ChatActivity) tapText("发消息");
		assertEquals("2", chat.getToChatUsername());
		assertTrue(shows("小李"));
	}

	@Test
	public void aStrangersProfileSendsAFriendRequestWithTheWordsTyped() {
		wangwusProfile();
		assertTrue(shows("小王"));
		// AlertDialog here is the class in this test's own package, since none is imported.
		assertTrue(tapText("加好友") instanceof AlertDialog);
		assertTrue(shows("说点什么呗"));
		type(R.id.edit, "我是小张");
		tapText("确定");
		waitFor("the request sent", () -> "发送请求成功,等待对方验证".equals(toast()));
		assertTrue(host.front() instanceof PersonalDetailDataActivity);

		ContactEvents wangwu = new ContactEvents();
		EMContactManager.getInstance().setContactListener(wangwu);
		// done() inside wangwu's session lets the pending request reach the listener set just
		// before.
		asMember("3", () -> done());
		List<String> reasons = wangwu.invited;
		assertEquals(1, reasons.size());
		// Each entry reads sender id, a colon, then the reason: the typed words, the separator and
		// demo's profile JSON.
		assertTrue(reasons.get(0), reasons.get(0).startsWith("1:我是小张=userModeluserModel{\"userid\":\"1\",\"UserNickname\":\"小张\""));
	}
}
