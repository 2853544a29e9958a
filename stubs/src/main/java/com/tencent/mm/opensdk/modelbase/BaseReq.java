/*
 * Stand-in for the WeChat open SDK's BaseReq (a billing service that cannot be had here).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
