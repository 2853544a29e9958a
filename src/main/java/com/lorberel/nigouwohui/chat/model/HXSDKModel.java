package com.lorberel.nigouwohui.chat.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings, kept in preferences.
 */
public class HXSDKModel {

	protected Context context;

	public HXSDKModel(Context context) {
		this.context = context;
	}

	protected SharedPreferences preferences() {
		return context.getSharedPreferences("hxsdk_settings", Context.MODE_PRIVATE);
	}

	/**
	 * Whether voice messages play through the loudspeaker (the default) or the earpiece.
	 */
	public boolean getSettingMsgSpeaker() {
		return preferences().getBoolean("speaker", true);
	}
}
