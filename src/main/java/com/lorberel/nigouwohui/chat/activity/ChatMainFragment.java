/*
 * Hosts the conversation list and the contact list as two tabs of a ViewPager and passes outside
 * events into them. Two broadcast receivers and a group listener are registered in onCreate and
 * removed in onDestroy. They turn group-name, contact and group-membership changes into refreshes
 * of the child fragments and the unread label. They also call GroupsActivity.instance.onResume
 * when the groups screen is the top activity. A popup menu behind the menu button starts group
 * creation, adding a friend, or sharing an invite.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.adapter.MainPagerAdapter;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.ShareManager;
import com.lorberel.nigouwohui.chat.widget.PagerSlidingTabStrip;
import com.lorberel.nigouwohui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * 
 * 聊天主页fragment，包含会话列表和通讯录
 * 
 */
public class ChatMainFragment extends MyFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private ChatAllHistoryFragment chatHistoryFragment;
	private ContactlistFragment contactListFragment;
	private MainActivity activity;
	private View rootView;
	private View menuView;
	private PopupWindow menuPopup;
	private View menuButton;
	/**
	 * True while the popup is open. It is reset 200 ms after the popup is dismissed.
	 */
	private boolean menuShowing = false;
	/**
	 * Tab titles in the same order as the fragments added in setupPager: index 0 is the
	 * conversation list and index 1 the contacts.
	 */
	private String[] titles = new String[] { "消息", "通讯录" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		// Inflated once and reused by onCreateView, like the list fragment's root.
		rootView = activity.getLayoutInflater().inflate(R.layout.chat_fragment_chat, null);
		// 初始化view
		setupPager();
		registerReceivers();
	}

	/**
	 * 设置tab
	 */
	private void setupPager() {
		// tab绑定
		initMenu();
		// initMenu runs first because it also looks up views in rootView.
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		chatHistoryFragment = new ChatAllHistoryFragment();
		contactListFragment = new ContactlistFragment();
		fragmentList.add(chatHistoryFragment);
		fragmentList.add(contactListFragment);
		// The pages are nested fragments, so they use this fragment's child manager.
		viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), fragmentList, titles));
		viewPager.setCurrentItem(0);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Returning to page 0 reloads the conversation list, so changes made while the
				// contacts tab was shown appear.
				if (arg0 == 0) {
					chatHistoryFragment.refreshData();
				}
			}
		});

	}

	/**
	 * 设置接收器
	 */
	private void registerReceivers() {
		// 群名变动广播
		activity.registerReceiver(groupReceiver, new IntentFilter("broadcast.cmd"));
		// 通讯录变动广播
		activity.registerReceiver(contactReceiver, new IntentFilter("contact_changed_receiver"));
		// 群组监听
		groupChangeHandler = new GroupChangeHandler();
		// Kept in a field so onDestroy can remove the same instance. Its callbacks hand UI work to
		// runOnUiThread.
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeHandler);
	}

	private GroupChangeHandler groupChangeHandler;

	/**
	 * 群组监听
	 */
	private class GroupChangeHandler implements GroupChangeListener {

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any exception from the refresh chain is printed rather than thrown on the UI
					// thread.
					try {
						activity.updateChatUnreadLabel();
						if (chatHistoryFragment != null) {
							chatHistoryFragment.refreshData();
						}
						// When the groups screen is the top activity, calling its onResume
						// directly makes it reload.
						boolean foregroudResumed = AppUtils.getTopActivityName(activity).equals(GroupsActivity.class.getName());
						if (foregroudResumed) {
							GroupsActivity.instance.onResume();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

			// An invitation triggers a refresh only for a group already in the local group list;
			// otherwise the method returns without posting work.
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean foregroudResumed = AppUtils.getTopActivityName(activity).equals(GroupsActivity.class.getName());
					if (foregroudResumed) {
						GroupsActivity.instance.onResume();
					}
				}
			});
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// Same steps as onUserRemoved, but without the try/catch.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.updateChatUnreadLabel();
					// 更新会话列表
					if (chatHistoryFragment != null) {
						chatHistoryFragment.refreshData();
					}
					boolean foregroudResumed = AppUtils.getTopActivityName(activity).equals(GroupsActivity.class.getName());
					if (foregroudResumed) {
						GroupsActivity.instance.onResume();
					}
				}
			});

		}
	}

	/**
	 * 初始化菜单
	 */
	private void initMenu() {

		menuButton = rootView.findViewById(R.id.menu);
		menuView = activity.getLayoutInflater().inflate(R.layout.chat_menu_main_more_layout, null);
		// A background drawable is set together with outside-touchable, so a touch outside the
		// popup dismisses it.
		menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// The delay keeps menuShowing true for 200 ms. If the user taps the menu button to
				// close the popup, onClick sees true and does not reopen it at once.
				menuButton.postDelayed(new Runnable() {

					@Override
					public void run() {
						menuShowing = false;
					}
				}, 200);

			}
		});
		menuButton.setOnClickListener(this);
		menuView.findViewById(R.id.lanuch_group_chat).setOnClickListener(this);
		menuView.findViewById(R.id.add_friend).setOnClickListener(this);
		menuView.findViewById(R.id.sherafriend).setOnClickListener(this);

	}

	/**
	 * 刷新通讯录
	 */
	private void refreshContactsAndUnread() {
		// Posted to the UI thread so receivers and onActivityResult can call it the same way.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.updateChatUnreadLabel();
				if (contactListFragment != null) {
					contactListFragment.refreshContacts();
				}
			}
		});
	}

	/**
	 * 刷新会话列表
	 */
	public void refreshChatHistory() {
		if (chatHistoryFragment != null) {
			chatHistoryFragment.refreshData();
		}
	}

	/**
	 * 群名变动广播接收器
	 */
	BroadcastReceiver groupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The changed conversation name goes to the open chat screen, if any, and to the
				// list. The list refreshes only if it shows that conversation.
				String hr = intent.getStringExtra("username");
				if (ChatActivity.activityInstance != null) {
					ChatActivity.activityInstance.onGroupNameChanged(hr);
				}
				if (chatHistoryFragment != null) {
					chatHistoryFragment.onConversationChanged(hr);
				}
			}
		}
	};

	/**
	 * 通讯录 变动广播接收器
	 */
	BroadcastReceiver contactReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Status 1 refreshes contacts. Status 2 may close the open chat and then refreshes
			// both tabs. Statuses 3, 4 and 5 (logged as invited, agreed, refused) refresh contacts
			// and the unread label. Status 0, the default when the extra is missing, and any other
			// value do nothing.
			int status = intent.getIntExtra("status", 0);
			switch (status) {
			case 1:
				LogUtils.logError(getTag(), "CONTACT_ADD-->>1");
				if (contactListFragment != null) {
					LogUtils.logError(getTag(), "CONTACT_ADD-->>2");

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (contactListFragment != null) {
								contactListFragment.refreshContacts();
							}

						}
					});
				}
				break;

			case 2:

				final boolean chatting = intent.getBooleanExtra("chatting", false);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (chatting) {
							String str2 = getResources().getString(R.string.have_you_removed);

							// When the removal happened during a chat, the user sees the peer's
							// nickname with the removal notice, and the chat screen is closed
							// before the lists refresh.
							activity.displayMessage(ChatActivity.activityInstance.getToChatUserNick() + str2);
							ChatActivity.activityInstance.finish();
						}
						activity.updateChatUnreadLabel();
						if (contactListFragment != null) {
							contactListFragment.refreshContacts();
						}
						if (chatHistoryFragment != null) {
							chatHistoryFragment.refreshData();
						}
					}

				});
				break;
			case 3:
				LogUtils.logError(getTag(), "MyContactListener-->>invited");
				refreshContactsAndUnread();
				break;
			case 4:
				LogUtils.logError(getTag(), "MyContactListener-->>agreed");
				refreshContactsAndUnread();
				break;
			case 5:
				LogUtils.logError(getTag(), "MyContactListener-->>refused");
				refreshContactsAndUnread();
				break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used when starting AddContactActivity. The result code is not
		// checked.
		switch (requestCode) {
		case 0:
			refreshContactsAndUnread();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu: {
			// Opens the popup only when menuShowing is false, so taps during the 200 ms after a
			// dismissal are ignored.
			if (!menuShowing) {
				menuPopup.showAsDropDown(v);
				menuShowing = true;
			}
			break;
		}
		case R.id.lanuch_group_chat: {
			menuPopup.dismiss();
			Intent createGroup = new Intent(activity, NewGroupNewActivity.class);
			startActivity(createGroup);
			break;
		}
		case R.id.add_friend: {
			menuPopup.dismiss();
			Intent addFriend = new Intent(activity, AddContactActivity.class);
			startActivityForResult(addFriend, 0);
			break;
		}
		case R.id.sherafriend: {
			menuPopup.dismiss();
			// Builds the invite link from the logged-in user's invitation code and passes it as
			// the last two share arguments.
			String apphost = "http://www.shop.example/s/app/"
					+ LoginManager.getInstance().getUser().getUE_InvitationCode();
			ShareManager.getInstance().showShare(
					activity,
					"快来加入单词突击赢OKGO!",
					"我是单词突击赢OKGO["
							+ LoginManager.getInstance().getUser().getNickName()
							+ "],"
							+ "邀请你加入单词突击赢OKGO！",
					"http://www.shop.example/Areas/Share/Themes/Default/Content/ShareApp/Images/alltext.png", apphost,
					apphost);
			break;
		}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Detaches the reused root from any previous parent before returning it.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Removes the same receiver and listener objects registered in onCreate.
		super.onDestroy();
		if (contactReceiver != null) {
			activity.unregisterReceiver(contactReceiver);
		}
		if (groupReceiver != null) {
			activity.unregisterReceiver(groupReceiver);
		}
		if (groupChangeHandler != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, both keyed by the class name.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
