/*
 * Checks InviteMessageDao on the Robolectric database. Saved friend requests come back oldest
 * first with their id, sender, time, reason and status. An update by id changes the stored status,
 * and a delete by sender removes every row from that sender. DbOpenHelper is closed before and
 * after the test so no open database carries over.
 */
package com.lorberel.nigouwohui.chat.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.lorberel.nigouwohui.chat.model.InviteMessage;
import com.lorberel.nigouwohui.chat.model.InviteMessage.InviteMesageStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteMessageDaoTest {

	/**
	 * Builds a pending request (BEINVITEED) whose reason has the greeting, separator and profile
	 * shape the app stores.
	 */
	private static InviteMessage request(String from, long time) {
		InviteMessage message = new InviteMessage();
		message.setFrom(from);
		message.setTime(time);
		message.setReason("你好=userModeluserModel{\"userid\":\"" + from + "\"}");
		message.setStatus(InviteMesageStatus.BEINVITEED);
		return message;
	}

	/** The helper is shared: each test starts and ends with it closed, as after a logout. */
	@Before
	@After
	public void close() {
		DbOpenHelper.closeDB();
	}

	/** Requests come back oldest first with their fields; a status update sticks; a delete drops all from one user. */
	@Test
	public void savesLoadsUpdatesAndDeletesRequests() {
		InviteMessageDao dao = new InviteMessageDao(RuntimeEnvironment.getApplication());
		InviteMessage first = request("2", 1000L);
		dao.saveMessage(first);
		dao.saveMessage(request("3", 2000L));
		dao.saveMessage(request("2", 3000L));

		List<InviteMessage> saved = dao.getMessagesList();
		assertEquals(3, saved.size());
		// Times 1000, 2000 and 3000 were saved in that order, so index 0 is the first request.
		InviteMessage oldest = saved.get(0);
		assertEquals(first.getId(), oldest.getId());
		assertEquals("2", oldest.getFrom());
		// A plain friend request has no group, so its group id reads back as null.
		assertNull(oldest.getGroupId());
		assertEquals(1000L, oldest.getTime());
		assertEquals(first.getReason(), oldest.getReason());
		assertEquals(InviteMesageStatus.BEINVITEED, oldest.getStatus());

		// As NewFriendsAdapter saves an accepted request.
		ContentValues values = new ContentValues();
		// Status is stored as the enum's ordinal, so AGREED.ordinal() is written and read back as
		// AGREED.
		values.put("status", InviteMesageStatus.AGREED.ordinal());
		dao.updateMessage(first.getId(), values);
		assertEquals(InviteMesageStatus.AGREED, dao.getMessagesList().get(0).getStatus());

		// Deleting by sender removes both rows from 2, leaving only the one from 3.
		dao.deleteMessage("2");
		saved = dao.getMessagesList();
		assertEquals(1, saved.size());
		assertEquals("3", saved.get(0).getFrom());
	}
}
