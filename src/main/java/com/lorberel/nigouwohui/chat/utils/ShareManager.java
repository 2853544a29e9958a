/*
 * Opens the ShareSDK one-key share dialog through a lazily created singleton. showShare
 * initializes the SDK on every call, turns off SSO during authorization, and sets the title, the
 * text, the remote image, and the same url as both link and title link.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareManager {

	private static ShareManager instance;

	public static ShareManager getInstance() {
		if (instance==null) {
			instance=new ShareManager();
		}

		return instance;
	}

	public void showShare(Context context, String title, String text, String imageUrl, String url, String imagePath) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(title);
		// 分享文本
		oks.setText(text);
		// 网络图片地址
		oks.setImageUrl(imageUrl);
		// 分享链接
		oks.setUrl(url);

		oks.setTitleUrl(url);
		// 启动分享GUI
		oks.show(context);
	}
}
