package com.lorberel.nigouwohui.applib.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

	public static void startForResult(Activity activity,Intent intent,int requestCode){
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Starts clazz with the bundle's extras and turns off the transition animation.
	 */
	public static void startWithExtras(Context context,Class<?> clazz,Bundle bundle) {
		// 起一个程序
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
	
	/**
	 * Returns true if the text is null, empty or whitespace only, or equals "null".
	 */
	public static boolean isBlank(CharSequence str) {
		// The "null" comparison uses the untrimmed text, so " null " is not blank.
		return str == null || "".equals(str.toString().trim()) || "null".equals(str);
	}

}
