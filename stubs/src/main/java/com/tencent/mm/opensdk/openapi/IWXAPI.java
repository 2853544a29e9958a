/*
 * Stand-in for the WeChat open SDK's IWXAPI: a billing service. No WeChat app is there to pay with, so every
 * request answers that it was not sent, and nothing is ever paid.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class IWXAPI {

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}
}
