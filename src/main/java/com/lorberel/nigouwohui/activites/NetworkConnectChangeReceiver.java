/*
 * Shows a text banner in a floating system window while no network is connected and removes it
 * once connectivity returns. Each connectivity broadcast is judged by the network info carried in
 * the intent and by the active network. The banner view, window manager and layout params are kept
 * in fields, so a later broadcast to the same receiver instance can remove what an earlier one
 * added.
 */
package com.lorberel.nigouwohui.activites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lorberel.nigouwohui.chat.utils.AppUtils;

public class NetworkConnectChangeReceiver extends BroadcastReceiver {
	private final String tag = getClass().getName().toString();
	/**
	 * Non-null only while the banner is on screen. It also acts as the flag that stops a second
	 * banner from being added.
	 */
	private TextView tipView;
	private WindowManager windowManager;
	private LayoutParams layoutParams;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Logging only. The decision below uses the NetworkInfo carried by the intent and the active network.
			Log.i(tag, "网络状态改变:"+(wifi != null && wifi.isConnected())+" 3g:"+(gprs != null && gprs.isConnected()));
			NetworkInfo info = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				// The device counts as online when either the network named by the broadcast or
				// the current active network is connected. So losing one network while another is
				// still up does not show the banner.
				NetworkInfo active = manager.getActiveNetworkInfo();
				if (NetworkInfo.State.CONNECTED == info.getState()
						|| (active != null && active.isConnected())) {
					// the tip view only exists after a disconnect was seen
					if (tipView != null) {
						tipView.setVisibility(View.GONE);
						// Removed through the same window manager it was added with, which was
						// saved in the field on the disconnect path.
						windowManager.removeView(tipView);
						tipView = null;
					}
					Log.e(tag, "network is connect!");
				} else if (tipView == null) {
					windowManager = (WindowManager) context
							.getApplicationContext().getSystemService(
									Context.WINDOW_SERVICE);
					layoutParams = new LayoutParams();
					// A phone-type system window that takes neither focus nor touches, so the
					// banner overlays the screen without blocking input to the views beneath it.
					layoutParams.type = LayoutParams.TYPE_PHONE;
					layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCHABLE
							| LayoutParams.FLAG_NOT_TOUCH_MODAL;
					layoutParams.gravity = Gravity.TOP;
					layoutParams.x = 0;
					// Placed 50dp below the top edge, converted to pixels for this device's
					// density.
					layoutParams.y = AppUtils.dipToPx(context, 50.0F);
					layoutParams.width = LayoutParams.WRAP_CONTENT;
					layoutParams.height = LayoutParams.WRAP_CONTENT;
					layoutParams.format = PixelFormat.RGBA_8888;
					tipView = new TextView(context);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					tipView.setLayoutParams(params);
					tipView.setText("网络不可用");
					windowManager.addView(tipView, layoutParams);
					Log.e(tag, "network is disconnect!");
				}
			}
		}
	}
}
