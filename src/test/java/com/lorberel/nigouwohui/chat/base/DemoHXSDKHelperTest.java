/*
 * Tests how the app reacts to chat server events while demo is logged in. A text from 小李 while the
 * process is reported as background raises one notification whose intent opens the chat, unless
 * the sender is in the muted ids. A rename command from a group member retitles the open group
 * chat. A conflict disconnect shows one dialog that leads back to login, with the main screens
 * finishing. Other members act through asMember or asMemberWhileDemoIsOnline.
 */
package com.lorberel.nigouwohui.chat.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lorberel.nigouwohui.chat.ChatTestBase;
import com.lorberel.nigouwohui.chat.activity.ChatActivity;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.chat.utils.ChatMessageHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DemoHXSDKHelperTest extends ChatTestBase {

	/** Logged in, the app goes to the background and 小李 (2) sends 睡了吗; answers the notifications shown. */
	private List<Notification> aMessageInTheBackground() {
		loggedIn();
		// The ActivityManager shadow is given a single process for this package with background
		// importance, so the app is not in the foreground when the message arrives.
		ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(away));
		// Sent while demo stays connected, so the message is delivered live into his session.
		asMemberWhileDemoIsOnline("2", () -> EMChatManager.getInstance().sendMessage(
				message("1", "2", "小李", new TextMessageBody("睡了吗"), EMMessage.Type.TXT), callback()));
		// Returns every notification posted to the shadow NotificationManager, so callers can
		// count them.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aMessageWhileTheAppIsInTheBackgroundIsNotifiedAndTheNotificationOpensTheChat() {
		List<Notification> shown = aMessageInTheBackground();
		assertEquals(1, shown.size());
		// The ticker reads the sender's nickname, a colon and the text.
		assertEquals("小李: 睡了吗", shown.get(0).tickerText.toString());
		// The shadow PendingIntent exposes the intent it wraps, which must target ChatActivity.
		Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), tapped.getComponent().getClassName());
		host.open(tapped);
		done();
		assertTrue(host.front() instanceof ChatActivity && shows("小李") && shows("睡了吗"));
	}

	@Test
	public void aMessageFromAMutedContactRaisesNoNotification() {
		// Listing 2 in disabled_ids of the hxsdk_settings preferences before the message arrives
		// must suppress the notification.
		RuntimeEnvironment.getApplication().getSharedPreferences("hxsdk_settings", Context.MODE_PRIVATE).edit()
				.putStringSet("disabled_ids", Set.of("2")).commit();
		assertEquals(0, aMessageInTheBackground().size());
	}

	@Test
	public void aGroupRenamedByAMemberShowsItsNewNameInTheOpenChat() {
		// The group is created inside member 2's session, so its id is carried out through this
		// list.
		List<String> group = new ArrayList<>();
		asMember("2", () -> {
			try {
				// Member 2 creates a private group with demo (1) in it and sends a greeting, so
				// the group appears in demo's conversation list.
				EMGroup made = EMGroupManager.getInstance().createPrivateGroup("小李的群", "小李的群", new String[] {"1"}, true, 1000);
				group.add(made.getGroupId());
				EMMessage hello = message(made.getGroupId(), "2", "小李", new TextMessageBody("欢迎"), EMMessage.Type.TXT);
				hello.setChatType(EMMessage.ChatType.GroupChat);
				EMChatManager.getInstance().sendMessage(hello, callback());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		chatTab();
		waitFor("the group listed", () -> textsOf(pageList(0)).contains("小李的群"));
		ChatActivity chat = (ChatActivity) tapRow(pageList(0), "小李的群");

		// The rename travels as a command message; the same ChatActivity must stay in front and
		// show the new name.
		asMemberWhileDemoIsOnline("2", () -> ChatMessageHelper.getInstance().sendCmdMessage(true, "rename", group.get(0), "1", "周末爬山群", callback()));
		assertTrue(host.front() == chat && shows("周末爬山群"));
	}

	@Test
	public void signingInOnAnotherDeviceShowsTheConflictDialogThatLeadsToTheLogin() throws Exception {
		loggedIn();
		// The chat server tells this device's connection that the account signed in elsewhere: the listeners of
		// the app now running (the newest of each kind; screens of earlier tests may have left theirs).
		Field field = EMChatManager.class.getDeclaredField("connectionListeners");
		field.setAccessible(true);
		// Keyed by class in insertion order, a later listener of the same class replaces an
		// earlier one, leaving one per class.
		Map<Class<?>, EMConnectionListener> newest = new LinkedHashMap<>();
		for (EMConnectionListener listener : (List<EMConnectionListener>) field.get(EMChatManager.getInstance())) {
			newest.put(listener.getClass(), listener);
		}
		for (EMConnectionListener listener : newest.values()) {
			listener.onDisconnected(-1014);
		}
		done();
		// Exactly one dialog may still be showing, even though several listeners were told of the
		// disconnect.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("同一帐号已在其他设备登录", shadowOf(dialog).getMessage().toString());
		// Confirming must bring LoginActivity to the front and leave every MainActivity the host
		// opened finishing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(done() instanceof LoginActivity);
		assertTrue(host.opened.stream().allMatch(c -> !(c.get() instanceof MainActivity) || c.get().isFinishing()));
	}
}
