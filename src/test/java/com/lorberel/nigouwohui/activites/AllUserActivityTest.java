/*
 * Opens the member list from the profile tab and narrows it by level. The title carries the count
 * shown, 3 for all members and 1 for the second level. waitForText is needed because each list
 * fills only after the server answers.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

public class AllUserActivityTest extends ChatTestBase {

	@Test
	public void allMembersAreListedAndFilteredByTheLevelPicked() {
		loggedIn();
		tap(R.id.btn_person);
		assertTrue(tapText("全部会员") instanceof AllUserActivity);
		waitForText("全部会员(3)");
		assertTrue(shows("小李") && shows("小王") && shows("阿六"));

		assertTrue(tap(R.id.type) instanceof AllUserLevelActivity);
		waitForText("二级会员");
		tapRow((ListView) host.front().findViewById(R.id.list), "二级会员");
		assertTrue(host.front() instanceof AllUserActivity);
		waitForText("二级会员(1)");
		assertTrue(shows("小王"));
		assertFalse(shows("小李") || shows("阿六"));
	}
}
