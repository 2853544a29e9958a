/*
 * Shows the current friends together with pending friend invitations. startInit fetches friends
 * from the network on a pool thread and then, on the UI thread, refills the shared friends list,
 * indexes it by user id and calls buildFriendList. buildFriendList merges invitations with
 * BEINVITEED status from the local database. An invitation from someone who is already a friend is
 * marked AGREED in the database instead of being listed; any other invitation is placed at the
 * top. Pull-to-refresh repeats the whole load.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.adapter.NewFriendsAdapter;
import com.lorberel.nigouwohui.chat.db.InviteMessageDao;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.ContactSimpleModel;
import com.lorberel.nigouwohui.chat.model.FriendModel;
import com.lorberel.nigouwohui.chat.model.InviteMessage;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener{

	private RefreshAndLoadMoreView refreshView;
	private ListView listView;
	private NewFriendsAdapter adapter;
	/**
	 * Shared with NewFriendsAdapter and changed only inside runOnUiThread blocks, so it must be
	 * updated in place before notifyDataSetChanged.
	 */
	private ArrayList<FriendModel> friends = new ArrayList<FriendModel>();
	/**
	 * Maps a user id to a fetched friend; buildFriendList uses it to tell whether an invitation's
	 * sender is already a friend.
	 */
	private SparseArray<FriendModel> friendsById = new SparseArray<FriendModel>();

	private void startInit() {
		ThreadPoolHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {

					final ArrayList<FriendModel> fetched = new ArrayList<FriendModel>(
							ContactHelper.getInstance().fetchFriendsFromNet());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The list is cleared and refilled rather than replaced, so the
							// adapter keeps pointing at the same list.
							friends.clear();
							friends.addAll(fetched);
							friendsById.clear();
							// The index must be rebuilt before buildFriendList, which reads it to
							// decide whether each invitation is shown or marked agreed.
							for (FriendModel friend : friends) {
								friendsById.put(friend.getUserId(), friend);

							}
							buildFriendList();
							adapter.notifyDataSetChanged();
							refreshView.setRefreshing(false);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On failure the list is cleared, so only pending invitations from the
							// database are shown.
							friends.clear();
							buildFriendList();
							displayMessage("加载好友失败，请检查网络后重试");
							adapter.notifyDataSetChanged();
							refreshView.setRefreshing(false);
						}
					});

					
				}
			}
		});

	}

	/**
	 * Must run on the UI thread after friendsById is filled. Invitations are read in DAO order,
	 * and each one shown is inserted at index 0.
	 */
	private void buildFriendList() {
		InviteMessageDao dao = new InviteMessageDao(this);
		List<InviteMessage> messages = dao.getMessagesList();
		for (int i = 0; i < messages.size(); i++) {
			InviteMessage invitationInfo = messages.get(i);
			if (invitationInfo.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
				FriendModel friend = new FriendModel();
				friend.setStatus(invitationInfo.getStatus());
				int mid = invitationInfo.getId();
				friend.setInviteMesageId(mid);
				String reason = invitationInfo.getReason();
				if (reason != null) {
					// A reason may embed contact data after the marker "=userModeluserModel". For
					// "Hi=userModeluserModel<data>", the reason becomes "Hi" and "<data>" is
					// parsed by ContactHelper; an empty prefix falls back to the default request
					// text.
					int spl = reason.lastIndexOf("=userModeluserModel");
					if (spl != -1) {
						String friendStr = reason.substring(spl
								+ "=userModeluserModel".length());
						ContactSimpleModel contact = ContactHelper.getInstance()
								.parseContactSimple(friendStr);
						String reason1 = reason.substring(0, spl);
						if (TextUtils.isEmpty(reason1))
							friend.setReason("请求添加你为好友");
						else
							friend.setReason(reason1);
						friend.setNickName(contact.getUserNickname());
						// The user id set here from the parsed contact is overwritten below by the
						// invitation's from value.
						friend.setUserId(Integer.valueOf(contact.getUserid()));
						friend.setHeadImage(contact.getHaedImage());
					} else {
						friend.setReason(reason);
					}
				} else
					friend.setNickName(invitationInfo.getFrom() + "");
				// getFrom must hold a decimal integer string, or Integer.valueOf throws
				// NumberFormatException.
				int userid = Integer.valueOf(invitationInfo.getFrom());
				friend.setUserId(userid);

				// 判断该友是否存在；
				if (friendsById.get(userid) != null) {
					ContentValues values = new ContentValues();
					values.put("status",
							InviteMessage.InviteMesageStatus.AGREED
									.ordinal());
					dao.updateMessage(mid, values);
				} else {
					// Inserting at index 0 puts invitations above fetched friends, with later
					// invitations from the DAO list ending up first.
					friends.add(0, friend);
				}
			}
		}
	}

	@Override
	public void bindView() {
		refreshView = (RefreshAndLoadMoreView) findViewById(R.id.pull_refresh);
		refreshView.setOnRefreshListener(this);

		listView = (ListView) findViewById(R.id.list);
		adapter = new NewFriendsAdapter(this, R.id.name, friends);
		listView.setAdapter(adapter);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.menu:
			startActivity(new Intent(mContext, AddContactActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		 ((User) ChatApplication.getInstance().getContactList().get("item_new_friends")).setUnreadMsgCount(0);
		 // post runs after layout so the refresh spinner can appear; the 500 ms pause runs on the
		 // main thread before the load is queued.
		 refreshView.post(new Runnable() {
				@Override
				public void run() {
					refreshView.setRefreshing(true);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					startInit();
				}
			});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.chat_activity_new_friends);
	}

	@Override
	public void onRefresh() {
		startInit();
	}
}
