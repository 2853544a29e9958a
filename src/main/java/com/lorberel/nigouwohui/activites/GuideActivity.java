/*
 * Full-screen splash that, after at least about half a second, goes on to either the main screen
 * or login, trying auto-login with credentials saved in the "share" preferences. initData records
 * the screen size in AppConstants, clears MainActivity's conflict and removed-account flags, and
 * loads chat groups and conversations. It then routes to login when auto-login is off, tries
 * LoginManager.login when there is a network, or shows a network-failure toast and goes to login.
 * Both runnables forward the advertising flag and product id taken from the launch intent.
 * onDestroy removes any pending runnable so a closed splash cannot start another screen.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.LoginActivity;
import com.lorberel.nigouwohui.chat.activity.MainActivity;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.utils.StatusBarUtil;

/**
 * 引导页
 */
public class GuideActivity extends MyActivity {

	boolean isFirstRun;
	Handler handler;
	/**
	 * Opens MainActivity with the advertising flag and product id, then finishes so the splash is
	 * not left on the back stack.
	 */
	Runnable toMainRunnable = new Runnable() {
		public void run() {
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);

			intent.putExtra("isAdvertisingStart", isAdvertisingStart);
			intent.putExtra("productId", productId);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Same as toMainRunnable but opens LoginActivity.
	 */
	Runnable toLoginRunnable = new Runnable() {
		public void run() {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("isAdvertisingStart", isAdvertisingStart);
			intent.putExtra("productId", productId);
			startActivity(intent);
			finish();
		}
	};
	// 是否启动广告
	private boolean isAdvertisingStart = false;
	// 广告商品Id
	private int productId = 0;
	// 用户信息
	private String username = "";
	private String password = "";
	/**
	 * Zero means auto-login is off; any other stored value starts a login attempt.
	 */
	private int autoLogin = 0;

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏设置
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.init(R.layout.activity_guide);
	}

	@Override
	public void bindView() {
		// 不做任何操作
	}

	@Override
	public void click(View v) {
		// 不做任何操作
	}

	/**
	 * 读取保存的登录信息
	 */
	private void startInit() {

		username = preferences.getString("username", "");
		password = preferences.getString("pwd", "");
		autoLogin = preferences.getInt("autologin", 0);
	}

	@Override
	public void initData() {
		mContext = GuideActivity.this;

		// 是否启动广告
		isAdvertisingStart = getIntent().getBooleanExtra("isAdvertisingStart",
				false);
		LogUtils.logError("----->", isAdvertisingStart + "");
		// 广告的商品id
		if (isAdvertisingStart) {
			// The product id is only read when the advertising flag is set; otherwise it stays 0.
			productId = getIntent().getIntExtra("productId", 0);
		}

		/** 获取窗口尺寸 **/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Screen width and height, in pixels, are stored in these two AppConstants fields as they
		// stand.
		AppConstants.currentPage = dm.widthPixels;
		AppConstants.totalPages = dm.heightPixels;

		// 设置为debug模式
		MobclickAgent.setDebugMode(true);
		MainActivity.isConflict = false;
		MainActivity.isCurrentAccountRemoved = false;

		preferences = getSharedPreferences("share", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		isFirstRun = preferences.getBoolean("isFirstRun", true);

		try {
			// A failure to set the logo background is only printed, so the splash still routes.
			AppUtils.setViewBackground(mContext, R.mipmap.ic_guide_word,
					(ImageView) findViewById(R.id.logo));
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler = new Handler();
		// Must run after preferences is assigned above; startInit reads from it.
		startInit();

		try {
			// Errors while loading chat groups or conversations are caught, so routing below still
			// happens.
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 自动登录
		if (autoLogin == 0) {
			handler.postDelayed(toLoginRunnable, 500);

		} else if (RpcHttpClient.isNetworkAvailable(GuideActivity.this)) {
			final long startTime = System.currentTimeMillis();
			LoginManager loginManager = LoginManager.getInstance();
			loginManager.login(this, username, password, 5, 5);
			loginManager.setCallback(new LoginManager.LoginCallback() {

				@Override
				public void onSuccess2(String data) {

					// Makes the splash last at least 500 ms in total. If login took 200 ms the
					// delay is 300; if it took 800 ms the result is -300 and is clamped to 0.
					long delayTime = 500 - (System.currentTimeMillis() - startTime);
					if (delayTime < 0)
						delayTime = 0;

					handler.postDelayed(toMainRunnable, delayTime);

				}

				@Override
				public void onFailure(String message) {
					// Same 500 ms floor as on success, applied before falling back to login.
					long delayTime = 500 - (System.currentTimeMillis() - startTime);
					if (delayTime < 0)
						delayTime = 0;

					AppUtils.showToast(mContext, message);
					handler.postDelayed(toLoginRunnable, delayTime);
				}

			});
		} else {
			AppUtils.showToast(mContext, "网络连接失败");
			handler.postDelayed(toLoginRunnable, 500);
		}
	}

	@Override
	protected void onDestroy() {
		// handler is null if initData never ran; this check avoids calling removeCallbacks on
		// null.
		if (handler != null) {
			handler.removeCallbacks(toLoginRunnable);
			handler.removeCallbacks(toMainRunnable);
		}
		super.onDestroy();
	}

	@Override
	protected void applyStatusBarColor() {
		// A transparent status bar matches the full-screen window set in onCreate.
		StatusBarUtil.setStatusBarColor(this,
				getResources().getColor(R.color.transparent));
	}

}
