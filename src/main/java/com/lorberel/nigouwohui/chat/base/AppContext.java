/*
 * Base of the chat SDK helper. It keeps one process-wide instance, which each constructor
 * overwrites. init must run first: it stores the context, then setup builds the model and notifier
 * through the subclass hooks, and then start watches for disconnects. The preference getters and
 * setters depend on appContext, so they fail before init. The account details and device id live
 * in the private hxsdk preferences, and each setter commits at once.
 */
package com.lorberel.nigouwohui.chat.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.lorberel.nigouwohui.chat.model.HXNotifier;
import com.lorberel.nigouwohui.chat.model.HXSDKModel;

/**
 * Base of the chat SDK helper: the one instance is the subclass the application creates. It keeps
 * the signed-in account and the install's device id across restarts, and builds the model and
 * notifier through the create hooks.
 */
public abstract class AppContext {

	/**
	 * Set by the constructor, so the last subclass built wins. It is null until one is built.
	 */
	private static AppContext instance;

	protected Context appContext;
	protected HXSDKModel model;
	private HXNotifier notifier;

	public AppContext() {
		instance = this;
	}

	public static AppContext getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		appContext = context;
		setup();
		start();
	}

	protected void setup() {
		model = createModel();
		notifier = createNotifier();
		// Needs appContext, which is why setup runs only after init has stored it.
		notifier.init(appContext, createNotificationInfoProvider());
	}

	/**
	 * Error -1014 means the account signed in elsewhere, -1023 that it was removed.
	 */
	protected void start() {
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(int error) {
				// Only these two codes lead to a hook. All other disconnect codes are ignored
				// here.
				if (error == -1014) {
					onConflict();
				} else if (error == -1023) {
					onAccountRemoved();
				}
			}
		});
	}

	protected abstract HXNotifier.HXNotificationInfoProvider createNotificationInfoProvider();

	protected abstract void onConflict();

	protected abstract void onAccountRemoved();

	protected abstract HXSDKModel createModel();

	public abstract HXNotifier createNotifier();

	public HXSDKModel getModel() {
		return model;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}

	private SharedPreferences preferences() {
		return appContext.getSharedPreferences("hxsdk", Context.MODE_PRIVATE);
	}

	public String getHxid() {
		return preferences().getString("hxid", null);
	}

	public void setHxid(String hxid) {
		// commit writes synchronously, so the value is on disk when the setter returns.
		preferences().edit().putString("hxid", hxid).commit();
	}

	public String getUserName() {
		return preferences().getString("username", null);
	}

	public void setUserName(String userName) {
		preferences().edit().putString("username", userName).commit();
	}

	public String getPassword() {
		return preferences().getString("password", null);
	}

	public void setPassword(String password) {
		preferences().edit().putString("password", password).commit();
	}

	public String getDeviceid() {
		return preferences().getString("deviceid", null);
	}

	public void setDeviceid(String deviceid) {
		preferences().edit().putString("deviceid", deviceid).commit();
	}
}
