/*
 * Shows the user's invitation code and its picture from the profile, then shares the invitation
 * link. Sharing is checked through the last intent recorded in outside. It must be a chooser that
 * wraps a send intent with the subject and a text naming the user and ending in the code 888888.
 */
package com.lorberel.nigouwohui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.MomentsTestBase;

import org.junit.Test;

public class InvitationCodeActivityTest extends MomentsTestBase {

	@Test
	public void myInvitationCodeIsShownAndItsLinkShared() {
		loggedIn();
		press(R.id.btn_person);
		press(R.id.person);
		Activity code = press(R.id.yaoqing);
		assertTrue(code instanceof InvitationCodeActivity);
		assertEquals("888888", texts(code.findViewById(R.id.tv_code)).get(0));
		assertEquals(View.VISIBLE, code.findViewById(R.id.iv_code).getVisibility());

		pressText("分享邀请链接");
		Intent chooser = outside.get(outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("快来加入单词突击赢商城！", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我是[小张],邀请你加入单词突击赢商城！ http://www.mall.example/s/app/888888", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
