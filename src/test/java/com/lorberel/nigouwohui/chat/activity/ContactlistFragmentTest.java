/*
 * Checks the contacts page: rows grouped under letter headers after the fixed entries, the side
 * index, search, opening a profile, deleting a friend, being deleted, and editing a remark. Server
 * state is read back through rpc and friendsOnServer.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;
import com.lorberel.nigouwohui.chat.widget.Sidebar;

import org.junit.Test;

import java.util.Arrays;

public class ContactlistFragmentTest extends ChatTestBase {

	@Test
	public void contactsAreIndexedAToZSearchableAndOpenTheProfile() {
		contactsPage();
		ListView list = pageList(1);
		// The two fixed entries come first, then each friend under the letter of his name: 阿六
		// under A, 小李 under X.
		assertEquals(Arrays.asList("新的朋友", "群聊", "A", "阿六", "X", "小李"), textsOf(list));

		Sidebar sidebar = (Sidebar) pageView(1).findViewById(R.id.sidebar);
		float xRow = sidebar.getHeight() * (23.5f / 27); // "X", the 24th of A–Z and #
		sidebar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, xRow, 0));
		// Touching the X band selects 小李's row.
		assertEquals(row(list, "小李"), list.getSelectedItemPosition());

		((EditText) pageView(1).findViewById(R.id.query)).setText("阿");
		// done lets the filter run before the rows are read.
		done();
		assertEquals(Arrays.asList("A", "阿六"), textsOf(list));
		assertTrue(tapRow(list, "阿六") instanceof PersonalDetailDataActivity);
		waitForText("用户名：zhaoliu");
		assertTrue(shows("阿六") && shows("发消息"));
	}

	@Test
	public void deletingAFriendRemovesHimHereAndOnTheServer() {
		contactsPage();
		ListView list = pageList(1);
		pickFromContextMenu(list, "小李", "删除联系人");
		assertFalse(textsOf(list).contains("小李"));
		// On demo's server list (id 1) only 阿六 remains, and lisi (id 2) no longer lists demo.
		assertEquals(Arrays.asList("阿六"), friendsOnServer(1));
		assertFalse(friendsOnServer(2).contains("小张"));
	}

	@Test
	public void aFriendWhoRemovesYouLeavesYourContacts() {
		contactsPage();
		// Lisi removes demo on the server, and the page must follow without any tap.
		rpc("User.FriendDel", "UF_UserID", "2", "UF_FriendUserID", "1");
		done();
		// The X header goes along with its only friend.
		assertEquals(Arrays.asList("新的朋友", "群聊", "A", "阿六"), textsOf(pageList(1)));
	}

	@Test
	public void changingARemarkRenamesTheFriendHereAndOnTheServer() {
		contactsPage();
		assertTrue(pickFromContextMenu(pageList(1), "小李", "修改备注") instanceof ChangeRemarkActivity);
		assertEquals("小李", text(host.front().getWindow().getDecorView(), R.id.remark));
		type(R.id.remark, "老李");
		assertTrue(tap(R.id.save) instanceof MainActivity);
		// The new remark is indexed under L.
		assertEquals(Arrays.asList("新的朋友", "群聊", "A", "阿六", "L", "老李"), textsOf(pageList(1)));
		assertTrue(friendsOnServer(1).contains("老李"));
	}

	@Test
	public void anEmptyRemarkIsRefused() {
		contactsPage();
		pickFromContextMenu(pageList(1), "小李", "修改备注");
		// A remark of only a space counts as empty.
		type(R.id.remark, " ");
		tap(R.id.save);
		assertEquals("请输入备注", toast());
		assertTrue(host.front() instanceof ChangeRemarkActivity);
	}
}
