/*
 * Checks the conversations page: a row shows lisi's nick, last text and unread count and opens
 * into the chat, where a reply reaches lisi. The search box filters by nick, and the context menu
 * deletes a conversation from the list and from the SDK.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

import java.util.Arrays;

public class ChatAllHistoryFragmentTest extends ChatTestBase {

	@Test
	public void conversationShowsLastMessageAndUnreadCountAndOpensIntoTheChat() {
		lisiSays("晚上一起吃饭吗");
		chatTab();
		ListView list = pageList(0);
		waitFor("lisi's conversation listed", () -> textsOf(list).contains("晚上一起吃饭吗"));
		// The row carries the nick 小李 and an unread count of 1.
		assertTrue(textsOf(list.getChildAt(row(list, "晚上一起吃饭吗"))).containsAll(Arrays.asList("小李", "1")));

		ChatActivity chat = (ChatActivity) tapRow(list, "晚上一起吃饭吗");
		assertTrue(shows("小李") && shows("晚上一起吃饭吗"));
		type(R.id.et_sendmessage, "好的");
		tap(R.id.btn_send);
		assertTrue(shows("好的"));
		// On lisi's side the last message from demo (id 1) is the reply.
		asMember("2", () -> assertEquals("好的", ((TextMessageBody) EMChatManager.getInstance().getConversation("1", false).getLastMessage().getBody()).getMessage()));
	}

	@Test
	public void searchFiltersConversationsByNameAndClearingBringsThemAllBack() {
		lisiSays("在吗");
		asMember("3", () -> EMChatManager.getInstance().sendMessage(message("1", "3", "小王", new TextMessageBody("你好"), EMMessage.Type.TXT), callback()));
		chatTab();
		ListView list = pageList(0);
		waitFor("both conversations listed", () -> textsOf(list).containsAll(Arrays.asList("在吗", "你好")));
		// The unfiltered count is kept so that clearing the search can be checked against it.
		int all = list.getAdapter().getCount();
		type(R.id.query, "小李");
		// settle lets the filter's results reach the list before it is read.
		host.settle();
		assertTrue(textsOf(list).contains("在吗"));
		assertFalse(textsOf(list).contains("你好"));
		type(R.id.query, "老");
		host.settle();
		// No nick contains "老", so the list is empty.
		assertEquals(0, list.getAdapter().getCount());
		type(R.id.query, "");
		host.settle();
		assertEquals(all, list.getAdapter().getCount());
		assertTrue(textsOf(list).containsAll(Arrays.asList("在吗", "你好")));
	}

	@Test
	public void deletingAConversationRemovesItAndItsMessages() {
		lisiSays("删掉这条");
		chatTab();
		ListView list = pageList(0);
		waitFor("lisi's conversation listed", () -> textsOf(list).contains("删掉这条"));
		pickFromContextMenu(list, "删掉这条", "删除会话和聊天记录");
		assertFalse(textsOf(list).contains("删掉这条"));
		// Lisi's conversation, keyed by his id 2, is gone from the SDK as well.
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("2"));
	}
}
