/*
 * Shows the user's chat conversations, newest first, with a search box that filters them and a
 * long-press menu that deletes one. refreshData updates the connection banner, then runs
 * loadConversations on a pool thread. loadConversations drops empty conversations and chat rooms
 * and sorts the rest by last-message time. The result is copied into the conversations list on the
 * UI thread and the adapter is notified. The root view is inflated once in onCreate and handed out
 * again by onCreateView. Refreshes come from pull-to-refresh, onResume, onConversationChanged and
 * outside callers of the public refreshData.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.util.k;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.adapter.ConversationAdapter;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.db.InviteMessageDao;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.widget.RefreshAndLoadMoreView;
import com.lorberel.nigouwohui.fragment.MyFragment;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 显示所有聊天记录fragment
 * 
 */
public class ChatAllHistoryFragment extends MyFragment implements OnRefreshListener {
	/**
	 * Passed to the adapter when it is built. refreshData clears and refills this same object in
	 * place, and then calls notifyDataSetChanged.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private RefreshAndLoadMoreView refreshView;
	private ListView listView;
	private ConversationAdapter adapter;
	private EditText searchEdit;
	private ImageButton clearButton;
	public RelativeLayout errorLayout;
	public TextView errorText;
	private MainActivity activity;
	private View rootView;
	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		rootView = activity.getLayoutInflater().inflate(R.layout.chat_fragment_conversation_history, null);
		// When the saved state carries isConflict, initViews is skipped and the view fields stay
		// null. The null checks in refreshData and updateConnectionBanner cover that case.
		boolean conflict = savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false);
		if (!conflict)
		{
			// 初始化view
			initViews();
		}
	}

	// 排序方法
	private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts in descending order of the Long key. For keys 100 and 200, compare(100-pair,
		// 200-pair) returns 1, so the 200 pair comes first.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				// The keys are boxed Longs, so equality uses equals; == would compare object
				// references.
				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error_item);
		errorText = (TextView) errorLayout.findViewById(R.id.tv_connect_errormsg);

		// 下拉刷新
		refreshView = (RefreshAndLoadMoreView) rootView.findViewById(R.id.pull_refresh);
		refreshView.setOnRefreshListener(this);
		// 会话列表
		listView = (ListView) rootView.findViewById(R.id.list);
		// 获取适配器
		adapter = new ConversationAdapter(activity, 1, conversations);

		// 设置适配器
		listView.setAdapter(adapter);
		// Starts the first asynchronous load as soon as the adapter is attached. The listeners
		// below are added while it runs.
		refreshData();

		final String cantChatMsg = getResources().getString(R.string.Cant_chat_with_yourself);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read through the adapter, which is also what the search filter acts
				// on.
				EMConversation emConversation = adapter.getItem(position);
				String usename = emConversation.getUserName();
				// Tapping the user's own conversation only shows a toast and does not open a chat.
				if (usename.equals(ChatApplication.getInstance().getHxid())) {
					AppUtils.showToast(activity, cantChatMsg);
				} else {

					// 进入聊天页面
					Intent intent = new Intent(activity, ChatActivity.class);
					EMMessage lastMsg = emConversation.getLastMessage();
					// The attribute defaults to "", which JSONObject rejects with a JSONException,
					// as it does when headImage is missing. In both cases suserHead stays null and
					// the chat still opens.
					String toUserModel = lastMsg.getStringAttribute("toUserModel", "");
					String suserHead = null;
					try {
						JSONObject jsonObject = new JSONObject(toUserModel);
						suserHead = jsonObject.getString("headImage");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// chatType 3 marks a chat room and 2 a group; both pass the conversation name
					// as groupId. A single chat sets no chatType.
					if (emConversation.isGroup()) {
						if (emConversation.getType() == EMConversationType.ChatRoom) {
							intent.putExtra("chatType", 3);
							intent.putExtra("groupId", usename);
						} else {
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", usename);
						}
						intent.putExtra("suserName", lastMsg.getStringAttribute("sUserNickname", ""));
					} else {
						// it's single chat
						intent.putExtra("userId", usename);
						// The peer is whoever is not the current user in the last message. If that
						// message came in, the peer is its sender: "userid" and "UserNickname" are
						// used with getFrom. If it went out, the peer is its receiver: "suserid"
						// and "sUserNickname" are used with getTo.
						if (!ChatApplication.getInstance().getHxid().equals(lastMsg.getFrom())) {
							intent.putExtra("suserid", lastMsg.getStringAttribute("userid", ""));
							intent.putExtra("suserHead", suserHead);
							intent.putExtra(
									"suserName",
									ContactHelper.getInstance().getContactNick(lastMsg.getFrom(),
											lastMsg.getStringAttribute("UserNickname", "")));
						} else {
							intent.putExtra("suserid", lastMsg.getStringAttribute("suserid", ""));
							intent.putExtra("suserHead", suserHead);
							intent.putExtra(
									"suserName",
									ContactHelper.getInstance().getContactNick(lastMsg.getTo(),
											lastMsg.getStringAttribute("sUserNickname", "")));

						}

					}
					startActivity(intent);
					// The conversation is marked read once the chat screen is launched, so the
					// unread label updated next no longer counts it.
					emConversation.markAllMessagesAsRead();
					// 更新消息未读数
					activity.updateChatUnreadLabel();
				}

			}
		});
		registerForContextMenu(listView);
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false lets the list still scroll and receive clicks after the keyboard
				// is hidden.
				return false;
			}
		});

		// 搜索框
		searchEdit = (EditText) rootView.findViewById(R.id.query);
		String strSearch = getResources().getString(R.string.search);
		searchEdit.setHint(strSearch);
		// 删除文字的button
		clearButton = (ImageButton) rootView.findViewById(R.id.search_clear);

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every edit re-filters the list. The clear button is shown only while there is
				// text; INVISIBLE keeps its layout space.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides this button.
				searchEdit.getText().clear();
				hideKeyboard();
			}
		});
	}

	/**
	 * 加载会话列表
	 * 
	 * @return
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有会话
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// Runs on the pool thread started by refreshData.
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		LogUtils.logError(getTag(), "<<--sortList-->>");
		// Hashtable methods lock on the table itself, so holding that lock while iterating its
		// values keeps other threads from changing it mid-loop.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Only conversations with messages are kept, so each one has a last message whose
				// time becomes the sort key.
				if (conversation.getAllMessages().size() != 0 && conversation.getType() != EMConversationType.ChatRoom) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		try {
			// If sorting throws, the error is printed and the conversations are returned in their
			// gathered order.
			sortConversations(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.logError(getTag(), "<<--list-->>");
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	void hideKeyboard() {
		// Acts only when the window's soft-input mode is not the hidden state and some view has
		// focus, because the focused view supplies the window token.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Refreshes only when a conversation now listed has the given user name. break ensures a
	 * single refresh even if several match.
	 */
	public void onConversationChanged(String hr) {
		for (EMConversation conversation : conversations) {
			if (conversation.getUserName().equals(hr)) {
				refreshData();
				break;
			}
		}
	}

