/*
 * Sets a screen's status bar to one colour.
 */
package com.lorberel.nigouwohui.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtil {

	public static void setStatusBarColor(Activity activity, int color) {
		// Without this flag the window does not draw the bar background, and the colour would not
		// show.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(color);
	}
}
