/*
 * Exercises the chat screen with lisi: forwarding a message, playing a voice clip, a live incoming
 * message, and the long-press menu's download and delete. Lisi's messages are sent through the
 * chat SDK before demo opens the conversation from the messages tab via chatWithLisi.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

public class ChatActivityTest extends ChatTestBase {

	/** demo opens his conversation with lisi from the messages tab. */
	private ChatActivity chatWithLisi(String lastText) {
		chatTab();
		ListView conversations = pageList(0);
		// The conversation list fills asynchronously, so this waits for lisi's last text before
		// tapping it.
		waitFor("lisi's conversation listed", () -> textsOf(conversations).contains(lastText));
		return (ChatActivity) tapRow(conversations, lastText);
	}

	@Test
	public void forwardingAMessageSendsItToThePickedContact() {
		lisiSays("转发我");
		ChatActivity chat = chatWithLisi("转发我");
		longPress((ListView) chat.findViewById(R.id.list), "转发我");
		assertTrue(tapText("转发") instanceof ForwardMessageActivity);
		tapRow((ListView) host.front().findViewById(R.id.list), "小李");
		// Forwarding asks for confirmation and names the chosen contact.
		assertTrue(host.front() instanceof AlertDialog && shows("确认转发给 小李 ？"));
		ChatActivity forwarded = (ChatActivity) tapText("确定");
		// Confirming opens a new chat screen instead of reusing the old one.
		assertNotSame(chat, forwarded);
		// The same text now shows twice: lisi's original and demo's forwarded copy.
		assertEquals(2, Collections.frequency(textsOf(forwarded.findViewById(R.id.list)), "转发我"));
		// On lisi's side the conversation with demo (id 1) holds two messages: the original and
		// the forwarded copy.
		asMember("2", () -> assertEquals(2, EMChatManager.getInstance().getConversation("1", false).getMsgCount()));
	}

	@Test
	public void tappingAVoiceMessagePlaysItAndMarksItListened() throws Exception {
		File clip = File.createTempFile("voice", ".amr");
		Files.write(clip.toPath(), new byte[] {1, 2, 3});
		// Registering a 1000 ms clip lets Robolectric's media player accept this path when the
		// message is played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		asMember("2", () -> EMChatManager.getInstance().sendMessage(
				message("1", "2", "小李", new VoiceMessageBody(clip), EMMessage.Type.VOICE), callback()));
		ChatActivity chat = chatWithLisi("[语音]");
		ListView messages = (ListView) chat.findViewById(R.id.list);
		// The adapter's item at that row is the SDK message itself, so its flags can be read
		// directly.
		EMMessage voice = (EMMessage) messages.getItemAtPosition(row(messages, "[语音]"));
		assertFalse(voice.isListened());
		rowView(messages, "[语音]").findViewById(R.id.iv_voice).performClick();
		// playMsgId records which message is playing.
		assertEquals(voice.getMsgId(), chat.playMsgId);
		assertTrue(voice.isListened());
	}

	@Test
	public void aMessageArrivingWhileTheChatIsOpenShowsAtOnceAndIsRead() {
		lisiSays("在吗");
		ChatActivity chat = chatWithLisi("在吗");
		// Demo's session is restored after lisi sends, so the message reaches the open chat.
		asMemberWhileDemoIsOnline("2", () -> EMChatManager.getInstance().sendMessage(
				message("1", "2", "小李", new TextMessageBody("我到了"), EMMessage.Type.TXT), callback()));
		assertTrue(host.front() == chat && textsOf(chat.findViewById(R.id.list)).contains("我到了"));
		// The conversation with lisi (id 2) has no unread messages because the chat was open when
		// the message arrived.
		assertEquals(0, EMChatManager.getInstance().getConversation("2", false).getUnreadMsgCount());
	}

	@Test
	public void longPressMenuDownloadsAVoiceMessage() throws Exception {
		File clip = File.createTempFile("voice", ".amr");
		asMember("2", () -> EMChatManager.getInstance().sendMessage(
				message("1", "2", "小李", new VoiceMessageBody(clip), EMMessage.Type.VOICE), callback()));
		ChatActivity chat = chatWithLisi("[语音]");
		ListView messages = (ListView) chat.findViewById(R.id.list);
		EMMessage voice = (EMMessage) messages.getItemAtPosition(row(messages, "[语音]"));
		voice.status = EMMessage.Status.INPROGRESS; // its file not fetched yet
		longPress(messages, "[语音]");
		assertTrue(shows("删除消息"));
		tapText("下载语音");
		// Downloading from the menu moves the message to SUCCESS.
		assertEquals(EMMessage.Status.SUCCESS, voice.status);
	}

	@Test
	public void longPressMenuDeletesTheMessage() {
		lisiSays("第一条");
		lisiSays("第二条");
		ChatActivity chat = chatWithLisi("第二条");
		ListView messages = (ListView) chat.findViewById(R.id.list);
		// The long-press menu is a ContextMenu screen, and it offers copy and forward as well as
		// delete.
		assertTrue(longPress(messages, "第一条") instanceof ContextMenu);
		assertTrue(shows("复制消息") && shows("转发"));
		tapText("删除消息");
		assertFalse(textsOf(messages).contains("第一条"));
		assertTrue(textsOf(messages).contains("第二条"));
	}
}
