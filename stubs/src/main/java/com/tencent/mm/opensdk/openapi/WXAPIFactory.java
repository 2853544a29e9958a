/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (WeChat Pay is a billing service that cannot be had here).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI();
	}
}
