/*
 * Application subclass that sets up shared services at startup and keeps a list of open activities
 * so the app can close them together. onCreate stores the static context and instance, then
 * initialises the chat helper, the image loader, location, vibrator, map SDK and a connectivity
 * receiver. Account, contact and device getters and setters forward to the static DemoHXSDKHelper,
 * which holds that state.
 */
package com.lorberel.nigouwohui.chat.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.util.SparseBooleanArray;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.activites.NetworkConnectChangeReceiver;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.location.LocationHelper;
import com.lorberel.nigouwohui.location.LocationLogWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatApplication extends Application {

	public static Context applicationContext;
	private static ChatApplication instance;
	// login user name
	public final String PREF_USERNAME = "username";

	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	/**
	 * Created when the class loads, so it exists before onCreate calls init on it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	public static ChatApplication getInstance() {
		return instance;
	}

	/**
	 * 百度的定位服务实并添加震动功能 begin
	 *
	 */
	
	public LocationHelper locationService;
	public Vibrator mVibrator;
	
	public SparseBooleanArray isUpdateLocation = new SparseBooleanArray();
	/**
	 * Kept in the order added; finishOtherActivity treats the last entry as the one to keep.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		// The analytics kill report is skipped while onCreate has not yet set applicationContext.
		if (ChatApplication.applicationContext != null)
			MobclickAgent.onKillProcess(applicationContext); 
		finishAllActivity();
		System.exit(0);
		
	}

	public void finishAllActivity() {
		try {
			for (int i = 0, size = activities.size(); i < size; i++) {
				activities.get(i).finish();
			}
			// If any finish call throws, this clear is skipped and the list keeps all its entries.
			activities.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void finishOtherActivity() {
		try {
			// Keeps the last-added activity: with A, B, C, size is 2, so A and B are finished and
			// only C remains. On an empty list size is -1, get(-1) throws, and the catch leaves
			// the list unchanged.
			int size = activities.size()-1;
			for (int i = 0; i < size; i++) {
				activities.get(i).finish();
			}
			Activity a = activities.get(size);
			activities.clear();
			activities.add(a);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Statics are set first, so getInstance and applicationContext are non-null for every call
		// below.
		applicationContext = this;
		instance = this;
		hxSDKHelper.init(applicationContext);
		
		// The guard stops a second init if the loader is already set up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderHelper.getInstance(getApplicationContext()).buildLoaderConfig(null));
		}
		
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		locationService = new LocationHelper(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		LocationLogWriter.getInstance().open();
		SDKInitializer.initialize(getApplicationContext());
		registerReceiver(new NetworkConnectChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		/***
		 * 初始化定位sdk，建议在Application中创建 end
		 */
	}

	public String getHxid() {
		return hxSDKHelper.getHxid();
	}

	public void setHxid(String hxid) {
		hxSDKHelper.setHxid(hxid);
	}

	public String getUserName() {
		return hxSDKHelper.getUserName();
	}

	public void setUserName(String username) {
		hxSDKHelper.setUserName(username);
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 获取内存中好友user list
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList2();
	}

	/**
	 * 设置好友user list到内存中
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 清除操作
	 */
	public void logout(final EMCallBack callback) {
		hxSDKHelper.logout(callback);
		// Runs as soon as hxSDKHelper.logout returns, without waiting for the callback to report
		// success or failure.
		LoginManager.getInstance().logout2(applicationContext);
	}

	public String getDeviceid() {
		return hxSDKHelper.getDeviceid();
	}

	public void setDeviceid(String deviceid) {
		hxSDKHelper.setDeviceid(deviceid);
	}

}
