/*
 * Turns each incoming chat message into a vibration, the notification tone and, unless it is
 * flagged as foreground, a status-bar notification. init must run first, since every path reads
 * appContext and infoProvider. onNewMsg, which is synchronized, calls sendNotification with
 * isForeground false and then viberateAndPlayTone. The counts of messages and distinct senders
 * live in fields that this class never resets, so each notification's text sums up everything
 * received so far.
 */
package com.lorberel.nigouwohui.chat.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the user of new chat messages: a status-bar notification while the app is in the
 * background, and a vibration with the notification tone. The provider may change each text,
 * the icon and the intent; null or 0 from it means the default.
 */
public class HXNotifier {

	/**
	 * Serves as both the notification id and the pending intent's request code, so each new
	 * notification replaces the last one instead of stacking.
	 */
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "chat_messages";

	protected Context appContext;
	private HXNotificationInfoProvider infoProvider;
	private int messageNum;
	/**
	 * A set, so several messages from one sender count once.
	 */
	private Set<String> fromUsers = new HashSet<String>();

	public void init(Context context, HXNotificationInfoProvider provider) {
		appContext = context;
		infoProvider = provider;
	}

	public synchronized void onNewMsg(EMMessage message) {
		sendNotification(message, false);
		viberateAndPlayTone(message);
	}

	protected void sendNotification(EMMessage message, boolean isForeground) {
		// The counts are raised before the foreground check, so foreground messages still show up
		// in the totals of the next background notification.
		messageNum++;
		fromUsers.add(message.getFrom());
		if (isForeground) {
			return;
		}
		String ticker = infoProvider.getDisplayedText(message);
		if (ticker == null) {
			ticker = AppUtils.getMessageDigest(message, appContext);
		}
		String title = infoProvider.getTitle(message);
		if (title == null) {
			title = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
		}
		String latest = infoProvider.getLatestText(message, fromUsers.size(), messageNum);
		if (latest == null) {
			// For example, 2 senders and 5 messages give "2个联系人发来5条消息".
			latest = fromUsers.size() + "个联系人发来" + messageNum + "条消息";
		}
		int icon = infoProvider.getSmallIcon(message);
		if (icon == 0) {
			icon = appContext.getApplicationInfo().icon;
		}
		Intent intent = infoProvider.getLaunchIntent(message);
		if (intent == null) {
			intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		}
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel. Creating one that already exists is
			// allowed, and it takes the current title as its name.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
				.setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(latest)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		// getLaunchIntentForPackage can also return null, and then the notification opens nothing
		// when tapped.
		if (intent != null) {
			builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFY_ID, builder.build());
	}

	public void viberateAndPlayTone(EMMessage message) {
		Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// The pattern starts at once, vibrates 180 ms, pauses 80 ms and vibrates 120 ms; -1
			// means it does not repeat.
			vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		}
		// Plays the device's default notification sound, if it has one.
		Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
	}

	/**
	 * Any method may return null, or 0 for the icon, to fall back to the default built in
	 * sendNotification.
	 */
	public interface HXNotificationInfoProvider {
		/** The ticker shown as the message arrives. */
		String getDisplayedText(EMMessage message);

		/** The notification's text, counting the senders and messages so far. */
		String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

		String getTitle(EMMessage message);

		int getSmallIcon(EMMessage message);

		/** Where a tap on the notification leads. */
		Intent getLaunchIntent(EMMessage message);
	}
}
