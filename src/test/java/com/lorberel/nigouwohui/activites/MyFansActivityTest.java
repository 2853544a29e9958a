/*
 * Drives the logged-in app from the me tab to the fans screen, checks the fan count in its title,
 * the listed fan with their join time, and that tapping the row opens a profile offering to add
 * them.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;
import com.lorberel.nigouwohui.chat.activity.PersonalDetailDataActivity;

import org.junit.Test;

public class MyFansActivityTest extends ChatTestBase {

	@Test
	public void myFansAreCountedAndListedAndOpenTheirProfile() {
		loggedIn();
		tap(R.id.btn_person);
		assertTrue(tapText("我的粉丝") instanceof MyFansActivity);
		waitForText("我的粉丝(1)");
		assertTrue(shows("1人") && shows("小王") && shows("加入时间:2016-03-01 09:00:00"));
		assertTrue(tapRow((ListView) host.front().findViewById(R.id.list), "小王") instanceof PersonalDetailDataActivity);
		waitForText("用户名：wangwu");
		assertTrue(shows("加好友"));
	}
}
