/*
 * Walks the members screen through its three tier tabs, checking that each tab lists a different
 * member while the title count stays at one, then opens the third-tier member's profile from the
 * list that shows them.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;
import com.lorberel.nigouwohui.chat.activity.PersonalDetailDataActivity;

import org.junit.Test;

public class MyUserActivityTest extends ChatTestBase {

	@Test
	public void eachTierListsTheMembersRecruitedAtThatDepthAndOpensTheirProfile() {
		loggedIn();
		tap(R.id.btn_person);
		assertTrue(tapText("我的会员") instanceof MyUserActivity);
		waitForText("我的会员(1)");
		assertTrue(shows("小李") && shows("1人"));
		tapText("二级会员");
		waitForText("小王");
		tapText("三级会员");
		waitForText("阿六");
		assertTrue(shows("我的会员(1)"));
		assertTrue(tapRow(listShowing("阿六"), "阿六") instanceof PersonalDetailDataActivity);
		waitForText("用户名：zhaoliu");
	}
}
