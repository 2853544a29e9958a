/*
 * The "更多" share item starts a system chooser whose send intent carries the invitation subject and
 * a text with demo's nick 小张 and a link ending in his code.
 */
package com.lorberel.nigouwohui.chat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.ChatTestBase;

import org.junit.Test;

public class ChatMainFragmentTest extends ChatTestBase {

	@Test
	public void sharingToFriendsOffersTheInvitationLinkWithMyCode() {
		chatTab();
		chatMenu(R.id.sherafriend);
		// The chooser is the last intent sent out of the app.
		Intent chooser = outside.get(outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("快来加入单词突击赢OKGO!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我是单词突击赢OKGO[小张],邀请你加入单词突击赢OKGO！ http://www.shop.example/s/app/888888",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
