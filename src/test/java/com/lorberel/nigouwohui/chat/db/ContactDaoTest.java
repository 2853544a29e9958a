package com.lorberel.nigouwohui.chat.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorberel.nigouwohui.chat.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {

	private static User user(String username, String nick) {
		User user = new User(username);
		user.setNick(nick);
		user.setHaedImage("/upload/" + username + ".jpg");
		user.setUserid(username);
		user.setHeader(nick.substring(0, 1));
		return user;
	}

	/** The helper is shared: each test starts and ends with it closed, as after a logout. */
	@Before
	@After
	public void close() {
		DbOpenHelper.closeDB();
	}

	/** A save replaces the whole saved list; a load gives every field back; a delete drops one contact. */
	@Test
	public void savesReplacesLoadsAndDeletes() {
		ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
		dao.saveContactList(Arrays.asList(user("2", "Li"), user("3", "Wang")));
		dao.saveContactList(Arrays.asList(user("3", "Wu"), user("4", "Zhao")));

		Map<String, User> saved = dao.getContactList();
		assertEquals(2, saved.size());
		assertNull(saved.get("2"));
		User wu = saved.get("3");
		assertEquals("Wu", wu.getNick());
		assertEquals("/upload/3.jpg", wu.getHaedImage());
		assertEquals("3", wu.getUserid());
		assertEquals("W", wu.getHeader());

		dao.deleteContact("3");
		assertEquals(Arrays.asList("4"), Arrays.asList(dao.getContactList().keySet().toArray()));
	}
}
