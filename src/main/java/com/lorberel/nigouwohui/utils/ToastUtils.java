/*
 * Shows the given text as a short toast over the given activity.
 */
package com.lorberel.nigouwohui.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

	 public static void showToast(Activity activity, String res) {
    	Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
     }
}
