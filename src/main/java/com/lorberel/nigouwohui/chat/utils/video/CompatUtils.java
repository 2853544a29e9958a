package com.lorberel.nigouwohui.chat.utils.video;

import android.os.Build;

/**
 * Which platform features the running Android version has.
 */
public class CompatUtils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}
}
