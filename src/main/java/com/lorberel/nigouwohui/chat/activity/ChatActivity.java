/*
 * Shows one single or group chat from the chat SDK's conversation store. initData resolves the
 * peer or group and the title from the Intent. It then opens the conversation, sends any forwarded
 * text once and loads the messages. refresh rebuilds the shown list from the conversation at
 * several moments: after a send finishes, after a delete, and when onEvent sees a new message for
 * this chat while the screen is resumed. A long press opens ContextMenu for a result with the row
 * position, and onActivityResult carries out the chosen action on that row.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.adapter.VoiceMessageClickListener;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.utils.LoginManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天页面. Extras: chatType (absent or 1 single, 2 group), userId (peer hxid) or groupId, suserid,
 * suserName / sUserNickname, suserHead, forward_msg_id (a text to send on opening).
 */
public class ChatActivity extends MyActivity implements EMEventListener {

	/** The open chat screen, or null. */
	public static ChatActivity activityInstance;
	/** Id of the voice message playing, or null. */
	public String playMsgId;

	/**
	 * 1 means a single chat; any other value (GroupsActivity passes 2) means a group. This decides
	 * both the conversation type and the chat type of each sent message.
	 */
	private int chatType;
	/**
	 * The peer's hxid or the group id. It is the conversation key and the receiver of sent
	 * messages.
	 */
	private String toChatUsername;
	/**
	 * Used as the title and as the sUserNickname attribute. The group name is taken first for
	 * groups, then sUserNickname, then suserName, and finally toChatUsername itself.
	 */
	private String toChatUserNick;
	private String suserid;
	private String suserHead;
	private EMConversation conversation;
	/**
	 * The adapter's backing list, rebuilt by refresh. Positions in it are what the long press and
	 * onActivityResult pass between them.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private ArrayAdapter<EMMessage> adapter;
	private TextView titleView;
	private ListView listView;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
		// On recreation the forwarded text was already sent by the earlier instance. Dropping the
		// extra keeps initData from sending it a second time.
		if (savedInstanceState != null) {
			getIntent().removeExtra("forward_msg_id");
		}
		super.init(R.layout.chat_activity_chat);
	}

	@Override
	public void bindView() {
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<EMMessage>(this, R.layout.chat_row_message, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Rows are recycled. Every view below is set on each call, including the voice
					// icon's visibility, so a reused row shows nothing left over from its previous
					// message.
					convertView = mInflater.inflate(R.layout.chat_row_message, parent, false);
				}
				EMMessage message = getItem(position);
				// The sender's name: his remark in my contacts, else the nick he sent along. Mine on the right.
				int gravity = message.direct == EMMessage.Direct.SEND ? Gravity.END : Gravity.START;
				TextView name = (TextView) convertView.findViewById(R.id.name);
				name.setText(ContactHelper.getInstance().getContactNick(message.getFrom(),
						message.getStringAttribute("UserNickname", message.getFrom())));
				name.setGravity(gravity);
				TextView content = (TextView) convertView.findViewById(R.id.message);
				content.setText(AppUtils.getMessageDigest(message, mContext));
				content.setGravity(gravity);
				// A voice message plays when its icon is tapped.
				ImageView voice = (ImageView) convertView.findViewById(R.id.iv_voice);
				if (message.getType() == EMMessage.Type.VOICE) {
					voice.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.mipmap.chat_chatfrom_voice_playing
							: R.mipmap.chat_chatto_voice_playing);
					voice.setOnClickListener(new VoiceMessageClickListener(message, voice, null, this, ChatActivity.this, toChatUsername));
					voice.setVisibility(View.VISIBLE);
				} else {
					voice.setVisibility(View.GONE);
				}
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The message type's ordinal lets ContextMenu offer the fitting actions, and
				// request code 3 marks the reply that onActivityResult handles.
				startActivityForResult(new Intent(mContext, ContextMenu.class)
						.putExtra("type", messages.get(position).getType().ordinal()).putExtra("position", position), 3);
				return true;
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// A missing chatType defaults to 1, a single chat.
		chatType = intent.getIntExtra("chatType", 1);
		suserid = intent.getStringExtra("suserid");
		suserHead = intent.getStringExtra("suserHead");
		String nick = intent.getStringExtra("sUserNickname");
		// A non-empty sUserNickname wins over suserName.
		toChatUserNick = TextUtils.isEmpty(nick) ? intent.getStringExtra("suserName") : nick;
		if (chatType == 1) {
			toChatUsername = intent.getStringExtra("userId");
		} else {
			toChatUsername = intent.getStringExtra("groupId");
			// The group may be unknown locally. In that case the nick taken from the extras stays.
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			if (group != null) {
				toChatUserNick = group.getGroupName();
			}
		}
		if (TextUtils.isEmpty(toChatUserNick)) {
			toChatUserNick = toChatUsername;
		}
		titleView.setText(toChatUserNick);
		// The second argument is true for groups, so the conversation is looked up as a group
		// conversation under the group id.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername, chatType != 1);

		String forwardMsgId = intent.getStringExtra("forward_msg_id");
		// Only a text message is forwarded. A missing id, a message that is not found, or any
		// other message type sends nothing.
		EMMessage forwardMsg = forwardMsgId == null ? null : EMChatManager.getInstance().getMessage(forwardMsgId);
		if (forwardMsg != null && forwardMsg.getType() == EMMessage.Type.TXT) {
			sendText(((TextMessageBody) forwardMsg.getBody()).getMessage());
		}
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so onEvent only fires while this screen is in
		// front.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	/** A message arriving while the chat is open shows at once when it belongs to this chat. */
	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		// A group message belongs to its recipient, the group; a single-chat message belongs to
		// its sender. For example, a message from u2 to group g1 maps to g1 and refreshes only the
		// g1 screen.
		String chat = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (toChatUsername.equals(chat)) {
			// Goes through runOnUiThread because refresh touches the adapter and the list view.
			refreshOnUiThread();
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendText(editText.getText().toString());
			// The field is cleared even when sendText ignored an empty text.
			editText.getText().clear();
			break;
		}
	}

	/**
	 * Sends a text with the attributes the conversation list, the notifications and the receiver read:
	 * the sender (userid, UserNickname, haedImage), the peer or group (suserid, sUserNickname) and, in a
	 * single chat, the peer as JSON (toUserModel: userid, nickName, headImage).
	 */
	private void sendText(String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// A new message is a single-chat message unless changed here for a group.
		if (chatType != 1) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		// The receiver is the peer's hxid, or the group id in a group chat.
		message.setReceipt(toChatUsername);
		UserModel me = LoginManager.getInstance().getUser();
		message.setAttribute("userid", me.getUserId() + "");
		message.setAttribute("UserNickname", me.getNickName());
		message.setAttribute("haedImage", me.getHeadImage());
		message.setAttribute("suserid", suserid);
		message.setAttribute("sUserNickname", toChatUserNick);
		if (chatType == 1) {
			Map<String, String> peer = new HashMap<String, String>();
			peer.put("userid", suserid);
			peer.put("nickName", toChatUserNick);
			peer.put("headImage", suserHead);
			// Removes entries with null values, for example when no suserHead extra was passed, so
			// the JSON carries only the keys that have values.
			peer.values().removeAll(Collections.singleton((String) null));
			message.setAttribute("toUserModel", new JSONObject(peer).toString());
		}
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Both success and error refresh, so the list shows the message whatever the
				// outcome.
				refreshOnUiThread();
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUiThread();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refreshOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/** Shows the conversation's messages, newest at the bottom, and marks them read. */
	private void refresh() {
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		// Scrolls to the last row. With 10 messages that is position 9.
		listView.setSelection(messages.size() - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the ContextMenu reply (request code 3) that comes with data is handled.
		if (requestCode != 3 || data == null) {
			return;
		}
		// ContextMenu: 1 copy, 2 delete, 3 forward (text); 2 delete, 5 download (voice).
		EMMessage message = messages.get(data.getIntExtra("position", -1));
		// resultCode carries the chosen action rather than RESULT_OK. Codes not listed here do
		// nothing.
		switch (resultCode) {
		case 1:
			AppUtils.copyToClipboard(this, ((TextMessageBody) message.getBody()).getMessage());
			break;
		case 2:
			// The message is removed from the SDK conversation, and the list is then rebuilt from
			// it.
			conversation.removeMessage(message.getMsgId());
			refresh();
			break;
		case 3:
			startActivity(new Intent(this, ForwardMessageActivity.class).putExtra("forward_msg_id", message.getMsgId()));
			break;
		case 5:
			// Starts fetching the voice message's content. The list is not refreshed here.
			EMChatManager.getInstance().asyncFetchMessage(message);
			break;
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	public String getToChatUserNick() {
		return toChatUserNick;
	}

	/** A group renamed: shows the new name if it is this chat's group. */
	public void onGroupNameChanged(String groupId) {
		if (groupId != null && groupId.equals(toChatUsername)) {
			// Assumes the group is known locally, since its id matched this chat.
			toChatUserNick = EMGroupManager.getInstance().getGroup(groupId).getGroupName();
			titleView.setText(toChatUserNick);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, because a newer ChatActivity may already have
		// replaced it.
		if (activityInstance == this) {
			activityInstance = null;
		}
	}
}