	public void refreshData() {
		// Touches views, so it runs here on the calling thread before the background work starts.
		updateConnectionBanner();
		ThreadPoolHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				LogUtils.logError(getTag(), "<<--refresh-->>");
				final List<EMConversation> loaded = loadConversations();
				// The list and the adapter are changed only on the UI thread. setRefreshing(false)
				// ends a pull-to-refresh spinner.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						conversations.clear();
						conversations.addAll(loaded);
						if (adapter != null) {
							adapter.notifyDataSetChanged();

						}
						activity.updateChatUnreadLabel();
						if (refreshView != null) {
							refreshView.setRefreshing(false);
						}
					}
				});
			}
		});
	}

	public void updateConnectionBanner() {
		if (errorLayout != null) {
			// Acts only on a change of state: it hides a visible banner once connected and shows a
			// gone banner once disconnected. An INVISIBLE banner is left as is. The text shown
			// depends on k.a(activity).
			if (MainActivity.isHXConnected && errorLayout.getVisibility() == View.VISIBLE) {
				LogUtils.logError("ChatMainFragment", "connected-->>onConnected");
				errorLayout.setVisibility(View.GONE);
			} else if (!MainActivity.isHXConnected && errorLayout.getVisibility() == View.GONE) {
				LogUtils.logError("ChatMainFragment", "connected-->>onDisconnected");
				errorLayout.setVisibility(View.VISIBLE);
				if (k.a(activity)) {
					errorText.setText("连接不到聊天服务器");
				} else {
					errorText.setText("当前网络不可用，请检查网络设置");
				}
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		activity.getMenuInflater().inflate(R.menu.chat_delete_message, menu);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context-menu selections may reach every fragment in turn, so only the fragment the user
		// sees handles them.
		if (getUserVisibleHint()) {
			boolean deleteMessage = false;
			// The flag becomes the third argument to deleteConversation. delete_message gives
			// true; delete_conversation or any other item gives false.
			if (item.getItemId() == R.id.delete_message) {
				deleteMessage = true;
			} else if (item.getItemId() == R.id.delete_conversation) {
				deleteMessage = false;
			}
			EMConversation tobeDeleteCons = adapter.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position);
			// 删除此会话
			EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),
					deleteMessage);
			// Also deletes the invite messages stored under the same user name, then drops the row
			// from the adapter.
			InviteMessageDao inviteMessgeDao = new InviteMessageDao(activity);
			inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
			adapter.remove(tobeDeleteCons);
			adapter.notifyDataSetChanged();

			// 更新消息未读数
			activity.updateChatUnreadLabel();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The same rootView is returned each time the fragment's view is recreated. It must leave
		// its old parent first, because a View that already has a parent cannot be added to
		// another.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onRefresh() {
		// The reload starts 1000 ms after the pull gesture; refreshData stops the spinner when it
		// finishes.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// No reload while MainActivity.isConflict is set.
		if (!MainActivity.isConflict) {
			refreshData();
		}
	}
}
