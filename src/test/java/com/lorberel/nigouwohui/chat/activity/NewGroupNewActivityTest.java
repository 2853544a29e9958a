/*
 * Demo picks two friends from the contacts menu and saves, which creates a group and opens
 * ChatActivity titled with all three nicknames. A sent text must then be in the group conversation
 * as seen by members 2 and 4. Saving with no one picked is refused with a toast.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

public class NewGroupNewActivityTest extends ChatTestBase {

	@Test
	public void aGroupOfThePickedFriendsOpensItsChatAndReachesThem() {
		contactsPage();
		assertTrue(chatMenu(R.id.lanuch_group_chat) instanceof NewGroupNewActivity);
		ListView list = (ListView) host.front().findViewById(R.id.list);
		tapRow(list, "阿六");
		tapRow(list, "小李");
		ChatActivity chat = (ChatActivity) tapText("保存");
		// The title joins the picked friends and demo's own nickname, 小张.
		assertTrue(shows("阿六、小李、小张"));
		type(R.id.et_sendmessage, "大家好");
		tap(R.id.btn_send);
		// The chat's target is the new group's id, which is the key each member's conversation is
		// looked up by.
		String group = chat.getToChatUsername();
		asMember("2", () -> assertEquals(1, EMChatManager.getInstance().getConversation(group, true).getMsgCount()));
		asMember("4", () -> assertEquals(1, EMChatManager.getInstance().getConversation(group, true).getMsgCount()));
	}

	@Test
	public void savingWithNoFriendPickedAsksForOne() {
		contactsPage();
		chatMenu(R.id.lanuch_group_chat);
		tapText("保存");
		assertEquals("请选择联系人", toast());
		assertTrue(host.front() instanceof NewGroupNewActivity);
	}
}
