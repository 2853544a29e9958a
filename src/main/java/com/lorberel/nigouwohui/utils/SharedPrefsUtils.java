/*
 * Writes single values into one private SharedPreferences file named by prefsName. Each write
 * commits synchronously and returns whether it succeeded.
 */
package com.lorberel.nigouwohui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * 数据保存到SharedPreferences
 * </p>
 */
public class SharedPrefsUtils {

	/**
	 * This field is public and mutable; changing it sends all later writes in this class to a
	 * different preferences file.
	 */
	public static String prefsName = "Demo";

	/**
	 * 保存String类型
	 */
	public static boolean saveString(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * 保存Boolean类型
	 */
	public static boolean saveBoolean(Context context, String key,
			boolean value) {
		SharedPreferences pref = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

}
