package com.lorberel.nigouwohui.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.lorberel.nigouwohui.AppTestBase;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.ChatAllHistoryFragment;
import com.lorberel.nigouwohui.chat.activity.ContactlistFragment;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.FriendModel;
import com.lorberel.nigouwohui.chat.model.FriendRPCResultModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * For the chat and social screens: logs in and opens tabs and rows as a user does; lets the app finish what it
 * started (its pool threads) and does Android's part when a screen ends (its starter gets the result); lets another
 * member (lisi = 2, wangwu = 3) act through the chat SDK as his own device would.
 */
public abstract class ChatTestBase extends AppTestBase {

	/** Each test starts as a fresh install would: no contacts cached in memory by an earlier test. */
	@Before
	public void freshStart() {
		ChatApplication.getInstance().setContactList(null);
		ContactHelper.getInstance().contactsLoaded = false;
		recordStarts();
	}

	/**
	 * Each test ends as the app's process would: the chat SDK stand-in starts anew for the next test (its conversations,
	 * groups, invitations and listeners would otherwise pass from test to test).
	 */
	@After
	public void freshChatSdk() throws Exception {
		for (Class<?> type : new Class<?>[] {EMChatManager.class, EMContactManager.class, EMGroupManager.class, EMChat.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Override
	protected Activity tap(int id) {
		return press(id);
	}

	/** Taps the last visible view that shows this text where a finger would land: on it or the row it sits in. */
	@Override
	protected Activity tapText(String text) {
		View found = lastShowing(host.front().getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("nothing shows \"" + text + "\" on " + host.front().getClass().getSimpleName());
		}
		while (!found.isClickable() && found.getParent() instanceof View && !(found.getParent() instanceof android.widget.AdapterView)) {
			found = (View) found.getParent();
		}
		found.performClick();
		return done();
	}

	/** Waits until the screen in front shows the text. */
	protected Activity waitForText(String text) {
		return waitFor("\"" + text + "\" shown", () -> shows(text));
	}

	protected boolean shows(String text) {
		return screen().contains(text);
	}

	/** demo logs in from the launcher; answers the main screen once the login's reply is in. */
	protected MainActivity loggedIn() {
		logIn("demo", "123456");
		return (MainActivity) waitFor("the main screen", () -> host.front() instanceof MainActivity);
	}

	/** demo logs in and opens the messages tab. */
	protected MainActivity chatTab() {
		loggedIn();
		return (MainActivity) tap(R.id.btn_chatmain);
	}

	/** demo opens the contacts page of the messages tab; it shows once his friends are loaded. */
	protected MainActivity contactsPage() {
		chatTab();
		tapText("通讯录");
		return (MainActivity) waitForText("小李");
	}

	/** Opens the messages tab's "更多" menu and picks an item of it. */
	protected Activity chatMenu(int item) {
		tapText("更多");
		return tapInPopup(item);
	}

	/** demo finds wangwu from the messages tab's "添加朋友" and opens his profile. */
	protected Activity wangwusProfile() {
		chatTab();
		chatMenu(R.id.add_friend);
		type(R.id.edit_note, "wangwu");
		tap(R.id.search);
		tapText("查看");
		return waitForText("用户名：wangwu");
	}

	/** Another member's device: the SDK signed in as him does the work, then signs out. */
	protected static void asMember(String hxid, Runnable work) {
		EMChatManager.getInstance().login(hxid, "123456", callback());
		work.run();
		EMChatManager.getInstance().logout(null);
	}

	/** Another member's device does the work while demo's app is running; then demo's device signs in again. */
	protected void asMemberWhileDemoIsOnline(String hxid, Runnable work) {
		asMember(hxid, work);
		EMChatManager.getInstance().login("1", "123456", callback());
		EMChatManager.getInstance().loadAllConversations();
		EMChat.getInstance().setAppInited();
		done();
	}

	/** Another member's device: records the friend requests ("from:reason") and the refusals that reach it. */
	public static class ContactEvents implements EMContactListener {
		public final List<String> invited = new ArrayList<>();
		public final List<String> refused = new ArrayList<>();

		@Override
		public void onContactInvited(String username, String reason) {
			invited.add(username + ":" + reason);
		}

		@Override
		public void onContactRefused(String username) {
			refused.add(username);
		}

		@Override
		public void onContactAdded(List<String> list) {
		}

		@Override
		public void onContactDeleted(List<String> list) {
		}

		@Override
		public void onContactAgreed(String username) {
		}
	}

	/** A message from the member signed in, with the sender's attributes the app's chat screen sets. */
	protected static EMMessage message(String to, String fromId, String fromNick, MessageBody body, EMMessage.Type type) {
		EMMessage message = EMMessage.createSendMessage(type);
		message.addBody(body);
		message.setReceipt(to);
		message.setAttribute("userid", fromId);
		message.setAttribute("UserNickname", fromNick);
		return message;
	}

	/** lisi (2) sends demo (1) a text while demo is away. */
	protected static void lisiSays(String text) {
		asMember("2", () -> EMChatManager.getInstance().sendMessage(
				message("1", "2", "小李", new TextMessageBody(text), EMMessage.Type.TXT), callback()));
	}

	protected static EMCallBack callback() {
		return new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		};
	}

	/** What the server answers another member's device for this action, as the app's client reads it. */
	protected static String rpc(String action, String... keysAndValues) {
		List<ZYKeyValue> params = new ArrayList<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.add(new ZYKeyValue(keysAndValues[i], keysAndValues[i + 1]));
		}
		try {
			return RpcHttpClient.sendRpc(params, action);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The names (remark, else nick) of the member's friends on the server. */
	protected static List<String> friendsOnServer(int userId) {
		List<String> names = new ArrayList<>();
		try {
			for (FriendModel f : RpcHttpClient.parseResult(rpc("User.FriendList", "userId", "" + userId, "page", "1", "pagenum", "1000"),
					FriendRPCResultModel.class).getResult().getResult().getList()) {
				names.add(f.getRemark() == null || f.getRemark().isEmpty() ? f.getNickName() : f.getRemark());
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return names;
	}

	/** The list of a page of the messages tab: 0 conversations, 1 contacts. */
	protected ListView pageList(int page) {
		return (ListView) pageView(page).findViewById(R.id.list);
	}

	protected View pageView(int page) {
		MainActivity main = null;
		for (ActivityController<? extends Activity> c : host.opened) {
			main = c.get() instanceof MainActivity ? (MainActivity) c.get() : main;
		}
		Class<?> type = page == 0 ? ChatAllHistoryFragment.class : ContactlistFragment.class;
		for (android.support.v4.app.Fragment f : main.chatMainFragment.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + page);
	}

	/** The list on the screen in front that shows this text in a row. */
	protected ListView listShowing(String text) {
		ListView list = listIn(host.front().getWindow().getDecorView(), text);
		if (list == null) {
			throw new AssertionError("no list shows \"" + text + "\"");
		}
		return list;
	}

	private static ListView listIn(View view, String text) {
		if (view instanceof ListView && textsOf(view).contains(text)) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView inner = listIn(((ViewGroup) view).getChildAt(i), text);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/** The position of the row of the list that shows this text. */
	protected static int row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (textsOf(list.getChildAt(i)).contains(text)) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row shows \"" + text + "\" in " + textsOf(list));
	}

	protected static View rowView(ListView list, String text) {
		return list.getChildAt(row(list, text) - list.getFirstVisiblePosition());
	}

	/** Taps the row of the list that shows this text. */
	protected Activity tapRow(ListView list, String text) {
		int position = row(list, text);
		list.performItemClick(rowView(list, text), position, list.getItemIdAtPosition(position));
		return done();
	}

	/** Long-presses the row that shows this text. */
	protected Activity longPress(ListView list, String text) {
		assertTrue(rowView(list, text).performLongClick());
		return done();
	}

	/** Long-presses the row that shows this text and picks the item of the context menu that opens. */
	protected Activity pickFromContextMenu(ListView list, String rowText, String item) {
		longPress(list, rowText);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
				items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
				return done();
			}
		}
		throw new AssertionError("the menu has no \"" + item + "\"");
	}

	/** The texts shown inside a view. */
	protected static List<String> textsOf(View view) {
		return texts(view);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
