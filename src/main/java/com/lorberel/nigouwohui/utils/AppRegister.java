/*
 * On any received broadcast, creates a WeChat open SDK API from the context and registers the app
 * ID with it.
 */
package com.lorberel.nigouwohui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 向微信注册的广播接收者
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, null).registerApp(
				"YOUR_WECHAT_APP_ID");
	}
}
