/*
 * Exercises friend requests to demo (1) from wangwu (3), sent through the chat SDK while signed in
 * as member 3. Demo then opens 新的朋友 from his contacts page and accepts or refuses the request.
 * Acceptance is checked against both users' friend lists on the server and against the contacts
 * page. A request from someone who is already a friend surfaces the server's message. A refusal
 * drops the row and the server link, and reaches the asker as a refusal event.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class NewFriendsActivityTest extends ChatTestBase {

	/** wangwu asks demo to be friends from his profile page, as the app's own request reads. */
	private static void wangwuAsks() {
		asMember("3", NewFriendsActivityTest::askDemo);
	}

	private static void askDemo() {
		try {
			// The reason packs the greeting, the separator and the asker's profile as JSON; rows
			// are later found by the greeting text 我是小王.
			EMContactManager.getInstance().addContact("1", "我是小王=userModeluserModel{\"userid\":\"3\",\"UserNickname\":\"小王\","
					+ "\"haedImage\":\"/upload/avatar/wangwu.jpg\",\"hxid\":\"3\"}");
		} catch (Exception e) {
			// Wraps the SDK's checked exception so the method can serve as a method reference and
			// still fail the test.
			throw new AssertionError(e);
		}
	}

	/** demo opens "新的朋友" from his contacts; it shows once the request and his friends are listed. */
	private ListView newFriends() {
		// Waiting for the greeting ensures the requests have loaded before the list is handed
		// back.
		assertTrue(tapRow(pageList(1), "新的朋友") instanceof NewFriendsActivity);
		waitForText("我是小王");
		return (ListView) host.front().findViewById(R.id.list);
	}

	@Test
	public void acceptingARequestMakesBothMembersFriendsOnTheServer() {
		contactsPage();
		asMemberWhileDemoIsOnline("3", NewFriendsActivityTest::askDemo);
		// With demo connected the request arrives live, so the 新的朋友 row must show a count of 1
		// before the screen is opened.
		waitFor("the request counted on 新的朋友", () -> textsOf(rowView(pageList(1), "新的朋友")).contains("1"));
		ListView list = newFriends();
		// The screen lists existing friends such as 小李 beside the pending request's 同意 button.
		assertTrue(textsOf(list).contains("小李") && textsOf(list).contains("同意"));
		rowView(list, "我是小王").findViewById(R.id.user_agree).performClick();
		// The agree click goes to the server, and the row changes to 已接受 only once that succeeds,
		// so the test polls for it.
		waitFor("the request accepted", () -> textsOf(rowView(list, "我是小王")).contains("已接受"));
		// Both sides gain the friendship: user 1 now has 小王, and user 3 has 小张, demo's nickname.
		assertTrue(friendsOnServer(1).contains("小王"));
		assertTrue(friendsOnServer(3).contains("小张"));
		pressBack();
		assertTrue(textsOf(pageList(1)).contains("小王"));
	}

	@Test
	public void acceptingSomeoneWhoIsAlreadyAFriendShowsTheServersMessage() {
		wangwuAsks();
		contactsPage();
		ListView list = newFriends();
		// Makes 3 and 1 friends directly on the server before the click, so the accept is answered
		// with the server's own message.
		rpc("User.FriendAdd", "UF_UserID", "3", "UF_FriendUserID", "1", "UF_AddType", "-1");
		rowView(list, "我是小王").findViewById(R.id.user_agree).performClick();
		done();
		assertEquals("对方已经是你的好友", toast());
		// After that failure the row keeps its 同意 button instead of switching to 已接受.
		assertTrue(textsOf(rowView(list, "我是小王")).contains("同意"));
	}

	@Test
	public void refusingARequestRemovesItAndTellsTheAsker() {
		wangwuAsks();
		contactsPage();
		ListView list = newFriends();
		rowView(list, "我是小王").performLongClick();
		// The long press opens a dialog whose delete item refuses and removes the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		done();
		assertFalse(textsOf(list).contains("我是小王"));
		assertFalse(friendsOnServer(1).contains("小王"));

		// The listener is set before signing in as member 3, so it records what the chat server
		// delivers to wangwu; refused then holds demo's id 1.
		ContactEvents wangwu = new ContactEvents();
		EMContactManager.getInstance().setContactListener(wangwu);
		asMember("3", () -> done());
		assertEquals(List.of("1"), wangwu.refused);
	}
}
