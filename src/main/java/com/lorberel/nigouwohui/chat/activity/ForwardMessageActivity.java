/*
 * Lets the user pick a contact to forward a message to. The picked user is kept in targetUser, a
 * confirmation is shown through the AlertDialog activity, and an OK result opens ChatActivity for
 * that user with the message id to forward, then closes this screen.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.model.User;

/**
 * 选择用户转发消息
 * 
 * 
 */
public class ForwardMessageActivity extends PickContactNoCheckboxActivity {
	private String forwardMsgId;
	private User targetUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		forwardMsgId = getIntent().getStringExtra("forward_msg_id");
	}

	@Override
	protected void returnPickedUser(int position) {

		targetUser = adapter.getUser(position);
		Intent i = new Intent(this,AlertDialog.class);
		i.putExtra("cancel", true);
		i.putExtra("titleIsCancel", true);
		i.putExtra("msg", getString(R.string.confirm_forward_to, targetUser.getNick()));
		startActivityForResult(i, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is handled whatever the request code; a running ChatActivity is finished
		// first and any exception from that is ignored.
		if (resultCode == RESULT_OK) {

			try {
                if(ChatActivity.activityInstance != null)
                	ChatActivity.activityInstance.finish();
			} catch (Exception e) {
			}
			Intent intent = new Intent(this, ChatActivity.class);
			if (targetUser == null) {
				return;
			}
            intent.putExtra("userId", targetUser.getUsername());
            intent.putExtra("forward_msg_id", forwardMsgId);
			intent.putExtra("suserid", targetUser.getUserid());
			intent.putExtra("suserHead", targetUser.getHaedImage());
			intent.putExtra("suserName", targetUser.getNick());

			startActivity(intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
